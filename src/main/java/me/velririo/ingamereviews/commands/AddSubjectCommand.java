/*
 * Handles the subcommand that appends a new subject name to the configured subject_list and saves
 * the plugin config. execute checks permission first, then needs exactly two arguments, where
 * args[1] is the new subject. The other methods supply usage text, help lines and tab-completion
 * hints.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;

public class AddSubjectCommand implements Command {
	private Main plugin;
	private String[] permissionRequired = {"reviews.addsubject"};
	
	public AddSubjectCommand(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean execute(CommandSender sender, String[] args) {
		boolean hasPermission = false;
		for (String permission : permissionRequired) {
			if (sender.hasPermission(permission)){
				hasPermission = true;
				break;
			}
		}
		if (!hasPermission){
			sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_no_permission")));
			return true;
		}
		// Only the subcommand word plus one subject name is accepted; any other count returns
		// false.
		if(args.length == 2){
			String newsubject = args[1];
			List<String> subjects = plugin.getConfig().getStringList("subject_list");
			// The name is not checked against existing entries, so adding a name already present
			// stores it twice.
			subjects.add(newsubject);
			// The edited list is written back with set so that the saveConfig call below persists
			// it.
			plugin.getConfig().set("subject_list", subjects);
			sender.sendMessage(Utils.chat(plugin.getConfig().getString("notify_success_addsubject")));
			plugin.saveConfig();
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
		return String.format("&c%s: &4/reviews addsubject", plugin.getConfig().getString("translation_invalid_command_usage"));
	}
	
	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews addsubject",
		"&8>&7 " + plugin.getConfig().getString("description_addsubject"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}

	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		// While the subject is being typed, suggests a literal '' placeholder; at any other
		// position it suggests a single space.
		if (args.length == 2) {
			List<String> subargs = new ArrayList<String>();
			subargs.add("''");
			return subargs;
		}
		List<String> subargs = new ArrayList<String>();
		subargs.add(" ");
		return subargs;
	}

}
