// Stand-in for the Bukkit API: an inventory, at a block or nowhere, and the players viewing it.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryType type;
    private final Block block;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public Inventory(InventoryType type, Block block) {
        this.type = type;
        this.block = block;
    }

    public InventoryType getType() {
        return type;
    }

    public Location getLocation() {
        return block == null ? null : block.getLocation();
    }

    /** The block's state when that holds inventories, such as a furnace; else null. */
    public InventoryHolder getHolder() {
        return block != null && block.getState() instanceof InventoryHolder holder ? holder : null;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
