// Stand-in for the Bukkit API: one who can open and click inventories.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends CommandSender {
    InventoryView getOpenInventory();
}
