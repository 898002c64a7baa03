// Stand-in for Bukkit's OfflinePlayer: a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
