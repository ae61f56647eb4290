// Stand-in for the Bukkit API: only the members the plug-ins call.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final Entity what;
    private final int level;

    public FoodLevelChangeEvent(Entity what, int level) {
        this.what = what;
        this.level = level;
    }

    public Entity getEntity() {
        return what;
    }

    public int getFoodLevel() {
        return level;
    }
}
