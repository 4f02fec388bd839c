/*
 * Makes furnaces in CraftingFile's worlds react to the blocks BlockArea returns around them. Burn,
 * smelt and qualifying clicks all call update, which gives the current item a cooking head start
 * scaled by the summed multiplier blocks and charges that head start against burn time on a smelt.
 * One tick later update adjusts fuel, input and output counts, adding bonus output when the item's
 * required blocks are nearby. A smelt with TNT configured as a multiplier may also replace nearby
 * TNT blocks with primed TNT.
 */
package me.briteza.complexcrafting.handler;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import me.briteza.complexcrafting.BlockArea;
import me.briteza.complexcrafting.ComplexCrafting;
import me.briteza.complexcrafting.file.CraftingFile;
import me.briteza.complexcrafting.file.SmeltingFile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FurnaceHandler implements Listener {

    @EventHandler
    public void onBurn(FurnaceBurnEvent event) {
        // The block state is a snapshot; changes made to it only reach the world when update()
        // calls furnace.update().
        Furnace furnace = (Furnace) event.getBlock().getState();
        Location location = furnace.getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;
        update(furnace, event);
    }

    @EventHandler
    public void onSmelt(FurnaceSmeltEvent event) {
        Furnace furnace = (Furnace) event.getBlock().getState();
        Location location = furnace.getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;
        update(furnace, event);
        // The explosion roll only happens when TNT is among the configured multipliers.
        if (SmeltingFile.get().getMultipliers().contains(Material.TNT)) {
            Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, 1, 1);
            List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
            long tntCount = materials.stream().filter(m -> m.equals(Material.TNT)).count();
            if (tntCount == 0) return;
            // each nearby TNT block adds options.tnt-explode-chance-per-block percent
            int percentage = (int) (tntCount * SmeltingFile.get().getTNTExplodeChance());
            // The chance is capped at 100. With 3 blocks at 10 each, nextInt(100) < 30 fires 30
            // times in 100.
            if (percentage > 100) percentage = 100;
            int random = new Random().nextInt(100);
            if (random < percentage) {
                // Every nearby TNT block fires at once: each is set to air and a primed TNT entity
                // is spawned at its location.
                blocks.stream().filter(b -> b.getType().equals(Material.TNT)).forEach(t -> {
                    t.setType(Material.AIR);
                    t.getWorld().spawn(t.getLocation(), TNTPrimed.class);
                });
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) return;
        Inventory inventory = event.getClickedInventory();
        Location location = inventory.getLocation();
        if (location == null) return;
        // Proceeds for clicks inside a furnace, or for any shift-click, since a shift-click in the
        // player's own inventory can move items into an open furnace.
        if (!inventory.getType().equals(InventoryType.FURNACE) && !event.isShiftClick()) return;
        Furnace furnace = null;
        if (event.isShiftClick()) {
            // For a shift-click the furnace is the open top inventory, which must be backed by a
            // furnace block.
            Location topLocation = event.getWhoClicked().getOpenInventory().getTopInventory().getLocation();
            if (topLocation == null || !(topLocation.getBlock().getState() instanceof Furnace)) return;
            furnace = (Furnace) topLocation.getBlock().getState();
        } else furnace = (Furnace) location.getBlock().getState();
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;
        // Shift-clicks inside the furnace itself, and clicks on the result or fuel slots, are
        // ignored; only the remaining clicks reach update.
        if (event.isShiftClick() && inventory.getType().equals(InventoryType.FURNACE)) return;
        if (event.getSlotType().equals(InventoryType.SlotType.RESULT)) return;
        if (event.getSlotType().equals(InventoryType.SlotType.FUEL)) return;
        update(furnace, event);
    }

    /**
     * True only when the item's type has an entry in SmeltingFile's result-block map and every
     * block listed for it is nearby; a null item gives false.
     */
    public boolean hasResultMultiplier(ItemStack item, Furnace furnace) {
        if (item == null) return false;
        Collection<Block> blocks = BlockArea.getBlocksAroundCenter(furnace.getLocation(), 1, 1);
        List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
        if (SmeltingFile.get().getResultBlockMap().containsKey(item.getType()) && materials.containsAll(SmeltingFile.get().getBlocksFor(item.getType())))
            return true;
        return false;
    }

    /**
     * Each nearby multiplier block adds its own value, so two lava blocks count twice. The sum is
     * capped at the configured limit unless the limit is -1, which leaves it uncapped.
     */
    public double getMultipliers(Furnace furnace) {
        Collection<Block> blocks = BlockArea.getBlocksAroundCenter(furnace.getLocation(), 1, 1);
        List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
        double multipliers = materials.stream().filter(x -> SmeltingFile.get().getMultipliers().contains(x)).map(SmeltingFile.get()::getMultiplierFor).mapToDouble(Double::doubleValue).sum();
        if (SmeltingFile.get().getMultiplierLimit() == -1) return multipliers;
        if (multipliers > SmeltingFile.get().getMultiplierLimit()) multipliers = SmeltingFile.get().getMultiplierLimit();
        return multipliers;
    }

    /**
     * Returns the head start in ticks as totalTime * multipliers / 10. Example: a total of 200
     * with multipliers 3.0 gives 60, multipliers 0 give 0, and a sum of 10 or more reaches the
     * full total.
     */
    public short calculateCookTime(Furnace furnace) {
        int totalTime = furnace.getCookTimeTotal();
        double multipliers = getMultipliers(furnace);
        short result = 0;
        if (multipliers != 0) result = (short) (totalTime * (multipliers / 10));
        return result;
    }

    public void update(Furnace furnace, Event event) {
        // A furnace that is neither cooking nor burning is left alone.
        if (furnace.getCookTime() < 0 && furnace.getBurnTime() <= 0) return;
        // The head start only ever raises progress, and is held one tick below the total when it
        // would reach or pass it.
        if (furnace.getCookTime() < calculateCookTime(furnace)) {
            if (calculateCookTime(furnace) >= furnace.getCookTimeTotal())
                furnace.setCookTime((short) (furnace.getCookTimeTotal() - 1));
            else
                furnace.setCookTime(calculateCookTime(furnace));
        }
        if (event.getEventName().equals(FurnaceSmeltEvent.class.getSimpleName())) {
            // Simplifies to burn time minus the head start: burn 1000 with a head start of 60
            // becomes 940, so faster cooking costs fuel.
            furnace.setBurnTime((short) ((furnace.getBurnTime() + (furnace.getCookTimeTotal() - calculateCookTime(furnace))) - furnace.getCookTimeTotal()));
        }
        // Writes the changed cook and burn times back to the block in the world.
        furnace.update();
        // Read before the delayed task, so these hold the input and output as they were when this
        // event fired.
        ItemStack source = furnace.getInventory().getSmelting();
        ItemStack outsideResult = furnace.getInventory().getResult();
        // Runs one tick later, after the server has finished handling the event.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (event.getEventName().equals(FurnaceBurnEvent.class.getSimpleName())) {
                    FurnaceBurnEvent burnEvent = (FurnaceBurnEvent) event;
                    ItemStack fuel = furnace.getInventory().getFuel();
                    // Takes one extra fuel item per burn; with one or no item left it leaves the
                    // fuel alone and marks the event cancelled.
                    if (fuel == null || fuel.getAmount() - 1 <= 0) {
                        burnEvent.setCancelled(true);
                        return;
                    }
                    fuel.setAmount(fuel.getAmount() - 1);
                }
                if (event.getEventName().equals(FurnaceSmeltEvent.class.getSimpleName())) {
                    ItemStack smelting = furnace.getInventory().getSmelting();
                    // Each smelt consumes one more input item, clearing the slot when the count
                    // would reach zero.
                    if (smelting != null) furnace.getInventory().setSmelting(smelting.getAmount() - 1 == 0 ? null : new ItemStack(smelting.getType(), smelting.getAmount() - 1));
                    if (hasResultMultiplier(source, furnace)) {
                        ItemStack result = furnace.getInventory().getResult();
                        // The bonus is the multiplier of the first block required for the input,
                        // truncated to an int, so 2.0 gives 2 and 1.5 gives 1.
                        int amount = (int) (double) SmeltingFile.get().getBlockMultiplerMap().get(SmeltingFile.get().getBlocksFor(source.getType()).get(0));
                        // Gives up when the added items would overflow the stack. The smelt is
                        // already done, so the extra input item is given back.
                        if ((result.getAmount() + amount) > result.getMaxStackSize()) {
                            furnace.getInventory().setSmelting(smelting);
                            return;
                        }
                        // A single item in the slot is replaced by the bonus rather than added to:
                        // 1 with bonus 2 becomes 2, while 4 becomes 6.
                        result.setAmount(result.getAmount() == 1 ? amount : result.getAmount() + amount);
                        furnace.getInventory().setResult(result);
                    } else {
                        ItemStack result = furnace.getInventory().getResult();
                        if ((result.getAmount() + 1) > result.getMaxStackSize()) {
                            furnace.getInventory().setSmelting(smelting);
                            return;
                        }
                        // Adds one extra item, except when the slot was empty before this smelt
                        // and now holds only its own item, which stays at 1; 3 becomes 4.
                        result.setAmount(result.getAmount() == 1 && outsideResult == null ? 1 : result.getAmount() + 1);
                        furnace.getInventory().setResult(result);
                    }
                }
            }
        }.runTaskLater(ComplexCrafting.get(), 1);
    }

}
