// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.event;

/** A class whose @EventHandler methods receive events. */
public interface Listener {
}
