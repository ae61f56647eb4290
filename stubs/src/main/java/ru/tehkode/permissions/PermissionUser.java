// Stand-in for PermissionsEx: a user keeps its groups and logs each change.
package ru.tehkode.permissions;

import java.util.Arrays;

import org.bukkit.Bukkit;

public class PermissionUser {
    private final String name;
    private String[] groups = new String[0];

    public PermissionUser(String name) {
        this.name = name;
    }

    public void setGroups(String[] groups) {
        this.groups = groups.clone();
        Bukkit.getLogger().info("[PermissionsEx] " + name + " groups: " + Arrays.toString(groups));
    }
}
