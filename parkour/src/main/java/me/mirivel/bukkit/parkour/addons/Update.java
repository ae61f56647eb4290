/*
 * Schedules a repeating sync task that refreshes each arena player's elapsed minutes through
 * Timer.add. It removes any player whose count has reached Settings.max-time. Removal restores
 * hotbar slots 3 to 5 from the saved inventory and drops the player from the arena's lists and the
 * listener's in-game set. It then records the time, fires ParkourFinishEvent with it, clears the
 * timer and sends the stop message.
 */
package me.mirivel.bukkit.parkour.addons;

import java.util.Map;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.events.ParkourFinishEvent;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.player.listener.ParkourListener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Update {

    public static void updatelimit() {

        // It starts with no delay and repeats every 20 ticks, which is about once a second at the
        // normal rate of 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Start.main, new Runnable() {
            @Override
            public void run() {
                for (Arena a : Start.areny) {
                    for (int x = 0; x < a.getPlayers().size(); x++) {
                        final Player player = a.getPlayers().get(x);
                        Timer.add(player);
                        // The stored minutes are parsed back to an int. For example, with max-time
                        // 5, a player at 300,000 ms has "05", which parses to 5 and triggers
                        // removal.
                        if (Timer.limit.containsKey(player) && Integer.parseInt(Timer.limit.get(player)) >= Start.getDefConfig().getYaml().getInt("Settings.max-time")) {
                            Map<Integer, ItemStack> previousInventory = Arena.getInventories().get(player);
                            player.getInventory().setItem(3, previousInventory.get(3));
                            player.getInventory().setItem(4, previousInventory.get(4));
                            player.getInventory().setItem(5, previousInventory.get(5));
                            Arena.getInventories().remove(player);
                            a.getPlayers().remove(player);
                            // The next player has moved into this index.
                            x--;
                            ParkourListener.playersInGame.remove(player);
                            a.getLast().remove(player);
                            a.getLastNumber().remove(player);
                            // record must run before Timer.remove because it stores the time
                            // string that remove then clears. It also needs the start stamp that
                            // add has just read.
                            long record = Timer.record(player);
                            Bukkit.getServer().getPluginManager().callEvent(new ParkourFinishEvent(player, a, record));
                            Timer.remove(player);
                            // %time is filled with the configured limit in minutes, not with the
                            // player's measured time.
                            player.sendMessage(Start.getLanguage().get(player, "stop").replace("%time", String.valueOf(Start.getDefConfig().getYaml().getInt("Settings.max-time"))));
                        }
                    }
                }
            }
        }, 0, 20);
    }
}
