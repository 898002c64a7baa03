/*
 * Lets a player confirm the repeat review held for them in the shared review cache. It looks the
 * review up by the player's UUID, saves it through the DAO's updateReview on an asynchronous task,
 * and sends the configured confirmation. It then runs the configured console commands and calls
 * removeReview on the cache.
 */
package me.velririo.ingamereviews.commands;

import java.util.ArrayList;
import java.util.List;

import me.velririo.ingamereviews.domain.Review;
import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.managers.ReviewCacheManager;
import me.velririo.ingamereviews.persistence.MySQLReviewDao;
import me.velririo.ingamereviews.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ConfirmRepeatReviewCommand implements Command {
	private Main plugin;
	private String[] permissionRequired = {"reviews.postreview"};
	private ReviewCacheManager cache = ReviewCacheManager.getInstance();
	private MySQLReviewDao reviewdao = MySQLReviewDao.getInstance();
	
	public ConfirmRepeatReviewCommand(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean execute(CommandSender sender, String[] args) {
		// The Player casts below depend on this check, so console senders are turned away first.
		if (!(sender instanceof Player)){
			sender.sendMessage(Utils.chat("&cOnly players can do this!"));
			return true;
		}
		
		boolean hasPermission = false;
		// Holding any one of the listed permissions is enough to pass.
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
		
		// Only a call with exactly one argument does anything; any other count returns false.
		if (args.length == 1){
			if (cache.getCache().containsKey(((Player) sender).getUniqueId())){
				Review review = cache.getCache().get(((Player) sender).getUniqueId());
				// The database write runs off the main server thread. The runnable keeps its own
				// reference to this review, so the cache removal further down does not take the
				// object away from the write.
				new BukkitRunnable(){
					@Override
					public void run() {
						reviewdao.updateReview(review);
					}
				}.runTaskAsynchronously(plugin);
				
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("post_repeat_review")
						.replace("{player}", sender.getName())
						.replace("{subject}", review.getSubject())));
				
				List<String> commands = plugin.getConfig().getStringList("commands_repeat_review");
				if (commands.size() != 0){
					for (String command : commands){
						// Blank entries are skipped. In each other command, {player} is replaced
						// with the sender's name, and the command runs with console authority.
						if (!command.equalsIgnoreCase("")){
							plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command.replace("{player}", sender.getName()));
						}
					}
				}
				
				cache.removeReview(review);
				return true;
			} else {
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("error_no_review_saved")));
				return true;
			}
		}
		return false;
	}

	@Override
	public String[] getRequiredPermission() {
		return permissionRequired;
	}

	@Override
	public String getFailureMessage() {
		return String.format("&c%s: &4/reviews post", plugin.getConfig().getString("translation_invalid_command_usage"));
	}

	@Override
	public String[] getHelpEntry() {
		String[] entry = {
		"&e/reviews post",
		"&8>&7 " + plugin.getConfig().getString("description_post"),
		"&8>&7 " + plugin.getConfig().getString("translation_permissions") + ": &e" + String.join(", ", permissionRequired)
		};
		return entry;
	}
	
	@Override
	public List<String> getSubcommandArgs(CommandSender sender, String[] args) {
		List<String> subargs = new ArrayList<String>();
		// Tab completion always offers a single-space entry.
		subargs.add(" ");
		return subargs;
	}

}
