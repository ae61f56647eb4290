// Stand-in for the Bukkit API: fired on the main thread here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    public AsyncPlayerChatEvent(Player who) {
        super(who);
    }
}
