package me.mirivel.bukkit.parkour.utils;

import org.bukkit.Location;

/**
 * One checkpoint set with /parkour setpoint.
 */
public record Checkpoint(Location location) {
}
