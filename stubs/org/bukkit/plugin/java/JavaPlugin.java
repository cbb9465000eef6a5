// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public abstract class JavaPlugin {

	private final Map<String, Command> commands = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private Server server;
	private Section description;
	private File dataFolder;
	private Section config;

	public void init(Server server, Map<String, Object> description, File plugins) {
		this.server = server;
		this.description = new Section(description);
		this.dataFolder = new File(plugins, this.description.getName());
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public Server getServer() {
		return server;
	}

	public Section getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			dataFolder.mkdirs();
			// Throws when config.yml already exists, where Bukkit's saveDefaultConfig leaves the
			// file alone.
			Files.copy(in, new File(dataFolder, "config.yml").toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Section getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
			// Attaches no defaults from the jar, and a missing file throws, where Bukkit logs and
			// gives an empty config.
			config = new Section(new Yaml().load(in));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// plugin.yml's description, or a section of config.yml read by dotted paths.
	public static class Section {

		private final Map<String, Object> values;

		Section(Map<String, Object> values) {
			this.values = values;
		}

		public Section getConfigurationSection(String path) {
			// A missing path gives a Section over null, where Bukkit returns null.
			return new Section((Map<String, Object>) get(path));
		}

		public Set<String> getKeys(boolean deep) {
			return values.keySet();
		}

		public String getString(String path) {
			return Objects.toString(get(path), null);
		}

		private Object get(String path) {
			Object value = values;
			for (String key : path.split("\\.")) {
				value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
			}
			return value;
		}

		public String getName() {
			return getString("name");
		}

		public String getVersion() {
			return getString("version");
		}

		public List<String> getAuthors() {
			return (List<String>) get("authors");
		}
	}
}
