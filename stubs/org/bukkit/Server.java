// Stand-in for Bukkit's server: starts the plugin and runs players' commands from standard input.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = start(new File("plugins"));
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			server.dispatch(in.nextLine());
		}
	}

	public static Server start(File plugins) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Server server = new Server();
		server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		server.plugin.init(server, description, plugins);
		server.plugin.onEnable();
		return server;
	}

	/**
	 * Returns the server itself, where Bukkit returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void dispatch(String line) throws Exception {
		String[] parts = line.split(" ", 2);
		List<String> names = Arrays.asList(parts[0].split(","));
		CommandSender player = new CommandSender(names.get(0), names.subList(1, names.size()));
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, parts[1]);
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				EventHandler handler = method.getAnnotation(EventHandler.class);
				// Calls every @EventHandler method whatever its parameter type and ignores
				// priority, unlike Bukkit.
				if (handler != null && !(handler.ignoreCancelled() && event.isCancelled())) {
					method.invoke(listener, event);
				}
			}
		}
		if (event.isCancelled()) {
			return;
		}
		String[] words = parts[1].substring(1).split(" ");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			player.sendMessage("Unknown command.");
		} else {
			command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
