// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.flags.Flag;
import java.util.HashMap;
import java.util.Map;

/** A cuboid region in the world named "world", corners included, with its flag values. */
public class ProtectedRegion {
    private final String id;
    private final int[] min;
    private final int[] max;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    public ProtectedRegion(String id, int[] a, int[] b) {
        this.id = id;
        min = new int[3];
        max = new int[3];
        for (int i = 0; i < 3; i++) {
            min[i] = Math.min(a[i], b[i]);
            max[i] = Math.max(a[i], b[i]);
        }
    }

    public String getId() {
        return id;
    }

    public boolean contains(Location l) {
        double[] p = {l.x(), l.y(), l.z()};
        for (int i = 0; i < 3; i++) {
            int c = (int) Math.floor(p[i]);
            if (c < min[i] || c > max[i]) {
                return false;
            }
        }
        return "world".equals(l.world().getName());
    }

    @SuppressWarnings("unchecked")
    public <T> T getFlag(Flag<T> flag) {
        return (T) flags.get(flag);
    }

    public <T> void setFlag(Flag<T> flag, T value) {
        flags.put(flag, value);
    }
}
