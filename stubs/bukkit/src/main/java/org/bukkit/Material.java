// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import standin.bukkit.StandInBlockData;

/** Blocks and items with their maximum durability, and for crops their maximum age. */
public enum Material {
    /**
     * Only these materials exist in this stub, whereas Bukkit's Material lists every block and
     * item, so Material.valueOf on any other name throws IllegalArgumentException here.
     */
    AIR, STONE, DIRT, FARMLAND, STICK,
    WHEAT(0, 7), CARROTS(0, 7), POTATOES(0, 7), BEETROOTS(0, 3), NETHER_WART(0, 3),
    WHEAT_SEEDS, CARROT, POTATO, BEETROOT, BEETROOT_SEEDS,
    WOODEN_HOE(59), WOODEN_SHOVEL(59), WOODEN_PICKAXE(59), WOODEN_AXE(59), WOODEN_SWORD(59),
    STONE_HOE(131), STONE_SHOVEL(131), STONE_PICKAXE(131), STONE_AXE(131), STONE_SWORD(131),
    GOLDEN_HOE(32), GOLDEN_SHOVEL(32), GOLDEN_PICKAXE(32), GOLDEN_AXE(32), GOLDEN_SWORD(32),
    IRON_HOE(250), IRON_SHOVEL(250), IRON_PICKAXE(250), IRON_AXE(250), IRON_SWORD(250),
    DIAMOND_HOE(1561), DIAMOND_SHOVEL(1561), DIAMOND_PICKAXE(1561), DIAMOND_AXE(1561), DIAMOND_SWORD(1561),
    NETHERITE_HOE(2031), NETHERITE_SHOVEL(2031), NETHERITE_PICKAXE(2031), NETHERITE_AXE(2031), NETHERITE_SWORD(2031),
    BOW(384), CROSSBOW(465), FISHING_ROD(64), FLINT_AND_STEEL(64), SHEARS(238),
    TRIDENT(250), SHIELD(336), TURTLE_HELMET(275), ELYTRA(432), CARROT_ON_A_STICK(25),
    WARPED_FUNGUS_ON_A_STICK(100), BRUSH(64),
    CHAINMAIL_HELMET(165), CHAINMAIL_CHESTPLATE(240), CHAINMAIL_LEGGINGS(225), CHAINMAIL_BOOTS(195),
    IRON_HELMET(165), IRON_CHESTPLATE(240), IRON_LEGGINGS(225), IRON_BOOTS(195),
    GOLDEN_HELMET(77), GOLDEN_CHESTPLATE(112), GOLDEN_LEGGINGS(105), GOLDEN_BOOTS(91),
    DIAMOND_HELMET(363), DIAMOND_CHESTPLATE(528), DIAMOND_LEGGINGS(495), DIAMOND_BOOTS(429),
    NETHERITE_HELMET(407), NETHERITE_CHESTPLATE(592), NETHERITE_LEGGINGS(555), NETHERITE_BOOTS(481),
    LEATHER_HELMET(55), LEATHER_CHESTPLATE(80), LEATHER_LEGGINGS(75), LEATHER_BOOTS(65);

    private final short maxDurability;
    private final int maxAge;

    Material() {
        this(0, -1);
    }

    Material(int maxDurability) {
        this(maxDurability, -1);
    }

    Material(int maxDurability, int maxAge) {
        this.maxDurability = (short) maxDurability;
        this.maxAge = maxAge;
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    /** Fresh block data: age 0 for crops. */
    public BlockData createBlockData() {
        return StandInBlockData.of(this, maxAge);
    }
}
