package me.mirivel.bukkit.parkour.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.mirivel.bukkit.parkour.utils.Checkpoint;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One parkour arena and the state of the runs in it. A new arena is locked until save or load
 * unlocks it.
 */
public class Arena {

    /**
     * Per player in a run: slots 0 to 2 the control items, 3 to 5 the player's own items.
     */
    private static final Map<Player, Map<Integer, ItemStack>> inventories = new HashMap<>();
    private final String name;
    private final List<Player> players = new ArrayList<>();
    private final List<Checkpoint> checkpoints = new ArrayList<>();
    private final List<Location> point = new ArrayList<>();
    private final List<Location> end = new ArrayList<>();
    private final Map<Location, Integer> number = new HashMap<>();
    private final Map<Player, Location> last = new HashMap<>();
    private final Map<Player, Integer> lastNumber = new HashMap<>();
    private final Map<UUID, Integer> lastCheckpoint = new HashMap<>();
    private final List<UUID> allowFlight = new ArrayList<>();
    private Location spawnpoint;
    private Location start;
    private boolean locked = true;

    public Arena(String name) {
        this.name = name;
    }

    public static Map<Player, Map<Integer, ItemStack>> getInventories() {
        return inventories;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public Location getSpawnpoint() {
        return spawnpoint;
    }

    public void setSpawnpoint(Location spawnpoint) {
        this.spawnpoint = spawnpoint;
    }

    public Location getStart() {
        return start;
    }

    public void setStart(Location start) {
        this.start = start;
    }

    public List<Checkpoint> getCheckpoints() {
        return checkpoints;
    }

    public void addCheckpoint(Checkpoint checkpoint) {
        checkpoints.add(checkpoint);
    }

    /**
     * Every checkpoint location read from arenas.yml, the finish included.
     */
    public List<Location> getPoint() {
        return point;
    }

    /**
     * Finish locations.
     */
    public List<Location> getEnd() {
        return end;
    }

    /**
     * Checkpoint location to its number, from 1.
     */
    public Map<Location, Integer> getNumber() {
        return number;
    }

    /**
     * The last checkpoint each player reached.
     */
    public Map<Player, Location> getLast() {
        return last;
    }

    public Map<Player, Integer> getLastNumber() {
        return lastNumber;
    }

    /**
     * Progress of each running player: the number of the last checkpoint taken, 0 at the start.
     */
    public Map<UUID, Integer> getLastCheckpoint() {
        return lastCheckpoint;
    }

    /**
     * Players whose flight was taken away when their run started.
     */
    public List<UUID> getAllowFlight() {
        return allowFlight;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
