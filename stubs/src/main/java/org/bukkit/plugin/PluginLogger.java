// Stand-in for the Bukkit API: a plug-in's log lines start with its name and go to the server's log.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(Plugin context) {
        super(context.getName(), null);
        prefix = "[" + context.getName() + "] ";
        setParent(Bukkit.getLogger());
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(prefix + logRecord.getMessage());
        super.log(logRecord);
    }
}
