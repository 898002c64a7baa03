/*
 * Sets up the plug-in tests: it starts the server with every console line captured in one buffer,
 * feeds it lines and returns what each printed, and exposes the plug-in's live config and its
 * MySQL connection. JUnit runs removeConfig before a subclass's own @BeforeEach, which calls
 * startServer, and stopServer runs after each test.
 */
package me.velririo.ingamereviews;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.persistence.DatabaseConnection;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Runs the plug-in on the stand-in server from stubs/, in the data folder plugins/IngameReviews under target/. */
abstract class ServerTest {
	/**
	 * This path is relative, so it resolves against the working directory.
	 */
	static final Path CONFIG = Path.of("plugins", "IngameReviews", "config.yml");
	Server server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	@BeforeEach
	void removeConfig() throws Exception {
		Files.deleteIfExists(CONFIG);
	}

	@AfterEach
	void stopServer() {
		if (server != null) server.stop();
	}

	void startServer() throws Exception {
		server = new Server(getClass().getClassLoader(), new PrintStream(output, true, StandardCharsets.UTF_8));
	}

	/** Handles a console line as the stand-in's console does and returns what was printed meanwhile. */
	List<String> run(String line) throws InterruptedException {
		int printed = output.size();
		server.handle(line);
		String text = new String(Arrays.copyOfRange(output.toByteArray(), printed, output.size()), StandardCharsets.UTF_8);
		// Only the bytes added since the mark are decoded; split drops a trailing empty piece, so
		// "a\nb\n" gives [a, b], and output with nothing printed gives an empty list.
		return text.isEmpty() ? List.of() : List.of(text.split("\n"));
	}

	/** The config.yml that the plug-in ships. */
	String defaultConfig() throws Exception {
		return new String(getClass().getClassLoader().getResourceAsStream("config.yml").readAllBytes(), StandardCharsets.UTF_8);
	}

	FileConfiguration config() {
		return Main.getInstance().getConfig();
	}

	/** A message of config.yml as a player reads it, without its colour codes. */
	String message(String key) {
		// Strips & and the code letter that follows, so the result can be compared with printed
		// lines.
		return config().getString(key).replaceAll("&[0-9a-fk-or]", "");
	}

	UUID uuid(String player) {
		// The name-based (MD5) UUID of "OfflinePlayer:" plus the name, which the tests expect in a
		// player's uuid column.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
	}

	Statement sql() throws ClassNotFoundException, SQLException {
		// This shares the plug-in's connection and reopens it if it is closed; a failure to
		// connect also disables the plug-in.
		return DatabaseConnection.getInstance().getConnection(Main.getInstance()).createStatement();
	}

	List<String> rows() throws Exception {
		List<String> rows = new ArrayList<>();
		ResultSet result = sql().executeQuery("SELECT uuid, subject, rating, review, created FROM ingamereviews ORDER BY id");
		while (result.next()) {
			// getString gives null for a NULL column, and String.join writes it as "null".
			rows.add(String.join(" | ", result.getString(1), result.getString(2), result.getString(3), result.getString(4), result.getString(5)));
		}
		return rows;
	}
}
