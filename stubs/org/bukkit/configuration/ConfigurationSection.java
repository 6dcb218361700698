// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {
	private final String name;
	protected final Map<String, Object> map;

	public ConfigurationSection(String name, Map<String, Object> map) {
		this.name = name;
		this.map = map;
	}

	public String getName() {
		return name;
	}

	/**
	 * deep is ignored, so nested keys are never listed, unlike Bukkit with deep true.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}

	public boolean isConfigurationSection(String path) {
		return map.get(path) instanceof Map;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return isConfigurationSection(path) ? new ConfigurationSection(path, (Map<String, Object>) map.get(path)) : null;
	}

	public String getString(String path) {
		return (String) map.get(path);
	}

	public boolean getBoolean(String path, boolean def) {
		return map.get(path) instanceof Boolean value ? value : def;
	}

	public double getDouble(String path, double def) {
		return map.get(path) instanceof Number value ? value.doubleValue() : def;
	}

	public int getInt(String path, int def) {
		return map.get(path) instanceof Number value ? value.intValue() : def;
	}
}
