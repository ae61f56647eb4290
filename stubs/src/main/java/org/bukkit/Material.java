// Stand-in for the Bukkit API: the materials the plug-ins name, and a few to give players.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, COMPASS, HEAVY_WEIGHTED_PRESSURE_PLATE, LIGHT_WEIGHTED_PRESSURE_PLATE, OAK_DOOR, RED_BED
}
