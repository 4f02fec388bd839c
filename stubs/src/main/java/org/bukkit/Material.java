// Stand-in for the Bukkit API: the materials the plugin names, and the few its example and tests use.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    AIR, STONE, CRAFTING_TABLE, FURNACE, BLAST_FURNACE, SMOKER,
    ANVIL, SMITHING_TABLE, LOOM, FLETCHING_TABLE, LAVA, IRON_BLOCK, MAGMA_BLOCK, FIRE, TNT,
    COAL, IRON_INGOT,
    COAL_ORE, IRON_ORE, GOLD_ORE, LAPIS_ORE, REDSTONE_ORE, DIAMOND_ORE, EMERALD_ORE,
    CHICKEN, BEEF, RABBIT, PORKCHOP, COD, MUTTON, SALMON,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    IRON_SWORD, IRON_PICKAXE, IRON_AXE, IRON_SHOVEL,
    GOLDEN_SWORD, GOLDEN_PICKAXE, GOLDEN_AXE, GOLDEN_SHOVEL,
    DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SHOVEL,
    ORANGE_WOOL, ORANGE_DYE, MAGENTA_WOOL, MAGENTA_DYE, LIGHT_BLUE_WOOL, LIGHT_BLUE_DYE,
    YELLOW_WOOL, YELLOW_DYE, LIME_WOOL, LIME_DYE, PINK_WOOL, PINK_DYE, GRAY_WOOL, GRAY_DYE,
    LIGHT_GRAY_WOOL, LIGHT_GRAY_DYE, CYAN_WOOL, CYAN_DYE, PURPLE_WOOL, PURPLE_DYE,
    BLUE_WOOL, BLUE_DYE, BROWN_WOOL, BROWN_DYE, GREEN_WOOL, GREEN_DYE, RED_WOOL, RED_DYE,
    BLACK_WOOL, BLACK_DYE,
    TIPPED_ARROW, SPECTRAL_ARROW;

    /** The exact constant name, or null for a name that is none. */
    public static Material getMaterial(String name) {
        return Arrays.stream(values()).filter(m -> m.name().equals(name)).findFirst().orElse(null);
    }

    /** Tools, weapons and armour do not stack; everything else stacks to 64. */
    public int getMaxStackSize() {
        return name().matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS|SWORD|PICKAXE|AXE|SHOVEL)") ? 1 : 64;
    }
}
