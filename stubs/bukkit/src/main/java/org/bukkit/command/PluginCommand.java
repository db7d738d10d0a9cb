// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/** A command declared in a plugin.yml; until an executor is set, its plug-in answers it. */
public class PluginCommand extends Command {

    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name, usage);
        this.plugin = plugin;
        this.executor = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? plugin : executor;
    }

    /** The executor's completions when it completes, else the plug-in's. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        TabCompleter completer = executor instanceof TabCompleter t ? t : plugin;
        return completer.onTabComplete(sender, this, alias, args);
    }
}
