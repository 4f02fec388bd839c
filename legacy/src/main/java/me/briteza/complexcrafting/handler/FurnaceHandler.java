/*
 * Speeds up furnaces in the worlds listed by CraftingFile, based on the blocks placed around them,
 * and can add bonus output or set off nearby TNT. The three event handlers each find the furnace,
 * check its world and pass it to update. update uses getMultipliers and calculateCookTime to move
 * the cook progress forward. It then schedules a task one tick later that changes the fuel, input
 * and result slots. The scan around the furnace is always
 * BlockArea.getBlocksAroundCenter(location, 1, 1), so every feature here reads the same ring of
 * blocks.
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

    /**
     * Runs when a furnace starts burning a new fuel item. In update, the burn-event branch of the
     * delayed task is the one that takes fuel away.
     */
    @EventHandler
    public void onBurn(FurnaceBurnEvent event) {
        Furnace furnace = (Furnace)event.getBlock().getState();
        Location location = furnace.getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;

        update(furnace, event);
    }

    /**
     * Runs when an item finishes smelting. It does the cook-time and slot changes first, then
     * rolls for a TNT explosion.
     */
    @EventHandler
    public void onSmelt(FurnaceSmeltEvent event) {
        Furnace furnace = (Furnace)event.getBlock().getState();
        Location location = furnace.getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;

        update(furnace, event);

        // TNT only has an effect when it is listed as a multiplier, so the same block both speeds
        // the furnace up and risks blowing it up.
        if (SmeltingFile.get().getMultipliers().contains(Material.TNT)) {
            Collection<Block> blocks = BlockArea.getBlocksAroundCenter(location, 1, 1);
            List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
            long tntCount = materials.stream().filter(m -> m.equals(Material.TNT)).count();

            // No TNT nearby means no roll, so a chance setting on its own never does anything.
            if (tntCount == 0) return;

            // Each nearby TNT block adds options.tnt-explode-chance-per-block, capped at 100. For
            // example, 3 TNT at 10 each gives 30, and nextInt(100) < 30 fires 30 times in 100.
            int percentage = (int) (tntCount * SmeltingFile.get().getTNTExplodeChance());
            if (percentage > 100) percentage = 100;
            int random = new Random().nextInt(100);
            if (random < percentage) {
                // A successful roll primes every TNT block in the area, not just one. Each block
                // is set to air first, so only the spawned entity is left.
                blocks.stream().filter(b -> b.getType().equals(Material.TNT))
                        .forEach(t -> {
                    t.setType(Material.AIR);
                    t.getWorld().spawn(t.getLocation(), TNTPrimed.class);
                });
            }
        }
    }

    /**
     * Refreshes the cook time when a player clicks into a furnace's input slot, or shift-clicks
     * items from their own inventory while a furnace window is open.
     */
    @EventHandler
    public void onInput(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) return;

        Inventory inventory = event.getClickedInventory();
        // Clicks outside a furnace are ignored unless they are shift-clicks, because a shift-click
        // in the player's own inventory can still move items into the furnace.
        if (!(inventory.getHolder() instanceof Furnace)
                && !event.isShiftClick()) return;

        Furnace furnace = null;
        // On shift-click the furnace comes from the top inventory of the open view, which is the
        // furnace window. Without a furnace window there is nothing to update.
        if (event.isShiftClick() && !(event.getWhoClicked().getOpenInventory().getTopInventory()
                .getHolder() instanceof Furnace)) return;
        if (event.isShiftClick()) furnace = (Furnace)event.getWhoClicked().getOpenInventory()
                .getTopInventory().getLocation().getBlock().getState();
        else furnace = (Furnace)inventory.getLocation().getBlock().getState();

        Location location = furnace.getLocation();
        if (location == null) return;
        if (!CraftingFile.get().getWorlds().contains(location.getWorld())) return;

        // A shift-click inside the furnace's own inventory moves items out of it, so it does not
        // trigger an update.
        if (event.isShiftClick()
                && inventory.getHolder() instanceof Furnace) return;
        // Clicks on the result and fuel slots change nothing. Any other slot calls update with a
        // click event, which matches neither name check in the delayed task, so only the cook-time
        // change is applied.
        if (event.getSlotType().equals(InventoryType.SlotType.RESULT)
                || event.getSlotType().equals(InventoryType.SlotType.FUEL)) {
        } else update(furnace, event);
    }

    /**
     * True only when the item being smelted has an entry in the result block map and all of its
     * required blocks are in the surrounding area. A null item returns false before any scan.
     */
    public boolean hasResultMultiplier(ItemStack item, Furnace furnace) {
        if (item == null) return false;
        Collection<Block> blocks = BlockArea.getBlocksAroundCenter(furnace.getLocation(), 1, 1);
        List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());

        return SmeltingFile.get().getResultBlockMap().containsKey(item.getType())
                && materials.containsAll(SmeltingFile.get().getBlocksFor(item.getType()));
    }

    /**
     * Adds up the multiplier of every surrounding block whose type is a listed multiplier,
     * counting each block on its own. For example, two blocks worth 2.0 each give 4.0. With a
     * limit of 3, that becomes 3.0.
     */
    public double getMultipliers(Furnace furnace) {
        Collection<Block> blocks = BlockArea.getBlocksAroundCenter(furnace.getLocation(), 1, 1);
        List<Material> materials = blocks.stream().map(Block::getType).collect(Collectors.toList());
        double multipliers = materials.stream().filter(x -> SmeltingFile.get().getMultipliers().contains(x))
                .map(SmeltingFile.get()::getMultiplierFor)
                .mapToDouble(Double::doubleValue).sum();
        // A limit of -1 means the multipliers are not capped
        if (SmeltingFile.get().getMultiplierLimit() == -1) return multipliers;
        if (multipliers > SmeltingFile.get().getMultiplierLimit())
                multipliers = SmeltingFile.get().getMultiplierLimit();

        return multipliers;
    }

    /**
     * Turns the multiplier sum into a cook-time value, scaled by tenths of the furnace's total
     * cook time.
     */
    public short calculateCookTime(Furnace furnace) {
        int totalTime = furnace.getCookTimeTotal();
        double multipliers = getMultipliers(furnace);
        short result = 0;
        // For example, a total of 200 ticks with multipliers of 5 gives 200 × 0.5 = 100. With no
        // multipliers the result stays 0, so the check in update never moves the cook time
        // forward.
        if (multipliers != 0) result = (short)(totalTime * (multipliers / 10.0));

        return result;
    }

    /**
     * Moves the furnace's cook progress forward at once, then schedules the fuel and item changes
     * for the next tick. It must get the furnace as a block state, because the changes only reach
     * the world through furnace.update().
     */
    public void update(Furnace furnace, Event event) {
        if (furnace.getCookTime() >= 0 || furnace.getBurnTime() > 0) {
            // Progress is only ever raised. A computed value at or above the total is held at
            // total − 1, for example 199 for a total of 200, so the furnace still finishes the
            // item on its own next tick.
            if (furnace.getCookTime() < calculateCookTime(furnace)) {
                if (calculateCookTime(furnace) >= furnace.getCookTimeTotal())
                        furnace.setCookTime((short)(furnace.getCookTimeTotal() - 1));
                else furnace.setCookTime(calculateCookTime(furnace));
            }
            // After a smelt, this works out to burnTime − calculateCookTime. For example, a burn
            // time of 1600 and a computed 100 leave 1500, so the skipped cooking time uses up
            // fuel.
            if (event.getEventName().equals(FurnaceSmeltEvent.class.getSimpleName()))
                    furnace.setBurnTime((short)(furnace.getBurnTime() + (furnace.getCookTimeTotal()
                            - calculateCookTime(furnace)) - furnace.getCookTimeTotal()));
            furnace.update();

            // These are captured before the tick passes, so the task can compare against the slots
            // as they were when the event fired.
            ItemStack source = furnace.getInventory().getSmelting();
            ItemStack outsideResult = furnace.getInventory().getResult();

            // Adjust the furnace contents one tick after the event has been handled
            new BukkitRunnable() {

                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    if (event.getEventName().equals(FurnaceBurnEvent.class.getSimpleName())) {
                        FurnaceBurnEvent burnEvent = (FurnaceBurnEvent) event;
                        ItemStack fuel = furnace.getInventory().getFuel();
                        // When the stack would run out, the task sets the event's cancel flag and
                        // returns. Otherwise it takes one more fuel item on top of the normal
                        // burn.
                        if (fuel == null || fuel.getAmount() - 1 <= 0) {
                            burnEvent.setCancelled(true);
                            return;
                        }
                        fuel.setAmount(fuel.getAmount() - 1);
                    }
                    // Takes one extra input item per smelt. A stack that would reach zero is
                    // cleared to null.
                    if (event.getEventName().equals(FurnaceSmeltEvent.class.getSimpleName())) {
                        ItemStack smelting = furnace.getInventory().getSmelting();
                        if (smelting != null) furnace.getInventory().setSmelting(smelting.getAmount() - 1
                                == 0 ? null : new ItemStack(smelting.getType(), smelting.getAmount() - 1));

                        if (hasResultMultiplier(source, furnace)) {
                            ItemStack result = furnace.getInventory().getResult();
                            // The bonus amount comes from the first required block listed for that
                            // input type.
                            int amount = SmeltingFile.get().getBlockMultiplerMap()
                                    .get(SmeltingFile.get().getBlocksFor(source.getType()).get(0)).intValue();
                            // A bonus that would overflow the stack gives back the extra input
                            // item and leaves the result unchanged.
                            if (result.getAmount() + amount > result.getMaxStackSize()) {
                                furnace.getInventory().setSmelting(smelting);
                                return;
                            }
                            // A result of exactly 1 means this smelt made the first item, so it is
                            // replaced by the bonus amount instead of adding to it. For example, a
                            // bonus of 3 turns 1 into 3, while 5 becomes 8.
                            result.setAmount(result.getAmount() == 1 ? amount : result.getAmount() + amount);
                            furnace.getInventory().setResult(result);
                        } else {
                            ItemStack result = furnace.getInventory().getResult();
                                // An extra item that would overflow the stack puts the input item
                                // back instead.
                                if (result.getAmount() + 1 > result.getMaxStackSize()) {
                                    furnace.getInventory().setSmelting(smelting);
                                    return;
                                }
                                // One is added only when the result slot already held items before
                                // the event. A fresh single result with an empty slot beforehand
                                // stays at 1.
                                result.setAmount(result.getAmount() == 1 && outsideResult == null
                                        ? 1 : result.getAmount() + 1);
                                furnace.getInventory().setResult(result);
                        }
                    }
                }
                
            }.runTaskLater(ComplexCrafting.get(), 1L);
        }
    }
}
