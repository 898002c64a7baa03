/*
 * Contract each /reviews subcommand implements: execution with its own permission and argument
 * checks, plus its permissions, usage text, help lines and tab-completion suggestions.
 */
package me.velririo.ingamereviews.commands;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface Command {
	
	boolean execute(CommandSender sender, String[] args);
	String[] getRequiredPermission();
	String getFailureMessage();
	String[] getHelpEntry();
	List<String> getSubcommandArgs(CommandSender sender, String[] args);
	
}
