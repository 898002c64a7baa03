/*
 * Plugin entry point that loads the config, makes sure the reviews table exists on a background
 * thread, and sets up the command dispatcher. The static instance is set first in onEnable so
 * other classes can reach the plugin through getInstance. The database connection is a shared
 * singleton that is closed on disable.
 */
package me.velririo.ingamereviews.main;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.velririo.ingamereviews.managers.CommandManager;
import me.velririo.ingamereviews.persistence.DatabaseConnection;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {
	private static Main plugin = null;
	
	private DatabaseConnection connection = DatabaseConnection.getInstance();
	
	
	public void onEnable(){
		// Must run before anything that calls getInstance during startup.
		plugin = this;
		saveDefaultConfig();
		enableDatabase();
		registerManagers();
		registerListeners();
		registerCommands();
		registerTasks();
	}
	
	public void onDisable(){
		try {
			this.connection.closeConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static Main getInstance(){
		return plugin;
	}
	
	public void enableDatabase(){
		BukkitRunnable databaseTask = new BukkitRunnable() {
			@Override
			public void run(){
				try {
					Connection conn = connection.getConnection(Main.this);
					DatabaseMetaData dbm = conn.getMetaData();
					// Looks up a table named "ingamereviews" in any catalog or schema, and an
					// empty result means it has not been created yet.
					ResultSet tables = dbm.getTables(null, null, "ingamereviews", null);
					if (!tables.next()) {
						Statement statement = conn.createStatement();
						statement.execute("CREATE TABLE ingamereviews (id INT(8) UNSIGNED AUTO_INCREMENT PRIMARY KEY, "
								+ "uuid VARCHAR(40) NOT NULL,"
								+ "subject VARCHAR(40) NOT NULL,"
								+ "rating INT(1) NOT NULL,"
								+ "review VARCHAR(300),"
								+ "created DATE)");
						System.out.println("[IngameReviews] Table 'ingamereviews' did not exist, created new table");
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (Exception e) {
					return;
				}
			}
		};
		// Runs off the main server thread, so registerManagers and the later steps go ahead before
		// the table check finishes.
		databaseTask.runTaskAsynchronously(this);
	}
	
	public void registerManagers(){
		new CommandManager(this);
	}
	
	public void registerListeners(){
		
	}
	
	public void registerCommands(){
		
	}
	
	private void registerTasks(){
		
	}
}
