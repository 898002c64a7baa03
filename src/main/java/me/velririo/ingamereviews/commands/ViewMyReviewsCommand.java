/*
 * Shows the calling player their own reviews, five lines per page. execute checks that the sender
 * is a player with reviews.postreview, validates an optional page number in args[1] and asks the
 * DAO for the player's reviews. The list arrives in a callback that formats each review as one
 * line, splits the lines into pages with Utils.pagesCreator and sends the requested page. A page
 * past the end shows the last page instead.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.velririo.ingamereviews.callbacks.ReviewListCallback;
import me.velririo.ingamereviews.domain.Review;
import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.persistence.MySQLReviewDao;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ViewMyReviewsCommand implements Command {
	private Main plugin;
	private String[] permissionRequired = {"reviews.postreview"};
	private MySQLReviewDao reviewdao = MySQLReviewDao.getInstance();
	
	public ViewMyReviewsCommand(Main plugin) {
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
		
		ReviewListCallback c = new ReviewListCallback() {
			@Override
			public void listCallback(List<Review> reviews) {
				// args[1] is parsed again here; execute has already rejected anything that is not
				// an integer of at least 1 before the DAO call.
				int page = 1;
				if (args.length > 1){
					page = Integer.parseInt(args[1]);
				}
				// An empty result sends notify_no_reviews_found instead of an empty page.
				if (reviews.size() > 0){
					List<String> reviewstrings = new ArrayList<String>();
					for (Review r : reviews){
						// Each line shows date, subject, rating and text; a review posted without
						// text prints its null text as "null".
						reviewstrings.add(String.format("&8> &a%s &8| &e%s &8| &e%s &8| &7%s", r.getCreatedOn(), r.getSubject(), r.getRating(), r.getReview()));
					}
					// Lines are grouped in fives, and pages are looked up by key page - 1, so page
					// 1 reads key 0.
					Map<Integer, ArrayList<String>> pages = Utils.pagesCreator(5, reviewstrings);
					// Clamps to the page count. A request for page 9 when the map holds 3 pages
					// shows page 3, which is key 2.
					if (page > pages.size()){
						page = pages.size();
					}
					for (String line : pages.get(page - 1)){
						sender.sendMessage(Utils.chat(line));
					}
				} else {
					sender.sendMessage(Utils.chat(plugin.getConfig().getString("notify_no_reviews_found")));
					return;
				}
			}
		};
		// With no arguments at all, execute returns false without querying.
		if (args.length > 0){
			if (args.length > 1){
				// Rejects non-numeric, zero or negative page numbers before any query; '0' or
				// 'two' both send error_invalid_page_number.
				try{
					Integer.parseInt(args[1]);
					if (Integer.parseInt(args[1]) < 1) throw new Exception();
				} catch (Exception e){
					sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_invalid_page_number")));
					return true;
				}
			}

			// The query only starts the lookup; output is sent from inside listCallback once the
			// DAO calls it.
			reviewdao.myReviews(c, ((Player) sender).getUniqueId());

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
		return String.format("&c%s: &4/reviews myreviews", plugin.getConfig().getString("translation_invalid_command_usage"));
	}

	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews myreviews",
		"&8>&7 " + plugin.getConfig().getString("description_myreviews"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}

	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		// Suggests a fixed sample of page numbers, not the player's actual page count.
		if (args.length == 2){
			List<String> subargs = new ArrayList<String>();
			subargs.add("1");
			subargs.add("2");
			subargs.add("3");
			subargs.add("...");
			return subargs;
		}
		List<String> subargs = new ArrayList<String>();
		subargs.add(" ");
		return subargs;
	}

}
