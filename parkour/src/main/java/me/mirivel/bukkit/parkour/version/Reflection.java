package me.mirivel.bukkit.parkour.version;

import org.bukkit.Bukkit;

public class Reflection {

    /**
     * The version part of the server implementation's package, e.g. "v1_18_R2".
     */
    public static String getVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
