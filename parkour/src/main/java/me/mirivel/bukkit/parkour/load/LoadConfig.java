/*
 * Prepares config.yml in the plugin data folder by creating it if absent and adding any keys that
 * the bundled default has but the local file lacks. It then loads the file into the plugin's main
 * Bukkit configuration and into a SimpleYAML held in Start.defConfig. Validation must come before
 * both loads so that both see the merged content. In loadConfig every exception ends up only as
 * problem = true. A missing bundled resource instead sets problemconfig and filename and deletes
 * the data file.
 */
package me.mirivel.bukkit.parkour.load;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import me.mirivel.bukkit.parkour.addons.SimpleYAML;
import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

public class LoadConfig {

    public static Boolean problem = false;
    public static Boolean problemconfig = false;
    public static String filename = null;
    private final Start plugin;

    public LoadConfig(Start plugin) {
        this.plugin = plugin;
    }

    public void loadConfig() {
        try {
            validateYAMLFile();
            // Reloads the Bukkit configuration from disk so getConfig reflects the keys just
            // merged in.
            plugin.getConfig().load(new File(plugin.getDataFolder(), "config.yml"));
            Start.defConfig = new SimpleYAML(plugin, "config.yml");
        } catch (Exception e) {
            problem = true;
        }
    }

    private void validateYAMLFile() throws Exception {
        File file = new File(plugin.getDataFolder(), "config.yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(file);

        YamlConfiguration fileInJAR = new YamlConfiguration();


        // Without a bundled default there is nothing to merge from, so the file, which may have
        // just been created empty, is removed and the flags record which file failed.
        if (plugin.getResource("config.yml") == null) {
            problemconfig = true;
            filename = "config";
            file.delete();
        } else {
            InputStream input = plugin.getResource("config.yml");
            File tempFile = null;
            try {
                // The bundled resource is loaded from a temp copy. If creating the copy fails,
                // tempFile stays null and the load below throws.
                tempFile = File.createTempFile("config", ".yml");
                tempFile.deleteOnExit();
                FileOutputStream out = new FileOutputStream(tempFile);
                Utils.copy(Objects.requireNonNull(input), out);
                out.close();
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            fileInJAR.load(Objects.requireNonNull(tempFile));


            // Add keys that the bundled default has but the data file lacks
            for (String k : fileInJAR.getKeys(true)) {
                // A key that already exists keeps its local value, so edited settings survive and
                // only missing defaults are added.
                if (!yaml.contains(k)) {
                    yaml.set(k, fileInJAR.get(k));
                }
            }

            // The file is rewritten in this branch even when no key was added.
            yaml.save(file);
        }
    }

}
