/*
 * Answers the help subcommand: once the sender holds its own permission, it prints the help entry
 * of each command in the map handed over by giveCommandMap for which the sender holds at least one
 * required permission. The map starts empty, so giveCommandMap has to be called before execute for
 * anything to be listed.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;

public class HelpCommand implements Command {
	
	private Main plugin;
	private String[] permissionRequired = {"reviews.postreview"};
	private Map<String, Command> commands = new HashMap<>();
	
	public HelpCommand(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Gives the help command the commands to list
	 * @param commands the registered commands
	 */
	public void giveCommandMap(Map<String, Command> commands){
		this.commands = commands;
	}
	
	@Override
	public boolean execute(CommandSender sender, String[] args){
		boolean hasPermission = false;
		for (String permission : permissionRequired) {
			if (sender.hasPermission(permission)){
				hasPermission = true;
				break;
			}
		}
		// Without the permission it sends the configured error and returns true, unlike the false
		// returned below for a wrong argument count.
		if (!hasPermission){
			sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_no_permission")));
			return true;
		}
		
		// Exactly one argument is accepted; with any other count nothing is printed and false is
		// returned.
		if (args.length == 1){
			for (Command command : commands.values()){
				for (String permission : command.getRequiredPermission()){
					if (sender.hasPermission(permission)){
						for (String line : command.getHelpEntry()){
							sender.sendMessage(Utils.chat(line));
						}
						// Stops at the first matching permission, so a command whose permissions
						// the sender holds several of is still listed only once.
						break;
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public String[] getRequiredPermission() {
		return permissionRequired;
	}

	@Override
	public String getFailureMessage() {
		return String.format("&c%s: &4/reviews help", plugin.getConfig().getString("translation_invalid_command_usage"));
	}
	
	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews help",
		"&8>&7 " + plugin.getConfig().getString("description_help"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}
	
	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		List<String> subargs = new ArrayList<String>();
		subargs.add(" ");
		return subargs;
	}

}
