// Stand-in for the Bukkit API: a furnace finishes smelting an item; the server fills the result slot after it.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockEvent;

public class FurnaceSmeltEvent extends BlockEvent implements Cancellable {
    public FurnaceSmeltEvent(Block furnace) {
        super(furnace);
    }
}
