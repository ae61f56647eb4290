// Stand-in for the Bukkit API: a block reads and writes its type in its world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final String key;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.key = x + " " + y + " " + z;
    }

    public Material getType() {
        return world.getBlocks().getOrDefault(key, Material.AIR);
    }

    public void setType(Material type) {
        world.getBlocks().put(key, type);
    }
}
