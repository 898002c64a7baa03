/*
 * Implements the "/reviews reset" subcommand, which clears the reviews table through the shared
 * DAO only after a two-step confirmation. The sender must hold at least one permission from the
 * required list. A bare "reset" only prints a configured warning, while "reset confirm" performs
 * the wipe and reports success. All message texts are read from the plugin config.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;

import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.persistence.MySQLReviewDao;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;

public class WipeIngameReviewsTableCommand implements Command {
	private Main plugin;
	/**
	 * Any one of these permissions is enough, and the same array is listed in the help entry.
	 */
	private String[] permissionRequired = { "reviews.wipedatabase" };
	private MySQLReviewDao reviewdao = MySQLReviewDao.getInstance();
	
	/**
	 * Class constructor
	 * @param plugin instance of the main class
	 */
	public WipeIngameReviewsTableCommand(Main plugin){
		this.plugin = plugin;
	}
	
	@Override
	public boolean execute(CommandSender sender, String[] args) {
		
		boolean hasPermission = false;
		for (String permission : this.permissionRequired){
			if (sender.hasPermission(permission)) {
				hasPermission = true;
				break;
			}
		}
		
		if (!hasPermission){
			sender.sendMessage(Utils.chat(this.plugin.getConfig().getString("error_no_permission")));
			return true;
		}
		
		// args[0] is the subcommand name itself, so a length of 1 means "reset" with no
		// confirmation word.
		if (args.length == 1){
			sender.sendMessage(Utils.chat(this.plugin.getConfig().getString("warning_data_wipe")));
			return true;
		} else if (args.length == 2){
			// Any second word other than "confirm" (case-insensitive) does nothing but still
			// returns true, so no usage message is shown.
			if (args[1].equalsIgnoreCase("confirm")){
				reviewdao.wipeDatabase();
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("notify_success_wipedatabase")));
			}
			return true;
		} else {
			// Returning false makes the dispatcher send getFailureMessage to the sender, for
			// example for "reset confirm now".
			return false;
		}
	}

	@Override
	public String[] getRequiredPermission() {
		return this.permissionRequired;
	}

	@Override
	public String getFailureMessage() {
		return String.format("&c%s: &4/reviews reset", this.plugin.getConfig().getString("translation_invalid_command_usage"));
	}

	@Override
	public String[] getHelpEntry() {
		String[] entry = { "&e/reviews reset", "&8>&7 " + this.plugin.getConfig().getString("description_reset"), "&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", this.permissionRequired)};
		return entry;
	}

	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		// Tab completion offers "confirm" only for the second word, and every other position gets
		// a single blank entry.
		if (args.length == 2) {
			List<String> subargs = new ArrayList<>();
			subargs.add("confirm");
			return subargs;
		} else {
			List<String> subargs = new ArrayList<>();
			subargs.add(" ");
			return subargs;
		}
	}
}
