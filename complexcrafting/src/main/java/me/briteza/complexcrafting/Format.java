package me.briteza.complexcrafting;

import net.md_5.bungee.api.ChatColor;

/**
 * Chat text helpers: "&" colour codes become colours, and strip removes colour codes.
 */
public class Format {

	public static String format(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	public static String format(String text, Object... args) {
		return format(String.format(text, args));
	}

	public static String strip(String text) {
		return ChatColor.stripColor(format(text));
	}
}
