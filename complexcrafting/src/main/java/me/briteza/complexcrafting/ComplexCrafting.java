package me.briteza.complexcrafting;

import me.briteza.complexcrafting.command.CommandCrafting;
import me.briteza.complexcrafting.file.CraftingFile;
import me.briteza.complexcrafting.file.MessageFile;
import me.briteza.complexcrafting.file.SmeltingFile;
import me.briteza.complexcrafting.handler.CraftingHandler;
import me.briteza.complexcrafting.handler.FurnaceHandler;
import me.briteza.complexcrafting.handler.InteractHandler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: writes the three files with their defaults, then registers the handlers
 * and the crafting command.
 */
public class ComplexCrafting extends JavaPlugin {
	private static ComplexCrafting instance;

	public static ComplexCrafting get() {
		return instance;
	}

	@Override
	public void onEnable() {
		// Set first, since the files read the data folder through get().
		instance = this;
		CraftingFile.get();
		SmeltingFile.get();
		MessageFile.get();

		getServer().getPluginManager().registerEvents(new CraftingHandler(), this);
		getServer().getPluginManager().registerEvents(new FurnaceHandler(), this);
		getServer().getPluginManager().registerEvents(new InteractHandler(), this);
		getCommand("crafting").setExecutor(new CommandCrafting());
	}
}
