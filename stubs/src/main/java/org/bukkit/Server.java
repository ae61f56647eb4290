// Stand-in for the Bukkit API: only the members the plug-ins call.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    World getWorld(String name);

    Logger getLogger();

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
