/*
 * Static helper that rewrites '&' color codes, such as "&a", into Minecraft's section-sign
 * formatting codes.
 */
package me.mirivel.bukkit.core.utils;

import org.bukkit.ChatColor;

/**
 * Color Utils
 */
public class CU {
    
    public static String t(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
    
}
