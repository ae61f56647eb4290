/*
 * Bukkit plug-in entry point: when enabled it keeps itself in a static field, writes the bundled
 * config.yml if absent, and registers the event listener.
 */
package me.mirivel.bukkit.rank;

import me.mirivel.bukkit.rank.listeners.EventListener;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new EventListener(), this);
    }
}
