// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** A world of blocks (air where nothing was set) and the items dropped in it. */
public class World {

    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    /** Every item dropped in this world so far. */
    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        droppedItems.add(item);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        Bukkit.getConsoleSender().sendMessage("[sound at " + location + "] " + sound + " pitch " + pitch);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                                  double offsetZ, double extra, T data) {
        Bukkit.getConsoleSender().sendMessage("[particles at " + location + "] " + count + " " + particle + " " + data);
    }
}
