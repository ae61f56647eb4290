// Stand-in for PermissionsEx: one PermissionUser per player name.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;

/**
 * Users are never dropped once made.
 */
public class PermissionsEx {
    private static final Map<String, PermissionUser> users = new HashMap<>();

    public static PermissionUser getUser(Player player) {
        return users.computeIfAbsent(player.getName(), PermissionUser::new);
    }
}
