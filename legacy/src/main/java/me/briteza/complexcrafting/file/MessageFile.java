/*
 * Keeps one lazily created wrapper around messages.yml holding the texts shown for furnaces and
 * crafting tables, writing default texts on first use. Every getter turns each | in a stored
 * message into a line break. The hover lookups consult SmeltingFile and CraftingFile for the
 * current block lists, so those singletons are created on demand when first used here.
 */
package me.briteza.complexcrafting.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.briteza.complexcrafting.ComplexCrafting;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessageFile {
	ComplexCrafting plugin = ComplexCrafting.get();
	private File file;
	private FileConfiguration config;
	private static MessageFile instance;

	public static MessageFile get() {
		instance = instance == null ? new MessageFile() : instance;
		return instance;
	}

	private MessageFile() {

		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		file = new File(plugin.getDataFolder(), "messages.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		config = YamlConfiguration.loadConfiguration(file);
		loadDefaultConfig();
	}

	/**
	 * Furnace hover texts sit under two subsections, block and multiplier, keyed by lowercase
	 * material name, while crafting table hover texts sit directly under hover keyed by block
	 * name; the lookups below depend on that layout.
	 */
	private void loadDefaultConfig() {
		config.addDefault("messages.furnace.place",
				"&2This server has a modified crafting system!|&3[Shift + Right Click] &2this furnace for more information!");
		config.addDefault("messages.furnace.click",
				"All blocks mentioned must be within a 1 x 1 radius of the furnace!");
		config.addDefault("messages.furnace.hover" +
				".block.blast_furnace", "Multiplies ore output by 2!");
		config.addDefault("messages.furnace.hover" +
				".block.smoker", "Multiplies food output by 2!");
		config.addDefault("messages.furnace.hover" +
				".multiplier.iron_block", "1.5x Smelting Speed!");
		config.addDefault("messages.furnace.hover" +
				".multiplier.lava", "2x Smelting Speed!");
		config.addDefault("messages.furnace.hover" +
				".multiplier.magma_block", "1.75x Smelting Speed!");
		config.addDefault("messages.furnace.hover" +
				".multiplier.fire", "1.25x Smelting Speed!");
		config.addDefault("messages.furnace.hover" +
				".multiplier.tnt", "2.5x Smelting Speed, 10% explosion chance!");

		config.addDefault("messages.crafting_table.place",
				"&2This server has a modified crafting system!|&3[Shift + Right Click] &2this crafting table for more information!");
		config.addDefault("messages.crafting_table.click",
				"All blocks mentioned must be within a 3 x 1 radius of the table!");
		config.addDefault("messages.crafting_table.hover" +
				".anvil", "Required to craft Armor!");
		config.addDefault("messages.crafting_table.hover" +
				".smithing_table", "Required to craft Weapons and Tools!");
		config.addDefault("messages.crafting_table.hover" +
				".loom", "Required to craft Dyes and Colored Wool!");
		config.addDefault("messages.crafting_table.hover"
				+ ".fletching_table", "Required to craft Specialty Arrows!");
		config.addDefault("messages.crafting_table.hover"
				+ ".lava", "Required to craft Diamond Armor and Tools!");
		config.options().copyDefaults(true);
		save();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reload();
		}
		return config;
	}

	public void save() {
		try {
			getConfig().save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public String getFurnacePlace() {
		// replaceAll takes a regex, so the pipe is escaped; "A|B" becomes "A" and "B" on two
		// lines.
		return config.getString("messages.furnace.place").replaceAll("\\|", "\n");
	}
	
	public String getFurnaceClick() {
		return config.getString("messages.furnace.click").replaceAll("\\|", "\n");
	}
	
	/**
	 * For each subsection under furnace.hover (block and multiplier by default), it tries every
	 * interactive and every multiplier material, so it also asks for paths such as
	 * hover.block.iron_block that do not exist. Those return null and are dropped by the final
	 * filter.
	 */
	public List<String> getAllFurnaceHover() {
		List<String> list = new ArrayList<>();
		for (String key : config.getConfigurationSection("messages.furnace.hover").getKeys(false)) {
			SmeltingFile.get().getBlocks().forEach(block -> {
				list.add(config.getString("messages.furnace.hover." + key + "." + block.name().toLowerCase()));
			});
			SmeltingFile.get().getMultipliers().forEach(multiplier -> {
				list.add(config.getString("messages.furnace.hover." + key + "." + multiplier.name().toLowerCase()));
			});
		}
		return list.stream().filter(string -> string != null).map(x -> x.replaceAll("\\|", "\n")).collect(Collectors.toList());
	}
	
	/**
	 * Interactive blocks are checked before multiplier blocks; a material in neither list gives
	 * null.
	 */
	public String getFurnaceHover(Material material) {
		if (SmeltingFile.get().getBlocks().contains(material)) {
			return config.getString("messages.furnace.hover.block." + material.name().toLowerCase()).replaceAll("\\|", "\n");
		}
		if (SmeltingFile.get().getMultipliers().contains(material)) {
			return config.getString("messages.furnace.hover.multiplier." + material.name().toLowerCase()).replaceAll("\\|", "\n");
		}
		return null;
	}
	
	public String getCraftingTablePlace() {
		return config.getString("messages.crafting_table.place").replaceAll("\\|", "\n");
	}
	
	public String getCraftingTableClick() {
		return config.getString("messages.crafting_table.click").replaceAll("\\|", "\n");
	}
	
	/**
	 * Each hover key adds one entry per crafting block, holding the message only when the key
	 * equals that block's lowercase name (loom matches LOOM) and null otherwise; the nulls are
	 * filtered out, so keys with no matching block are left out.
	 */
	public List<String> getAllCraftingTableHover() {
		List<String> list = new ArrayList<>();
		for (String key : config.getConfigurationSection("messages.crafting_table.hover").getKeys(false)) {
			CraftingFile.get().getBlocks().forEach(block -> {
				list.add(key.equals(block.name().toLowerCase()) ? config.getString("messages.crafting_table.hover." + key) : null);
			});
		}
		return list.stream().filter(string -> string != null).map(x -> x.replaceAll("\\|", "\n")).collect(Collectors.toList());
	}
	
	/**
	 * Looks the name up directly, whether or not the material is an interactive block.
	 */
	public String getCraftingTableHover(Material material) {
		return config.getString("messages.crafting_table.hover." + material.name().toLowerCase()).replaceAll("\\|", "\n");
	}
}
