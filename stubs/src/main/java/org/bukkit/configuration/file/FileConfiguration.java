// Stand-in for Bukkit's FileConfiguration: a plug-in's config.yml of flat keys, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public static FileConfiguration load(File file) {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> values = new Yaml().load(reader);
				if (values != null) config.values.putAll(values);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getString(String path) {
		// A dotted path is looked up here as one whole key, whereas Bukkit walks nested sections
		// along the dots.
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (values.get(path) instanceof List) {
			for (Object value : (List<?>) values.get(path)) list.add(String.valueOf(value));
		}
		return list;
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}
}
