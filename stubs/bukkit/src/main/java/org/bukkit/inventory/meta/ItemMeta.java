// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

/** An item's display name and enchantments. */
public interface ItemMeta extends Cloneable {

    /** The display name, or an empty string when none is set. */
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasEnchant(Enchantment enchantment);

    int getEnchantLevel(Enchantment enchantment);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    ItemMeta clone();
}
