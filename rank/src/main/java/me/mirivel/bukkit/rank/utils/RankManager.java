package me.mirivel.bukkit.rank.utils;

import me.mirivel.bukkit.core.utils.CU;
import me.mirivel.bukkit.rank.Main;
import me.mirivel.bukkit.rank.Permissions;
import me.mirivel.bukkit.rank.objects.Rank;

import org.bukkit.entity.Player;

public class RankManager {

    /**
     * The last rank in declaration order whose node ("neonmc.rank.vipplus") the player holds, else
     * MEMBER. Operators hold every node, so they are OWNER.
     */
    public static Rank getRank(Player p) {
        Rank rank = Rank.MEMBER;
        for (Rank r : Rank.values()) {
            if (p.hasPermission(Permissions.RANK.getName() + "." + r.name().toLowerCase())) {
                rank = r;
            }
        }
        return rank;
    }

    /**
     * The rank's prefix from config.yml, colour codes turned.
     */
    public static String getPrefix(Player p) {
        return CU.t(Main.getInstance().getConfig().getString("prefix." + getRank(p).name()));
    }
}
