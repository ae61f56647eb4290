// Stand-in for the Bukkit API: one world that keeps its block types and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** Every entity in the world, the online players among them. */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) {
            throw new UnsupportedOperationException("the stand-in spawns armor stands only");
        }
        Entity entity = new ArmorStand(location.clone());
        entities.add(entity);
        return entity;
    }

    /** The stand-in's own: block types by "x y z", and the live entity list. */
    public Map<String, Material> getBlocks() {
        return blocks;
    }

    public List<Entity> entities() {
        return entities;
    }
}
