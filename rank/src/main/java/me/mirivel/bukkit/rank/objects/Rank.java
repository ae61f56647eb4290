/*
 * Ranks a player can hold, listed in declaration (ordinal) order.
 */
package me.mirivel.bukkit.rank.objects;

public enum Rank {
    MEMBER,
    HACKER,
    VIP,
    VIPPlus,
    MVP,
    MVPPlus,
    MVPPlusPlus,
    UP,
    HELPER,
    MOD,
    ADMIN,
    OWNER
}
