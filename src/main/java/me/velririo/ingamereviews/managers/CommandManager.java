/*
 * Dispatches the "/reviews" command and its tab completion to subcommand objects keyed by their
 * first argument. The constructor fills the map, passes it to the help command for its listing,
 * and registers itself as executor for "reviews". Each call first checks the global flag in
 * DisablePluginManager. It then matches args[0] case-insensitively against the keys and passes the
 * full argument array on, so each subcommand sees its own name at index 0.
 */
package me.velririo.ingamereviews.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.velririo.ingamereviews.commands.AddSubjectCommand;
import me.velririo.ingamereviews.commands.Command;
import me.velririo.ingamereviews.commands.ConfirmRepeatReviewCommand;
import me.velririo.ingamereviews.commands.HelpCommand;
import me.velririo.ingamereviews.commands.NewReviewCommand;
import me.velririo.ingamereviews.commands.RemoveSubjectCommand;
import me.velririo.ingamereviews.commands.ShowSubjectsCommand;
import me.velririo.ingamereviews.commands.ViewMyReviewsCommand;
import me.velririo.ingamereviews.commands.ViewSubjectReviewsCommand;
import me.velririo.ingamereviews.commands.WipeIngameReviewsTableCommand;
import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class CommandManager implements TabExecutor {
	private Main plugin;
	/**
	 * Keys are lowercase subcommand names, and HashMap iteration order decides both the matching
	 * order and the order of tab suggestions.
	 */
	private Map<String, Command> commands = new HashMap<>();
	
	/**
	 * Class constructor
	 * @param plugin instance of the main class
	 */
	public CommandManager(Main plugin){
		this.plugin = plugin;
		
		this.commands.put("new", new NewReviewCommand(plugin));
		this.commands.put("post", new ConfirmRepeatReviewCommand(plugin));
		this.commands.put("help", new HelpCommand(plugin));
		this.commands.put("subjects", new ShowSubjectsCommand(plugin));
		this.commands.put("addsubject", new AddSubjectCommand(plugin));
		this.commands.put("delsubject", new RemoveSubjectCommand(plugin));
		this.commands.put("reset", new WipeIngameReviewsTableCommand(plugin));
		this.commands.put("myreviews", new ViewMyReviewsCommand(plugin));
		this.commands.put("view", new ViewSubjectReviewsCommand(plugin));
		
		((HelpCommand) this.commands.get("help")).giveCommandMap(this.commands);
		
		// Bukkit's getCommand returns null when "reviews" is not declared in the plugin
		// description, so that declaration is required here.
		plugin.getCommand("reviews").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String name, String[] args){
		if (!DisablePluginManager.isEnabled()) {
			sender.sendMessage(Utils.chat("&cPlugin disabled due to MySQL connection issue"));
			return true;
		} else {
			// With no arguments, prints the plugin version from the description and a hint to use
			// help.
			if (args.length == 0) {
				sender.sendMessage(Utils.chat(String.format("&6-=&eIngameReviews v%s by Varnholt&6=-", this.plugin.getDescription().getVersion())));
				sender.sendMessage(Utils.chat("&eType &6/reviews help &eto view your commands"));
				return true;
			}
			for (String subcommand : this.commands.keySet()){
				if (args[0].equalsIgnoreCase(subcommand)) {
					// A false result from execute means wrong usage, so the subcommand's own
					// failure message is sent. True is still returned so Bukkit does not also
					// print its usage text.
					if (!this.commands.get(subcommand).execute(sender, args)){
						sender.sendMessage(Utils.chat(this.commands.get(subcommand).getFailureMessage()));
					}
					return true;
				}
			}
			sender.sendMessage(Utils.chat("&cCommand not recognized! Type &4/reviews help &cto view available commands."));
			// Returning false here lets Bukkit also show the usage text declared for the command.
			return false;
		}
	}
	

	@Override
	public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command cmd, String name, String[] args) {
		// For the first word, suggests every subcommand name without filtering by what has been
		// typed so far.
		if (args.length == 1) {
			List<String> completelist = new ArrayList<>();
			for (String arg : this.commands.keySet()){
				completelist.add(arg);
			}
			return completelist;
		}
		
		if (args.length > 1) {
			for (String arg : this.commands.keySet()) {
				if (args[0].equalsIgnoreCase(arg)){
					return this.commands.get(arg).getSubcommandArgs(sender, args);
				}
			}
		}
		
		// Returning null lets Bukkit fall back to its default completion of online player names.
		return null;
		
	}
}
