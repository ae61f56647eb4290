/*
 * Routes the parkour command to a subcommand handler. The first argument picks a handler from the
 * table built in the constructor, the player's permission for it is checked, and the handler
 * receives the whole argument array with the subcommand name included. With no arguments it
 * instead prints a help list filtered by permission nodes read from the default config, then three
 * language lines. Senders that are not players get no reply. Handlers are created once here, so
 * each keeps the same plugin reference while this executor exists.
 */
package me.mirivel.bukkit.parkour.commands;

import java.util.HashMap;
import java.util.Map;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.arena.ArenaCancelCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaCheckpointCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaCreateCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaDeleteCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaListCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaResetCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaSaveCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaSetPointCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaSetSpawnCommand;
import me.mirivel.bukkit.parkour.commands.arena.ArenaSetStartCommand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandArena implements CommandExecutor {

    /**
     * Keys are alias arrays, which hash by identity, so an entry is found again only through the
     * same array taken from keySet; a lookup with a freshly built array would miss. Each entry
     * currently has a single alias.
     */
    private final Map<String[], APICommand> commands = new HashMap<>();

    public CommandArena(Start plugin) {
        commands.put(new String[]{"reset"}, new ArenaResetCommand(plugin));
        commands.put(new String[]{"checkpoint"}, new ArenaCheckpointCommand(plugin));
        commands.put(new String[]{"cancel"}, new ArenaCancelCommand(plugin));

        commands.put(new String[]{"create"}, new ArenaCreateCommand(plugin));
        commands.put(new String[]{"setspawn"}, new ArenaSetSpawnCommand(plugin));
        commands.put(new String[]{"setstart"}, new ArenaSetStartCommand(plugin));
        commands.put(new String[]{"setpoint"}, new ArenaSetPointCommand(plugin));
        commands.put(new String[]{"delete"}, new ArenaDeleteCommand(plugin));
        commands.put(new String[]{"save"}, new ArenaSaveCommand(plugin));
        commands.put(new String[]{"list"}, new ArenaListCommand(plugin));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player player) {
            if (args.length >= 1) {
                String subCommand = args[0];
                boolean subCommandExecutorFound = false;
                // Every alias of every entry is scanned and the loop does not stop at a match, so
                // if two entries shared an alias both handlers would run.
                for (String[] aliases : commands.keySet()) {
                    for (String alias : aliases) {
                        if (alias.equalsIgnoreCase(subCommand)) {
                            APICommand executor = commands.get(aliases);
                            boolean shouldExecute = true;
                            // An empty node skips the check. Nodes come from String.valueOf on a
                            // config lookup, so a missing key yields the node "null", which is
                            // still checked.
                            if (!executor.getPermission().isEmpty()) {
                                shouldExecute = player.hasPermission(executor.getPermission());
                                // Whether the handler runs depends only on hasPermission; the
                                // denial message is held back from operators even when they are
                                // denied.
                                if (!sender.isOp() && !player.hasPermission(executor.getPermission()))
                                    player.sendMessage(Start.getLanguage().get(player, "permissions"));
                            }
                            // The count leaves out the subcommand itself: "/parkour create a"
                            // gives args.length 2, so 1 is compared with getMinArgs, which every
                            // handler here sets to 0.
                            if (shouldExecute && args.length - 1 >= executor.getMinArgs())
                                executor.execute(args, player);
                            subCommandExecutorFound = true;
                        }
                    }
                }
                // An unknown subcommand ends silently with no message.
                if (!subCommandExecutorFound) {
                    return true;
                }
            } else {
                // Each usage line is shown only if the player holds the matching node from the
                // config's Permissions section.
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-list"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour list");
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-delete"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour delete <name>");
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-create"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour create <name>");
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setspawn"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour setspawn <name>");
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setstart"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour setstart <name>");
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setpoint"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour setpoint <name>");
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-save"))))
                    player.sendMessage(ChatColor.YELLOW + "/parkour save");
                // A blank separator is printed when the player holds any editing node (save,
                // create, setspawn, setpoint, setstart); list or delete alone do not trigger it.
                if (player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-save"))) || player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-create"))) || player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setspawn"))) || player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setpoint"))) || player.hasPermission(String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-setstart")))) {
                    player.sendMessage(ChatColor.YELLOW + "");
                }
                player.sendMessage(Start.getLanguage().get(player, "command-parkour-line1"));
                player.sendMessage(Start.getLanguage().get(player, "command-parkour-line2"));
                player.sendMessage(Start.getLanguage().get(player, "command-parkour-line3"));
            }
        }
        // Returning true in every case keeps the server from printing the command's registered
        // usage text.
        return true;
    }
}
