/*
 * Holds the Bukkit permission for the rank node as a constant.
 */
package me.mirivel.bukkit.rank;

import org.bukkit.permissions.Permission;

public class Permissions {
    public static final Permission RANK = new Permission("neonmc.rank");
}
