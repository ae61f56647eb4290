/*
 * Gives each player a rank-based name and permission group. On join, the rank prefix, the player's
 * name and a suffix code are joined and set as both list name and display name. The player's
 * PermissionsEx groups then become just the rank's upper-cased name. On chat, the display name is
 * rebuilt the same way, except on servers whose name contains "mini" or "mega".
 */
package me.mirivel.bukkit.rank.listeners;

import me.mirivel.bukkit.core.Main;
import me.mirivel.bukkit.core.utils.CU;
import me.mirivel.bukkit.rank.objects.Rank;
import me.mirivel.bukkit.rank.utils.RankManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class EventListener implements Listener {
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        String prefix = RankManager.getPrefix(p);
        // MEMBER and HACKER get "&7" and every other rank "&r", so a VIP named Steve becomes the
        // prefix, "Steve", then the translated "&r".
        String suffix = CU.t(RankManager.getRank(p).equals(Rank.MEMBER) || RankManager.getRank(p).equals(Rank.HACKER) ? "&7" : "&r");
        String prename = prefix + p.getName() + suffix;

        p.setPlayerListName(prename);
        p.setDisplayName(prename);
        // The array replaces the existing groups, so an MVPPlus player ends up only in group
        // "MVPPLUS".
        PermissionsEx.getUser(p).setGroups(new String[]{RankManager.getRank(p).name().toUpperCase()});
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        event.getPlayer();
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        if (Main.getInstance().getServerName().contains("mini") || Main.getInstance().getServerName().contains("mega"))
            return;
        Player p = event.getPlayer();
        String prefix = RankManager.getPrefix(p);
        String suffix = CU.t(RankManager.getRank(p).equals(Rank.MEMBER) || RankManager.getRank(p).equals(Rank.HACKER) ? "&7" : "&r");
        String prename = prefix + p.getName() + suffix;
        p.setDisplayName(prename);
    }
}
