/*
 * Handles the reset subcommand: the player and the arena they are currently in are passed to
 * Utils.reset, and a player outside every arena gets the reset-fail message.
 */
package me.mirivel.bukkit.parkour.commands.arena;

import me.mirivel.bukkit.parkour.api.Start;
import me.mirivel.bukkit.parkour.commands.APICommand;
import me.mirivel.bukkit.parkour.game.Arena;
import me.mirivel.bukkit.parkour.utils.Utils;

import org.bukkit.entity.Player;

public class ArenaResetCommand extends APICommand {

    public ArenaResetCommand(Start plugin) {
        super(plugin);
    }

    @Override
    public void execute(String[] args, Player player) {
        final Arena arena = Utils.getArenaByPlayer(player);
        if (arena != null) Utils.reset(player, arena);
        else player.sendMessage(Start.getLanguage().get(player, "reset-fail"));
    }

    @Override
    public String getPermission() {
        // No permission node, so any player may run it.
        return "";
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
