/*
 * Handles the cancel subcommand: the arena the player is in is looked up and passed to
 * Utils.cancel, and a player in no arena gets the reset-fail message.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaCancelCommand extends APICommand {

    public ArenaCancelCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        final Arena arena = Utils.getArenaByPlayer(player);
        if (arena != null) Utils.cancel(player, arena);
        else player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
    }

    @Override
    public String getPermission() {
        // An empty node, so CommandArena lets any player run it.
        return "";
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
