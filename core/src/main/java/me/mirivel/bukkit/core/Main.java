/*
 * Enables the core plug-in: it keeps itself in a static for getInstance, writes the default
 * config.yml if it is missing, and routes /help to Help.
 */
package me.mirivel.bukkit.core;

import me.mirivel.bukkit.core.commands.Help;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // getInstance returns null until this assignment runs in onEnable.
        instance = this;
        saveDefaultConfig();
        getCommand("help").setExecutor(new Help());
    }

    /**
     * The "server-name" key of config.yml.
     */
    public String getServerName() {
        return getConfig().getString("server-name");
    }
}
