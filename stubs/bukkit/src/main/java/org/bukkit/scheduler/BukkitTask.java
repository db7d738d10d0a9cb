// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.scheduler;

/** A task handed to the scheduler. */
public interface BukkitTask {
}
