// Stand-in for Bukkit's BukkitRunnable: a task handed to the stand-in server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTask(Plugin plugin) {
		plugin.getServer().scheduleSync(this);
	}

	public void runTaskAsynchronously(Plugin plugin) {
		plugin.getServer().scheduleAsync(this);
	}
}
