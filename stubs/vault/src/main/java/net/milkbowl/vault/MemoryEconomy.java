// Stand-in for the Vault API (see README): only the members RHEasyCrops calls.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

/** Balances by player name, in memory, starting at 0. */
public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(amount, balances.merge(key(player.getName()), amount, Double::sum));
    }

    public double getBalance(String name) {
        return balances.getOrDefault(key(name), 0.0);
    }

    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }
}
