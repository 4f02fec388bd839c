/*
 * Keeps the plugin's player-facing text in messages.yml inside the plugin data folder, through one
 * lazily built instance that creates the folder and file if absent, loads them, merges built-in
 * defaults and writes the result back. Getters read the loaded configuration and turn each '|' in
 * a stored message into a line break. The list-returning hover getters cross-check config keys
 * against the block and multiplier lists from SmeltingFile and CraftingFile, so they only return
 * messages for materials those files also list. The blocked-recipe getters fill the %block% and
 * %item% placeholders from Material names.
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

    /**
     * Resolved when the instance is built, before the constructor body runs, so
     * ComplexCrafting.get() must already return the plugin here.
     */
    ComplexCrafting plugin = ComplexCrafting.get();
    private File file;
    private FileConfiguration config;
    private static MessageFile instance;

    /**
     * The first call builds and loads the file; later calls reuse that instance, so edits made on
     * disk are only seen after reload().
     */
    public static MessageFile get() {
        instance = instance == null ? new MessageFile() : instance;
        return instance;
    }

    private MessageFile() {
        // The folder has to exist first, because createNewFile does not create parent directories.
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }
        this.file = new File(plugin.getDataFolder(), "messages.yml");
        if (!this.file.exists()) {
            try {
                this.file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A freshly created empty file loads as an empty configuration, which the defaults below
        // then fill.
        this.config = YamlConfiguration.loadConfiguration(this.file);
        loadDefaultConfig();

    }

    /**
     * Registers every default message, then copyDefaults(true) makes them part of the data that
     * save() writes, so keys missing from the file are added while values a server owner has
     * changed are kept.
     */
    private void loadDefaultConfig() {
        config.addDefault("messages.furnace.place", "&2This server has a modified crafting system!|&3[Shift + Right Click] &2this furnace for more information!");
        config.addDefault("messages.furnace.click", "All blocks mentioned must be within a 1 x 1 radius of the furnace!");
        config.addDefault("messages.furnace.hover.block.blast_furnace", "Multiplies ore output by 2!");
        config.addDefault("messages.furnace.hover.block.smoker", "Multiplies food output by 2!");
        config.addDefault("messages.furnace.hover.multiplier.iron_block", "1.5x Smelting Speed!");
        config.addDefault("messages.furnace.hover.multiplier.lava", "2x Smelting Speed!");
        config.addDefault("messages.furnace.hover.multiplier.magma_block", "1.75x Smelting Speed!");
        config.addDefault("messages.furnace.hover.multiplier.fire", "1.25x Smelting Speed!");
        config.addDefault("messages.furnace.hover.multiplier.tnt", "2.5x Smelting Speed, 10% explosion chance!");
        config.addDefault("messages.crafting_table.place","&2This server has a modified crafting system!|&3[Shift + Right Click] &2this crafting table for more information!");
        config.addDefault("messages.crafting_table.click","All blocks mentioned must be within a 3 x 1 radius of the table!");
        config.addDefault("messages.crafting_table.hover.anvil","Required to craft Armor!");
        config.addDefault("messages.crafting_table.hover.smithing_table","Required to craft Weapons and Tools!");
        config.addDefault("messages.crafting_table.hover.loom","Required to craft Dyes and Colored Wool!");
        config.addDefault("messages.crafting_table.hover.fletching_table","Required to craft Specialty Arrows!");
        config.addDefault("messages.crafting_table.hover.lava","Required to craft Diamond Armor and Tools!");
        config.addDefault("messages.crafting_table.blockeditem", "You need %block% to craft %item%!");
        config.options().copyDefaults(true);
        save();
    }

    public FileConfiguration getConfig() {
        // A null config is loaded from disk before being returned, so callers never receive null
        // from here.
        if (config == null) reload();
        return config;
    }

    public void save() {
        try {
            // Goes through getConfig() so a null config is reloaded from disk before saving.
            getConfig().save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    public String getFurnacePlace() {
        // Example: the default place text is returned as two lines, split where the '|' stood.
        return config.getString("messages.furnace.place").replaceAll("\\|", "\n");
    }

    public String getFurnaceClick() {
        return config.getString("messages.furnace.click").replaceAll("\\|", "\n");
    }

    /**
     * Tries every hover subsection key (block, multiplier) against every block and every
     * multiplier material, building paths such as messages.furnace.hover.block.lava. Pairs with no
     * message give null and are filtered out, so the result holds one entry per configured pair,
     * in key order.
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
     * Looks under hover.block when the material is a SmeltingFile block, otherwise under
     * hover.multiplier; any other material gives null.
     */
    public String getFurnaceHover(Material material) {
        if (SmeltingFile.get().getBlocks().contains(material)) {
            return config.getString("messages.furnace.hover.block." + material.name().toLowerCase()).replaceAll("\\|", "\n");
        } else if (SmeltingFile.get().getMultipliers().contains(material)) {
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
     * Keeps a key's message only when the key equals the lower-cased name of a CraftingFile block;
     * every non-matching pairing adds a null that the final filter drops. Example: key anvil with
     * blocks [ANVIL, LAVA] yields the anvil message once.
     */
    public List<String> getAllCraftingTableHover() {
        List<String> list = new ArrayList<>();
        for (String key : config.getConfigurationSection("messages.crafting_table.hover").getKeys(false)) {
            CraftingFile.get().getBlocks().stream().forEach(block -> {
                list.add(key.equals(block.name().toLowerCase()) ? config.getString("messages.crafting_table.hover." + key) : null);
            });
        }
        return list.stream().filter(string -> string != null).map(x -> x.replaceAll("\\|", "\n")).collect(Collectors.toList());
    }

    /**
     * Unlike the list form, this does not consult CraftingFile; it builds the path from the
     * material name alone.
     */
    public String getCraftingTableHover(Material material) {
        return config.getString("messages.crafting_table.hover." + material.name().toLowerCase()).replaceAll("\\|", "\n");
    }

    public String getBlockedRecipe(Material block, Material item) {
        // %block% becomes the material name with underscores turned into spaces, so SMITHING_TABLE
        // gives SMITHING TABLE.
        String message = config.getString("messages.crafting_table.blockeditem").replaceAll("\\|", "\n");
        message = message.transform(s -> s.contains("%block%") ? s.replaceAll("%block%", block.name().toUpperCase().replaceAll("_", " ")) : s);
        message = message.transform(s -> s.contains("%item%") ? s.replaceAll("%item%", item.name().toUpperCase().replaceAll("_", " ")) : s);
        return message;
    }

    /**
     * Joins the raw enum names with commas, so [ANVIL, FLETCHING_TABLE] gives ANVIL,
     * FLETCHING_TABLE, keeping the underscores that the single-block form replaces; %item% is
     * still spaced.
     */
    public String getBlockedRecipe(List<Material> blocks, Material item) {
        String message = config.getString("messages.crafting_table.blockeditem").replaceAll("\\|", "\n");
        message = message.transform(s -> s.contains("%block%") ? s.replaceAll("%block%", String.join(", ", blocks.stream().map(Enum::name).collect(Collectors.toList()))) : s);
        message = message.transform(s -> s.contains("%item%") ? s.replaceAll("%item%", item.name().toUpperCase().replaceAll("_", " ")) : s);
        return message;
    }

}
