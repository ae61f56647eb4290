/*
 * Handles the setstart subcommand. With exactly one arena name it looks the arena up, snaps the
 * player's location to the block corner, stores it on the arena and places a heavy plate there.
 * Otherwise it reports the unknown name or the wrong usage. Each of the three outcomes is told
 * twice, in chat and as a subtitle with times 5, 30 and 5.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Sets the arena start at the player's block and marks it with a heavy plate, as setpoint does
 * for checkpoints. It is kept in memory until save writes it out.
 */
public class ArenaSetStartCommand extends APICommand {

    public ArenaSetStartCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // args[0] is the subcommand itself, so a length of 2 means exactly one arena name.
        if (args.length == 2) {
            Arena arena = Utils.getArenaByName(args[1]);
            if (arena == null) {
                player.sendMessage(Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", "    " + Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
            } else {
                Location start = player.getLocation();
                // Whole-block coordinates: x 10.5 becomes 10.0, and -0.5 becomes -1.0 because
                // getBlockX floors. Yaw, pitch and world stay as the player had them.
                start.setX(start.getBlockX());
                start.setY(start.getBlockY());
                start.setZ(start.getBlockZ());
                arena.setStart(start);
                // The plate is placed at the snapped location, so it lands on the block the player
                // stands in.
                start.getBlock().setType(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
                player.sendMessage(Start.getLanguage().get(player, "command-setstart-done").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", "    " + Start.getLanguage().get(player, "command-setstart-done").replace("%arena", args[1]));
            }
        } else {
            player.sendMessage(Start.getLanguage().get(player, "command-setstart-fail"));
            plugin.getTitle().setTimes(5, 30, 5);
            plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-setstart-fail"));
        }
    }

    @Override
    public String getPermission() {
        // String.valueOf turns a missing permission key into the text "null" instead of a null
        // value.
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setstart"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
