// Stand-in for the Bukkit API: a crafting table's grid; the recipe it matched and the result it shows.
package org.bukkit.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;

public class CraftingInventory extends Inventory {
    private Recipe recipe;
    private ItemStack result;

    public CraftingInventory(Block table) {
        super(InventoryType.WORKBENCH, table);
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
