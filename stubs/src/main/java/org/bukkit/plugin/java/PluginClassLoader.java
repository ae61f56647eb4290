// Stand-in for the Bukkit server: each plug-in's classes come from its own jar first, then from the
// other plug-ins', then from the server, so the plug-ins see each other's classes as on a real server.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

final class PluginClassLoader extends URLClassLoader {
    private final List<PluginClassLoader> loaders;

    PluginClassLoader(URL url, List<PluginClassLoader> loaders) {
        super(new URL[]{url}, JavaPlugin.class.getClassLoader());
        this.loaders = loaders;
    }

    Class<?> findOwn(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            try {
                return c != null ? c : findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> c = findOwn(name);
        for (int i = 0; c == null && i < loaders.size(); i++) {
            c = loaders.get(i) == this ? null : loaders.get(i).findOwn(name);
        }
        return c != null ? c : super.loadClass(name, resolve);
    }
}
