// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.command;

public interface TabExecutor extends CommandExecutor, TabCompleter {
}
