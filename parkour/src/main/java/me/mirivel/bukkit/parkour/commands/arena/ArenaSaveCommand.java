/*
 * Writes every arena in Start.areny to the arena config and prepares its world markers. All arenas
 * are checked first, so one arena without a spawnpoint or start aborts the whole save with nothing
 * written. saveArenasToFile then copies each arena's locations into the YAML, centers and numbers
 * the checkpoints, places plates and stands, and unlocks the arena. Only after that does the arena
 * config's save run.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Checkpoint;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ArenaSaveCommand extends APICommand {

    public ArenaSaveCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // The check stops at the first failing arena. Its error names that arena and the missing
        // part, and the spawnpoint is checked before the start.
        for (Arena arena : Start.areny) {
            if (arena.getSpawnpoint() == null) {
                player.sendMessage(Start.getLanguage().get(player, "command-save-error").replace("%problem", "Spawnpoint").replace("%arena", arena.getName()));
                return;
            }
            if (arena.getStart() == null) {
                player.sendMessage(Start.getLanguage().get(player, "command-save-error").replace("%problem", "Start").replace("%arena", arena.getName()));
                return;
            }
        }

        saveArenasToFile();

        // Everything set into the YAML before this call is written out in one save.
        Start.getArenaConfig().save();
        player.sendMessage(Start.getLanguage().get(player, "command-save-done"));
        plugin.getTitle().setTimes(5, 30, 5);
        plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-save-done"));
    }

    private void saveArenasToFile() {
        for (Arena arena : Start.areny) {
            String name = arena.getName();
            // Only block coordinates are stored for x, y and z, so the half-block centering from
            // setspawn is dropped: x 12.5 is stored as 12. Yaw and pitch keep their decimals.
            Start.getArenaConfig().getYaml().set(name + ".spawnpoint.world", arena.getSpawnpoint().getWorld().getName());
            Start.getArenaConfig().getYaml().set(name + ".spawnpoint.x", arena.getSpawnpoint().getBlockX());
            Start.getArenaConfig().getYaml().set(name + ".spawnpoint.y", arena.getSpawnpoint().getBlockY());
            Start.getArenaConfig().getYaml().set(name + ".spawnpoint.z", arena.getSpawnpoint().getBlockZ());
            Start.getArenaConfig().getYaml().set(name + ".spawnpoint.yaw", arena.getSpawnpoint().getYaw());
            Start.getArenaConfig().getYaml().set(name + ".spawnpoint.pitch", arena.getSpawnpoint().getPitch());
            Start.getArenaConfig().getYaml().set(name + ".start.world", arena.getStart().getWorld().getName());
            Start.getArenaConfig().getYaml().set(name + ".start.x", arena.getStart().getBlockX());
            Start.getArenaConfig().getYaml().set(name + ".start.y", arena.getStart().getBlockY());
            Start.getArenaConfig().getYaml().set(name + ".start.z", arena.getStart().getBlockZ());
            Start.getArenaConfig().getYaml().set(name + ".start.yaw", arena.getStart().getYaw());
            Start.getArenaConfig().getYaml().set(name + ".start.pitch", arena.getStart().getPitch());
            // Checkpoints are written under indices from 0 upward in list order, which is the
            // order setpoint added them.
            int nrsize = arena.getCheckpoints().size();
            int nr = 0;
            for (Checkpoint check : arena.getCheckpoints()) {
                Start.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".location.world", check.location().getWorld().getName());
                Start.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".location.x", check.location().getBlockX());
                Start.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".location.y", check.location().getBlockY());
                Start.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".location.z", check.location().getBlockZ());
                Start.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".location.yaw", check.location().getYaw());
                Start.getArenaConfig().getYaml().set(name + ".checkpoint." + nr + ".location.pitch", check.location().getPitch());

                // These lines run after the YAML lines, so the file keeps the block corner while
                // the live location moves to the block's center. Saving again does not drift: 10.5
                // floors to block 10 and becomes 10.5 again.
                check.location().setX(check.location().getBlockX() + 0.5);
                check.location().setZ(check.location().getBlockZ() + 0.5);

                // With 3 checkpoints, indices 0 and 1 are numbered 1 and 2, and index 2 goes into
                // the end set. The last checkpoint gets the "finish" marker, and its heavy plate
                // from setpoint is replaced by a light one.
                if (nrsize == nr + 1) {
                    // The stored Location object itself is the key here and in the number map, so
                    // its centered coordinates are what later lookups must match.
                    arena.getEnd().add(check.location());
                    Utils.replaceStands(check.location(), 2, "finish", nr + 1, false);
                    check.location().getBlock().setType(Material.LIGHT_WEIGHTED_PRESSURE_PLATE);
                } else {
                    arena.getNumber().put(check.location(), nr + 1);
                    // The finish of an earlier save that is a checkpoint now leaves the end set
                    // and gets its heavy plate back.
                    if (arena.getEnd().remove(check.location())) {
                        check.location().getBlock().setType(Material.HEAVY_WEIGHTED_PRESSURE_PLATE);
                    }
                    Utils.replaceStands(check.location(), 2, "checkpoint", nr + 1, false);
                }

                nr++;
            }
            // Stands at the start are redone last, with the "start" marker and number 0.
            Utils.replaceStands(arena.getStart(), 3, "start", 0, false);
            // This runs only when every arena passed the spawnpoint and start check, so an aborted
            // save leaves each lock as it was.
            arena.setLocked(false);
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-save"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
