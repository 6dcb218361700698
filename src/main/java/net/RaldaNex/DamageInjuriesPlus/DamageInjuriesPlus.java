/*
 * Starts the plugin: it loads config.yml, keeps the chat prefix and the per-damage-cause config
 * sections in static fields, registers DamageListener for EntityDamageEvent and connects
 * CommandListener to the plugin command. The other classes read these static fields, so instance
 * and logger must be set in onEnable before any event, command or logException call uses them.
 * getReloadConfig rebuilds the same static state on demand, and logException writes stack traces
 * to timestamped files under the data folder.
 */
package net.RaldaNex.DamageInjuriesPlus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.java.JavaPlugin;

public class DamageInjuriesPlus extends JavaPlugin implements Listener {

	public static DamageInjuriesPlus instance;
	public static FileConfiguration config;
	public static File configFile;
	public static String chatPrefix;
	public static List<ConfigurationSection> damageCausesSections;

	public static Server server;
	public static Logger logger;

	//Map for storing last damage causes of player, for Message Cooldown system
	public static Map<Player, String> recentDamageCauses = new HashMap<Player, String>();

	@Override
	public void onEnable() {
		try {
			instance = this;
			this.saveDefaultConfig();
			config = this.getConfig();
			configFile = new File(this.getDataFolder()+File.separator+"config.yml");
			chatPrefix = ChatColor.translateAlternateColorCodes('&', config.getConfigurationSection("PluginSettings").getString("ChatPrefix"));

			damageCausesSections = getDamageCausesSections(config);

			server = this.getServer();
			logger = server.getLogger();

			logger.log(Level.INFO, damageCausesSections.size()+" damage cause sections were found in config.");

			Listener listener = new DamageListener();
			// The cast holds because this executor is only registered for EntityDamageEvent with a
			// DamageListener.
			EventExecutor executor = new EventExecutor() {
				@Override
				public void execute(Listener listener, Event event) throws EventException {
					((DamageListener) listener).onEntityDamaged((EntityDamageEvent) event);
				}
			};

			ConfigurationSection settings = config.getConfigurationSection("PluginSettings");

			if (settings.getBoolean("OverridePluginsPriority", false)) {
				logger.log(Level.INFO, "Override plugins' priorities mode enabled. Plugin will start working after all plugins are enabled.");
				// A delayed task with no delay runs on the first server tick, after every plugin
				// has finished enabling, and MONITOR then places this listener after all other
				// priorities.
				server.getScheduler().scheduleSyncDelayedTask(this, new Runnable() //Run listener registering AFTER all plugins has been enabled
				{
					@Override
					public void run()
					{
						server.getPluginManager().registerEvent(EntityDamageEvent.class, listener, EventPriority.MONITOR, executor, instance);
					}
				});
			} else {
				server.getPluginManager().registerEvent(EntityDamageEvent.class, listener, EventPriority.NORMAL, executor, instance);
			}

			CommandExecutor cExecutor = new CommandListener();
			server.getPluginCommand("damageinjuresplus").setExecutor(cExecutor);
			server.getPluginCommand("damageinjuresplus").setTabCompleter((TabCompleter)cExecutor);

		} catch (Exception e) {
			// Any failure stops the remaining steps, so a missing PluginSettings section, for
			// example, leaves the listener and the command unregistered.
			logException(e);
		}
	}

	public FileConfiguration getReloadConfig() {
		instance.reloadConfig();
		// Saving right after reloading writes the values just read back to config.yml.
		instance.saveConfig();

		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		chatPrefix = ChatColor.translateAlternateColorCodes('&', config.getConfigurationSection("PluginSettings").getString("ChatPrefix"));

		damageCausesSections.clear();
		// The listener reads this field on every event, so new sections apply from the next damage
		// event.
		damageCausesSections = getDamageCausesSections(config);

		logger.log(Level.INFO, damageCausesSections.size()+" damage cause sections were found in config.");

		return config;
	}

	//Gets all damage causes configurations from config.yml and returns list of them
	private static List<ConfigurationSection> getDamageCausesSections(FileConfiguration config) {
		ConfigurationSection rootSect = config.getConfigurationSection("Injures");
		List<ConfigurationSection> sections = new ArrayList<ConfigurationSection>();

		// A key is kept when it is a section whose upper-cased name equals a DamageCause name,
		// e.g. fall becomes FALL and matches DamageCause.FALL; other keys are dropped, and list
		// order follows the config.
		for (String key : rootSect.getKeys(false)) {
			for (EntityDamageEvent.DamageCause cause : EntityDamageEvent.DamageCause.values()) {
				if (rootSect.isConfigurationSection(key) && cause.name().equals(key.toUpperCase()))
					sections.add(rootSect.getConfigurationSection(key));
			}
		}

		return sections;
	}

	//Logging
	public static File logException(Throwable e) {
		// One file per minute; FileWriter below opens without append, so a second exception in the
		// same minute replaces the first trace.
		String fileName = new SimpleDateFormat("yyyy-MM-dd_HH:mm'.log'").format(new Date());

		File logDir = new File(instance.getDataFolder()+File.separator+"errorlogs");
		File file = new File(logDir+File.separator+fileName);
		file.getParentFile().mkdirs();
		try {
			// A failure here is ignored because FileWriter creates the file itself when it can.
			file.createNewFile();
		} catch (IOException e1) {

		}
		try (FileWriter fw = new FileWriter(file); PrintWriter pw = new PrintWriter(fw);) {
			e.printStackTrace(pw);
			return file;
		} catch (IOException exc) {
			return null;
		}
	}
}
