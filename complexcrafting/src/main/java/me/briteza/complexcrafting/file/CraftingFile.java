/*
 * Keeps one lazily created wrapper around crafting.yml in the plugin data folder, creating the
 * folder and file, filling in default keys and saving on first use. The query methods re-read the
 * live configuration on every call: interactive-blocks names the blocks, recipe.<block> lists what
 * each block unlocks, and the two map builders derive block-to-results and result-to-blocks views
 * from those lists. getWorlds turns the comma-separated worlds string into loaded World objects.
 */
package me.briteza.complexcrafting.file;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.briteza.complexcrafting.ComplexCrafting;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CraftingFile {
	/**
	 * Resolved when the singleton is built, so the main plugin instance must already be available
	 * before the first get().
	 */
	ComplexCrafting plugin = ComplexCrafting.get();
	private File file;
	private FileConfiguration config;
	private static CraftingFile instance;

	/**
	 * The first call runs the constructor and its folder, file and default-saving side effects;
	 * every later call returns that same object.
	 */
	public static CraftingFile get() {
		instance = instance == null ? new CraftingFile() : instance;
		return instance;
	}

	private CraftingFile() {

		// mkdir creates only the last folder level, not missing parents.
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		file = new File(plugin.getDataFolder(), "crafting.yml");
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
	 * Each recipe key is recipe. plus the lowercase name of an interactive block, e.g.
	 * SMITHING_TABLE gives recipe.smithing_table, which is how getResultsFor finds it later.
	 */
	private void loadDefaultConfig() {
		config.addDefault("worlds", "world, other_world");
		
		List<String> blocks = Arrays
				.asList(Material.ANVIL, Material.SMITHING_TABLE, Material.LOOM, Material.FLETCHING_TABLE, Material.LAVA)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("interactive-blocks", blocks);

		List<String> anvil = Arrays
				.asList(Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
						Material.GOLDEN_HELMET, Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("recipe.anvil", anvil);

		List<String> smithing = Arrays
				.asList(Material.IRON_SWORD, Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SHOVEL,
						Material.GOLDEN_SWORD, Material.GOLDEN_PICKAXE, Material.GOLDEN_AXE, Material.GOLDEN_SHOVEL)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("recipe.smithing_table", smithing);

		List<String> loom = Arrays
				.asList(Material.ORANGE_WOOL, Material.ORANGE_DYE, Material.MAGENTA_WOOL, Material.MAGENTA_DYE,
						Material.LIGHT_BLUE_WOOL, Material.LIGHT_BLUE_DYE, Material.YELLOW_WOOL, Material.YELLOW_DYE,
						Material.LIME_WOOL, Material.LIME_DYE, Material.PINK_WOOL, Material.PINK_DYE,
						Material.GRAY_WOOL, Material.GRAY_DYE, Material.LIGHT_GRAY_WOOL, Material.LIGHT_GRAY_DYE,
						Material.CYAN_WOOL, Material.CYAN_DYE, Material.PURPLE_WOOL, Material.PURPLE_DYE,
						Material.BLUE_WOOL, Material.BLUE_DYE, Material.BROWN_WOOL, Material.BROWN_DYE,
						Material.GREEN_WOOL, Material.GREEN_DYE, Material.RED_WOOL, Material.RED_DYE, Material.BLACK_WOOL,
						Material.BLACK_DYE)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("recipe.loom", loom);

		List<String> fletching = Arrays.asList(Material.TIPPED_ARROW, Material.SPECTRAL_ARROW).stream()
				.map(Material::name).collect(Collectors.toList());
		config.addDefault("recipe.fletching_table", fletching);
		
		List<String> lava = Arrays
				.asList(Material.DIAMOND_SWORD, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SHOVEL,
						Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS,
						Material.DIAMOND_BOOTS)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("recipe.lava", lava);

		// With copyDefaults on, save writes any missing default keys into the file and leaves
		// values already there unchanged.
		config.options().copyDefaults(true);
		save();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reload();
		}
		return config;
	}

	/**
	 * An IOException is only printed; callers are not told the write failed.
	 */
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
	
	/**
	 * "world, other_world" splits into "world" and " other_world", trimmed to "other_world", then
	 * each name is looked up; a name with no loaded world becomes a null element in the list.
	 */
	public List<World> getWorlds() {
		return Arrays.asList(config.getString("worlds").split(",")).stream().map(String::trim).map(Bukkit.getServer()::getWorld).collect(Collectors.toList());
	}
	
	/**
	 * Inverts the block-to-results lists: every result listed under any interactive block maps to
	 * all blocks whose lists contain it, e.g. by default IRON_HELMET maps to [ANVIL]. The map is
	 * rebuilt from config on each call, and getBlocksFor rebuilds getBlockResultMap once per
	 * result.
	 */
	public Map<Material, List<Material>> getResultBlockMap() {
		Map<Material, List<Material>> materialBlockMap = new HashMap<>();
		
		getBlocks().forEach(block -> {
			getResultsFor(block).forEach(result -> {
				List<Material> blocks = getBlocksFor(result);
				materialBlockMap.put(result, blocks);
			});
		});
		
		return materialBlockMap;
	}
	
	/**
	 * Any material listed under at least one interactive block counts, even if only one block is
	 * needed.
	 */
	public boolean requiresMultiBlock(Material material) {
		return getResultBlockMap().containsKey(material);
	}
	
	/**
	 * The order of the returned blocks follows HashMap iteration, not the order in the file.
	 */
	public List<Material> getBlocksFor(Material material) {
		return getBlockResultMap().entrySet().stream().map(e -> e.getValue().contains(material) ? e.getKey() : null).filter(x -> x != null).collect(Collectors.toList());
	}

	/**
	 * Material.getMaterial returns null for names it does not know, so a misspelled entry becomes
	 * a null element.
	 */
	public List<Material> getBlocks() {
		return config.getStringList("interactive-blocks").stream().map(Material::getMaterial).collect(Collectors.toList());
	}
	
	/**
	 * FLETCHING_TABLE reads recipe.fletching_table; a missing key yields an empty list.
	 */
	public List<Material> getResultsFor(Material material) {
		return config.getStringList("recipe." + material.name().toLowerCase()).stream().map(Material::getMaterial).collect(Collectors.toList());
	}
	
	/**
	 * A block listed twice in interactive-blocks collapses to one map key.
	 */
	public Map<Material, List<Material>> getBlockResultMap() {
		Map<Material, List<Material>> blockMap = new HashMap<>();
		getBlocks().forEach(block -> blockMap.put(block, getResultsFor(block)));
		return blockMap;
	}
}
