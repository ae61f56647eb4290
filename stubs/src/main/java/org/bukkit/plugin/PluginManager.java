// Stand-in for the Bukkit API: keeps the plug-ins and runs event handlers as a real server does.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the plug-ins and their event handlers; nothing is ever unregistered, so a disabled
 * plug-in's handlers are only skipped.
 */
public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler settings, Plugin plugin) {
    }

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugin.isEnabled();
    }

    /** The plug-in counts as enabled from just before its onEnable runs. */
    public void enablePlugin(Plugin plugin) {
        setEnabled(plugin, true);
    }

    /**
     * Bukkit also unregisters the plug-in's handlers and cancels its tasks; here they start
     * running again if the plug-in is enabled again.
     */
    public void disablePlugin(Plugin plugin) {
        setEnabled(plugin, false);
    }

    private void setEnabled(Plugin plugin, boolean enabled) {
        JavaPlugin javaPlugin = (JavaPlugin) Objects.requireNonNull(plugin);
        try {
            javaPlugin.setEnabled(enabled);
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error occurred while " + (enabled ? "enabling " : "disabling ") + plugin.getName(), e);
        }
    }

    /**
     * Only public handler methods are found, and the plug-in need not be enabled, unlike Bukkit.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, settings, plugin));
            }
        }
    }

    /** Runs the handlers for this event type in priority order; a failing handler is logged. */
    public void callEvent(Event event) {
        List<Handler> due = new ArrayList<>(handlers);
        due.sort(Comparator.comparing(h -> h.settings().priority()));
        for (Handler h : due) {
            if (!h.method().getParameterTypes()[0].isInstance(event) || !h.plugin().isEnabled()
                    || h.settings().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + h.plugin().getName(), cause);
            }
        }
    }
}
