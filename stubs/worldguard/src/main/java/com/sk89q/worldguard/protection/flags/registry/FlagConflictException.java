// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.protection.flags.registry;

public class FlagConflictException extends RuntimeException {
    public FlagConflictException(String message) {
        super(message);
    }
}
