package me.mirivel.bukkit.player.listener;

import java.util.ArrayList;
import java.util.List;

import me.mirivel.bukkit.parkour.events.ParkourFinishEvent;
import me.mirivel.bukkit.player.utils.ConfigManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ParkourListener implements Listener {

    /**
     * Players in a run.
     */
    public static final List<Player> playersInGame = new ArrayList<>();

    /**
     * Keeps the run's milliseconds at parkour-records.<arena> when the player has no record there
     * or this one is lower.
     */
    @EventHandler
    public void onParkourFinish(ParkourFinishEvent event) {
        FileConfiguration data = ConfigManager.getData(event.getPlayer());
        String path = "parkour-records." + event.getArena().getName();
        if (!data.contains(path) || event.getMilliseconds() < data.getLong(path)) {
            data.set(path, event.getMilliseconds());
            ConfigManager.saveData(event.getPlayer());
        }
    }
}
