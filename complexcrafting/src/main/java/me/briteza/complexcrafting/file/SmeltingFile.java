/*
 * Keeps one lazily created wrapper around smelting.yml, creating the data folder and file and
 * saving default keys on first use. The file lists interactive furnace blocks, each with
 * block.<name>.recipe and block.<name>.multiplier, plus extra multiplier-blocks with values under
 * multiplier.<name>, and an options section. Query methods read the live configuration on every
 * call and build block-to-results, result-to-blocks and block-to-multiplier maps from it.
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

public class SmeltingFile {
	ComplexCrafting plugin = ComplexCrafting.get();
	private File file;
	private FileConfiguration config;
	private static SmeltingFile instance;

	/**
	 * The first call runs the constructor, which creates the file and saves the defaults; later
	 * calls return the same instance.
	 */
	public static SmeltingFile get() {
		instance = instance == null ? new SmeltingFile() : instance;
		return instance;
	}

	private SmeltingFile() {

		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdir();
		}

		file = new File(plugin.getDataFolder(), "smelting.yml");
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
	 * Keys are built from lowercase material names, e.g. BLAST_FURNACE uses
	 * block.blast_furnace.recipe and TNT uses multiplier.tnt, matching the lookups in
	 * getResultsFor and getMultiplierFor.
	 */
	private void loadDefaultConfig() {
		config.addDefault("worlds", "world, other_world");

		List<String> blocks = Arrays.asList(Material.BLAST_FURNACE, Material.SMOKER).stream().map(Material::name)
				.collect(Collectors.toList());
		config.addDefault("interactive-blocks", blocks);

		List<String> multipliers = Arrays
				.asList(Material.IRON_BLOCK, Material.LAVA, Material.MAGMA_BLOCK, Material.FIRE, Material.TNT).stream()
				.map(Material::name).collect(Collectors.toList());
		config.addDefault("multiplier-blocks", multipliers);

		List<String> blastFurnace = Arrays
				.asList(Material.COAL_ORE, Material.IRON_ORE, Material.GOLD_ORE, Material.LAPIS_ORE,
						Material.REDSTONE_ORE, Material.DIAMOND_ORE, Material.EMERALD_ORE)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("block.blast_furnace.recipe", blastFurnace);
		// The int 2 reads back as 2.0 through getDouble.
		config.addDefault("block.blast_furnace.multiplier", 2);

		List<String> smoker = Arrays
				.asList(Material.CHICKEN, Material.BEEF, Material.RABBIT, Material.PORKCHOP, Material.COD,
						Material.MUTTON, Material.SALMON)
				.stream().map(Material::name).collect(Collectors.toList());
		config.addDefault("block.smoker.recipe", smoker);
		config.addDefault("block.smoker.multiplier", 2);

		config.addDefault("multiplier.iron_block", 1.5);
		config.addDefault("multiplier.lava", 2);
		config.addDefault("multiplier.magma_block", 1.75);
		config.addDefault("multiplier.fire", 1.25);
		config.addDefault("multiplier.tnt", 2.5);

		config.addDefault("options.tnt-explode-chance-per-block", 10);
		config.addDefault("options.multiplier-limit", 5);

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

	/**
	 * Names that match no loaded world become null elements.
	 */
	public List<World> getWorlds() {
		return Arrays.asList(config.getString("worlds").split(",")).stream().map(String::trim)
				.map(Bukkit.getServer()::getWorld).collect(Collectors.toList());
	}

	/**
	 * Unknown material names map to null elements.
	 */
	public List<Material> getBlocks() {
		return config.getStringList("interactive-blocks").stream().map(Material::getMaterial)
				.collect(Collectors.toList());

	}

	public List<Material> getMultipliers() {
		return config.getStringList("multiplier-blocks").stream().map(Material::getMaterial)
				.collect(Collectors.toList());

	}

	/**
	 * Interactive blocks read block.<name>.multiplier, all other materials read multiplier.<name>;
	 * with the defaults BLAST_FURNACE gives 2.0 and MAGMA_BLOCK gives 1.75, and a key missing from
	 * the file gives 0.0.
	 */
	public double getMultiplierFor(Material material) {
		if (getBlocks().contains(material)) {
			return config.getDouble("block." + material.name().toLowerCase() + ".multiplier");
		}
		return config.getDouble("multiplier." + material.name().toLowerCase());
	}

	/**
	 * True only when a result is listed under two or more interactive blocks; the default ore and
	 * food lists share no entries, so the defaults give false for every material. The map is built
	 * twice per call.
	 */
	public boolean requiresMultiBlock(Material material) {
		return getResultBlockMap().containsKey(material) && getResultBlockMap().get(material).size() > 1;
	}

	/**
	 * Each result maps to every interactive block whose recipe list contains it, rebuilt from
	 * config on each call.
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

	public List<Material> getBlocksFor(Material material) {
		return getBlockResultMap().entrySet().stream().map(e -> e.getValue().contains(material) ? e.getKey() : null)
				.filter(x -> x != null).collect(Collectors.toList());
	}

	/**
	 * Stored as the int 10 by default, so this reads 10.0.
	 */
	public double getTNTExplodeChance() {
		return config.getDouble("options.tnt-explode-chance-per-block");
	}

	public double getMultiplierLimit() {
		return config.getDouble("options.multiplier-limit");
	}

	/**
	 * SMOKER reads block.smoker.recipe; a missing key gives an empty list.
	 */
	public List<Material> getResultsFor(Material material) {
		return config.getStringList("block." + material.name().toLowerCase() + ".recipe").stream()
				.map(Material::getMaterial).collect(Collectors.toList());
	}
	
	/**
	 * Interactive blocks are added first, then multiplier blocks; a material in both lists still
	 * ends with its block.<name>.multiplier value, because getMultiplierFor checks interactive
	 * blocks first. The defaults give BLAST_FURNACE 2.0, SMOKER 2.0, IRON_BLOCK 1.5, LAVA 2.0,
	 * MAGMA_BLOCK 1.75, FIRE 1.25 and TNT 2.5.
	 */
	public Map<Material, Double> getBlockMultiplerMap() {
		Map<Material, Double> multiplierMap = new HashMap<>();
		getBlocks().forEach(b -> multiplierMap.put(b, getMultiplierFor(b)));
		getMultipliers().forEach(b -> multiplierMap.put(b, getMultiplierFor(b)));
		return multiplierMap;
	}
	
	public Map<Material, List<Material>> getBlockResultMap() {
		Map<Material, List<Material>> blockMap = new HashMap<>();
		getBlocks().forEach(b -> blockMap.put(b, getResultsFor(b)));
		return blockMap;
	}
}
