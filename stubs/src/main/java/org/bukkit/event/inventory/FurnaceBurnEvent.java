// Stand-in for the Bukkit API: a furnace starts burning a fuel item.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockEvent;

public class FurnaceBurnEvent extends BlockEvent implements Cancellable {
    public FurnaceBurnEvent(Block furnace) {
        super(furnace);
    }
}
