// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.inventory;

import org.bukkit.Material;

/** 36 storage slots (slot 0 is the main hand) and the off hand. */
public class PlayerInventory {

    private static final int OFF_HAND = 36;
    private final ItemStack[] slots = new ItemStack[37];

    /** The slots, null where empty; the off hand is the last. */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = isEmpty(slots[i]) ? null : slots[i];
        }
        return contents;
    }

    public ItemStack getItemInMainHand() {
        return get(0);
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }

    public ItemStack getItemInOffHand() {
        return get(OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        slots[OFF_HAND] = item;
    }

    /** Puts the item into the first slot after the main hand that is similar or empty. */
    public void addItem(ItemStack item) {
        for (int i = 1; i < OFF_HAND; i++) {
            if (!isEmpty(slots[i]) && slots[i].isSimilar(item)) {
                slots[i].setAmount(slots[i].getAmount() + item.getAmount());
                return;
            }
        }
        for (int i = 1; i < OFF_HAND; i++) {
            if (isEmpty(slots[i])) {
                slots[i] = item;
                return;
            }
        }
    }

    /** Whether the slots hold at least amount items similar to item. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack slot : getContents()) {
            if (slot != null && slot.isSimilar(item)) {
                found += slot.getAmount();
            }
        }
        return found >= amount;
    }

    /** Empties every slot that holds a stack equal to item. */
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (item.equals(slots[i])) {
                slots[i] = null;
            }
        }
    }

    private ItemStack get(int slot) {
        return isEmpty(slots[slot]) ? new ItemStack(Material.AIR) : slots[slot];
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }
}
