/*
 * Main plugin class. On enable it publishes itself and shared helpers through static fields, then
 * runs the loaders in a fixed order: config, times, events, language, commands, arenas and arenas
 * from file. Each loader runs only while the plugin is still enabled, so one that disables it
 * stops all the later ones. After that it starts the time-limit task and runs the update check. It
 * disables itself if CheckUpdate left a failed disable behind, reports the problem flags to the
 * console, and repairs the sound setting.
 */
package me.mirivel.bukkit.parkour.api;

import java.util.ArrayList;
import java.util.List;

import me.mirivel.bukkit.parkour.addons.CheckUpdate;
import me.mirivel.bukkit.parkour.addons.SimpleYAML;
import me.mirivel.bukkit.parkour.addons.Update;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.language.LanguageHelper;
import me.mirivel.bukkit.parkour.load.LoadArenas;
import me.mirivel.bukkit.parkour.load.LoadCommands;
import me.mirivel.bukkit.parkour.load.LoadConfig;
import me.mirivel.bukkit.parkour.load.LoadEvents;
import me.mirivel.bukkit.parkour.load.LoadFileArenas;
import me.mirivel.bukkit.parkour.load.LoadTimes;
import me.mirivel.bukkit.parkour.nms.NMSTitle;
import me.mirivel.bukkit.parkour.version.Reflection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Start extends JavaPlugin {

    /**
     * Config files used in plugin
     */
    public static SimpleYAML defConfig, timesConfig, arenaConfig;
    /**
     * This is the arena list that the time-limit task in Update walks on every run.
     */
    public static ArrayList<Arena> areny;
    /**
     * This is set first in onEnable because Update.updatelimit passes it to the scheduler.
     */
    public static Start main;
    private static SimpleYAML sqlConfig;
    private static LanguageHelper languageHelper;
    private static ConsoleCommandSender consoleSender;
    /**
     * The loaders are built with this instance when the plugin object is constructed, but they run
     * only from onEnable.
     */
    private final LoadConfig loadConfig = new LoadConfig(this);
    private final LoadTimes loadTimes = new LoadTimes(this);
    private final LoadEvents loadEvents = new LoadEvents(this);
    private final LoadCommands loadCommands = new LoadCommands(this);
    private final LoadArenas loadArenas = new LoadArenas(this);
    private final LoadFileArenas loadFileArenas = new LoadFileArenas();
    private final NMSTitle title = new NMSTitle();
    private List<Arena> arenas;

    public static SimpleYAML getDefConfig() {
        return defConfig;
    }

    public static SimpleYAML getTimesConfig() {
        return timesConfig;
    }

    public static LanguageHelper getLanguage() {
        return languageHelper;
    }

    public static SimpleYAML getArenaConfig() {
        return arenaConfig;
    }

    public void onEnable() {
        main = this;
        //Plugin startup logic
        areny = new ArrayList<>();
        arenas = new ArrayList<>();
        consoleSender = getServer().getConsoleSender();
        // The enabled state is asked again before every step, so a loader that disables the plugin
        // skips the remaining loaders.
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            loadConfig.loadConfig();
        }
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            loadTimes.loadTimes();
        }
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            loadEvents.loadEvents();
        }
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            // The language helper is stored in a static field that getLanguage returns. ArmorStand
            // and Update read messages through it.
            languageHelper();
        }
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            loadCommands.loadCommands();
        }
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            loadArenas.loadArenas();
        }
        if (Bukkit.getServer().getPluginManager().isPluginEnabled(this)) {
            loadFileArenas.loadArenasFromFile();
        }
        // These calls run without the enabled check, so the task is scheduled and the update
        // request is sent even after a loader has disabled the plugin.
        Update.updatelimit();
        CheckUpdate.isUpdateAvailable();
        // This must follow isUpdateAvailable because it reads the SECURITY list that the check
        // fills.
        protect();
        problemDetector();
        fixSound();
        getLogger().info("Enabled " + getDescription().getName() + " v" + getDescription().getVersion());
    }

    public void onDisable() {
        //Plugin shutdown logic
        getLogger().info("Disabled " + getDescription().getName() + " v" + getDescription().getVersion());
    }

    private void protect() {
        // A size of 2 means the "LeakParkour" disable was attempted and that plugin was still
        // enabled afterwards. Any other size clears the list, so a later enable starts from empty.
        if (CheckUpdate.SECURITY.size() == 2) {
            Bukkit.getPluginManager().disablePlugin(this);
        } else {
            CheckUpdate.SECURITY.clear();
        }
    }

    private void languageHelper() {
        languageHelper = new LanguageHelper(this);
    }

    /**
     * Return additional SQL configuration file
     */
    public SimpleYAML getSqlConfig() {
        return sqlConfig;
    }

    public NMSTitle getTitle() {
        return title;
    }

    /**
     * A missing Settings.sound fails in toUpperCase and an unknown name fails in Sound.valueOf.
     * Either way the setting ends as block_note_bass on v1_9_R1 and note_bass elsewhere, and the
     * file is saved.
     */
    private void fixSound() {
        try {
            Sound.valueOf(getDefConfig().getYaml().getString("Settings.sound").toUpperCase());
        } catch (NullPointerException | IllegalArgumentException e) {
            if (Reflection.getVersion().equalsIgnoreCase("v1_9_R1")) {
                getDefConfig().getYaml().set("Settings.sound", "block_note_bass");
                getDefConfig().save();
            } else {
                getDefConfig().getYaml().set("Settings.sound", "note_bass");
                getDefConfig().save();
            }
        }
    }

    /**
     * Prints one red console line for each raised problem flag. The green line appears only when
     * all thirteen flags checked at the end are false.
     */
    private void problemDetector() {
        if (LoadArenas.problemarenas.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > File " + LoadArenas.filename + " does not exists in JAR file! Ignored!");
        }
        if (LoadArenas.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + "  > An error occured during validating YAML files!");
        }
        if (LoadCommands.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > Problem while loading commands!");
        }
        if (LoadConfig.problemconfig.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > File " + LoadConfig.filename + " does not exists in JAR file! Ignored!");
        }
        if (LoadConfig.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > An error occured during validating YAML files!");
        }
        if (LoadTimes.problemtimes.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > File " + LoadTimes.filename + " does not exists in JAR file! Ignored!");
        }
        if (LoadTimes.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > An error occured during validating YAML files!");
        }
        if (LoadEvents.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > Problem while loading events!");
        }
        if (LoadFileArenas.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > Content from arenas.yml file is incorrect!");
        }
        if (LanguageHelper.problem.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > Language file " + LanguageHelper.filename + " could not be loaded!");
        }
        if (LanguageHelper.problemlanguage.equals(true)) {
            consoleSender.sendMessage(ChatColor.RED + " > File " + LanguageHelper.filename + " does not exists in JAR file! Ignored!");
        }
        if (CheckUpdate.problem.equals(true)) {
            // The version printed is the fixed 2.4, the same value CheckUpdate compares against.
            consoleSender.sendMessage(ChatColor.RED + " > Update is available, new version: " + 2.4 + "!" + ChatColor.RESET);
        }
        // CheckUpdate.problemconnection has no red message of its own, yet a failed update request
        // still suppresses this line.
        if (LoadFileArenas.problem.equals(false) && LoadEvents.problem.equals(false) && LoadConfig.problem.equals(false) && LoadConfig.problemconfig.equals(false) && LoadCommands.problem.equals(false) && LoadArenas.problem.equals(false) && LoadArenas.problemarenas.equals(false) && LoadTimes.problem.equals(false) && LoadTimes.problemtimes.equals(false) && LanguageHelper.problem.equals(false) && LanguageHelper.problemlanguage.equals(false) && CheckUpdate.problem.equals(false) && CheckUpdate.problemconnection.equals(false)) {
            consoleSender.sendMessage(ChatColor.GREEN + " >  No problems found. :)" + ChatColor.RESET);
        }
    }
}
