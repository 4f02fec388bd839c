/*
 * Drives the crafting-table side of the plugin through events on a server that every test in the
 * class shares: placing and sneak-clicking tables, and the grid gate that clears a result unless a
 * required block stands near the table. Each test puts its table at its own x, twenty apart, so
 * blocks one test leaves in the shared world fall outside another table's area.
 */
package me.briteza.complexcrafting;

import static org.bukkit.Material.ANVIL;
import static org.bukkit.Material.CRAFTING_TABLE;
import static org.bukkit.Material.IRON_BLOCK;
import static org.bukkit.Material.IRON_HELMET;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.briteza.complexcrafting.file.MessageFile;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CraftingTest extends PluginTest {
    /**
     * JUnit makes a new instance for each test, so this player's message list starts empty in
     * every test.
     */
    private final Player player = new Player("Steve");

    /** The grid of a table showing the result of a matched recipe, as the server prepares it. */
    private static CraftingInventory craft(Block table, Player viewer, Material result) {
        CraftingInventory inventory = new CraftingInventory(table);
        // The recipe and its result are set before the inventory is opened and the prepare event
        // fires, so the plugin sees a viewer and a filled result slot, as a matched recipe leaves
        // them.
        inventory.setRecipe(() -> new ItemStack(result, 1));
        inventory.setResult(inventory.getRecipe().getResult());
        viewer.openInventory(inventory);
        call(new PrepareItemCraftEvent(inventory));
        return inventory;
    }

    @Test
    void placingATableInAListedWorldSendsThePlaceMessage() {
        // Only the first placement should send a message, because "world" is listed for crafting
        // and "farland" is not. The expected entry has the | turned into a line break and the &
        // codes into §.
        call(new BlockPlaceEvent(block(world, 0, 0, CRAFTING_TABLE), player));
        call(new BlockPlaceEvent(block(farland, 0, 0, CRAFTING_TABLE), player));
        assertEquals(List.of("§2This server has a modified crafting system!\n§3[Shift + Right Click] §2this crafting table for more information!"),
                player.getMessages());
    }

    @Test
    void sneakRightClickOnATableListsItsBlocks() {
        Block table = block(world, 20, 0, CRAFTING_TABLE);
        // The anvil is 3 blocks along x from the table at 20, the edge of the 3 x 1 area, so only
        // ANVIL gets the check mark below.
        block(world, 23, 0, ANVIL);
        // A plain right-click must stay uncancelled and silent, because the list is sent only
        // while sneaking.
        PlayerInteractEvent click = call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, table));
        assertFalse(click.isCancelled());
        assertEquals(List.of(), player.getMessages());

        player.setSneaking(true);
        assertTrue(call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, table)).isCancelled());
        assertEquals(List.of("§2Features of the Complex Crafting System:",
                "§8* All blocks mentioned must be within a 3 x 1 radius of the table!",
                "§a✔ | ANVIL (hover: Required to craft Armor!)",
                "§c✖ | SMITHING TABLE (hover: Required to craft Weapons and Tools!)",
                "§c✖ | LOOM (hover: Required to craft Dyes and Colored Wool!)",
                "§c✖ | FLETCHING TABLE (hover: Required to craft Specialty Arrows!)",
                "§c✖ | LAVA (hover: Required to craft Diamond Armor and Tools!)"), player.getMessages());
        // The hover texts come back in the order of their keys in messages.yml, one for each
        // listed block.
        assertEquals(List.of("Required to craft Armor!", "Required to craft Weapons and Tools!", "Required to craft Dyes and Colored Wool!",
                "Required to craft Specialty Arrows!", "Required to craft Diamond Armor and Tools!"), MessageFile.get().getAllCraftingTableHover());
    }

    @Test
    void gateClearsAResultUnlessItsBlockIsInTheArea() {
        Block table = block(world, 40, 0, CRAFTING_TABLE);
        // With no anvil nearby, the helmet's result is cleared, since crafting.yml lists
        // IRON_HELMET under anvil.
        assertNull(craft(table, player, IRON_HELMET).getResult());
        // An anvil 4 along x is outside the area and the result is still cleared. One 3 along both
        // x and z is inside, and the helmet is kept.
        block(world, 44, 0, ANVIL);
        assertNull(craft(table, player, IRON_HELMET).getResult());
        block(world, 37, 3, ANVIL);
        assertEquals(IRON_HELMET, craft(table, player, IRON_HELMET).getResult().getType());
    }

    @Test
    void gateLeavesExemptViewersUnlistedResultsAndOtherWorldsAlone() {
        Block table = block(world, 60, 0, CRAFTING_TABLE);
        // Each call meets one condition that lets the result through: the crafting.exempt
        // permission, an item that no recipe entry lists, and a table in the unlisted farland
        // world.
        assertNotNull(craft(table, new Player("Alex", "crafting.exempt"), IRON_HELMET).getResult());
        assertNotNull(craft(table, player, IRON_BLOCK).getResult());
        assertNotNull(craft(block(farland, 60, 0, CRAFTING_TABLE), player, IRON_HELMET).getResult());
    }

    @Test
    void clickingTheClearedResultSaysWhichBlocksAreNeeded() {
        CraftingInventory inventory = craft(block(world, 80, 0, CRAFTING_TABLE), player, IRON_HELMET);
        // Clicking the cleared result slot fills blockeditem's %block% and %item% with the
        // material names, with underscores turned to spaces.
        call(new InventoryClickEvent(player, inventory, InventoryType.SlotType.RESULT, false));
        assertEquals(List.of("You need ANVIL to craft IRON HELMET!"), player.getMessages());
    }
}
