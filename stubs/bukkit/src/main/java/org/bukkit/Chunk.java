// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit;

/** A 16 by 16 column of the world. */
public record Chunk(World world, int x, int z) {
}
