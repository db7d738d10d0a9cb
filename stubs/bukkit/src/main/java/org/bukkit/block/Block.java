// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

/** One block of a world. */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data = Material.AIR.createBlockData();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return data.getMaterial();
    }

    /** Places the material with fresh block data, so a crop starts at age 0. */
    public void setType(Material type) {
        data = type.createBlockData();
    }

    /** A copy: changes to it reach the block only through setBlockData. */
    public BlockData getBlockData() {
        return data.clone();
    }

    public void setBlockData(BlockData data) {
        this.data = data.clone();
    }

    /** Drops what the block yields into the world and leaves air; false for air. */
    public boolean breakNaturally(ItemStack tool) {
        // The tool is never read, so fortune or silk touch on it change nothing here, unlike
        // Bukkit, where the tool decides the drops.
        if (getType() == Material.AIR) {
            return false;
        }
        // Drops only join the world's list of dropped items; no item entities appear, unlike
        // Bukkit's dropItemNaturally.
        getDrops().forEach(item -> world.dropItemNaturally(getLocation(), item));
        setType(Material.AIR);
        return true;
    }

    private List<ItemStack> getDrops() {
        List<ItemStack> drops = new ArrayList<>();
        boolean ripe = data instanceof Ageable a && a.getAge() == a.getMaximumAge();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        switch (getType()) {
            case WHEAT -> {
                drops.add(new ItemStack(ripe ? Material.WHEAT : Material.WHEAT_SEEDS));
                add(drops, Material.WHEAT_SEEDS, ripe ? random.nextInt(4) : 0);
            }
            case BEETROOTS -> {
                drops.add(new ItemStack(ripe ? Material.BEETROOT : Material.BEETROOT_SEEDS));
                add(drops, Material.BEETROOT_SEEDS, ripe ? 1 + random.nextInt(4) : 0);
            }
            case CARROTS -> add(drops, Material.CARROT, ripe ? 2 + random.nextInt(4) : 1);
            case POTATOES -> add(drops, Material.POTATO, ripe ? 2 + random.nextInt(4) : 1);
            case NETHER_WART -> add(drops, Material.NETHER_WART, ripe ? 2 + random.nextInt(3) : 1);
            case FARMLAND -> add(drops, Material.DIRT, 1);
            default -> add(drops, getType(), 1);
        }
        return drops;
    }

    private static void add(List<ItemStack> drops, Material type, int amount) {
        if (amount > 0) {
            drops.add(new ItemStack(type, amount));
        }
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z + " " + data;
    }
}
