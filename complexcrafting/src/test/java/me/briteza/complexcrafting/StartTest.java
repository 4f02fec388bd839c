/*
 * Checks what the plugin does on start and on the crafting command: the three data files are
 * written with their defaults, and the command reloads them only for a sender with crafting.admin.
 */
package me.briteza.complexcrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.briteza.complexcrafting.file.CraftingFile;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void startWritesTheThreeFilesWithTheirDefaults() throws Exception {
        assertTrue(Files.readString(dataFile("crafting.yml")).contains("recipe:\n  anvil:\n  - IRON_HELMET\n"));
        assertTrue(Files.readString(dataFile("smelting.yml")).contains("  multiplier-limit: 5\n"));
        assertTrue(Files.readString(dataFile("messages.yml")).contains("blockeditem: You need %block% to craft %item%!"));
    }

    @Test
    void craftingCommandReloadsTheFilesOnlyForAdmins() throws Exception {
        Player guest = new Player("Guest");
        Player admin = new Player("Admin", "crafting.admin");
        // The edit is only on disk, because no reload has run yet.
        edit("crafting.yml", "worlds", "world, farland");

        // dispatchCommand returns true even when the guest is refused. The worlds stay as they
        // were loaded at start, reading world and null.
        assertTrue(server.dispatchCommand(guest, "crafting"));
        assertEquals(List.of("§cYou do not have the proper permission(s) for this command!"), guest.getMessages());
        assertEquals(Arrays.asList(world, null), CraftingFile.get().getWorlds());

        // After the admin's reload, the edited line is read, so both worlds resolve.
        assertTrue(server.dispatchCommand(admin, "crafting"));
        assertEquals(List.of("§aComplexCrafting Reloaded!"), admin.getMessages());
        assertEquals(List.of(world, farland), CraftingFile.get().getWorlds());
    }
}
