// Stand-in for the Bukkit API: only the members the plug-ins call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {
    protected Location location;
    private final UUID uuid;

    protected Entity(Location location, UUID uuid) {
        this.location = location;
        this.uuid = uuid;
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void remove() {
        getWorld().entities().remove(this);
    }

    public abstract EntityType getType();

    public abstract String getName();
}
