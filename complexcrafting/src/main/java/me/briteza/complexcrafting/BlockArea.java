/*
 * Gathers the blocks of a box around a location, reaching width blocks each way along x and z and
 * height blocks each way along y.
 */
package me.briteza.complexcrafting;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class BlockArea {
	
	public static Collection<Block> getBlocksAroundCenter(Location center, int height, int width) {
		Collection<Block> blocks = new ArrayList<>();
		
		// Bounds are inclusive, so width 1 and height 1 give 3 x 3 x 3 = 27 blocks; zero gives
		// only the centre, and negatives give none.
		for(int x = center.getBlockX() - width; x <= center.getBlockX() + width; x++){
		    for(int y = center.getBlockY() - height; y <= center.getBlockY() + height; y++){
		        for(int z = center.getBlockZ() - width; z <= center.getBlockZ() + width; z++){
		        	blocks.add(new Location(center.getWorld(), x, y, z).getBlock());
		        }
		    }
		}
		return blocks;
	}
}
