// Stand-in for the Vault API (see README): only the members RHEasyCrops calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** An economy service, found through the Bukkit services manager. */
public interface Economy {
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
