/*
 * Carries a finished run's player, arena and time in milliseconds to listeners such as
 * ParkourListener, which keeps the lowest time per arena.
 */
package me.mirivel.bukkit.parkour.events;

import me.mirivel.bukkit.parkour.game.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a run ends at the finish or at the time limit, with its time in milliseconds.
 */
public class ParkourFinishEvent extends Event {

    /**
     * Bukkit requires the static getHandlerList to return the same list as getHandlers, so one
     * shared list serves every instance.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Arena arena;
    private final long milliseconds;

    public ParkourFinishEvent(Player player, Arena arena, long milliseconds) {
        this.player = player;
        this.arena = arena;
        this.milliseconds = milliseconds;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public Arena getArena() {
        return arena;
    }

    public long getMilliseconds() {
        return milliseconds;
    }
}
