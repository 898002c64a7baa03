// Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	/** Called by the stand-in server before onEnable. */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		this.configFile = new File(new File("plugins", description.getName()), "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		// Bukkit also sets the config.yml inside the jar as defaults, so missing keys fall back to
		// it; this stub reads only the file on disk.
		if (config == null) config = FileConfiguration.load(configFile);
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	public void saveDefaultConfig() {
		if (configFile.exists()) return;
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
