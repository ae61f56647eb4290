package me.mirivel.bukkit.parkour.language;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import me.mirivel.bukkit.parkour.api.Start;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * The texts of each language, from <language>.yml in the data folder. As with config.yml, keys the
 * jar's file has and the data file lacks are added to it.
 */
public class LanguageHelper {

    public static Boolean problem = false;
    public static Boolean problemlanguage = false;
    public static String filename = null;
    private final Map<String, YamlConfiguration> languages = new HashMap<>();

    public LanguageHelper(Start plugin) {
        for (String language : new String[]{"zh-CN", "en-US"}) {
            try {
                InputStream input = plugin.getResource(language + ".yml");
                if (input == null) {
                    problemlanguage = true;
                    filename = language;
                    continue;
                }
                YamlConfiguration fileInJAR = YamlConfiguration.loadConfiguration(new InputStreamReader(input, StandardCharsets.UTF_8));
                File file = new File(plugin.getDataFolder(), language + ".yml");
                YamlConfiguration yaml = new YamlConfiguration();
                if (file.exists()) {
                    yaml.load(file);
                }
                for (String k : fileInJAR.getKeys(true)) {
                    if (!yaml.contains(k)) {
                        yaml.set(k, fileInJAR.get(k));
                    }
                }
                yaml.save(file);
                languages.put(language, yaml);
            } catch (Exception e) {
                problem = true;
                filename = language;
            }
        }
    }

    /**
     * The text with its & colour codes turned into chat colours.
     */
    public String get(String language, String key) {
        return ChatColor.translateAlternateColorCodes('&', languages.get(language).getString(key));
    }

    /**
     * The text in the player's client language: en_us is en-US, any other zh-CN.
     */
    public String get(Player player, String key) {
        return get(player.getLocale().equalsIgnoreCase("en_us") ? "en-US" : "zh-CN", key);
    }
}
