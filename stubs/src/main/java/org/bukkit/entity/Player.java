// Stand-in for the Bukkit API: a player, holding the permissions granted by name; what it is sent is
// printed as "[Name] text" and kept in getMessages().
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements HumanEntity {
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private boolean sneaking;
    private InventoryView view = new InventoryView(new Inventory(InventoryType.CRAFTING, null));

    public Player(String name, String... permissions) {
        this.name = name;
        this.permissions = Set.of(permissions);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    /** Closes the window open before, as the server does. */
    public void openInventory(Inventory inventory) {
        view.getTopInventory().getViewers().remove(this);
        view = new InventoryView(inventory);
        inventory.getViewers().add(this);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /** Sent as its text followed by its hover text, if it has one. */
        public void sendMessage(BaseComponent component) {
            String hover = "";
            if (component.getHoverEvent() != null) {
                Object value = ((Text) component.getHoverEvent().getContents().get(0)).getValue();
                hover = " (hover: " + (value instanceof BaseComponent[] parts ? BaseComponent.toPlainText(parts) : value) + ")";
            }
            Player.this.sendMessage(component.toPlainText() + hover);
        }
    }
}
