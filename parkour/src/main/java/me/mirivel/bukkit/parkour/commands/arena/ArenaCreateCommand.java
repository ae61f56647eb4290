/*
 * Adds a named arena to the in-memory list Start.areny when the name is free. Each outcome is
 * shown both in chat and as a title, with %arena replaced by the given name.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaCreateCommand extends APICommand {

    public ArenaCreateCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Exactly one name must follow the subcommand. getMinArgs is 0, so this is the only
        // argument check, and "/parkour create a b" also fails.
        if (args.length == 2) {
            Arena arena = Utils.getArenaByName(args[1]);
            if (arena != null) {
                player.sendMessage(Start.getLanguage().get(player, "command-create-exist").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-create-exist").replace("%arena", args[1]));
            } else {
                // The new arena has no spawnpoint or start yet. The save command refuses to write
                // anything until both are set, so nothing reaches the file before then.
                Start.areny.add(new Arena(args[1]));
                player.sendMessage(Start.getLanguage().get(player, "command-create-done").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-create-done").replace("%arena", args[1]));
            }
        } else {
            player.sendMessage(Start.getLanguage().get(player, "command-create-fail"));
            plugin.getTitle().setTimes(5, 30, 5);
            plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-create-fail"));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-create"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
