/*
 * Drives the plug-in's /reviews command through console lines and checks both the printed replies
 * and the ingamereviews table. Before each test, ServerTest deletes config.yml, then start brings
 * the server up and empties the table, so every test begins with the shipped config and no rows. A
 * line such as "Alice: reviews help" runs as that player, whose replies come back prefixed
 * "[Alice]", and a line with no name runs as the console. Expected texts are built with message()
 * from the live config, so they follow whatever config.yml holds.
 */
package me.velririo.ingamereviews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.velririo.ingamereviews.domain.Review;
import me.velririo.ingamereviews.main.Main;
import me.velririo.ingamereviews.persistence.MySQLReviewDao;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReviewsTest extends ServerTest {
	/**
	 * JUnit makes a new instance for each test, so this is that test's date in ISO form, the form
	 * in which rows() and getCreatedOn() give back the created column.
	 */
	private final String today = LocalDate.now().toString();

	@BeforeEach
	void start() throws Exception {
		// This has to come first, because sql() goes through Main.getInstance(), which needs the
		// enabled plug-in.
		startServer();
		// TRUNCATE also resets MySQL's AUTO_INCREMENT, so ids restart for the ORDER BY id in
		// rows().
		sql().execute("TRUNCATE TABLE ingamereviews");
	}

	@Test
	void enablesWithTheDefaultConfigAndTheTable() throws Exception {
		// Dropping the table and deleting the config, then starting again, proves that enabling
		// recreates both; the server started here is stopped by ServerTest after the test.
		sql().execute("DROP TABLE ingamereviews");
		server.stop();
		Files.delete(CONFIG);
		startServer();
		// The written file must equal the shipped resource exactly, not merely hold the same keys.
		assertEquals(defaultConfig(), Files.readString(CONFIG));
		assertTrue(sql().executeQuery("SHOW TABLES LIKE 'ingamereviews'").next());
		assertEquals(List.of("[Alice] -=IngameReviews v" + Main.getInstance().getDescription().getVersion() + " by Varnholt=-", "[Alice] Type /reviews help to view your commands"), run("Alice: reviews"));
		// "rate" is no subcommand, so the generic hint comes back.
		assertEquals(List.of("[Alice] Command not recognized! Type /reviews help to view available commands."), run("Alice: reviews rate"));
	}

	@Test
	void helpListsTheCommandsThatTheSenderMayUse() throws Exception {
		run("op Olivia");
		List<String> player = run("Alice: reviews help");
		List<String> op = run("Olivia: reviews help");
		// The second argument names the failing entry in the assertion message.
		for (String entry : List.of("new <subject> <rating> <review>", "post", "subjects", "myreviews", "view <subject> <page>", "help")) {
			assertTrue(player.contains("[Alice] /reviews " + entry), entry);
			assertTrue(op.contains("[Olivia] /reviews " + entry), entry);
		}
		for (String entry : List.of("addsubject", "delsubject", "reset")) {
			assertFalse(player.contains("[Alice] /reviews " + entry), entry);
			assertTrue(op.contains("[Olivia] /reviews " + entry), entry);
		}
		assertTrue(player.contains("[Alice] > " + message("description_help")));
	}

	@Test
	void newStoresTheReviewAndRunsTheRewardCommands() throws Exception {
		// The blank middle entry gives no console line in the expected output, and {player}
		// becomes the sender's name.
		config().set("commands_new_review", List.of("give {player} diamond 1", "", "say thanks {player}"));
		assertEquals(List.of("[Alice] " + message("post_new_review").replace("{player}", "Alice").replace("{subject}", "spawn"),
				"CONSOLE issued server command: /give Alice diamond 1",
				"CONSOLE issued server command: /say thanks Alice"), run("Alice: reviews new spawn 4 Nice place"));
		assertEquals(List.of(uuid("Alice") + " | spawn | 4 | Nice place | " + today), rows());
	}

	@Test
	void newRefusesWhatItCannotStore() throws Exception {
		// {max_rating} is filled from rating_scale, and the same reply serves a rating above the
		// scale, a negative one and a word.
		List<String> invalidRating = List.of("[Alice] " + message("error_invalid_rating").replace("{max_rating}", "" + config().getInt("rating_scale")));
		// With a scale of 5, for example, this sends 6.
		assertEquals(invalidRating, run("Alice: reviews new spawn " + (config().getInt("rating_scale") + 1)));
		assertEquals(invalidRating, run("Alice: reviews new spawn -1"));
		assertEquals(invalidRating, run("Alice: reviews new spawn good"));
		assertEquals(List.of("[Alice] " + message("error_invalid_subject")), run("Alice: reviews new moon 3"));
		assertEquals(List.of("[Alice] " + message("translation_invalid_command_usage") + ": /reviews new <subject> <rating> <review>"), run("Alice: reviews new spawn"));
		assertEquals(List.of("[CONSOLE] Only players can do this!"), run("reviews new spawn 3"));
		assertEquals(List.of(), rows());

		config().set("allow_any_subject", true);
		run("Alice: reviews new moon 0");
		// Rating 0 is stored, and a review with no text is stored as SQL NULL, which rows() prints
		// as "null".
		assertEquals(List.of(uuid("Alice") + " | moon | 0 | null | " + today), rows());
	}

	@Test
	void postReplacesTheEarlierReviewOfASubject() throws Exception {
		config().set("commands_repeat_review", List.of("give {player} emerald 1"));
		assertEquals(List.of("[Alice] " + message("error_no_review_saved")), run("Alice: reviews post"));
		run("Alice: reviews new shop 2 Too dear");
		// A second new on the same subject only warns, and the earlier row is left unchanged until
		// post.
		assertEquals(List.of("[Alice] " + message("warning_repeat_review")), run("Alice: reviews new shop 5 Fair after all"));
		assertEquals(List.of(uuid("Alice") + " | shop | 2 | Too dear | " + today), rows());
		assertEquals(List.of("[Alice] " + message("post_repeat_review").replace("{player}", "Alice").replace("{subject}", "shop"),
				"CONSOLE issued server command: /give Alice emerald 1"), run("Alice: reviews post"));
		assertEquals(List.of(uuid("Alice") + " | shop | 5 | Fair after all | " + today), rows());
	}

	@Test
	void opsManageTheSubjectList() throws Exception {
		// The list is copied before it is changed, so it can serve as the expected list
		// afterwards.
		List<String> subjects = new ArrayList<>(config().getStringList("subject_list"));
		run("op Olivia");
		assertEquals(List.of("[Olivia] " + message("notify_success_addsubject")), run("Olivia: reviews addsubject lake"));
		// The list is read back from disk to show that addsubject saves config.yml and does not
		// only change memory.
		assertTrue(FileConfiguration.load(CONFIG.toFile()).getStringList("subject_list").contains("lake"));
		assertEquals(List.of("[Alice] " + message("translation_subjects_opener_line"), "[Alice] - " + String.join(", ", subjects) + ", lake"), run("Alice: reviews subjects"));

		assertEquals(List.of("[Olivia] " + message("notify_success_delsubject")), run("Olivia: reviews delsubject lake"));
		assertEquals(subjects, FileConfiguration.load(CONFIG.toFile()).getStringList("subject_list"));
		assertEquals(List.of("[Olivia] " + message("error_subject_not_found")), run("Olivia: reviews delsubject lake"));

		assertEquals(List.of("[Alice] " + message("error_no_permission")), run("Alice: reviews addsubject lake"));
		assertEquals(List.of("[Alice] " + message("error_no_permission")), run("Alice: reviews delsubject spawn"));
	}

	@Test
	void myReviewsListsFiveAPage() throws Exception {
		for (int i = 1; i <= 6; i++) {
			// The rows are inserted straight into the table, so the paging is tested apart from
			// the new command.
			sql().execute("INSERT INTO ingamereviews (uuid, subject, rating, review, created) VALUES ('" + uuid("Alice") + "', 'subject" + i + "', 3, 'Review " + i + "', CURDATE())");
		}
		assertEquals(5, run("Alice: reviews myreviews").size());
		List<String> lastPage = List.of("[Alice] > " + today + " | subject6 | 3 | Review 6");
		assertEquals(lastPage, run("Alice: reviews myreviews 2"));
		// A page past the end gives the last page, not an error.
		assertEquals(lastPage, run("Alice: reviews myreviews 3"));
		assertEquals(List.of("[Alice] " + message("error_invalid_page_number")), run("Alice: reviews myreviews 0"));
		assertEquals(List.of("[Alice] " + message("error_invalid_page_number")), run("Alice: reviews myreviews two"));
		assertEquals(List.of("[Bob] " + message("notify_no_reviews_found")), run("Bob: reviews myreviews"));
	}

	@Test
	void viewListsTheReviewsOfASubjectWithTheirAverage() throws Exception {
		run("Alice: reviews new arena 4 Fun");
		run("Bob: reviews new arena 1 Dull");
		// The average is (4 + 1) / 2 = 2.5 and is appended as a double, while the count is
		// appended as the int 2.
		assertEquals(List.of("[Carol] > Alice | " + today + " | arena | 4 | Fun",
				"[Carol] > Bob | " + today + " | arena | 1 | Dull",
				"[Carol] [1/1]",
				"[Carol] " + message("translation_amount_reviews") + 2,
				"[Carol] " + message("translation_average_rating") + 2.5), run("Carol: reviews view arena"));
		assertEquals(List.of("[Carol] " + message("notify_no_reviews_found")), run("Carol: reviews view shop"));
	}

	@Test
	void resetWipesTheReviewsOnlyWhenConfirmed() throws Exception {
		run("Alice: reviews new spawn 3");
		run("op Olivia");
		assertEquals(List.of("[Olivia] " + message("warning_data_wipe")), run("Olivia: reviews reset"));
		assertEquals(1, rows().size());
		assertEquals(List.of("[Olivia] " + message("notify_success_wipedatabase")), run("Olivia: reviews reset confirm"));
		assertEquals(List.of(), rows());
	}

	@Test
	void tabCompletionOffersSubcommandsSubjectsRatingsAndConfirm() throws Exception {
		// A set is compared because the order of the subcommands is not checked; the "?" form asks
		// for completions.
		assertEquals(Set.of("new", "post", "help", "subjects", "addsubject", "delsubject", "reset", "myreviews", "view"), new HashSet<>(complete("Alice? reviews ")));
		assertEquals(config().getStringList("subject_list"), complete("Alice? reviews new "));
		assertEquals(List.of("1", "2", "3", "4", "5"), complete("Alice? reviews new spawn "));
		assertEquals(List.of("confirm"), complete("Alice? reviews reset "));
	}

	@Test
	void getReviewsReturnsTheStoredReviews() throws Exception {
		run("Alice: reviews new spawn 4 Nice place");
		// getReviews runs the SQL string it is given and maps each row to a Review.
		List<Review> reviews = MySQLReviewDao.getInstance().getReviews("SELECT * FROM ingamereviews");
		assertEquals(1, reviews.size());
		Review review = reviews.get(0);
		assertEquals(uuid("Alice"), review.getUUID());
		assertEquals("spawn", review.getSubject());
		assertEquals(4, review.getRating());
		assertEquals("Nice place", review.getReview());
		assertEquals(today, review.getCreatedOn().toString());
	}

	private List<String> complete(String line) throws InterruptedException {
		String printed = run(line).get(0);
		// Takes the text between ": [" and the last character of the first printed line and splits
		// it on ", ", so "...: [new, post]" gives [new, post]; an empty "[]" would give one empty
		// string.
		return List.of(printed.substring(printed.indexOf(": [") + 3, printed.length() - 1).split(", "));
	}
}
