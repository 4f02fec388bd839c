// Stand-in for the Bukkit API: kinds of inventory and of slot.
package org.bukkit.event.inventory;

public enum InventoryType {
    CRAFTING, WORKBENCH, FURNACE;

    public enum SlotType {
        RESULT, CRAFTING, FUEL, CONTAINER
    }
}
