// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.inventory.meta;

/** Item meta with the damage a tool has taken. */
public interface Damageable extends ItemMeta {

    int getDamage();

    void setDamage(int damage);
}
