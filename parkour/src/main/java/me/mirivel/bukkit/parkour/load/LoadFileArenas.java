/*
 * Builds an Arena for each top-level key of the arena configuration and adds it to Start.areny,
 * reading the spawnpoint, the start and numbered checkpoints from paths under that key.
 * Checkpoints are read at name.checkpoint.N for N = 0, 1, 2 and so on until the first missing
 * index, so a gap ends the list early. Locations are centred on their block in X and Z.
 * Utils.replaceStands is called at each checkpoint and at the start with a label and a number.
 * Start.getArenaConfig must already hold the loaded arenas.yml, so LoadArenas has to run first.
 */
package me.mirivel.bukkit.parkour.load;

import java.util.Set;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Checkpoint;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class LoadFileArenas {

    public static final Boolean problem = false;

    public void loadArenasFromFile() {
        // getKeys(false) gives only top-level keys, one per arena name, and an empty file yields
        // no arenas.
        Set<String> listaAren = Start.getArenaConfig().getYaml().getKeys(false);
        if (!listaAren.isEmpty()) {
            for (String name : listaAren) {
                Arena arena = new Arena(name);
                if (Start.getArenaConfig().getYaml().contains(name + ".spawnpoint")) {
                    // Bukkit.getWorld returns null when the stored world name is not loaded, which
                    // leaves this Location without a world.
                    arena.setSpawnpoint(new Location(Bukkit.getWorld(Start.getArenaConfig().getYaml().getString(name + ".spawnpoint.world")), Start.getArenaConfig().getYaml().getDouble(name + ".spawnpoint.x"), Start.getArenaConfig().getYaml().getDouble(name + ".spawnpoint.y"), Start.getArenaConfig().getYaml().getDouble(name + ".spawnpoint.z"), (float) Start.getArenaConfig().getYaml().getDouble(name + ".spawnpoint.yaw"), (float) Start.getArenaConfig().getYaml().getDouble(name + ".spawnpoint.pitch")));
                }
                // Adding 0.5 to the block coordinate centres the point: x 12.8 has block 12 and
                // becomes 12.5, while x -3.2 has block -4 and becomes -3.5. Y is kept as stored.
                arena.getSpawnpoint().setX(arena.getSpawnpoint().getBlockX() + 0.5);
                arena.getSpawnpoint().setZ(arena.getSpawnpoint().getBlockZ() + 0.5);
                if (Start.getArenaConfig().getYaml().contains(name + ".titles")) {
                    me.mirivel.bukkit.parkour.addons.ArmorStand.armors.put(arena.getStart(), (ArmorStand) Start.getArenaConfig().getYaml().get(name + "titles.start"));
                    me.mirivel.bukkit.parkour.addons.ArmorStand.armors.put(arena.getStart(), (ArmorStand) Start.getArenaConfig().getYaml().get(name + "subtitles.start"));
                }
                if (Start.getArenaConfig().getYaml().contains(name + ".start")) {
                    arena.setStart(new Location(Bukkit.getWorld(Start.getArenaConfig().getYaml().getString(name + ".start.world")), Start.getArenaConfig().getYaml().getDouble(name + ".start.x"), Start.getArenaConfig().getYaml().getDouble(name + ".start.y"), Start.getArenaConfig().getYaml().getDouble(name + ".start.z"), (float) Start.getArenaConfig().getYaml().getDouble(name + ".start.yaw"), (float) Start.getArenaConfig().getYaml().getDouble(name + ".start.pitch")));
                }
                arena.getStart().setX(arena.getStart().getBlockX() + 0.5);
                arena.getStart().setZ(arena.getStart().getBlockZ() + 0.5);
                // Count the stored checkpoints
                int nrsize = 0;
                while (Start.getArenaConfig().getYaml().contains(name + ".checkpoint." + nrsize)) {
                    nrsize++;
                }
                int nr = 0;
                while (Start.getArenaConfig().getYaml().contains(name + ".checkpoint." + nr)) {
                    Location location = new Location(Bukkit.getWorld(Start.getArenaConfig().getYaml().getString(name + ".checkpoint." + nr + ".location.world")), Start.getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".location.x"), Start.getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".location.y"), Start.getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".location.z"), (float) Start.getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".location.yaw"), (float) Start.getArenaConfig().getYaml().getDouble(name + ".checkpoint." + nr + ".location.pitch"));
                    arena.getPoint().add(location);
                    // Save writes the checkpoints from this list, so it must hold the loaded ones.
                    arena.addCheckpoint(new Checkpoint(location));
                    // The last checkpoint is the finish
                    if (nrsize == nr + 1) {
                        arena.getEnd().add(location);
                    } else {
                        // Every other checkpoint is mapped to its 1-based position, so index 0
                        // stores 1 and index 1 stores 2.
                        arena.getNumber().put(location, nr + 1);
                    }
                    location.setX(location.getBlockX() + 0.5);
                    location.setZ(location.getBlockZ() + 0.5);
                    // nr is incremented here, so replaceStands gets the 1-based number; with
                    // nrsize 3, index 2 makes nr 3 and takes the finish label.
                    if (nrsize == ++nr)
                        Utils.replaceStands(location, 2, "finish", nr, false);
                    else
                        Utils.replaceStands(location, 2, "checkpoint", nr, false);
                }
                // After the loop nr equals the checkpoint count, or 0 when none are stored, and
                // that count goes with the start stand.
                Utils.replaceStands(arena.getStart(), 3, "start", nr, false);
                Start.areny.add(arena);
                arena.setLocked(false);
            }
        }
    }
}
