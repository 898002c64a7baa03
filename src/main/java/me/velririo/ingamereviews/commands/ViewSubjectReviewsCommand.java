/*
 * Handles the reviews view subcommand for players by checking the sender and permissions,
 * validating the optional page number, then asking the review DAO to look up one subject. Two
 * callbacks receive the results: one formats each review into a line, pages them through
 * Utils.pagesCreator with a size of 5, and sends the chosen page, a page counter and the total,
 * while the other sends the average rating. Tab completion suggests configured subjects, then
 * sample page numbers.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.velririo.ingamereviews.callbacks.DoubleCallback;
import me.velririo.ingamereviews.callbacks.ReviewListCallback;
import me.velririo.ingamereviews.domain.Review;
import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.persistence.MySQLReviewDao;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ViewSubjectReviewsCommand implements Command {
	private Main plugin;
	/**
	 * Holding any one of these permissions is enough; the loop below stops at the first match.
	 */
	private String[] permissionRequired = { "reviews.viewreviews" };
	private MySQLReviewDao reviewdao = MySQLReviewDao.getInstance();
	
	/**
	 * Class constructor
	 * @param plugin instance of the main class
	 */
	public ViewSubjectReviewsCommand(Main plugin){
		this.plugin = plugin;
	}
	
	@Override
	public boolean execute(CommandSender sender, String[] args) {
		
		if (!(sender instanceof Player)){
			sender.sendMessage(Utils.chat("&cOnly players can do this!"));
			return true;
		}
		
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
		
		ReviewListCallback reviewCallback = new ReviewListCallback() {
			@Override
			public void listCallback(List<Review> result) {
				// args[2] was already checked to be an integer of at least 1 before the lookup was
				// started, so this parse only runs on a valid value.
				int page = 1;
				if (args.length > 2) {
					page = Integer.parseInt(args[2]);
				}
				
				if (result.size() > 0){
					List<String> reviewstrings = new ArrayList<>();
					for (Review review : result){
						reviewstrings.add(String.format("&8> &a%s &8| &a%s &8| &e%s &8| &e%s &8| &7%s", plugin.getServer().getOfflinePlayer(review.getUUID()).getName(), review.getCreatedOn(), review.getSubject(), review.getRating(), review.getReview()));
					}
					
					// Pages are read with page - 1, so the map is used as if keyed from 0.
					Map<Integer, ArrayList<String>> pages = Utils.pagesCreator(5, reviewstrings);
					
					// Too-large pages are clamped: asking for page 9 when there are 3 pages shows
					// page 3 and the counter "[3/3]".
					if (page > pages.size()) page = pages.size();
					
					for (String line : pages.get(page -1)){
						sender.sendMessage(Utils.chat(line));
					}
					sender.sendMessage(Utils.chat(String.format("&8[&e%s&8/&e%s&8]", page, pages.size())));
					sender.sendMessage(Utils.chat(plugin.getConfig().getString("translation_amount_reviews") + result.size()));
				}
				else {
					sender.sendMessage(Utils.chat(plugin.getConfig().getString("notify_no_reviews_found")));
				}
				
			}
		};
		
		
		DoubleCallback ratingCallback = new DoubleCallback() {

			@Override
			public void doubleCallback(double result) {
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("translation_average_rating") + result));
			}
			
		};
		
		// args[1] is the subject and args[2] the optional page; with no subject the method returns
		// false instead of sending any message.
		if (args.length > 1) {
			if (args.length > 2) {
				try {
					Integer.parseInt(args[2]);
					// The throw sends values such as 0 or -4 into the same catch as non-numeric
					// text, so both get the invalid page message.
					if (Integer.parseInt(args[2]) < 1) throw new Exception();
				} catch (Exception e){
					sender.sendMessage(Utils.chat(this.plugin.getConfig().getString("error_invalid_page_number")));
					return true;
				}
			}
			// Output is sent only when the DAO invokes the callbacks, not before this method
			// returns.
			reviewdao.lookupSubject(reviewCallback, ratingCallback, args[1]);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String[] getRequiredPermission() {
		return this.permissionRequired;
	}

	@Override
	public String getFailureMessage() {
		return String.format("&c%s: &4/reviews view <subject>", this.plugin.getConfig().getString("translation_invalid_command_usage"));
	}

	@Override
	public String[] getHelpEntry() {
		String[] entry = { "&e/reviews view <subject> <page>", "&8>&7 " + this.plugin.getConfig().getString("description_subjectoverview"), "&8>&7 " + this.plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", this.permissionRequired)};
		return entry;
	}

	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		// Two arguments means the subject is being typed, so every subject from the config is
		// offered.
		if (args.length == 2) {
			List<String> subargs = new ArrayList<>();
			for (String subject : this.plugin.getConfig().getStringList("subject_list")){
				subargs.add(subject);
			}
			
			return subargs;
		} else if (args.length == 3) {
			List<String> subargs = new ArrayList<>();
			subargs.add("1");
			subargs.add("2");
			subargs.add("3");
			subargs.add("...");
			return subargs;
			
		} else {
			// Any other position gets a single space as its only suggestion.
			List<String> subargs = new ArrayList<>();
			subargs.add(" ");
			return subargs;
		}
	}
}
