/*
 * Turns right-clicks with a parkour control item into run actions. The held item is compared with
 * the copies saved at run start in Arena.getInventories: key 0 teleports to the last checkpoint, 1
 * resets and 2 cancels, each through Utils for the player's arena. When no arena is found, the
 * player gets reset-fail instead. Players with no saved map are ignored.
 */
package me.mirivel.bukkit.parkour.listeners;

import java.util.Map;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteract implements Listener {
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Left clicks and physical actions pass through untouched.
        if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            ItemStack target = event.getItem();
            Arena arena = Utils.getArenaByPlayer(player);
            // The map exists only from a run's start until it is finished or cancelled.
            if (Arena.getInventories().get(player) != null) {
                // Keys are tried in order 0, 1, 2, and the first match wins.
                if (isMatching(target, Arena.getInventories().get(player).get(0))) {
                    if (arena != null) {
                        Utils.teleport(player, arena);
                    } else {
                        player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
                    }
                } else if (isMatching(target, Arena.getInventories().get(player).get(1))) {
                    if (arena != null) {
                        Utils.reset(player, arena);
                    } else {
                        player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
                    }
                } else if (isMatching(target, Arena.getInventories().get(player).get(2))) {
                    if (arena != null) {
                        Utils.cancel(player, arena);
                    } else {
                        player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
                    }
                }
            }
        }
    }

    /**
     * Requires the same type, the same amount and a matching display name. A null target, or one
     * without meta, never matches. The reference is expected to be present and to have meta.
     */
    private static boolean isMatching(ItemStack target, ItemStack reference) {
        if (target == null || target.getItemMeta() == null) {
            return false;
        }
        Material material = reference.getType();
        int count = reference.getAmount();
        String name = reference.getItemMeta().getDisplayName();
        String targetName = target.getItemMeta().getDisplayName();
        // A target with a null display name never matches.
        if (targetName != null) {
            // A name containing the separator matches when every section occurs in the reference name
            if (targetName.contains("\u6402")) {
                // Sections may appear in any order. For example, a name split into "ab" and "cd"
                // matches a reference named "xcdab" because both sections occur, giving a count of
                // 2 equal to the section count.
                String[] targetNameSections = target.getItemMeta().getDisplayName().split("\u6402");
                boolean nameMatching = false;
                int matchingTimes = 0;
                for (String targetNameSection : targetNameSections) {
                    if (name.contains(targetNameSection)) {
                        ++matchingTimes;
                    }
                    if (matchingTimes == targetNameSections.length) {
                        nameMatching = true;
                    }
                }
                return target.getType().equals(material) && target.getAmount() == count && nameMatching;
            } else {
                // Without the separator, names are compared ignoring case.
                return target.getType().equals(material) && target.getAmount() == count && targetName.equalsIgnoreCase(name);
            }
        }
        return false;
    }
}
