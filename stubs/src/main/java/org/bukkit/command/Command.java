// Stand-in for Bukkit's Command: a command that the server dispatches.
package org.bukkit.command;

public abstract class Command {
}
