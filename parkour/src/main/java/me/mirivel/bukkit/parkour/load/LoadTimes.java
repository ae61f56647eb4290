/*
 * Ensures times.yml exists in the plugin data folder and contains every key of the bundled
 * times.yml, then wraps it in a SimpleYAML stored in Start.timesConfig. loadTimes runs the
 * validation first so the wrapper opens the merged file, and it turns any exception into problem =
 * true. When the jar has no times.yml, problemtimes and filename record that and the data file is
 * deleted. Validation then returns normally, so the wrapper is still created.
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

public class LoadTimes {

    /**
     * These flags are static, so they are shared by every instance, and this class only ever sets
     * them to true.
     */
    public static Boolean problem = false;
    public static Boolean problemtimes = false;
    public static String filename = null;
    private final Start plugin;

    public LoadTimes(Start plugin) {
        this.plugin = plugin;
    }

    public void loadTimes() {
        try {
            validateYAMLFile();
            Start.timesConfig = new SimpleYAML(plugin, "times.yml");
        } catch (Exception e) {
            problem = true;
        }
    }

    private void validateYAMLFile() throws Exception {
        File file = new File(plugin.getDataFolder(), "times.yml");
        // A new empty file loads as an empty configuration, so every key of the default gets
        // copied into it.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.load(file);

        YamlConfiguration fileInJAR = new YamlConfiguration();

        if (plugin.getResource("times.yml") == null) {
            problemtimes = true;
            filename = "times";
            file.delete();
        } else {
            InputStream input = plugin.getResource("times.yml");
            File tempFile = null;
            try {
                // The resource is copied to a temp file to load it as a File. A failed copy leaves
                // tempFile null, so the load below throws.
                tempFile = File.createTempFile("times", ".yml");
                tempFile.deleteOnExit();
                FileOutputStream out = new FileOutputStream(tempFile);
                Utils.copy(Objects.requireNonNull(input), out);
                out.close();
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The exception thrown here propagates out of validateYAMLFile and is caught in
            // loadTimes.
            fileInJAR.load(Objects.requireNonNull(tempFile));


            // Add keys that the bundled default has but the data file lacks
            for (String k : fileInJAR.getKeys(true)) {
                // Only absent paths are filled, so stored times are never replaced by the default
                // values.
                if (!yaml.contains(k)) {
                    yaml.set(k, fileInJAR.get(k));
                }
            }

            // The file is saved in this branch even when no key was added.
            yaml.save(file);
        }
    }

}
