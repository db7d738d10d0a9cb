// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import java.util.Collection;

public class RegionQuery {
    private final Collection<ProtectedRegion> regions;

    RegionQuery(Collection<ProtectedRegion> regions) {
        this.regions = regions;
    }

    /** The regions that contain the location. */
    public ApplicableRegionSet getApplicableRegions(Location location) {
        return new ApplicableRegionSet(regions.stream().filter(r -> r.contains(location)).toList());
    }
}
