// Stand-in for a Minecraft server: enables the plug-in that plugin.yml names, then takes console lines.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.logging.*;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private record Registration(Class<?> type, Listener listener, EventPriority priority, EventExecutor executor) {
	}

	private final Logger logger = new Logger(null, null) {
		public void log(Level level, String message) {
			System.out.println("[" + level + "] " + message);
		}
	};
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Registration> registrations = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final Map<String, LivingEntity> entities = new HashMap<>();
	private long tick;
	private final Player console = new Player("console") {
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/**
	 * Unlike Bukkit, where Server is an interface the platform implements, this constructor reads
	 * plugin.yml from the classpath, registers its commands and enables the plugin itself.
	 */
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Returns the server itself, as getPluginManager does too, where Bukkit returns separate
	 * scheduler and plugin manager objects.
	 */
	public Server getScheduler() {
		return this;
	}

	public Server getPluginManager() {
		return this;
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
		scheduleSyncDelayedTask(plugin, task, 1);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// Keyed by the task object, so scheduling the same Runnable again replaces its earlier
		// time instead of adding a second run, unlike Bukkit.
		tasks.put(task, tick + delay);
	}

	public void registerEvent(Class<? extends Event> type, Listener listener, EventPriority priority, EventExecutor executor, JavaPlugin plugin) {
		registrations.add(new Registration(type, listener, priority, executor));
		registrations.sort(Comparator.comparing(Registration::priority));
	}

	public void type(String line) throws EventException {
		String[] words = line.split(" ", -1);
		String[] args = Arrays.copyOfRange(words, Math.min(3, words.length), words.length);
		switch (words[0]) {
			case "cmd" -> commands.get(words[2]).execute(sender(words[1]), words[2], args);
			case "tab" -> System.out.println(Objects.requireNonNullElse(commands.get(words[2]).tabComplete(sender(words[1]), words[2], args), List.of()));
			case "perm" -> player(words[1]).permissions.add(words[2].toLowerCase());
			case "damage", "mob" -> {
				LivingEntity entity = words[0].equals("mob") ? entities.computeIfAbsent(words[1], LivingEntity::new) : player(words[1]);
				EntityDamageEvent event = new EntityDamageEvent(entity, EntityDamageEvent.DamageCause.valueOf(words[2].toUpperCase()), Double.parseDouble(words[3]));
				for (Registration registration : registrations)
					if (registration.type.isInstance(event)) registration.executor.execute(registration.listener, event);
				entity.health -= event.getDamage();
			}
			case "tick" -> {
				for (long ticks = Long.parseLong(words[1]); ticks > 0; ticks--) {
					tick++;
					List<Runnable> due = new ArrayList<>();
					tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
					due.forEach(Runnable::run);
				}
			}
			default -> System.out.println("Unknown line: " + line);
		}
	}

	private Player sender(String name) {
		return name.equals("console") ? console : player(name);
	}

	private Player player(String name) {
		return (Player) entities.computeIfAbsent(name, Player::new);
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(new File("plugins"));
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			try {
				server.type(in.nextLine());
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
}
