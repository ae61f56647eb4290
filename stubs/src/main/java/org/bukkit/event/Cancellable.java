// Stand-in for the Bukkit API; Event holds the flag.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
