/*
 * Binds one YAML file in the plugin's data folder to a FileConfiguration. The constructor creates
 * the file and any missing parent folders, notes that in newlyCreated, and loads the file. save
 * writes the in-memory config back to the same file.
 */
package me.mirivel.bukkit.parkour.addons;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.mirivel.bukkit.parkour.api.Start;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SimpleYAML {

    private final File file;
    private FileConfiguration yaml;
    private boolean newlyCreated = false;

    public SimpleYAML(Start plugin, String fileName) {
        file = new File(plugin.getDataFolder(), fileName);
        // Failures are logged and not thrown. If creating the file fails, yaml stays null; if only
        // the load fails, it holds an empty config.
        try {
            if (!file.exists()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                // This is true only when this constructor created the file, so the loaded config
                // starts empty.
                newlyCreated = true;
            }
            yaml = new YamlConfiguration();
            yaml.load(file);
        } catch (Exception e) {
            plugin.getLogger().severe("An error occurred during loading YAML file!");
            plugin.getLogger().log(Level.SEVERE, null, e);
        }
    }

    public void save() {
        try {
            yaml.save(file);
        } catch (IOException ex) {
            Logger.getLogger(SimpleYAML.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public FileConfiguration getYaml() {
        return yaml;
    }

    public boolean isNewlyCreated() {
        return newlyCreated;
    }
}
