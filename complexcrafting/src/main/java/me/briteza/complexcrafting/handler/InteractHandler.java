package me.briteza.complexcrafting.handler;

import java.util.Collection;

import me.briteza.complexcrafting.BlockArea;
import me.briteza.complexcrafting.Format;
import me.briteza.complexcrafting.file.CraftingFile;
import me.briteza.complexcrafting.file.MessageFile;
import me.briteza.complexcrafting.file.SmeltingFile;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Handles placement and sneak-right-clicks of crafting tables and furnaces, only in the worlds
 * each file lists.
 */
public class InteractHandler implements Listener {

    /*
     * Send message on crafting table place.
     */
    @EventHandler
    public void onTablePlace(BlockPlaceEvent event) {
        // If the placed block is not a crafting table.
        if (!event.getBlock().getType().equals(Material.CRAFTING_TABLE)) return;
        // If the world is not an enabled world.
        if (!CraftingFile.get().getWorlds().contains(event.getBlock().getWorld())) return;

        Player player = event.getPlayer();

        // Send message to the player.
        player.sendMessage(Format.format(MessageFile.get().getCraftingTablePlace()));
    }

    /*
     * Send message on furnace place.
     */
    @EventHandler
    public void onFurnacePlace(BlockPlaceEvent event) {
        // If the placed block is not a furnace.
        if (!event.getBlock().getType().equals(Material.FURNACE)) return;
        // If the world is not an enabled world.
        if (!SmeltingFile.get().getWorlds().contains(event.getBlock().getWorld())) return;

        Player player = event.getPlayer();

        // Send message to the player.
        player.sendMessage(Format.format(MessageFile.get().getFurnacePlace()));
    }

    /*
     * Send information about the crafting features.
     */
    @EventHandler
    public void onTableInteract(PlayerInteractEvent event) {
        // If a block is not right clicked.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;

        // The RIGHT_CLICK_BLOCK check above means there is a clicked block here, so no null check
        // is needed.
        Block block = event.getClickedBlock();

        // If the clicked block is not a crafting table.
        if (!block.getType().equals(Material.CRAFTING_TABLE)) return;
        // If the world is not an enabled world.
        if (!CraftingFile.get().getWorlds().contains(block.getWorld())) return;

        Player player = event.getPlayer();
        Location center = block.getLocation();

        // If the player is sneaking, complex crafting table.
        if (player.isSneaking()) {
            // Cancelling here keeps the vanilla interaction from running while sneaking, so the
            // player gets the feature list instead. Without sneaking, the event passes through
            // untouched.
            event.setCancelled(true);

            player.sendMessage(Format.format("&2Features of the Complex Crafting System:"));
            player.sendMessage(Format.format("&8* " + Format.strip(MessageFile.get().getCraftingTableClick())));

            CraftingFile.get().getBlocks().forEach(b -> {
                // Each block gets its own component so it can carry its own hover text. Hover
                // events need player.spigot() rather than plain sendMessage.
                TextComponent raw =
                        new TextComponent(Format.format("%s | %s", hasAddon(center, b, 3, 1), b.name().replaceAll("_", " ")));
                raw.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(MessageFile.get().getCraftingTableHover(b)).create()));

                player.spigot().sendMessage(raw);
            });
        }
    }

    /*
     * Send information about the smelting features.
     */
    @EventHandler
    public void onFurnaceInteract(PlayerInteractEvent event) {
        // If a block is not right clicked.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;

        // The RIGHT_CLICK_BLOCK check above means there is a clicked block here, so no null check
        // is needed.
        Block block = event.getClickedBlock();

        // If the clicked block is not a furnace.
        if (!block.getType().equals(Material.FURNACE)) return;
        // If the world is not an enabled world.
        if (!SmeltingFile.get().getWorlds().contains(block.getWorld())) return;

        Player player = event.getPlayer();
        Location center = block.getLocation();

        // If the player is sneaking, complex furnace.
        if (player.isSneaking()) {
            // Cancelling here keeps the vanilla interaction from running while sneaking, so only
            // the feature list is shown.
            event.setCancelled(true);

            player.sendMessage(Format.format("&2Features of the Complex Smelting System:"));
            player.sendMessage(Format.format("&8* ") + Format.strip(MessageFile.get().getFurnaceClick()));
            player.sendMessage(Format.format("&2Blocks:"));

            SmeltingFile.get().getBlocks().forEach(b -> {
                TextComponent raw =
                        new TextComponent(Format.format("%s | %s", hasAddon(center, b, 1, 1), b.name().replaceAll("_", " ")));
                raw.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(MessageFile.get().getFurnaceHover(b)).create()));

                player.spigot().sendMessage(raw);
            });
            player.sendMessage(Format.format("&2Multipliers:"));
            // Multipliers get the same nearby-block check and use the same furnace hover lookup as
            // blocks.
            SmeltingFile.get().getMultipliers().forEach(m -> {
                TextComponent raw =
                        new TextComponent(Format.format("%s | %s", hasAddon(center, m, 1, 1), m.name().replaceAll("_", " ")));
                raw.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(MessageFile.get().getFurnaceHover(m)).create()));

                player.spigot().sendMessage(raw);
            });
        }
    }

    /*
     * If there is an addon of the required type near
     * return a green check mark, otherwise a red cross.
     */
    private String hasAddon(Location location, Material material, int width, int height) {
        // The crafting table's area is 3 wide and 1 high, as CraftingHandler checks it; the
        // furnace's is 1 by 1.
        Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, height, width);
        // The & colour codes are returned as they are. Both callers place this string inside a
        // Format.format call.
        if (blocks.stream().anyMatch(b -> b.getType().equals(material))) return "&a\u2714";
        else return "&c\u2716";
    }
}
