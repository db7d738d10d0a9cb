// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Flags by name, ignoring case. */
public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    public void register(Flag<?> flag) throws FlagConflictException {
        if (flags.putIfAbsent(flag.getName().toLowerCase(Locale.ROOT), flag) != null) {
            throw new FlagConflictException("A flag named " + flag.getName() + " already exists");
        }
    }

    public Flag<?> get(String name) {
        return flags.get(name.toLowerCase(Locale.ROOT));
    }
}
