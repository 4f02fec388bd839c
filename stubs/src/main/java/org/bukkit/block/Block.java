// Stand-in for the Bukkit API: one block of a world; a furnace-type block also keeps its furnace's times and slots.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.FurnaceInventory;

public class Block {
    private static final List<Material> FURNACES = List.of(Material.FURNACE, Material.BLAST_FURNACE, Material.SMOKER);

    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    short cookTime, burnTime;
    int cookTimeTotal = 200;
    private FurnaceInventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /** A snapshot: a furnace's changed times reach the block only through Furnace.update(). */
    public BlockState getState() {
        return FURNACES.contains(type) ? new Furnace(this) : new BlockState(this);
    }

    FurnaceInventory getFurnaceInventory() {
        if (inventory == null) inventory = new FurnaceInventory(this);
        return inventory;
    }
}
