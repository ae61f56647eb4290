// Stand-in for the Bukkit server (not a game server): it loads the plug-in jars or class folders given
// as arguments, in that order, enables them, and then reads typed lines from standard input until
// "stop" (see README.md). It sits in a versioned package as a real server's implementation does.
package org.bukkit.craftbukkit.v1_18_R2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public final class CraftServer implements Server {
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final JavaPluginLoader loader = new JavaPluginLoader();
    private final World world = new World("world");
    /** Every player that has been seen, online or not, so a player keeps its items across a rejoin. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            logger.info(message);
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            // Every node is granted here. On Bukkit the console is op, yet a node whose default is
            // false or not op still comes back false.
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server working in folder (its plug-ins' data goes to folder/plugins) that prints to out. */
    public CraftServer(File folder, PrintStream out) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                StringWriter text = new StringWriter();
                text.append(String.valueOf(record.getMessage()));
                if (record.getThrown() != null) {
                    text.append(System.lineSeparator());
                    record.getThrown().printStackTrace(new PrintWriter(text));
                }
                // Section signs print as &, so tests can match text such as "&7Alex"; a real
                // server's console does not show colour codes this way.
                out.println(text.toString().replace(ChatColor.COLOR_CHAR, '&').stripTrailing());
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
        // Each new server replaces the last, which lets tests build many, whereas Bukkit's
        // setServer refuses a second server.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.start(Arrays.stream(args).map(File::new).toArray(File[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.line(line)) {
            // output is flushed line by line already
        }
        server.stop();
        System.exit(0);
    }

    /** Loads every plug-in in the given order, then enables them in that order. */
    public void start(File... plugins) throws Exception {
        for (File file : plugins) {
            pluginManager.getPlugins().add(loader.loadPlugin(file, new File(folder, "plugins")));
        }
        pluginManager.getPlugins().forEach(pluginManager::enablePlugin);
    }

    /** Disables the plug-ins in reverse order. */
    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    /** Runs one typed line; false after "stop". */
    public boolean line(String line) {
        String[] a = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                dispatchCommand(console, line.substring(1));
                return true;
            }
            Player p = a.length > 1 ? players.get(a[1]) : null;
            switch (a[0]) {
                case "join" -> join(a[1], a.length > 2 ? a[2] : "en_us");
                case "quit" -> {
                    // The player is removed before PlayerQuitEvent fires, whereas on Bukkit the
                    // player is still online while listeners handle the quit.
                    p.remove();
                    pluginManager.callEvent(new PlayerQuitEvent(p));
                    logger.info(p.getName() + " left the game");
                }
                case "op" -> known(a[1]).setOp(true);
                case "perm" -> known(a[1]).permissions.add(a[2]);
                case "say" -> say(p, line.trim().split(" +", 3)[2]);
                case "move" -> move(p, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                case "fly" -> {
                    p.setAllowFlight(p.getAllowFlight() || a[2].equals("on"));
                    p.setFlying(a[2].equals("on"));
                }
                case "give" -> p.getInventory().setItem(Integer.parseInt(a[2]), new ItemStack(Material.valueOf(a[3].toUpperCase()), 1));
                case "click" -> call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(Integer.parseInt(a[2]))));
                case "clickstand" -> clickStand(p);
                case "hunger" -> {
                    FoodLevelChangeEvent event = call(new FoodLevelChangeEvent(p, p.getFoodLevel() - 1));
                    if (!event.isCancelled()) {
                        p.setFoodLevel(event.getFoodLevel());
                    }
                }
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 20; i > 0; i--) {
                        scheduler.tick();
                    }
                }
                case "who" -> who(p);
                case "stands" -> world.getEntities().stream().filter(e -> e.getType() == EntityType.ARMOR_STAND)
                        .forEach(e -> logger.info("stand " + e.getLocation() + ": " + e.getName()));
                case "block" -> logger.info("block " + a[1] + " " + a[2] + " " + a[3] + ": "
                        + world.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])).getType());
                case "stop" -> {
                    return false;
                }
                case "" -> {
                }
                default -> logger.info("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            logger.warning("Cannot run \"" + line + "\": " + e);
        }
        return true;
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    private Player known(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0.5, 64, 0.5)));
    }

    private void join(String name, String locale) {
        Player p = known(name);
        p.setLocale(locale);
        world.entities().add(p);
        logger.info(name + " joined the game");
        // The join line is fixed and logged before the event. Bukkit sends the event's join
        // message afterwards, so there a listener can change or clear it.
        pluginManager.callEvent(new PlayerJoinEvent(p));
    }

    private void say(Player p, String text) {
        if (text.startsWith("/")) {
            dispatchCommand(p, text.substring(1));
        } else if (!call(new AsyncPlayerChatEvent(p)).isCancelled()) {
            logger.info(p.getDisplayName() + ": " + text);
        }
    }

    /** The player stands at the new place while the event runs; cancelled puts it back. */
    private void move(Player p, double x, double y, double z) {
        Location from = p.getLocation();
        p.setLocation(new Location(world, x, y, z, from.getYaw(), from.getPitch()));
        if (call(new PlayerMoveEvent(p)).isCancelled()) {
            p.setLocation(from);
        }
    }

    private void clickStand(Player p) {
        Location at = p.getLocation();
        Entity stand = world.getEntities().stream().filter(e -> e.getType() == EntityType.ARMOR_STAND)
                .min(Comparator.comparingDouble(e -> distance(at, e.getLocation()))).orElseThrow();
        boolean cancelled = call(new PlayerInteractAtEntityEvent(p, stand)).isCancelled();
        logger.info("[" + p.getName() + "] right-clicked armor stand " + stand.getName() + ": " + (cancelled ? "cancelled" : "done"));
    }

    private static double distance(Location a, Location b) {
        return Math.hypot(Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()), a.getZ() - b.getZ());
    }

    private void who(Player p) {
        StringBuilder hotbar = new StringBuilder();
        for (int slot = 0; slot < 9; slot++) {
            ItemStack item = p.getInventory().getItem(slot);
            hotbar.append(" ").append(slot).append("=").append(item == null ? "-" : item);
        }
        logger.info(p.getName() + " at " + p.getLocation() + " | display " + p.getDisplayName() + " | list "
                + p.getPlayerListName() + " | allow flight " + p.getAllowFlight() + " | flying " + p.isFlying()
                + " | food " + p.getFoodLevel() + " | hotbar" + hotbar);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Runs of spaces count as one here. Bukkit's command map splits at each single space, so
        // there two spaces give an empty argument.
        String[] words = commandLine.split(" +");
        String label = words[0];
        // Only the exact lowercased name is matched, in the first enabled plug-in that declares
        // it; Bukkit also resolves aliases and the plugin:command form.
        PluginCommand command = pluginManager.getPlugins().stream().filter(JavaPlugin::isEnabled)
                .map(p -> p.getCommand(label.toLowerCase())).filter(c -> c != null).findFirst().orElse(null);
        if (command == null && label.equals("say")) {
            logger.info("[" + sender.getName() + "] " + commandLine.substring(4));
            return true;
        } else if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            logger.log(java.util.logging.Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
        }
        return true;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
