// Stand-in for the Bukkit server: makes a plug-in from a jar or class folder and its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final List<PluginClassLoader> loaders = new ArrayList<>();

    /** The plug-in's data folder is pluginsFolder/name. */
    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        PluginClassLoader loader = new PluginClassLoader(file.getAbsoluteFile().toURI().toURL(), loaders);
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        loaders.add(loader);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()), loader);
        return plugin;
    }
}
