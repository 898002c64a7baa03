/*
 * Command object that only checks the reviews.postreview permission. It replies with a fixed
 * message when the permission is missing and otherwise returns false without doing anything. The
 * remaining methods give usage text, a help entry built from config strings and a single-space tab
 * suggestion.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;

public class BaseCommand implements Command {
	
	private Main plugin;
	private String[] permissionRequired = {"reviews.postreview"};
	
	public BaseCommand(Main plugin) {
		this.plugin = plugin;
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
		if (!hasPermission){
			// Unlike the other commands, this reply is a fixed string rather than the
			// error_no_permission config key.
			sender.sendMessage(Utils.chat("&cYou do not have permission to use this command!"));
			return true;
		}
		// With the permission it takes no action and returns false.
		return false;
	}

	@Override
	public String[] getRequiredPermission() {
		return permissionRequired;
	}

	@Override
	public String getFailureMessage() {
			return String.format("&c%s: &4/reviews command", plugin.getConfig().getString("translation_invalid_command_usage"));
	}
	
	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews post",
		"&8>&7 " + plugin.getConfig().getString("description_command"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}
	
	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		// Always a single space, so no real completion is offered.
		List<String> subargs = new ArrayList<String>();
		subargs.add(" ");
		return subargs;
	}

}
