/*
 * Removes a named arena from Start.areny and passes it to Utils.removeArena, reporting the result
 * in chat and as a title; the titles carry four leading spaces.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ArenaDeleteCommand extends APICommand {

    public ArenaDeleteCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        // Exactly one name is accepted. Any other count shows the usage text, whose '&' color
        // codes are translated to section signs.
        if (args.length == 2) {
            Arena arena = Utils.getArenaByName(args[1]);
            if (arena == null) {
                player.sendMessage(Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", "    " + Start.getLanguage().get(player, "arena-no-name").replace("%arena", args[1]));
            } else {
                // Removing the very instance returned by getArenaByName matches it whether or not
                // Arena overrides equals.
                Start.areny.remove(arena);
                // What happens to the arena's stored data is left to Utils.removeArena; this
                // command does not call the arena config's save.
                Utils.removeArena(arena);
                player.sendMessage(Start.getLanguage().get(player, "command-delete-done").replace("%arena", args[1]));
                plugin.getTitle().setTimes(5, 30, 5);
                plugin.getTitle().send(player, " ", "    " + Start.getLanguage().get(player, "command-delete-done").replace("%arena", args[1]));
            }
        } else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&eUsage: /speedrun delete &c<arena>"));
            plugin.getTitle().setTimes(5, 30, 5);
            plugin.getTitle().send(player, " ", ChatColor.translateAlternateColorCodes('&', "   &eUsage: /speedrun delete &c<arena>"));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-delete"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
