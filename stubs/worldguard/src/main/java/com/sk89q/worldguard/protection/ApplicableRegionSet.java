// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.List;

public class ApplicableRegionSet {
    private final List<ProtectedRegion> regions;

    public ApplicableRegionSet(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    /**
     * True when every flag is allowed here: DENY in any region wins, else ALLOW in any region,
     * else the flag's default. A null flag counts as allowed.
     */
    public boolean testState(LocalPlayer player, StateFlag... flags) {
        for (StateFlag flag : flags) {
            if (flag == null) {
                continue;
            }
            List<StateFlag.State> states = regions.stream().map(r -> r.getFlag(flag)).toList();
            if (states.contains(StateFlag.State.DENY)
                    || !states.contains(StateFlag.State.ALLOW) && !flag.isDefaultAllowed()) {
                return false;
            }
        }
        return true;
    }
}
