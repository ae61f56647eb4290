/*
 * Contract for a parkour subcommand: CommandArena checks getPermission (empty means no check) and
 * getMinArgs before it calls execute with the full argument array.
 */
package me.mirivel.bukkit.parkour.commands;

import me.mirivel.bukkit.parkour.api.Start;

import org.bukkit.entity.Player;

public abstract class APICommand {

    protected final Start plugin;

    protected APICommand(Start plugin) {
        this.plugin = plugin;
    }

    public abstract void execute(String[] args, Player player);

    public abstract String getPermission();

    public abstract int getMinArgs();
}
