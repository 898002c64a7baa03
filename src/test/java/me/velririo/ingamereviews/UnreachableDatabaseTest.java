package me.velririo.ingamereviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Apart from the other tests: DisablePluginManager keeps the plug-in disabled for the rest of the JVM. */
class UnreachableDatabaseTest extends ServerTest {

	@Test
	void commandsAnswerThatThePluginIsDisabled() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		// Port 1 makes the connection fail. This only works while the default config contains
		// exactly "mysql_port: 3306".
		Files.writeString(CONFIG, defaultConfig().replace("mysql_port: 3306", "mysql_port: 1"));
		startServer();
		assertEquals(List.of("[Alice] Plugin disabled due to MySQL connection issue"), run("Alice: reviews new spawn 4"));
	}
}
