// Stand-in for the GriefPrevention API (see README): only the members RHEasyCrops calls.
package me.ryanhamshire.GriefPrevention;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.bukkit.Location;

/** The claims, in memory, numbered from 1. */
public class DataStore {
    private final List<Claim> claims = new ArrayList<>();

    public List<Claim> getClaims() {
        return Collections.unmodifiableList(claims);
    }

    /** The claim holding the location, or null; claims span all heights either way. */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        int x = location.getBlockX();
        int z = location.getBlockZ();
        if (cachedClaim != null && cachedClaim.contains(x, z)) {
            return cachedClaim;
        }
        return claims.stream().filter(c -> c.contains(x, z)).findFirst().orElse(null);
    }

    public Claim getClaim(long id) {
        return claims.stream().filter(c -> c.getID() == id).findFirst().orElse(null);
    }

    public Claim createClaim(String ownerName, int x1, int z1, int x2, int z2) {
        Claim claim = new Claim(claims.size() + 1, ownerName, x1, z1, x2, z2);
        claims.add(claim);
        return claim;
    }
}
