/*
 * Drives a parkour run from player movement: starting it on an arena's start block, advancing
 * numbered checkpoints, finishing on an end location, resetting when the start is stepped on
 * again, and cancelling it when the player flies. The arena is the one the player already belongs
 * to, or otherwise an arena whose start block matches the player's block. Static player lists act
 * as plate debounces, and a synchronized UUID list limits repeated warnings to one every five
 * seconds. Per-run progress lives in the Arena's maps. Hotbar slots 3 to 5 are saved in
 * Arena.getInventories at start and put back on finish or on a flying cancel.
 */
package me.mirivel.bukkit.parkour.listeners;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.mirivel.bukkit.parkour.addons.Timer;
import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.events.ParkourFinishEvent;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;
import me.mirivel.bukkit.player.listener.ParkourListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EventMove implements Listener {
    /**
     * Players who already triggered a start, reset or checkpoint. They are removed as soon as
     * their block is not a heavy weighted plate, so each plate acts once per step onto it.
     */
    private static final List<Player> plate = new ArrayList<>();
    /**
     * Players already told finish-fail, or who just finished. They are cleared once their block is
     * not a light weighted plate.
     */
    private static final List<Player> plategold = new ArrayList<>();
    /**
     * Synchronized because the delayed removal runs on an executor thread, while adds and checks
     * run on the event thread.
     */
    private static final List<UUID> justWarned = Collections.synchronizedList(new ArrayList<>());
    /**
     * Highest checkpoint number per arena, recomputed on each move of a running player. A finish
     * is accepted only when the player's last checkpoint equals it.
     */
    private static final Map<Arena, Integer> checkpointCount = new HashMap<>();

    /**
     * HIGHEST priority with ignoreCancelled makes this run after lower-priority listeners and skip
     * moves they cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        Location loc = player.getLocation();
        // Leaving the plate block re-arms the matching debounce list before any plate logic below
        // runs.
        if (!player.getLocation().getBlock().getType().equals(Material.LIGHT_WEIGHTED_PRESSURE_PLATE)) {
            plategold.remove(player);
        }
        if (!player.getLocation().getBlock().getType().equals(Material.HEAVY_WEIGHTED_PRESSURE_PLATE)) {
            plate.remove(player);
        }
        Arena currentArena = null;
        if (Utils.getArenaByPlayer(player) == null) {
            for (Arena arena : Start.areny) {
                if (arena.getStart() == null) {
                    continue;
                }
                // Block coordinates and world name must all match. If several arenas share a start
                // block, the last one in the list wins.
                if (arena.getStart().getBlockX() == loc.getBlockX() && arena.getStart().getBlockY() == loc.getBlockY() && arena.getStart().getBlockZ() == loc.getBlockZ() && Objects.equals(arena.getStart().getWorld().getName(), loc.getWorld().getName())) {
                    currentArena = Utils.getArenaByName(arena.getName());
                }
            }
        } else {
            currentArena = Utils.getArenaByPlayer(player);
        }
        // Outside any arena, the only action is a near-finish warning. It is sent once per five
        // seconds and not right after a finish.
        if (currentArena == null) {
            if (Utils.isNearFinish(player.getLocation(), 1) && !Utils.hasJustFinished(player) && !justWarned.contains(player.getUniqueId())) {
                player.sendMessage(Start.getLanguage().get(player, "finish-fail"));
                justWarned.add(player.getUniqueId());
                // A fresh single-thread executor per warning. shutdown lets the queued sleep
                // finish and then ends the thread, so the UUID drops from justWarned after five
                // seconds.
                ExecutorService thread = Executors.newSingleThreadExecutor();
                thread.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TimeUnit.SECONDS.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        justWarned.remove(player.getUniqueId());
                    }
                });
                thread.shutdown();
            }
            return;
        }
        // Arenas lacking a start, checkpoints or a spawnpoint are ignored entirely, as are locked
        // arenas below.
        if (currentArena.getStart() == null) {
            return;
        }
        if (currentArena.getCheckpoints() == null) {
            return;
        }
        if (currentArena.getSpawnpoint() == null) {
            return;
        }
        if (!currentArena.getLocked()) {
            // A player near the finish but not in a run gets finish-fail once, until they leave a
            // light plate.
            if (Utils.isNearFinish(player.getLocation(), 1) && !currentArena.getPlayers().contains(player) && !plategold.contains(player)) {
                plategold.add(player);
                player.sendMessage(Start.getLanguage().get(player, "finish-fail"));
            }
            if (!plate.contains(player)) {
                if (currentArena.getPlayers().contains(player)) {
                    // Snaps the position to block coordinates for the checkpoint and end
                    // comparisons.
                    Location point = player.getLocation();
                    point.setX(point.getBlockX());
                    point.setZ(point.getBlockZ());
                    point.setY(point.getBlockY());
                    // Maximum checkpoint number. For example, numbers 1, 2 and 3 give 3, and an
                    // arena with no numbered checkpoints gives 0.
                    int highestNumber = 0;
                    for (Map.Entry<Location, Integer> entry : currentArena.getNumber().entrySet()) {
                        if (entry.getValue() > highestNumber) {
                            highestNumber = entry.getValue();
                        }
                    }
                    checkpointCount.put(currentArena, highestNumber);
                    for (Map.Entry<Location, Integer> entry : currentArena.getNumber().entrySet()) {
                        if (entry.getKey().getBlockX() == point.getBlockX() && entry.getKey().getBlockZ() == point.getBlockZ() && entry.getKey().getBlockY() == point.getBlockY() && Objects.equals(entry.getKey().getWorld().getName(), point.getWorld().getName())) {
                            // Accepts a checkpoint only if it is above the last one reached and
                            // exactly one above the last checkpoint. With a last checkpoint of 2,
                            // stepping on 3 is accepted, stepping on 4 gives point-fail, and
                            // stepping on 2 does nothing.
                            if ((currentArena.getLastNumber().get(player) == null || entry.getValue() > currentArena.getLastNumber().get(player)) && entry.getValue() - currentArena.getLastCheckpoint().get(player.getUniqueId()) == 1) {
                                player.sendMessage(Start.getLanguage().get(player, "checkpoint").replace("%number", entry.getValue().toString()));
                                currentArena.getLast().remove(player);
                                currentArena.getLastNumber().remove(player);
                                currentArena.getLast().put(player, entry.getKey());
                                currentArena.getLastNumber().put(player, entry.getValue());
                                currentArena.getLastCheckpoint().put(player.getUniqueId(), entry.getValue());
                                Utils.sendSound(player, 10, 10);
                            } else if (entry.getValue() - currentArena.getLastCheckpoint().get(player.getUniqueId()) > 1) {
                                player.sendMessage(Start.getLanguage().get(player, "point-fail"));
                            }
                            // Marked whatever the outcome, so standing on the plate does not
                            // repeat the message.
                            plate.add(player);
                            break;
                        }
                    }
                    for (Location entry : currentArena.getEnd()) {
                        if (entry.getBlockX() == point.getBlockX() && entry.getBlockZ() == point.getBlockZ() && entry.getBlockY() == point.getBlockY() && Objects.equals(entry.getWorld().getName(), point.getWorld().getName())) {
                            // Objects.equals compares the boxed numbers by value. With no
                            // checkpoints, both sides are 0 after start, so the end finishes at
                            // once.
                            if (Objects.equals(checkpointCount.get(currentArena), currentArena.getLastCheckpoint().get(player.getUniqueId()))) {
                                // Puts back the hotbar slots 3 to 5 saved at start, then drops the
                                // saved map and the run state.
                                Map<Integer, ItemStack> previousInventory = Arena.getInventories().get(player);
                                player.getInventory().setItem(3, previousInventory.get(3));
                                player.getInventory().setItem(4, previousInventory.get(4));
                                player.getInventory().setItem(5, previousInventory.get(5));
                                Arena.getInventories().remove(player);
                                currentArena.getPlayers().remove(player);
                                ParkourListener.playersInGame.remove(player);
                                currentArena.getLast().remove(player);
                                currentArena.getLastNumber().remove(player);
                                // The record is read before Timer.remove clears the player's
                                // timer.
                                long record = Timer.record(player);
                                Utils.record(player, currentArena);
                                Timer.remove(player);
                                // Blocks the not-in-run finish-fail message while the player still
                                // stands on the finish plate.
                                plategold.add(player);
                                // Flight is given back only to players whose flight was taken away
                                // at start.
                                if (currentArena.getAllowFlight().contains(player.getUniqueId())) {
                                    player.setAllowFlight(true);
                                }
                                // Reward is enabled by default. The configured command runs as the
                                // console with %player replaced by the player's name.
                                if (Start.getDefConfig().getYaml().getBoolean("Reward.enable", true)) {
                                    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), Start.getDefConfig().getYaml().getString("Reward.command").replace("%player", player.getName()));
                                }
                                Bukkit.getServer().getPluginManager().callEvent(new ParkourFinishEvent(player, currentArena, record));
                                Utils.sendSound(player, 10, 10);
                                // Stops scanning end locations after a finish.
                                break;

                            } else if (!justWarned.contains(player.getUniqueId())) {
                                player.sendMessage(Start.getLanguage().get(player, "point-fail"));
                                justWarned.add(player.getUniqueId());
                                ExecutorService thread = Executors.newSingleThreadExecutor();
                                thread.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            TimeUnit.SECONDS.sleep(5);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        justWarned.remove(player.getUniqueId());
                                    }
                                });
                                thread.shutdown();
                            }
                        }
                    }
                }
                if (!currentArena.getPlayers().contains(player)) {
                    // X, Z and world come from the arena's start location. Y comes from the arena
                    // config key "<name>.start.y".
                    if (player.getLocation().getBlockX() == currentArena.getStart().getBlockX() && player.getLocation().getBlockY() == Start.getArenaConfig().getYaml().getInt(currentArena.getName() + ".start.y") && player.getLocation().getBlockZ() == currentArena.getStart().getBlockZ() && Objects.equals(player.getLocation().getWorld().getName(), currentArena.getStart().getWorld().getName())) {
                        currentArena.addPlayer(player);
                        ParkourListener.playersInGame.add(player);
                        plate.add(player);
                        // Three named control items. PlayerInteract recognises clicks by comparing
                        // held items with the copies saved in slots 0 to 2 of the inventory map.
                        ItemStack tpToLast = new ItemStack(Material.HEAVY_WEIGHTED_PRESSURE_PLATE, 1);
                        ItemMeta tpToLastMeta = tpToLast.getItemMeta();
                        tpToLastMeta.setDisplayName(Start.getLanguage().get(player, "teleport-to-last"));
                        tpToLast.setItemMeta(tpToLastMeta);
                        ItemStack reset = new ItemStack(Material.OAK_DOOR, 1);
                        ItemMeta resetMeta = reset.getItemMeta();
                        resetMeta.setDisplayName(Start.getLanguage().get(player, "reset"));
                        reset.setItemMeta(resetMeta);
                        ItemStack cancel = new ItemStack(Material.RED_BED, 1);
                        ItemMeta cancelMeta = cancel.getItemMeta();
                        cancelMeta.setDisplayName(Start.getLanguage().get(player, "cancel"));
                        cancel.setItemMeta(cancelMeta);
                        // Keys 0 to 2 hold the control items, and keys 3 to 5 hold the player's
                        // own items from those hotbar slots before they are overwritten.
                        Map<Integer, ItemStack> inventory = new HashMap<>();
                        inventory.put(0, tpToLast);
                        inventory.put(1, reset);
                        inventory.put(2, cancel);
                        inventory.put(3, player.getInventory().getItem(3));
                        inventory.put(4, player.getInventory().getItem(4));
                        inventory.put(5, player.getInventory().getItem(5));
                        Arena.getInventories().put(player, inventory);
                        player.getInventory().setItem(3, tpToLast);
                        player.getInventory().setItem(4, reset);
                        player.getInventory().setItem(5, cancel);
                        // A flying player is grounded and moved to the start. Their UUID is
                        // recorded so the finish can give flight back.
                        if (player.getAllowFlight()) {
                            if (player.isFlying()) {
                                player.setFlying(false);
                                player.teleport(currentArena.getStart());
                            }
                            player.setAllowFlight(false);
                            currentArena.getAllowFlight().add(player.getUniqueId());
                        }
                        // Starting at 0 makes checkpoint 1 the next one accepted.
                        currentArena.getLastCheckpoint().put(player.getUniqueId(), 0);
                        Timer.start(player);
                        Utils.sendSound(player, 10, 10);
                        player.sendMessage(Start.getLanguage().get(player, "start"));
                    }
                } else {
                    // Stepping on the start during a run clears progress and restarts the timer
                    // without rebuilding the items.
                    if (player.getLocation().getBlockX() == currentArena.getStart().getBlockX() && player.getLocation().getBlockY() == Start.getArenaConfig().getYaml().getInt(currentArena.getName() + ".start.y") && player.getLocation().getBlockZ() == currentArena.getStart().getBlockZ() && Objects.equals(player.getLocation().getWorld().getName(), currentArena.getStart().getWorld().getName())) {
                        plate.add(player);
                        currentArena.getLast().remove(player);
                        currentArena.getLastNumber().remove(player);
                        currentArena.getLastCheckpoint().put(player.getUniqueId(), 0);
                        Timer.start(player);
                        Utils.sendSound(player, 10, 10);
                        player.sendMessage(Start.getLanguage().get(player, "reset-done"));
                    }
                }
                // Falling below y 0 sends the player to the arena spawnpoint, whether or not they
                // are in a run.
                if (loc.getY() < 0) {
                    player.teleport(currentArena.getSpawnpoint());
                }
                // Flying ends the run: the saved slots are restored and the timer is stopped, with
                // no record, reward or finish event.
                if (player.isFlying()) {
                    Map<Integer, ItemStack> previousInventory = Arena.getInventories().get(player);
                    player.getInventory().setItem(3, previousInventory.get(3));
                    player.getInventory().setItem(4, previousInventory.get(4));
                    player.getInventory().setItem(5, previousInventory.get(5));
                    Arena.getInventories().remove(player);
                    currentArena.getPlayers().remove(player);
                    ParkourListener.playersInGame.remove(player);
                    currentArena.getLast().remove(player);
                    currentArena.getLastNumber().remove(player);
                    Timer.stop(player);
                    Utils.sendSound(player, 10, 5);
                    player.sendMessage(Start.getLanguage().get(player, "no-flying"));
                }
            }
        }
    }
}
