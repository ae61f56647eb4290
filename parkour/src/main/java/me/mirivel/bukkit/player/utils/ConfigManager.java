/*
 * Caches each player's YAML by UUID. getData loads players/<uuid>.yml on first use and returns the
 * same object afterwards, so changes made through it are kept until saveData writes them.
 */
package me.mirivel.bukkit.player.utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.mirivel.bukkit.parkour.api.Start;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Each player's own data, kept in players/<uuid>.yml in the data folder.
 */
public class ConfigManager {

    private static final Map<UUID, FileConfiguration> data = new HashMap<>();

    public static FileConfiguration getData(Player player) {
        // A missing file loads as an empty configuration. Nothing here removes an entry, so a
        // player's data stays cached after they leave.
        return data.computeIfAbsent(player.getUniqueId(), uuid -> YamlConfiguration.loadConfiguration(getFile(player)));
    }

    public static void saveData(Player player) {
        try {
            getData(player).save(getFile(player));
        } catch (IOException e) {
            // A failed save is logged, not thrown, so the caller goes on with the values in
            // memory.
            Start.main.getLogger().log(Level.SEVERE, "Could not save the data of " + player.getName(), e);
        }
    }

    private static File getFile(Player player) {
        return new File(Start.main.getDataFolder(), "players/" + player.getUniqueId() + ".yml");
    }
}
