// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

/** An enchantment, known by its minecraft key. */
public abstract class Enchantment {

    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    /** Unbreaking. */
    public static final Enchantment DURABILITY = register("unbreaking");

    static {
        for (String key : new String[] {"efficiency", "fortune", "silk_touch", "mending"}) {
            register(key);
        }
    }

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    private static Enchantment register(String key) {
        Enchantment enchantment = new Enchantment(NamespacedKey.minecraft(key)) { };
        BY_KEY.put(enchantment.getKey(), enchantment);
        return enchantment;
    }

    /** The enchantment with this key, or null. */
    public static Enchantment getByKey(NamespacedKey key) {
        return BY_KEY.get(key);
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.getKey();
    }
}
