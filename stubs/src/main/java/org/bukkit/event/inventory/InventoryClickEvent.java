// Stand-in for the Bukkit API: a click in an inventory view, seen by the viewers of its top inventory.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory clicked;
    private final InventoryType.SlotType slotType;
    private final boolean shiftClick;

    /**
     * Takes the clicked inventory and shift-click as given, unlike Bukkit, which derives them from
     * the view, slot and click type.
     */
    public InventoryClickEvent(HumanEntity who, Inventory clicked, InventoryType.SlotType slotType, boolean shiftClick) {
        this.who = who;
        this.clicked = clicked;
        this.slotType = slotType;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public List<HumanEntity> getViewers() {
        return who.getOpenInventory().getTopInventory().getViewers();
    }
}
