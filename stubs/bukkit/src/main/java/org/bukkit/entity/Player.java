// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player on the server. Ops hold every permission, others only the nodes granted to them; what
 * the player is sent is printed on the console.
 */
public class Player implements CommandSender, OfflinePlayer {

    private final String name;
    private final Location location;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private final Spigot spigot = new Spigot();
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        // The id always comes from the name, as on an offline-mode server; a Bukkit server in
        // online mode gives the account's id instead.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean hasPermission(String node) {
        // Ops pass every check here, while Bukkit denies ops a permission whose default is false
        // unless it is granted.
        return op || permissions.contains(node.toLowerCase(Locale.ROOT));
    }

    public void addPermission(String node) {
        permissions.add(node.toLowerCase(Locale.ROOT));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[to " + name + "] " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getConsoleSender().sendMessage("[sound to " + name + "] " + sound + " pitch " + pitch);
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    public World getWorld() {
        return location.getWorld();
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Spigot spigot() {
        return spigot;
    }

    /** Spigot's additions to the player. */
    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            Bukkit.getConsoleSender().sendMessage("[" + position.toString().toLowerCase(Locale.ROOT).replace('_', ' ')
                    + " to " + name + "] " + BaseComponent.toLegacyText(components));
        }
    }
}
