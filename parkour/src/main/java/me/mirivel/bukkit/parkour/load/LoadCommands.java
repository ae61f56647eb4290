/*
 * Binds the parkour command to a CommandArena executor; any failure, such as getCommand returning
 * null for an undeclared command, only sets the problem flag.
 */
package me.mirivel.bukkit.parkour.load;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.CommandArena;

public class LoadCommands {

    public static Boolean problem = false;
    private final Start plugin;

    public LoadCommands(Start plugin) {
        this.plugin = plugin;
    }

    public void loadCommands() {
        try {
            plugin.getCommand("parkour").setExecutor(new CommandArena(plugin));
        } catch (Exception e) {
            problem = true;
        }
    }

}
