/*
 * Keeps per-player parkour timing in static maps keyed by Player. start stamps the start time, add
 * refreshes the whole elapsed minutes used for the limit check, and record turns the elapsed time
 * into a mm:ss:SSS string that is kept until remove. add and record both read the start stamp, so
 * start must come first; record also clears that stamp.
 */
package me.mirivel.bukkit.parkour.addons;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;

public class Timer {

    static final Map<Player, String> limit = new HashMap<>();
    private static final Map<Player, Long> millis = new HashMap<>();
    private static final Map<Player, String> times = new HashMap<>();
    public static Boolean problem = false;

    public static void start(Player player) {
        millis.put(player, System.currentTimeMillis());
    }

    public static void stop(Player player) {
        millis.remove(player);
    }

    public static long record(Player player) {
        long stop = System.currentTimeMillis();
        // With no stored start, unboxing the null value throws a NullPointerException.
        long start = millis.get(player);
        long record = stop - start;
        // For example, 83,456 ms formats as "01:23:456". The UTC zone keeps the local offset out
        // of the result.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss:SSS");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = formatter.format(record);
        millis.remove(player);
        times.put(player, time);
        return record;
    }

    /**
     * Stores the whole elapsed minutes as a string of at least two digits, which Update parses
     * with Integer.parseInt. For example, 125,000 ms gives "02".
     */
    public static void add(Player player) {
        long stop = System.currentTimeMillis();
        long start = millis.get(player);
        String time = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(stop - start));
        limit.remove(player);
        limit.put(player, time);
    }

    /**
     * This clears the formatted time and the minute count but leaves any start stamp in place.
     */
    public static void remove(Player player) {
        times.remove(player);
        limit.remove(player);
    }

    public static String getTime(Player player) {
        return times.get(player);
    }
}
