// Stand-in for the Vault API (see README): only the members RHEasyCrops calls.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in; registers the in-memory economy, and /balance shows a player's balance. */
public class Vault extends JavaPlugin {
    private final MemoryEconomy economy = new MemoryEconomy();

    @Override
    public void onEnable() {
        getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1) {
            return false;
        }
        sender.sendMessage(args[0] + " balance: " + economy.getBalance(args[0]));
        return true;
    }
}
