package me.mirivel.bukkit.parkour.nms;

import org.bukkit.entity.Player;

/**
 * Shows a title with the times set last, in ticks.
 */
public class NMSTitle {

    private int fadeIn = 10;
    private int stay = 70;
    private int fadeOut = 20;

    public void setTimes(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    public void send(Player player, String title, String subtitle) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
