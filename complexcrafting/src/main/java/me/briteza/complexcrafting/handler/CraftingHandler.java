/*
 * Enforces block requirements on workbench crafting in the worlds CraftingFile lists. When a
 * recipe is prepared, the block types BlockArea returns around the table are compared with
 * CraftingFile's block-to-result map, and any result whose blocks are missing is removed from the
 * output slot. A click on that emptied result slot then tells the player which blocks the recipe
 * needs. Both handlers rebuild the same blocked list for each viewer and skip viewers holding
 * crafting.exempt.
 */
package me.briteza.complexcrafting.handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import me.briteza.complexcrafting.BlockArea;
import me.briteza.complexcrafting.Format;
import me.briteza.complexcrafting.file.CraftingFile;
import me.briteza.complexcrafting.file.MessageFile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftingHandler implements Listener {

    /**
     * Runs at HIGHEST so the result it clears is the one left after lower-priority listeners. The
     * result is cleared on the shared inventory, so one non-exempt viewer empties it for every
     * viewer.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        Location location = event.getInventory().getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;
        event.getViewers().forEach(player -> {
            if (player.hasPermission("crafting.exempt")) return;
            Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, 1, 3);
            List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
            List<Material> blockedRecipes = new ArrayList<>();
            // A result is blocked when it needs several blocks and not all are nearby, or when it
            // needs the single block k and that block is absent. Once blocked it is skipped, so a
            // later entry listing it cannot unblock it. Example: a result needing both a smithing
            // table and lava, with only the table nearby, is blocked.
            CraftingFile.get().getBlockResultMap().forEach(((k, v) -> {
                v.forEach(result -> {
                    if (blockedRecipes.contains(result)) return;
                    if (CraftingFile.get().requiresMultiBlock(result)) {
                        if (!materials.containsAll(CraftingFile.get().getBlocksFor(result)))
                            blockedRecipes.add(result);
                    } else if (!materials.contains(k)) blockedRecipes.add(result);
                });
            }));
            // Checked after the scan; with no result there is nothing to clear.
            if (event.getInventory().getResult() == null) return;
            if (blockedRecipes.contains(event.getInventory().getResult().getType())) {
                event.getInventory().setResult(null);
            }
        });
    }


    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) return;
        Inventory inventory = event.getClickedInventory();
        Location location = inventory.getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;
        if (!inventory.getType().equals(InventoryType.WORKBENCH)) return;
        // The cast relies on the WORKBENCH check above.
        CraftingInventory crafting = (CraftingInventory) inventory;
        if (!event.getSlotType().equals(InventoryType.SlotType.RESULT)) return;
        event.getViewers().forEach(player -> {
            if (player.hasPermission("crafting.exempt")) return;
            Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, 1, 3);
            List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
            List<Material> blockedRecipes = new ArrayList<>();
            CraftingFile.get().getBlockResultMap().forEach(((k, v) -> {
                v.forEach(result -> {
                    if (blockedRecipes.contains(result)) return;
                    if (CraftingFile.get().requiresMultiBlock(result)) {
                        if (!materials.containsAll(CraftingFile.get().getBlocksFor(result)))
                            blockedRecipes.add(result);
                    } else if (!materials.contains(k)) blockedRecipes.add(result);
                });
            }));
            ItemStack result = crafting.getResult();
            if (crafting.getRecipe() == null) return;
            // An empty result slot while a recipe still matches and its output is blocked means
            // onPrepareCraft cleared it; the click is not cancelled, only explained to the player.
            if ((result == null) && blockedRecipes.contains(crafting.getRecipe().getResult().getType())) {
                player.sendMessage(Format.format(MessageFile.get().getBlockedRecipe(CraftingFile.get().getBlocksFor(crafting.getRecipe().getResult().getType()), crafting.getRecipe().getResult().getType())));
            }
        });

    }

}
