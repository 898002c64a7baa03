package me.velririo.ingamereviews.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

public class Utils {
	
	/**
	 * Translates the '&' colour codes of a message into the game's
	 * @param message text with '&' colour codes
	 * @return the coloured text
	 */
	public static String chat(String message){
		return ChatColor.translateAlternateColorCodes('&', message);
	}
	
	/**
	 * Splits lines into pages
	 * @param perPage amount of lines on a page
	 * @param lines lines to split
	 * @return the pages, keyed from 0
	 */
	public static Map<Integer, ArrayList<String>> pagesCreator(int perPage, List<String> lines){
		Map<Integer, ArrayList<String>> pages = new HashMap<>();
		for (int i = 0; i < lines.size(); i++){
			if (i % perPage == 0) pages.put(i / perPage, new ArrayList<String>());
			pages.get(i / perPage).add(lines.get(i));
		}
		return pages;
	}
}
