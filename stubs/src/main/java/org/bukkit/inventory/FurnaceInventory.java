// Stand-in for the Bukkit API: a furnace's smelting, fuel and result slots.
package org.bukkit.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;

public class FurnaceInventory extends Inventory {
    /**
     * Plain fields here, unlike Bukkit, where these are the inventory's slots.
     */
    private ItemStack smelting, fuel, result;

    public FurnaceInventory(Block furnace) {
        super(InventoryType.FURNACE, furnace);
    }

    public ItemStack getSmelting() {
        return smelting;
    }

    public void setSmelting(ItemStack smelting) {
        this.smelting = smelting;
    }

    public ItemStack getFuel() {
        return fuel;
    }

    public void setFuel(ItemStack fuel) {
        this.fuel = fuel;
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
