package me.mirivel.bukkit.parkour.listeners;

import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A player who quits during a run leaves it as cancel does, so its own items come back.
 */
public class EventLeave implements Listener {
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Arena arena = Utils.getArenaByPlayer(event.getPlayer());
        if (arena != null) {
            Utils.cancel(event.getPlayer(), arena);
        }
    }
}
