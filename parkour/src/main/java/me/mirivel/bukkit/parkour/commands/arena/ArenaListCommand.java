/*
 * Prints a header, then one "- name" line per arena in Start.areny order. An empty list instead
 * gets the command-list-empty message in chat and as a title.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;

import org.bukkit.entity.Player;

public class ArenaListCommand extends APICommand {

    public ArenaListCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        player.sendMessage(Start.getLanguage().get(player, "command-list-line"));
        // The header is sent in both cases, so an empty list shows the header followed by the
        // empty message.
        if (Start.areny.size() > 0) {
            for (int i = 0; i < Start.areny.size(); i++) {
                Arena arena = Start.areny.get(i);
                String msg = "- " + arena.getName();
                player.sendMessage(msg);
            }
        } else {
            player.sendMessage(Start.getLanguage().get(player, "command-list-empty"));
            plugin.getTitle().setTimes(5, 30, 5);
            plugin.getTitle().send(player, " ", Start.getLanguage().get(player, "command-list-empty"));
        }
    }

    @Override
    public String getPermission() {
        return String.valueOf(Start.getDefConfig().getYaml().getString("Permissions.permission-list"));
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
