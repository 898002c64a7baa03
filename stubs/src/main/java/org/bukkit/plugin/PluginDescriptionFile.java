// Stand-in for Bukkit's PluginDescriptionFile: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		this.yaml = yaml;
	}

	public String getName() {
		// A missing name gives "null" here. Bukkit refuses such a plugin.yml.
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}
}
