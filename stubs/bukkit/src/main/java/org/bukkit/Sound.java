// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit;

public enum Sound {
    BLOCK_GRASS_BREAK, BLOCK_NOTE_BLOCK_BIT
}
