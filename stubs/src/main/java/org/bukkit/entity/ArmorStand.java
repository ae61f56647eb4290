// Stand-in for the Bukkit API: a stand keeps its place and custom name; the looks are not drawn.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class ArmorStand extends Entity {
    private String customName;

    public ArmorStand(Location location) {
        super(location, UUID.randomUUID());
    }

    @Override
    public EntityType getType() {
        return EntityType.ARMOR_STAND;
    }

    @Override
    public String getName() {
        return customName == null ? "Armor Stand" : customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean flag) {
    }

    public void setGravity(boolean gravity) {
    }

    public void setVisible(boolean visible) {
    }

    public void setBasePlate(boolean basePlate) {
    }
}
