/*
 * Hooks the plugin's listeners into Bukkit's event system, with the Start instance as their owner,
 * and reports failure only through a static flag that callers read afterwards.
 */
package me.mirivel.bukkit.parkour.load;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.listeners.EventFood;
import me.mirivel.bukkit.parkour.listeners.EventLeave;
import me.mirivel.bukkit.parkour.listeners.EventMove;
import me.mirivel.bukkit.parkour.listeners.PlayerInteract;
import me.mirivel.bukkit.parkour.listeners.PlayerInteractAtEntity;
import me.mirivel.bukkit.player.listener.ParkourListener;

import org.bukkit.Bukkit;

public class LoadEvents {

    /**
     * Static and only ever set to true here, so one failed call leaves it true for every later
     * check.
     */
    public static Boolean problem = false;
    private final Start plugin;

    public LoadEvents(Start plugin) {
        this.plugin = plugin;
    }

    /**
     * Registers the six listeners with this plugin as owner. If one registration throws, the ones
     * after it are skipped and only problem is set.
     */
    public void loadEvents() {
        try {
            // Each call builds fresh listener objects, so running loadEvents twice registers every
            // handler twice and each event is handled twice.
            Bukkit.getServer().getPluginManager().registerEvents(new EventMove(), plugin);
            Bukkit.getServer().getPluginManager().registerEvents(new EventFood(), plugin);
            Bukkit.getServer().getPluginManager().registerEvents(new EventLeave(), plugin);
            Bukkit.getServer().getPluginManager().registerEvents(new PlayerInteract(), plugin);
            Bukkit.getServer().getPluginManager().registerEvents(new PlayerInteractAtEntity(), plugin);
            Bukkit.getServer().getPluginManager().registerEvents(new ParkourListener(), plugin);
        } catch (Exception e) {
            problem = true;
        }
    }

}
