// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
