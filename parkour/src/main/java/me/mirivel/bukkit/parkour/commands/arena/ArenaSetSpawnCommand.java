/*
 * Sets the spawnpoint of the named arena from where the player stands, in memory only; the save
 * command writes it out. Results go to chat and to a title, with %arena replaced by the name.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ArenaSetSpawnCommand extends APICommand {

    public ArenaSetSpawnCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Exactly one name must follow the subcommand.
        if (args.length == 2) {
            Arena arena = Utils.getArenaByName(args[1]);
            if (arena == null) {
                player.sendMessage(Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
            } else {
                // x and z move to the center of the player's block and y to its floor, and the
                // facing is kept. A player at (12.3, 70.9, -4.6) gets (12.5, 70.0, -4.5), since
                // the block z of -4.6 is -5.
                Location loc = new Location(player.getWorld(),
                        player.getLocation().getBlockX() + 0.5, player.getLocation().getBlockY(), player.getLocation().getBlockZ() + 0.5,
                        player.getLocation().getYaw(), player.getLocation().getPitch());
                // Replaces any earlier spawnpoint. Save refuses every arena while this one is
                // still null.
                arena.setSpawnpoint(loc);
                player.sendMessage(Start.getLanguage().get(player, "command-spawn-done").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-spawn-done").replace("%arena", args[1]));
            }
        } else {
            player.sendMessage(Start.getLanguage().get(player, "command-spawn-fail"));
            plugin.getTitle().setTimes(5, 30, 5);
            plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-spawn-fail"));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setspawn"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
