// Stand-in for the Bukkit API: a player whose screen is the server's output, one line each.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Every output method goes through show, which puts the player's name in brackets before the text;
 * sendTitle ignores its three timings, and playSound ignores the place, volume and pitch. teleport
 * always moves the player and returns true, whereas Bukkit fires a teleport event and returns
 * false when that event is cancelled.
 */
public class Player extends Entity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    /** The stand-in's own: nodes granted with the "perm" line. */
    public final Set<String> permissions = new HashSet<>();
    private String displayName;
    private String playerListName;
    private String locale = "en_us";
    private boolean op;
    private boolean allowFlight;
    private boolean flying;
    private int foodLevel = 20;

    /** Offline-mode UUID, so a player keeps its UUID across restarts. */
    public Player(String name, Location location) {
        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.displayName = name;
        this.playerListName = name;
    }

    private void show(String text) {
        Bukkit.getLogger().info("[" + name + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound.name());
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        show("teleported to " + location);
        return true;
    }

    /** Moves without a message, as walking does. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    public Player getPlayer() {
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also lands the player. */
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        flying &= flight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        flying = value;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }
}
