package me.velririo.ingamereviews.persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.managers.DisablePluginManager;

import org.bukkit.configuration.file.FileConfiguration;

public class DatabaseConnection {
	private static DatabaseConnection instance = null;
	private Connection connection;
	
	/**
	 * Singleton
	 * @return DatabaseConnection object
	 */
	public static DatabaseConnection getInstance(){
		if (instance == null) instance = new DatabaseConnection();
		return instance;
	}
	
	/**
	 * Opens the connection to the database in config.yml, unless it is open already
	 * @param plugin instance of the main class
	 * @return the connection
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public synchronized Connection getConnection(Main plugin) throws ClassNotFoundException, SQLException {
		if (this.connection == null || this.connection.isClosed()){
			FileConfiguration config = plugin.getConfig();
			try {
				Class.forName("com.mysql.cj.jdbc.Driver");
				this.connection = DriverManager.getConnection(String.format("jdbc:mysql://%s:%s/%s", config.getString("mysql_host"), config.getInt("mysql_port"), config.getString("mysql_database")), config.getString("mysql_username"), config.getString("mysql_password"));
			} catch (ClassNotFoundException | SQLException e){
				DisablePluginManager.disablePlugin();
				throw e;
			}
		}
		return this.connection;
	}
	
	/**
	 * Closes the connection to the database
	 * @throws SQLException
	 */
	public synchronized void closeConnection() throws SQLException {
		if (this.connection != null) this.connection.close();
	}
}
