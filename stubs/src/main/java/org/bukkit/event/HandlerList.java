// Stand-in for the Bukkit API: events hold one, as a real server requires.
package org.bukkit.event;

public class HandlerList {
}
