/*
 * Checks the furnace side of the plugin on a server that the whole class shares: place and
 * sneak-click messages, cook-time boosts from nearby multiplier blocks, extra output beside a
 * blast furnace, TNT going off next to a smelting furnace, and an unlisted world being left alone.
 * The helpers build a burning furnace, reread its state, and play a smelt the way the server runs
 * one, firing the event first and changing the slots after it. Furnaces sit twenty blocks apart on
 * x, so blocks placed for one test stay outside another furnace's 1 x 1 area.
 */
package me.briteza.complexcrafting;

import static org.bukkit.Material.BLAST_FURNACE;
import static org.bukkit.Material.FURNACE;
import static org.bukkit.Material.IRON_BLOCK;
import static org.bukkit.Material.IRON_INGOT;
import static org.bukkit.Material.IRON_ORE;
import static org.bukkit.Material.LAVA;
import static org.bukkit.Material.TNT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.briteza.complexcrafting.file.MessageFile;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class FurnaceTest extends PluginTest {
    private final Player player = new Player("Steve");

    /** A furnace burning fuel, with iron ore to smelt. */
    private static Block furnace(World in, int x) {
        Block block = block(in, x, 0, FURNACE);
        Furnace furnace = (Furnace) block.getState();
        // setBurnTime changes only this state snapshot, and update() writes it back to the block,
        // so the furnace is burning when events fire.
        furnace.setBurnTime((short) 1000);
        furnace.update();
        furnace.getInventory().setSmelting(new ItemStack(IRON_ORE, 64));
        return block;
    }

    private static Furnace state(Block block) {
        // A fresh snapshot on every call, so assertions read the values written since the last
        // one.
        return (Furnace) block.getState();
    }

    /** A smelt as the server runs it: the event, then one ore into one ingot, then a tick. */
    private static FurnaceInventory smelt(Block block) {
        call(new FurnaceSmeltEvent(block));
        FurnaceInventory inventory = state(block).getInventory();
        // The count is read after the event, so any change the plugin made to the slot is kept,
        // and one more ore is taken from it.
        inventory.setSmelting(new ItemStack(IRON_ORE, inventory.getSmelting().getAmount() - 1));
        ItemStack result = inventory.getResult();
        // An empty result slot gets a first ingot. Otherwise one is added to whatever the slot
        // holds after the event.
        inventory.setResult(new ItemStack(IRON_INGOT, result == null ? 1 : result.getAmount() + 1));
        // The fuel check in the multiplier test only passes after a tick, so the helper ticks
        // before returning.
        server.tick();
        return inventory;
    }

    private static void configure(String key, String value) throws Exception {
        edit("smelting.yml", key, value);
        // Editing the file alone changes nothing. The crafting command, sent from the console,
        // reloads it, as StartTest checks for admins.
        server.dispatchCommand(server.getConsoleSender(), "crafting");
    }

    @Test
    void placingAFurnaceInAListedWorldSendsThePlaceMessage() {
        // Only the placement in "world" should send a message, because farland is not listed in
        // smelting.yml.
        call(new BlockPlaceEvent(block(world, 0, 0, FURNACE), player));
        call(new BlockPlaceEvent(block(farland, 0, 0, FURNACE), player));
        assertEquals(List.of("§2This server has a modified crafting system!\n§3[Shift + Right Click] §2this furnace for more information!"),
                player.getMessages());
    }

    @Test
    void sneakRightClickOnAFurnaceListsItsBlocksAndMultipliers() {
        Block furnace = block(world, 20, 0, FURNACE);
        // The blast furnace is diagonal to the furnace at 20 and the lava is beside it. Both are
        // within the 1 x 1 area, so only they get check marks.
        block(world, 21, 1, BLAST_FURNACE);
        block(world, 19, 0, LAVA);
        player.setSneaking(true);
        assertTrue(call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, furnace)).isCancelled());
        assertEquals(List.of("§2Features of the Complex Smelting System:",
                "§8* All blocks mentioned must be within a 1 x 1 radius of the furnace!",
                "§2Blocks:",
                "§a✔ | BLAST FURNACE (hover: Multiplies ore output by 2!)",
                "§c✖ | SMOKER (hover: Multiplies food output by 2!)",
                "§2Multipliers:",
                "§c✖ | IRON BLOCK (hover: 1.5x Smelting Speed!)",
                "§a✔ | LAVA (hover: 2x Smelting Speed!)",
                "§c✖ | MAGMA BLOCK (hover: 1.75x Smelting Speed!)",
                "§c✖ | FIRE (hover: 1.25x Smelting Speed!)",
                "§c✖ | TNT (hover: 2.5x Smelting Speed, 10% explosion chance!)"), player.getMessages());
        // getAllFurnaceHover goes section by section, block texts before multiplier texts, each in
        // the order of the smelting lists.
        assertEquals(List.of("Multiplies ore output by 2!", "Multiplies food output by 2!", "1.5x Smelting Speed!", "2x Smelting Speed!",
                "1.75x Smelting Speed!", "1.25x Smelting Speed!", "2.5x Smelting Speed, 10% explosion chance!"), MessageFile.get().getAllFurnaceHover());
    }

    @Test
    void multiplierBlocksSpeedUpAFurnaceAndChargeItsFuel() {
        Block block = furnace(world, 40);
        // Lava's 2 and the iron block's 1.5 add up to 3.5, and the expected cook time of 70 is 20
        // ticks for each unit.
        block(world, 41, 0, LAVA);
        block(world, 39, 0, IRON_BLOCK);
        FurnaceInventory inventory = state(block).getInventory();
        inventory.setFuel(new ItemStack(Material.COAL, 5));

        call(new FurnaceBurnEvent(block));
        assertEquals(70, state(block).getCookTime());
        // The coal count falls from 5 to 4 only once the server has ticked after the burn event.
        server.tick();
        assertEquals(4, inventory.getFuel().getAmount());

        Furnace reset = state(block);
        // The cook time is reset to 0 and a click is then made in the open furnace inventory, to
        // check that the click sets the boosted 70 again.
        reset.setCookTime((short) 0);
        reset.update();
        player.openInventory(inventory);
        call(new InventoryClickEvent(player, inventory, InventoryType.SlotType.CRAFTING, false));
        assertEquals(70, state(block).getCookTime());

        smelt(block);
        // After one smelt, the burn time is the 1000 set in furnace() less 70, the boosted cook
        // time.
        assertEquals(930, state(block).getBurnTime());
    }

    @Test
    void theSpeedIsCappedByTheLimitAndKeptBelowTheTotal() throws Exception {
        Block block = furnace(world, 60);
        // Three lava at 2 each add up to 6, which the default limit of 5 caps, giving the expected
        // 100 at 20 ticks per unit.
        for (int z = -1; z <= 1; z++) block(world, 61, z, LAVA);
        configure("multiplier-limit", "5");
        call(new FurnaceBurnEvent(block));
        assertEquals(100, state(block).getCookTime());

        // A limit of -1 leaves the 6 uncapped, so 120 is expected.
        configure("multiplier-limit", "-1");
        call(new FurnaceBurnEvent(block));
        assertEquals(120, state(block).getCookTime());

        // Six lava add up to 12, or 240 at 20 ticks per unit, but the cook time is held at 199,
        // below the total.
        for (int z = -1; z <= 1; z++) block(world, 59, z, LAVA);
        call(new FurnaceBurnEvent(block));
        assertEquals(199, state(block).getCookTime());
    }

    @Test
    void aBlastFurnaceMultipliesTheOutputUnlessTheStackWouldOverflow() {
        Block block = furnace(world, 80);
        block(world, 80, 1, BLAST_FURNACE);
        // Beside a blast furnace, the first smelt leaves 2 ingots, one more than the single ingot
        // that smelt adds.
        assertEquals(2, smelt(block).getResult().getAmount());

        // With 63 ingots, the smelt's own ingot fills the stack to 64 and nothing more is added.
        // The ore went from 64 to 61 over two smelts that take one each, so one more ore left the
        // slot.
        state(block).getInventory().setResult(new ItemStack(IRON_INGOT, 63));
        FurnaceInventory inventory = smelt(block);
        assertEquals(List.of(64, 61), List.of(inventory.getResult().getAmount(), inventory.getSmelting().getAmount()));
    }

    @Test
    void withoutABlastFurnaceOnlyAFilledResultSlotGetsOneMore() {
        Block block = furnace(world, 100);
        // The first smelt finds the slot empty and gets no extra ingot. The second adds its ingot
        // to the 1 and gains one more, giving 3.
        assertEquals(1, smelt(block).getResult().getAmount());
        assertEquals(3, smelt(block).getResult().getAmount());

        // Three smelts of one ore each would leave 61 of the 64, so the expected 59 means two more
        // were taken, and the result stops at a full 64.
        state(block).getInventory().setResult(new ItemStack(IRON_INGOT, 63));
        FurnaceInventory inventory = smelt(block);
        assertEquals(List.of(64, 59), List.of(inventory.getResult().getAmount(), inventory.getSmelting().getAmount()));
    }

    @Test
    void tntBesideASmeltingFurnaceGoesOffByTheConfiguredChancePerBlock() throws Exception {
        Block block = furnace(world, 120);
        Block left = block(world, 119, 0, TNT), right = block(world, 121, 1, TNT);
        // At chance 0, five smelts leave both TNT blocks in place and spawn no entities.
        configure("tnt-explode-chance-per-block", "0");
        for (int i = 0; i < 5; i++) smelt(block);
        assertEquals(List.of(TNT, TNT), List.of(left.getType(), right.getType()));
        assertEquals(List.of(), world.getEntities());

        // At 50, both TNT blocks turn to air on each of five smelts and are set back to TNT before
        // the next one. The entities left behind sit at the TNT's x, five at 119 and five at 121.
        configure("tnt-explode-chance-per-block", "50");
        for (int i = 0; i < 5; i++) {
            left.setType(TNT);
            right.setType(TNT);
            smelt(block);
            assertEquals(List.of(Material.AIR, Material.AIR), List.of(left.getType(), right.getType()));
        }
        assertEquals(List.of(119, 119, 119, 119, 119, 121, 121, 121, 121, 121),
                world.getEntities().stream().map(e -> e.getLocation().getBlockX()).sorted().toList());
    }

    @Test
    void aFurnaceInAnUnlistedWorldIsLeftAlone() {
        // farland is not listed in smelting.yml, so the lava beside this furnace leaves the cook
        // time at 0.
        Block block = furnace(farland, 140);
        block(farland, 141, 0, LAVA);
        call(new FurnaceBurnEvent(block));
        assertEquals(0, state(block).getCookTime());
    }
}
