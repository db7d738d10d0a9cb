// Stand-in for the Vault API (see README): only the members RHEasyCrops calls.
package net.milkbowl.vault.economy;

/** The amount moved and the balance afterwards. */
public record EconomyResponse(double amount, double balance) {
}
