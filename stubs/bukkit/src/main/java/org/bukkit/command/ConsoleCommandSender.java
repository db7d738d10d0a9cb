// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.command;

import java.io.PrintStream;
import org.bukkit.ChatColor;

/** The server console: holds every permission and prints what it is sent, colour codes stripped. */
public class ConsoleCommandSender implements CommandSender {

    private final PrintStream out;

    public ConsoleCommandSender(PrintStream out) {
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println(ChatColor.stripColor(message));
    }

    /** Prints an error with its stack trace. */
    public void log(String message, Throwable error) {
        out.println(message);
        error.printStackTrace(out);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
