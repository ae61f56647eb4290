/*
 * Cancels a food level change for a player that getArenaByPlayer finds in an arena, so hunger
 * stays put during a run.
 */
package me.mirivel.bukkit.parkour.listeners;

import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * A player in a run does not get hungry.
 */
public class EventFood implements Listener {
    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        // The pattern binding skips non-player entities before the arena lookup.
        if (event.getEntity() instanceof Player player && Utils.getArenaByPlayer(player) != null) {
            event.setCancelled(true);
        }
    }
}
