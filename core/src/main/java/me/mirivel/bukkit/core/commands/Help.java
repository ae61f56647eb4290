/*
 * Command handler that does nothing; returning false makes Bukkit send the command's configured
 * usage message.
 */
package me.mirivel.bukkit.core.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Help implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
