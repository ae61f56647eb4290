/*
 * Makes sure arenas.yml in the plugin data folder exists and holds every key of the arenas.yml
 * bundled in the plugin jar, then wraps it in a SimpleYAML kept in Start.arenaConfig. loadArenas
 * runs the check first so the wrapper reads the merged file. Any exception from either step is
 * caught and shows up only as the static problem flag. A missing bundled resource is recorded
 * separately in problemarenas and filename, and the data file is then deleted.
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

public class LoadArenas {

    /**
     * These static flags are shared by every instance and are only ever set to true in this class,
     * so once set they stay set.
     */
    public static Boolean problem = false;
    public static Boolean problemarenas = false;
    public static String filename = null;
    private final Start plugin;

    public LoadArenas(Start plugin) {
        this.plugin = plugin;
    }

    public void loadArenas() {
        try {
            validateYAMLFile();
            Start.arenaConfig = new SimpleYAML(plugin, "arenas.yml");
        } catch (Exception e) {
            problem = true;
        }
    }

    private void validateYAMLFile() throws Exception {
        File file = new File(plugin.getDataFolder(), "arenas.yml");
        // Creating an empty file lets yaml.load succeed on a first start, and an empty file loads
        // as a configuration with no keys.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(file);

        YamlConfiguration fileInJAR = new YamlConfiguration();


        if (plugin.getResource("arenas.yml") == null) {
            problemarenas = true;
            filename = "arenas";
            file.delete();
        } else {
            InputStream input = plugin.getResource("arenas.yml");
            File tempFile = null;
            try {
                // If createTempFile itself fails, tempFile stays null and requireNonNull below
                // throws, which loadArenas turns into problem = true.
                tempFile = File.createTempFile("arenas", ".yml");
                tempFile.deleteOnExit();
                FileOutputStream out = new FileOutputStream(tempFile);
                Utils.copy(input, out);
                out.close();
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            fileInJAR.load(Objects.requireNonNull(tempFile));


            // Add keys that the bundled default has but the data file lacks
            for (String k : fileInJAR.getKeys(true)) {
                // Values already present are never overwritten, so only absent paths are filled
                // from the default.
                if (!yaml.contains(k)) {
                    yaml.set(k, fileInJAR.get(k));
                }
            }

            yaml.save(file);
        }
    }

}
