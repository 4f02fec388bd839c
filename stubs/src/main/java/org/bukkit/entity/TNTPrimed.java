// Stand-in for the Bukkit API: lit TNT; the stand-in server keeps it where it was spawned.
package org.bukkit.entity;

import org.bukkit.Location;

public class TNTPrimed extends Entity {
    public TNTPrimed(Location location) {
        super(location);
    }
}
