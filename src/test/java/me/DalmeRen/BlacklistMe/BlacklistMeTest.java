/*
 * Runs the plugin end to end through the stub server and checks what players are sent. Each test
 * starts a server on a temporary plugins folder and may replace config.yml. It then dispatches
 * lines shaped "name[,permission...] /command args" and compares the captured standard output. The
 * tests cover blocking, keeping an existing config, the info and reload subcommands, and usage
 * replies.
 */
package me.DalmeRen.BlacklistMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlacklistMeTest {

	/**
	 * JUnit gives each test a fresh folder, so only calls within one test share a config.yml.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	// Starts the server, rewrites config.yml unless nodes is null, then types the lines.
	private String type(String nodes, String... lines) throws Exception {
		Server server = Server.start(plugins.getRoot());
		// The file is written after start, so this server sees it only on a later read or reload;
		// the next start in the same test loads it.
		if (nodes != null) {
			Files.writeString(plugins.getRoot().toPath().resolve("BlacklistMe/config.yml"), "Commands: {" + nodes + "}");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Redirected after start, so output from enabling the plugin is not captured.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void blocks() throws Exception {
		String blocked = "[a] \u00a7cNo healing here.\n";
		assertEquals(blocked + blocked + "[b] Unknown command.\n[c] Unknown command.\n",
				type(null, "a /heal", "a /Essentials:HEAL me", "b,blacklistme.heal /heal", "c,op /heal"));
	}

	@Test
	public void keepsExistingConfig() throws Exception {
		type("fly: {name: fly, message: fly}, x: {message: x}");
		assertEquals("[a] fly\n[a] Unknown command.\n", type(null, "a /fly", "a /heal"));
	}

	@Test
	public void showsHelpInfoAndReloads() throws Exception {
		String shown = type("heal: {name: heal, message: new}, fly: {name: fly, message: fly}",
				"a /blacklistme", "b,blacklistme.info /blacklistme info", "c,op /blacklistme reload", "a /heal", "a /fly");
		assertTrue(shown.contains("/blacklistme Info") && shown.contains("BlacklistMe v1.0.0") && shown.contains("DalmeRen"));
		assertTrue(shown.endsWith("Reload Successful.\n[a] new\n[a] fly\n"));
	}

	@Test
	public void showsUsage() throws Exception {
		String usage = "[a] /BlacklistMe [info|reload]\n";
		assertEquals(usage + usage + usage + "[a] \u00a7cType '/blacklistme' for commands\n" + usage,
				type(null, "a /BlacklistMe x", "a /BlacklistMe info", "a /BlacklistMe reload", "a /BlacklistMe x y"));
	}
}
