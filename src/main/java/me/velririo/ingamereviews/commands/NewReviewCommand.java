/*
 * Handles posting a review, where the player gives a subject, an integer rating and optional text.
 * execute checks the sender type, permission, argument count, rating range and, unless
 * allow_any_subject is set, the subject, then builds a Review stamped with the current date. It
 * asks the DAO whether this player already reviewed the subject, and all follow-up work happens in
 * the callback. An existing review goes to the cache manager with a warning; a new one is
 * announced, uploaded and followed by the configured console commands.
 */
package me.velririo.ingamereviews.commands;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.velririo.ingamereviews.callbacks.BooleanCallback;
import me.velririo.ingamereviews.domain.Review;
import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.managers.ReviewCacheManager;
import me.velririo.ingamereviews.persistence.MySQLReviewDao;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NewReviewCommand implements Command {
	private Main plugin;
	private String[] permissionRequired = {"reviews.postreview"};
	/**
	 * Instances are taken from getInstance when the command is constructed. The DAO does the
	 * lookup and upload, and the cache manager receives repeat reviews.
	 */
	private MySQLReviewDao reviewdao = MySQLReviewDao.getInstance();
	private ReviewCacheManager cachemanager = ReviewCacheManager.getInstance();
	
	public NewReviewCommand(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean execute(CommandSender sender, String[] args) {
		
		if (!(sender instanceof Player)){
			sender.sendMessage(Utils.chat("&cOnly players can do this!"));
			return true;
		}
		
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
		
		// args[0] is the subcommand word, so subject and rating need at least three entries.
		if (args.length < 3){
			return false;
		}
		
		if (args.length >= 3){
			int rating;
			try{
				rating = Integer.parseInt(args[2]);
				// The rating must lie in 0..rating_scale inclusive. With rating_scale 5, '0' and
				// '5' pass, while '6' or 'abc' land in the catch and send error_invalid_rating
				// with {max_rating} replaced by 5.
				if (rating < 0 || rating > plugin.getConfig().getInt("rating_scale")) throw new Exception();
			} catch (Exception e){
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_invalid_rating").replace("{max_rating}", "" + plugin.getConfig().getInt("rating_scale"))));
				return true;
			}
			// When allow_any_subject is false, args[1] must equal an entry of subject_list
			// exactly, which is case-sensitive because List.contains uses equals.
			if (!plugin.getConfig().getBoolean("allow_any_subject")){
				if (!plugin.getConfig().getStringList("subject_list").contains(args[1])){
					sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_invalid_subject")));
					return true;
				}
			}
			
			Review review;
			// With exactly three args the review text is null. Otherwise args[3..] are joined with
			// single spaces, so 'new pvp 4 great fun' gives 'great fun'.
			if (args.length == 3){
				review = new Review(((Player) sender).getUniqueId(), args[1], rating, null, new Date(System.currentTimeMillis()));
			} else {
				review = new Review(((Player) sender).getUniqueId(), args[1], rating, String.join(" ", Arrays.copyOfRange(args, 3, args.length)), new Date(System.currentTimeMillis()));
			}
			
			// The callback captures sender, args and review and runs whenever the DAO invokes it,
			// so code after the alreadyReviewed call cannot depend on its outcome.
			BooleanCallback callback = new BooleanCallback() {
				@Override
				public void booleanCallback(boolean reviewed) {
					if (reviewed){
						// A repeat review is not uploaded here; it is handed to the cache manager
						// and the player gets warning_repeat_review.
						cachemanager.saveReview(review);
						sender.sendMessage(Utils.chat(plugin.getConfig().getString("warning_repeat_review")));
						return;
					}
					sender.sendMessage(Utils.chat(plugin.getConfig().getString("post_new_review")
							.replace("{player}", sender.getName())
							.replace("{subject}", args[1])
							));
					reviewdao.uploadReview(review);
					
					List<String> commands = plugin.getConfig().getStringList("commands_new_review");
					if (commands.size() != 0){
						for (String command : commands){
							// Empty entries in commands_new_review are skipped. Each other entry
							// runs as the console with {player} replaced by the sender's name.
							if (!command.equalsIgnoreCase("")){
								plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command.replace("{player}", sender.getName()));
							}
						}
					}
					
					return;
				}
			};
			
			// Starts the lookup; the rest of the flow continues in the callback above.
			reviewdao.alreadyReviewed(callback, ((Player) sender).getUniqueId(), args[1]);
			
			// Returns true at once, whether or not the callback has run yet.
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
		return String.format("&c%s: &4/reviews new <subject> <rating> <review>", plugin.getConfig().getString("translation_invalid_command_usage"));
	}
	
	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews new <subject> <rating> <review>",
		"&8>&7 " + plugin.getConfig().getString("description_new"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}

	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		// Hints follow argument position: subjects for args[1], ratings 1..rating_scale for
		// args[2] (execute also accepts 0, which is not suggested), a '' placeholder for the text,
		// then a space.
		if (args.length == 2){
			return plugin.getConfig().getStringList("subject_list");
		} else if (args.length == 3) {
			List<String> subargs = new ArrayList<String>();
			for (int i = 0; i < plugin.getConfig().getInt("rating_scale"); i++){
				subargs.add("" + (i + 1));
			}
			return subargs;
		} else if (args.length == 4) {
			List<String> subargs = new ArrayList<String>();
			subargs.add("''");
			return subargs;
		}
		List<String> subargs = new ArrayList<String>();
		subargs.add(" ");
		return subargs;
	}

}
