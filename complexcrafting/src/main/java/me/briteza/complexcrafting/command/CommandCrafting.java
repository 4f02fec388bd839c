/*
 * Handles the crafting command: senders without the crafting.admin permission get an error
 * message, and everyone else gets the crafting, smelting and message YAML files re-read from disk,
 * written back and a confirmation. Any other command name returns false, so the server handles it
 * as unrecognised.
 */
package me.briteza.complexcrafting.command;

import me.briteza.complexcrafting.Format;
import me.briteza.complexcrafting.file.CraftingFile;
import me.briteza.complexcrafting.file.MessageFile;
import me.briteza.complexcrafting.file.SmeltingFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandCrafting implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("crafting")) {
			if (!sender.hasPermission("crafting.admin")) {
				sender.sendMessage(Format.format("&cYou do not have the proper permission(s) for this command!"));
				return true;
			}
			// Reload Files
			CraftingFile.get().reload();
			SmeltingFile.get().reload();
			MessageFile.get().reload();

			// Save Files
			CraftingFile.get().save();
			SmeltingFile.get().save();
			MessageFile.get().save();

			sender.sendMessage(Format.format("&aComplexCrafting Reloaded!"));
			return true;
		}
		return false;
	}
}
