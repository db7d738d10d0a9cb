// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

/** A configuration read from a file. */
public abstract class FileConfiguration extends ConfigurationSection {
}
