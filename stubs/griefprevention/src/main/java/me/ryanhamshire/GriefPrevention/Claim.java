// Stand-in for the GriefPrevention API (see README): only the members RHEasyCrops calls.
package me.ryanhamshire.GriefPrevention;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.entity.Player;

/** An x/z rectangle over all heights, corners included, with an owner and explicit permissions. */
public class Claim {
    private final Long id;
    private final String ownerName;
    private final int minX;
    private final int minZ;
    private final int maxX;
    private final int maxZ;
    private final Map<String, ClaimPermission> permissions = new HashMap<>();

    Claim(long id, String ownerName, int x1, int z1, int x2, int z2) {
        this.id = id;
        this.ownerName = ownerName;
        minX = Math.min(x1, x2);
        maxX = Math.max(x1, x2);
        minZ = Math.min(z1, z2);
        maxZ = Math.max(z1, z2);
    }

    public Long getID() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    boolean contains(int x, int z) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /** Gives the named player the permission in this claim. */
    public void setPermission(String playerName, ClaimPermission permission) {
        permissions.put(playerName.toLowerCase(Locale.ROOT), permission);
    }

    public boolean hasExplicitPermission(Player player, ClaimPermission permission) {
        return permissions.get(player.getName().toLowerCase(Locale.ROOT)) == permission;
    }
}
