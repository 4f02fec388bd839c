package me.briteza.complexcrafting.handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import me.briteza.complexcrafting.BlockArea;
import me.briteza.complexcrafting.file.CraftingFile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;

/*
 * Listens for crafting events and blocks them if they are not exmept
 * from the recipe and don't have the required modifying blocks around
 * them.
 * 
 */
public class CraftingHandler implements Listener{

    /**
     * HIGHEST runs after lower priorities, so a result cleared here overrides what earlier
     * listeners set.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareCraft(PrepareItemCraftEvent event){
        
        Location location = event.getInventory().getLocation();
        // Inventories with no block location are left alone.
        if(location == null){return;}
        
        // Only worlds listed in the crafting file get the nearby-block requirement.
        if(!CraftingFile.get().getWorlds().contains(location.getWorld())){return;}
        
        // Each viewer is checked on its own, but they share one inventory, so one non-exempt
        // viewer clears the result for everyone viewing it.
        event.getViewers().forEach(player -> {
            // player can craft the given recipe's
            if(player.hasPermission("crafting.exempt")){ return;}
            
            // get a set of blocks around the table
            Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, 1, 3);
            // get the materials within those blocks
            List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
            
            // keeps a list of recipes that are denied due to 
            // missing requirements for the recipe
            List<Material> blockedRecipes = new ArrayList<>();
            // load the list
            CraftingFile.get().getBlockResultMap().forEach((k, v) -> v.forEach(result -> {
                
                // don't do anything if this recipe was already blocked
                if(blockedRecipes.contains(result)){return;}
                
                // A multi-block result needs every listed block nearby. Otherwise only this map
                // key's block is needed, and a result listed under several keys is blocked if any
                // one key is missing.
                if(CraftingFile.get().requiresMultiBlock(result)){  
                    // check if all blocks are within range
                    if(! materials.containsAll(CraftingFile.get().getBlocksFor(result))){
                        // if not, block it!
                        blockedRecipes.add(result);
                    }
                }else{
                    // block the result if an item was not found
                    if(! materials.contains(k)){
                        blockedRecipes.add(result);
                    }
                    
                }
                
                
            }));
            
            // loop through all the recipes that were not allowed to be made
            blockedRecipes.forEach(r -> {
                // can't do anything, there was no result!
                if(event.getInventory().getResult() == null){return;}
                
                // get the result type to check if it's the same as the 
                // blocked result, then set it to null to block it from the player
                if(event.getInventory().getResult().getType().equals(r)){
                    
                    // Once cleared, the null check above skips the remaining blocked entries.
                    event.getInventory().setResult(null);
                }
            });
        });
    }
}
