// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

/** Kept for its inherited static getByKey. */
public abstract class EnchantmentWrapper extends Enchantment {

    protected EnchantmentWrapper(NamespacedKey key) {
        super(key);
    }
}
