// Stand-in for the Bukkit API: a snapshot of a furnace's times (written back by update()) over its live slots.
package org.bukkit.block;

import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;

public class Furnace extends BlockState implements InventoryHolder {
    private short cookTime, burnTime;
    private final int cookTimeTotal;

    Furnace(Block block) {
        super(block);
        cookTime = block.cookTime;
        burnTime = block.burnTime;
        cookTimeTotal = block.cookTimeTotal;
    }

    public short getCookTime() {
        return cookTime;
    }

    public void setCookTime(short cookTime) {
        this.cookTime = cookTime;
    }

    public int getCookTimeTotal() {
        return cookTimeTotal;
    }

    public short getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(short burnTime) {
        this.burnTime = burnTime;
    }

    @Override
    public FurnaceInventory getInventory() {
        return block.getFurnaceInventory();
    }

    /**
     * Always true here, writing back even if the block is no longer a furnace, where Bukkit
     * returns false.
     */
    public boolean update() {
        block.cookTime = cookTime;
        block.burnTime = burnTime;
        return true;
    }
}
