// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection.flags;

/** A flag that is allowed or denied, with a default for places no region sets it. */
public class StateFlag extends Flag<StateFlag.State> {
    public enum State { ALLOW, DENY }

    private final boolean defaultAllowed;

    public StateFlag(String name, boolean defaultAllowed) {
        super(name);
        this.defaultAllowed = defaultAllowed;
    }

    public boolean isDefaultAllowed() {
        return defaultAllowed;
    }
}
