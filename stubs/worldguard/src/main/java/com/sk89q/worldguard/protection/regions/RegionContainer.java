// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection.regions;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** All regions, by id ignoring case. */
public class RegionContainer {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public RegionQuery createQuery() {
        return new RegionQuery(regions.values());
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(Locale.ROOT), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase(Locale.ROOT));
    }
}
