/*
 * Sends players information about the crafting and smelting features. Placing a crafting table or
 * a furnace in an enabled world sends a short message. Sneak-right-clicking one of them cancels
 * the normal interaction and lists each configured block with a mark showing whether it is present
 * nearby. Crafting tables use CraftingFile's world and block lists, furnaces use SmeltingFile's,
 * and MessageFile provides all the text.
 */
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

public class InteractHandler implements Listener {

    /**
     * Both place handlers receive every BlockPlaceEvent and react only to their own block type, so
     * the two never both fire for the same placement.
     */
    @EventHandler
    public void onTablePlace(BlockPlaceEvent event) {
        if (!event.getBlock().getType().equals(Material.CRAFTING_TABLE)) return;
        if (!CraftingFile.get().getWorlds().contains(event.getBlock().getWorld())) return;

        Player player = event.getPlayer();
        player.sendMessage(Format.format(MessageFile.get().getCraftingTablePlace()));
    }

    @EventHandler
    public void onFurnacePlace(BlockPlaceEvent event) {
        if (!event.getBlock().getType().equals(Material.FURNACE)) return;
        if (!SmeltingFile.get().getWorlds().contains(event.getBlock().getWorld())) return;

        Player player = event.getPlayer();
        player.sendMessage(Format.format(MessageFile.get().getFurnacePlace()));
    }

    @EventHandler
    public void onTableInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block get through, which makes getClickedBlock non-null on the
        // next line.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
        Block block = event.getClickedBlock();
        if (!block.getType().equals(Material.CRAFTING_TABLE)) return;
        if (!CraftingFile.get().getWorlds().contains(block.getWorld())) return;

        Player player = event.getPlayer();
        Location center = block.getLocation();

        // Normal right-clicks fall through and open the table. Sneaking cancels the event so the
        // checklist is shown instead of the crafting window.
        if (player.isSneaking()) {
            event.setCancelled(true);
            player.sendMessage(Format.format("&2Features of the Complex Crafting System:"));
            player.sendMessage(Format.format("&8* " + Format.strip(MessageFile.get().getCraftingTableClick())));
            CraftingFile.get().getBlocks().forEach(b -> {
                // Each line is a status mark followed by the material name with underscores
                // replaced by spaces, for example GOLD_BLOCK shown as GOLD BLOCK. Hovering shows
                // that block's configured description.
                TextComponent raw = new TextComponent(Format.format("%s | %s",
                        hasAddon(center, b, 1, 1), b.name().replaceAll("_", " ")));
                raw.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(MessageFile.get().getCraftingTableHover(b)).create()));
                player.spigot().sendMessage(raw);
            });
        }
    }

    @EventHandler
    public void onFurnaceInteract(PlayerInteractEvent event) {
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
        Block block = event.getClickedBlock();
        if (!block.getType().equals(Material.FURNACE)) return;
        if (!SmeltingFile.get().getWorlds().contains(block.getWorld())) return;

        Player player = event.getPlayer();
        Location center = block.getLocation();

        // Same flow as the crafting table, but it prints two lists, the bonus blocks and then the
        // multipliers. Each has its own check against the area around the furnace.
        if (player.isSneaking()) {
            event.setCancelled(true);
            player.sendMessage(Format.format("&2Features of the Complex Smelting System:"));
            player.sendMessage(Format.format("&8* ") + Format.strip(MessageFile.get().getFurnaceClick()));
            player.sendMessage(Format.format("&2Blocks:"));
            SmeltingFile.get().getBlocks().forEach(b -> {
                TextComponent raw = new TextComponent(Format.format("%s | %s",
                        hasAddon(center, b, 1, 1), b.name().replaceAll("_", " ")));
                raw.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(MessageFile.get().getFurnaceHover(b)).create()));
                player.spigot().sendMessage(raw);
            });
            player.sendMessage(Format.format("&2Multipliers:"));
            SmeltingFile.get().getMultipliers().forEach(m -> {
                TextComponent raw = new TextComponent(Format.format("%s | %s",
                        hasAddon(center, m, 1, 1), m.name().replaceAll("_", " ")));
                raw.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(MessageFile.get().getFurnaceHover(m)).create()));
                player.spigot().sendMessage(raw);
            });
        }
    }

    /**
     * Returns a green check mark if any block in the area matches the material, otherwise a red
     * cross. The colour codes are left for Format.format to convert. The arguments are passed on
     * as height then width, which only matters if the two ever differ.
     */
    private String hasAddon(Location location, Material material, int width, int height) {
        Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, height, width);
        if (blocks.stream().anyMatch(b -> b.getType().equals(material))) return "&a✔";
        return "&c✖";

    }
}
