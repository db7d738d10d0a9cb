// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard;

import com.sk89q.worldedit.world.World;
import org.bukkit.entity.Player;

/** A Bukkit player as WorldGuard sees it. */
public class LocalPlayer {
    private final Player player;

    public LocalPlayer(Player player) {
        this.player = player;
    }

    public World getWorld() {
        return new World(player.getWorld().getName());
    }

    public boolean hasPermission(String permission) {
        return player.hasPermission(permission);
    }
}
