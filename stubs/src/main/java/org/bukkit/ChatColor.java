// Stand-in for Bukkit's ChatColor: only the colour code translation that IngameReviews calls.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00A7$1");
	}
}
