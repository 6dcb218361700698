/*
 * Runs the plugin in the stub Server and checks it through printed text. Each test gets a new
 * temporary folder and Server, whose constructor enables the plugin. Standard output is captured
 * so chat, log lines and applied effects can be compared, and config.yml is edited as plain text.
 */
package net.RaldaNex.DamageInjuriesPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DamageInjuriesPlusTest {
	private static final String LEG = "Steve sees: \u00a78[\u00a7cInjury\u00a78] \u00a7cYou broke your leg!\n";
	private static final String SLOW = " gets PotionEffect[type=SLOW, duration=600, amplifier=1, ambient=false, particles=false], force true\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// Must be set before the Server is built, since enabling the plugin logs the section count
		// the first test reads.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot());
	}

	private String type(String... lines) throws Exception {
		// Drops earlier output, including start-up logging, so only these lines' output is
		// returned.
		out.reset();
		for (String line : lines) server.type(line);
		return out.toString("UTF-8");
	}

	private File data(String name) {
		return new File(folder.getRoot(), "DamageInjuriesPlus/" + name);
	}

	private void edit(String from, String to) throws Exception {
		Files.writeString(data("config.yml").toPath(), Files.readString(data("config.yml").toPath()).replace(from, to));
	}

	@Test
	public void startReadsDefaultConfigAndCountsSections() {
		assertEquals("[INFO] 3 damage cause sections were found in config.\n", out.toString());
	}

	@Test
	public void damageAtThresholdSendsMessageAndEffects() throws Exception {
		assertEquals(LEG + "Steve" + SLOW, type("damage Steve FALL 6"));
	}

	@Test
	public void belowThresholdOrCauseWithoutSectionDoesNothing() throws Exception {
		// 3.9 is just under the 4 tried next, 5.9 is just under FALL's 6, and DROWNING prints
		// nothing even at 10.
		assertEquals("", type("damage Steve BLOCK_EXPLOSION 3.9", "damage Steve FALL 5.9", "damage Steve DROWNING 10"));
		assertTrue(type("damage Steve BLOCK_EXPLOSION 4").contains("CONFUSION"));
	}

	@Test
	public void mobsGetEffectsOnlyWhereApplyOnMobs() throws Exception {
		assertEquals("Zombie" + SLOW, type("mob Zombie FALL 6", "mob Zombie ENTITY_ATTACK 9"));
	}

	@Test
	public void bypassByCauseAndByWildcard() throws Exception {
		assertEquals("", type("perm Steve DamageInjuriesPlus.bypass.fall", "damage Steve FALL 6", "perm Alex DamageInjuriesPlus.bypass.*", "damage Alex FALL 6"));
	}

	@Test
	public void sameCauseShowsNoMessageFor6000Ticks() throws Exception {
		// After 5999 ticks the effect repeats but the message does not; one more tick, 6000 in
		// all, brings the message back.
		assertEquals(LEG + "Steve" + SLOW + "Steve" + SLOW, type("damage Steve FALL 6", "tick 5999", "damage Steve FALL 6"));
		assertEquals(LEG + "Steve" + SLOW, type("tick 1", "damage Steve FALL 6"));
	}

	@Test
	public void reloadReadsEditedConfigOnlyWithPermission() throws Exception {
		edit("&8[&cInjury&8] ", "");
		edit("DamageThreshold: 6.0", "DamageThreshold: 1.0");
		assertTrue(type("cmd Steve damageinjuresplus reload").endsWith("You have no permission to perform this command.\n"));
		assertTrue(type("cmd console damageinjuresplus reload").endsWith("sees: \u00a7aReload complete.\n"));
		assertTrue(type("damage Steve FALL 1").startsWith("Steve sees: \u00a7cYou broke"));
	}

	@Test
	public void failedReloadShowsUsageAndWritesErrorLog() throws Exception {
		// Renaming this key makes the reload fail, so onCommand returns false and the stub Command
		// sends the usage.
		edit("PluginSettings", "Settings");
		assertTrue(type("perm Steve damageinjuriesplus.reload", "cmd Steve damageinjuresplus reload").endsWith("Steve sees: /damageinjuresplus reload\n"));
		File log = data("errorlogs").listFiles()[0];
		assertTrue(log.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d\\.log"));
		assertTrue(Files.readString(log.toPath()).contains("at net.RaldaNex.DamageInjuriesPlus.DamageInjuriesPlus.getReloadConfig"));
	}

	@Test
	public void tabCompletionOffersReloadOnlyWithPermission() throws Exception {
		// Without permissions Steve gets an empty list (Server prints null as []), the console
		// gets reload, and the wildcard node then unlocks it for Steve.
		assertEquals("[]\n[reload]\n[reload]\n", type("tab Steve damageinjuresplus ", "tab console damageinjuresplus ", "perm Steve DamageInjuriesPlus.*", "tab Steve damageinjuresplus "));
	}

	@Test
	public void overridePluginsPriorityStartsListenerOnFirstTick() throws Exception {
		edit("OverridePluginsPriority: false", "OverridePluginsPriority: true");
		server = new Server(folder.getRoot());
		// The hit before the first tick gives nothing; after tick 1 runs scheduled tasks, the
		// second hit gets the usual output.
		assertEquals(LEG + "Steve" + SLOW, type("damage Steve FALL 6", "tick 1", "damage Steve FALL 6"));
	}
}
