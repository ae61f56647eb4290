// Stand-in for the Bukkit API. The stand-in keeps the cancelled flag of every Cancellable event here.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    /** The stand-in dispatches by the handler's parameter type and does not read this. */
    public HandlerList getHandlers() {
        return null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
