// Stand-in for the Bukkit API: only the members the plug-ins call.
package org.bukkit.plugin;

public interface Plugin {
    boolean isEnabled();

    String getName();
}
