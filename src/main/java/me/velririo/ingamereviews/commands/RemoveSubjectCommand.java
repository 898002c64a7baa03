/*
 * Handles removing a subject from the configured subject_list. execute checks permission, then
 * with exactly two arguments either removes args[1] and saves the config, or reports
 * error_subject_not_found when the name is absent. Tab completion offers the current subjects as
 * the second argument.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;

public class RemoveSubjectCommand implements Command {
	
	private Main plugin;
	private String[] permissionRequired = {"reviews.removesubject"};
	
	public RemoveSubjectCommand(Main plugin) {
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
		
		if (args.length == 2){
			List<String> subjects = plugin.getConfig().getStringList("subject_list");
			// The match is exact and case-sensitive, because List.contains uses equals.
			if (subjects.contains(args[1])){
				// List.remove(Object) drops only the first matching entry, so a name stored twice
				// leaves one copy behind.
				subjects.remove(args[1]);
				// The edited list is written back with set so that saveConfig persists the
				// removal.
				plugin.getConfig().set("subject_list", subjects);
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("notify_success_delsubject")));
				plugin.saveConfig();
				return true;
			}
			sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_subject_not_found")));
			return true;
		}
		
		// Any argument count other than two returns false.
		return false;
	}

	@Override
	public String[] getRequiredPermission() {
		return permissionRequired;
	}

	@Override
	public String getFailureMessage() {
		return String.format("&c%s: &4/reviews delsubject", plugin.getConfig().getString("translation_invalid_command_usage"));
	}

	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews delsubject",
		"&8>&7 " + plugin.getConfig().getString("description_delsubject"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}

	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		System.out.println("removesubject subargs performed");
		// For the second argument, copies every configured subject into a new suggestion list.
		if (args.length == 2){
			List<String> subargs = new ArrayList<String>();
			for (String subject : plugin.getConfig().getStringList("subject_list")){
				subargs.add(subject);
			}
			return subargs;
		}
		List<String> subargs = new ArrayList<String>();
		subargs.add(" ");
		return subargs;
	}

}
