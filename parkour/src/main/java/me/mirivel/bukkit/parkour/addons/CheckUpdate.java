/*
 * Posts a request to the address in Settings.update-address and compares the first line of the
 * reply with the built-in version 2.4. On a mismatch it sets problem and tries to disable the
 * plugin registered as "LeakParkour". Results are kept only in static flags and in the SECURITY
 * list, which Start reads after calling isUpdateAvailable during enable.
 */
package me.mirivel.bukkit.parkour.addons;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.mirivel.bukkit.parkour.api.Start;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class CheckUpdate {

    /**
     * Gets "1" when the disable is attempted and "2" if that plugin is still enabled afterwards.
     * Start.protect disables itself when the size is 2.
     */
    public static final List<String> SECURITY = new ArrayList<>();
    public static Boolean problem = false;
    public static Boolean problemconnection = false;

    public static void isUpdateAvailable() {
        String adress = Start.getDefConfig().getYaml().getString("Settings.update-address");
        Double ver = 2.4;
        String resourceID = "12852";
        String request = "key=YOUR_API_KEY&resource=" + resourceID;
        try {
            HttpURLConnection apiConnection = (HttpURLConnection)(new URL(adress)).openConnection();
            apiConnection.setDoOutput(true);
            apiConnection.setRequestMethod("POST");
            apiConnection.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
            // Only the first reply line is compared. An empty reply gives null, and the equals
            // call then throws into the catch below.
            String content = (new BufferedReader(new InputStreamReader(apiConnection.getInputStream()))).readLine();
            String vers = String.valueOf(ver);
            if (!content.equals(vers)) {
                problem = true;
                pluginstart();
            }
        } catch (Exception ex) {
            // Any failure, such as a bad address, a refused connection or no reply, only sets this
            // flag and never reaches pluginstart.
            problemconnection = true;
        }
    }

    private static void pluginstart() {
        SECURITY.add("1");
        Plugin security = Bukkit.getPluginManager().getPlugin("LeakParkour");
        Bukkit.getPluginManager().disablePlugin(security);
        if (Bukkit.getPluginManager().getPlugin("LeakParkour").isEnabled()) {
            SECURITY.add("2");
        }
    }
}
