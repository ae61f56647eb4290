/*
 * Records the player's current block as a new checkpoint of the named arena and puts a heavy
 * weighted pressure plate there, replacing whatever block was in that space. Checkpoints are
 * appended, so the order of setpoint calls is the numbering that save gives them, and the last one
 * becomes the finish.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Checkpoint;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ArenaSetPointCommand extends APICommand {

    public ArenaSetPointCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Exactly one arena name must follow; otherwise the setpoint-fail message is shown.
        if (args.length == 2) {
            Arena arena = Utils.getArenaByName(args[1]);
            if (arena == null) {
                player.sendMessage(Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", "    " + Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
            } else {
                Location checkpoint = player.getLocation();
                // x, y and z are floored to the block corner and the facing is kept: standing at
                // (10.7, 64.0, -3.2) gives (10.0, 64.0, -4.0). Save later moves x and z to the
                // block center.
                checkpoint.setX(checkpoint.getBlockX());
                checkpoint.setZ(checkpoint.getBlockZ());
                checkpoint.setY(checkpoint.getBlockY());
                checkpoint.setYaw(player.getLocation().getYaw());
                checkpoint.setPitch(player.getLocation().getPitch());
                Checkpoint chkp = new Checkpoint(checkpoint);
                arena.addCheckpoint(chkp);
                // The plate is placed at once, before any save, so it exists even if the arena is
                // never saved.
                checkpoint.getBlock().setType(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
                player.sendMessage(Start.getLanguage().get(player, "command-setpoint-done").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", "    " + Start.getLanguage().get(player, "command-setpoint-done").replace("%arena", args[1]));
            }
        } else {
            player.sendMessage(Start.getLanguage().get(player, "command-setpoint-fail"));
            plugin.getTitle().setTimes(5, 30, 5);
            plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-setpoint-fail"));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setpoint"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
