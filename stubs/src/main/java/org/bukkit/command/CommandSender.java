// Stand-in for the Bukkit API: only the members the plug-ins call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean isOp();

    boolean hasPermission(String name);

    String getName();
}
