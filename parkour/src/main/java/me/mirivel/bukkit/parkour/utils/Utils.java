/*
 * Static helpers for a parkour plugin. They look up arenas in the shared Start.areny list and tear
 * an arena down by removing its checkpoint and start armor stands and its config section. They
 * also move players out of or back into a run, compare a finish time with a stored record, and
 * play a sound chosen by server version. cancel, reset and teleport act only when the player is in
 * the arena's player list, and cancel clears the per-player maps kept on Arena. record adds the
 * player's UUID to a shared list that a background thread clears ten seconds later, and
 * hasJustFinished reads that list.
 */
package me.mirivel.bukkit.parkour.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.mirivel.bukkit.parkour.addons.ArmorStand;
import me.mirivel.bukkit.parkour.addons.Timer;
import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.version.Reflection;
import me.mirivel.bukkit.player.listener.ParkourListener;
import me.mirivel.bukkit.player.utils.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Utils {

	/**
	 * Synchronized because entries are removed on executor threads started by record while other
	 * threads add and read them. A UUID can be added twice if record runs twice within ten
	 * seconds; each timer removes one occurrence, so the marks expire one by one.
	 */
	private static List<UUID> justFinished = Collections.synchronizedList(new ArrayList<UUID>());

	/**
	 * Case-insensitive linear search in which the first match wins. Returns null when no arena has
	 * the name.
	 */
	public static Arena getArenaByName(String name) {
		for (int i = 0; i < Start.areny.size(); i++) {
			if (Start.areny.get(i).getName().equalsIgnoreCase(name)) {
				return Start.areny.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the first arena in list order whose player list holds this Player, or null when none
	 * does.
	 */
	public static Arena getArenaByPlayer(Player player) {
		for (Arena arena : Start.areny) {
			if (arena.getPlayers().contains(player)) {
				return arena;
			}
		}
		return null;
	}

	public static void removeArena(Arena arena) {
		// Checkpoints are stored under consecutive indices 0, 1, 2 and so on. The loop stops at
		// the first missing index, so checkpoints after a gap are not visited.
		for (int nr = 0; Start.getArenaConfig().getYaml().contains(arena.getName() + ".checkpoint." + nr); nr++) {
			Location location = new Location(
					Bukkit.getWorld(Start.getArenaConfig().getYaml()
							.getString(arena.getName() + ".checkpoint." + nr + ".location.world")),
					Start.getArenaConfig().getYaml().getDouble(arena.getName() + ".checkpoint." + nr + ".location.x"),
					Start.getArenaConfig().getYaml().getDouble(arena.getName() + ".checkpoint." + nr + ".location.y"),
					Start.getArenaConfig().getYaml().getDouble(arena.getName() + ".checkpoint." + nr + ".location.z"),
					(float) Start.getArenaConfig().getYaml()
							.getDouble(arena.getName() + ".checkpoint." + nr + ".location.yaw"),
					(float) Start.getArenaConfig().getYaml()
							.getDouble(arena.getName() + ".checkpoint." + nr + ".location.pitch"));
			// With remove set to true, replaceStands only clears armor stands within range 2 of
			// the rebuilt location and creates none.
			replaceStands(location, 2, "checkpoint", nr, true);
		}
		replaceStands(arena.getStart(), 2, "start", 0, true);
		// Setting the arena's root key to null drops its whole section from the YAML before it is
		// saved. After that the arena is also taken out of the in-memory list.
		Start.getArenaConfig().getYaml().set(arena.getName(), null);
		Start.getArenaConfig().save();
		Start.areny.remove(arena);
	}

	// Returns true when notCenter lies outside the box of the given range around center
	private static boolean isOutOfRange(Location center, Location notCenter, int range) {
		// Works on block coordinates, and the vertical band is one block wider on each side.
		// Example with range 2 and center (10, 64, 10): x and z count as inside only from 9 to 11,
		// and y from 62 to 66.
		int x = center.getBlockX();
		int y = center.getBlockY();
		int z = center.getBlockZ();
		int x1 = notCenter.getBlockX();
		int y1 = notCenter.getBlockY();
		int z1 = notCenter.getBlockZ();
		if (x1 >= (x + range) || y1 >= (y + range + 1) || z1 >= (z + range)) {
			return true;
		} else if (x1 <= x - range || y1 <= y - range - 1 || z1 <= z - range) {
			return true;
		}

		return false;
	}

	public static boolean isNearFinish(Location where, int range){
		// Scans every entity in the world. It returns true for an armor stand inside the box whose
		// colour-stripped name matches the zh-CN "subtitle-finish" text with '&' removed and
		// colours stripped.
		for (Entity entity : where.getWorld().getEntities()) {
			if (!isOutOfRange(where, entity.getLocation(), range)) {
				if (entity.getType().equals(EntityType.ARMOR_STAND)) {
					String name = entity.getName();
					if (ChatColor.stripColor(name).equalsIgnoreCase(ChatColor.stripColor(Start.getLanguage().get("zh-CN", "subtitle-finish").replace("&", "")))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void removeNearbyEntities(Location where, int range) {
		// Removes every armor stand in the box, whoever placed it.
		for (Entity entity : where.getWorld().getEntities()) {
			if (!isOutOfRange(where, entity.getLocation(), range)) {
				if (entity.getType().equals(EntityType.ARMOR_STAND)) {
					entity.remove();
				}
			}
		}
	}

	public static void replaceStands(Location where, int range, String type, Integer nr, Boolean remove) {
		// Nearby stands are always cleared first. When remove is false a new stand of the given
		// type is created; nr is used only for checkpoints, and an unknown type leaves the spot
		// empty.
		removeNearbyEntities(where, range);
		if (!remove) {
			if (type.equalsIgnoreCase("checkpoint")) {
				ArmorStand.createStand("checkpoint", where, nr);
			} else if (type.equalsIgnoreCase("finish")) {
				ArmorStand.createStand("finish", where, 0);
			} else if (type.equalsIgnoreCase("start")) {
				ArmorStand.createStand("start", where, 0);
			}
		}
	}

	public static void cancel(Player player, Arena arena) {
		try {
			if(!arena.getPlayers().contains(player)){
				player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
				return;
			}

			// Access to inventory's variable
			Map<Integer, ItemStack> previousInventory = Arena.getInventories().get(player);

			// Restore the inventory
			player.getInventory().setItem(3, previousInventory.get(3));
			player.getInventory().setItem(4, previousInventory.get(4));
			player.getInventory().setItem(5, previousInventory.get(5));

			// Remove player from variables
			Arena.getInventories().remove(player);
			// All per-player state is dropped here so that getArenaByPlayer and teleport no longer
			// treat the player as being in this arena.
			arena.getPlayers().remove(player);
			ParkourListener.playersInGame.remove(player);
			arena.getLast().remove(player);
			arena.getLastNumber().remove(player);
			arena.getLastCheckpoint().remove(player.getUniqueId());

			// Stop timer
			Timer.stop(player);
			
			// Return flight
			if (arena.getAllowFlight().contains(player.getUniqueId())) {
				// Flight is turned back on only for players recorded in getAllowFlight. Other
				// players keep their current setting.
				player.setAllowFlight(true);
			}

			// Notification
			sendSound(player, 10, 5);
			player.sendMessage(Start.getLanguage().get(player, "cancelled"));
		} catch (Exception ex) {
			player.sendMessage("[SECURITY] Problem with reset player parkour! Check console for more informations!");
			System.out.println("[SECURITY] Problem with reset player parkour!");
			ex.printStackTrace();
		}
	}

	/**
	 * Keeps the player in the arena and leaves the timer alone. Clearing the last location makes a
	 * later teleport go to the spawnpoint, and the checkpoint counter is set to 0 rather than
	 * removed.
	 */
	public static void reset(Player player, Arena arena) {
		try {
			if (!arena.getPlayers().contains(player)) {
				player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
				return;
			}

			// Teleport the player
			player.teleport(arena.getSpawnpoint());

			// Remove data about last checkpoint
			arena.getLast().remove(player);
			arena.getLastNumber().remove(player);
			arena.getLastCheckpoint().put(player.getUniqueId(), 0);
		} catch (Exception ex) {
			player.sendMessage("[SECURITY] Problem with reset player parkour! Check console for more informations!");
			System.out.println("[SECURITY] Problem with reset player parkour!");
			ex.printStackTrace();
		}
	}

	public static void sendSound(Player player, float volume, float pitch) {
		// The version string picks Settings.newsound for v1_9 to v1_12 and Settings.oldsound for
		// any other version. The name is uppercased for Sound.valueOf, which throws
		// IllegalArgumentException for a name not in the enum.
		if (Reflection.getVersion().equalsIgnoreCase("v1_9_R1")
				|| Reflection.getVersion().equalsIgnoreCase("v1_9_R2")
				|| Reflection.getVersion().equalsIgnoreCase("v1_9_R3")
				|| Reflection.getVersion().equalsIgnoreCase("v1_10_R1")
				|| Reflection.getVersion().equalsIgnoreCase("v1_10_R2")
				|| Reflection.getVersion().equalsIgnoreCase("v1_11_R1")
				|| Reflection.getVersion().equalsIgnoreCase("v1_11_R2")
				|| Reflection.getVersion().equalsIgnoreCase("v1_12_R1")
				|| Reflection.getVersion().equalsIgnoreCase("v1_12_R2")) {
			Sound sound = Sound
					.valueOf(Start.getDefConfig().getYaml().getString("Settings.newsound").toUpperCase());
			player.playSound(player.getLocation(), sound, volume, pitch);
		} else {
			Sound sound = Sound
					.valueOf(Start.getDefConfig().getYaml().getString("Settings.oldsound").toUpperCase());
			player.playSound(player.getLocation(), sound, volume, pitch);
		}
	}

	
	public static void record(final Player player, Arena arena) {
		final ExecutorService thread;
		// With no stored record the time is reported as new, written to the Times config, and the
		// player's timer is removed.
		if (ConfigManager.getData(player).get("parkour-records." + arena.getName()) == null) {
			player.sendMessage(Start.getLanguage().get(player, "finish-new").replace("%time", Timer.getTime(player)));
			Start.getTimesConfig().getYaml().set("Times." + arena.getName() + "." + player.getName(),
					Timer.getTime(player));
			Start.getTimesConfig().save();
			Timer.remove(player);
		} else {
			// The stored record is a long in milliseconds, formatted in UTC so that no zone offset
			// is added. Example: 65000 becomes "01:05:000", giving digits 105000. A new
			// "01:05:200" gives 105200, which is not smaller, so the finish-old message is sent.
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss:SSS");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			String old = formatter.format(ConfigManager.getData(player).getLong("parkour-records." + arena.getName()));
			String newDigits = Timer.getTime(player).replace(":", "");
			String oldDigits = old.replace(":", "");
			if (Integer.parseInt(newDigits) < Integer.parseInt(oldDigits)) {
				player.sendMessage(
						Start.getLanguage().get(player, "finish-record").replace("%time", Timer.getTime(player)));
				// The better time is written to the Times config only. The player data that the
				// comparison reads is not changed here.
				Start.getTimesConfig().getYaml().set("Times." + arena.getName() + "." + player.getName(),
						Timer.getTime(player));
				Start.getTimesConfig().save();
			} else {
				player.sendMessage(Start.getLanguage().get(player, "finish-old")
						.replace("%time", Timer.getTime(player)).replace("%old", old));
			}
		}
		
		// Mark the player as just finished for ten seconds
		justFinished.add(player.getUniqueId());
		// Each finish gets its own single-thread executor. Calling shutdown after submitting still
		// lets the queued sleep task run, and then the thread ends.
		thread = Executors.newSingleThreadExecutor();
		thread.execute(new Runnable() {
			public void run() {
				try {
					TimeUnit.SECONDS.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				justFinished.remove(player.getUniqueId());
			}
		});
		thread.shutdown();
	}

	/**
	 * True during about ten seconds after record was called for this player.
	 */
	public static boolean hasJustFinished(Player player) {
		if(justFinished.contains(player.getUniqueId())) return true;
		else return false;
	}

	public static void teleport(Player player, Arena arena) {
		// Sends an arena member to their last stored location, or to the spawnpoint if none is
		// stored. Non-members are not moved.
		if (arena.getPlayers().contains(player)) {
			if (!arena.getLast().containsKey(player)) {
				player.teleport(arena.getSpawnpoint());
			} else {
				player.teleport(arena.getLast().get(player));
			}
		}
	}

	public static void copy(InputStream input, OutputStream output) throws IOException {
		// Copies in 4096-byte chunks until read returns -1. Neither stream is closed here, so the
		// caller keeps ownership of both.
		byte[] buffer = new byte[4096];
		int n;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
	}

}
