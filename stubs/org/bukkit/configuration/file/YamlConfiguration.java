// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			return new YamlConfiguration(new Yaml().load(reader));
		} catch (IOException e) {
			// Bukkit logs read and YAML errors and returns an empty config; this throws.
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		try {
			Files.writeString(file.toPath(), new Yaml().dumpAsMap(map));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
