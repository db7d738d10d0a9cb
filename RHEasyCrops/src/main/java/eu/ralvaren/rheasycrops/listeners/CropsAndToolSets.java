/*
 * Builds shared lookup sets of Materials once, when the class is first touched. The sets are the
 * tools that may harvest, the crop blocks handled, and the items treated as having durability. The
 * static initializer chooses one of three branches by substring matching on Bukkit.getVersion(),
 * and the first branch that matches wins. Every branch reads the plugin config through
 * Main.getPlugin(), so the class must not be loaded before onEnable has set the plugin instance.
 * Otherwise the initializer throws, and the class fails with ExceptionInInitializerError. The sets
 * are public, static and mutable, so any change made through them is seen by every user.
 */
package eu.ralvaren.rheasycrops.listeners;

import eu.ralvaren.rheasycrops.main.Main;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class CropsAndToolSets {

    /**
     * Holds either the single custom material named in the config or the vanilla hoes available in
     * the detected version.
     */
    public static Set<Material> TOOL_LIST;
    /**
     * Identical on every version. It lists the five crop block types the listeners act on.
     */
    public static Set<Material> CROP_LIST;
    /**
     * Consulted for items that have durability. Its contents depend on the version branch.
     */
    public static Set<Material> DURABILITY_SET;

    static {
        // Matches substrings anywhere in the full server version string. For example, a string
        // containing "(MC: 1.18.2)" fails this test and matches "1.18" in the next one. Strings
        // that match none of the listed versions fall through to the last branch.
        if (Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14") || Bukkit.getVersion().contains("1.15")) {
            // When enabled, the config value is upper-cased and passed to Material.valueOf. For
            // example, "diamond_hoe" becomes DIAMOND_HOE, and TOOL_LIST then contains only that
            // material. A missing key throws NullPointerException from requireNonNull, and an
            // unknown name throws IllegalArgumentException. Either one aborts class
            // initialization.
            if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
                TOOL_LIST = new HashSet<>(List.of(Material.valueOf(Objects.requireNonNull(Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-item.material")).toUpperCase())));
            } else {
                // Netherite hoes are left out in this branch. The later branches include
                // NETHERITE_HOE.
                TOOL_LIST = new HashSet<>(Arrays.asList(Material.WOODEN_HOE, Material.STONE_HOE, Material.GOLDEN_HOE, Material.IRON_HOE, Material.DIAMOND_HOE));
            }
            // Items treated as having durability. The 1.16–1.19 set adds the netherite items and
            // WARPED_FUNGUS_ON_A_STICK, and the fallback set also adds BRUSH.
            DURABILITY_SET = new HashSet<>(Arrays.asList(Material.WOODEN_HOE, Material.WOODEN_SHOVEL, Material.WOODEN_PICKAXE, Material.WOODEN_AXE, Material.WOODEN_SWORD, Material.STONE_HOE, Material.STONE_SHOVEL, Material.STONE_PICKAXE, Material.STONE_AXE, Material.STONE_SWORD, Material.GOLDEN_HOE, Material.GOLDEN_SHOVEL, Material.GOLDEN_PICKAXE, Material.GOLDEN_AXE, Material.GOLDEN_SWORD, Material.IRON_HOE, Material.IRON_SHOVEL, Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SWORD, Material.DIAMOND_HOE, Material.DIAMOND_SHOVEL, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SWORD, Material.BOW, Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS, Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.GOLDEN_HELMET, Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS, Material.CROSSBOW, Material.FISHING_ROD, Material.FLINT_AND_STEEL, Material.SHEARS, Material.TRIDENT, Material.SHIELD, Material.TURTLE_HELMET, Material.ELYTRA, Material.CARROT_ON_A_STICK));
        } else if (Bukkit.getVersion().contains("1.16") || Bukkit.getVersion().contains("1.17") || Bukkit.getVersion().contains("1.18") || Bukkit.getVersion().contains("1.19")) {
            // Applies the same custom-item rule as the first branch, with the same failure modes
            // for a missing or unknown material name.
            if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
                TOOL_LIST = new HashSet<>(List.of(Material.valueOf(Objects.requireNonNull(Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-item.material")).toUpperCase())));
            } else {
                TOOL_LIST = new HashSet<>(Arrays.asList(Material.WOODEN_HOE, Material.STONE_HOE, Material.GOLDEN_HOE, Material.IRON_HOE, Material.DIAMOND_HOE, Material.NETHERITE_HOE));
            }
            DURABILITY_SET = new HashSet<>(Arrays.asList(Material.WOODEN_HOE, Material.WOODEN_SHOVEL, Material.WOODEN_PICKAXE, Material.WOODEN_AXE, Material.WOODEN_SWORD, Material.STONE_HOE, Material.STONE_SHOVEL, Material.STONE_PICKAXE, Material.STONE_AXE, Material.STONE_SWORD, Material.GOLDEN_HOE, Material.GOLDEN_SHOVEL, Material.GOLDEN_PICKAXE, Material.GOLDEN_AXE, Material.GOLDEN_SWORD, Material.IRON_HOE, Material.IRON_SHOVEL, Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SWORD, Material.DIAMOND_HOE, Material.DIAMOND_SHOVEL, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SWORD, Material.NETHERITE_HOE, Material.NETHERITE_SHOVEL, Material.NETHERITE_PICKAXE, Material.NETHERITE_AXE, Material.NETHERITE_SWORD, Material.BOW, Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS, Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.GOLDEN_HELMET, Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.NETHERITE_HELMET, Material.NETHERITE_CHESTPLATE, Material.NETHERITE_LEGGINGS, Material.NETHERITE_BOOTS, Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS, Material.CROSSBOW, Material.FISHING_ROD, Material.FLINT_AND_STEEL, Material.SHEARS, Material.TRIDENT, Material.SHIELD, Material.TURTLE_HELMET, Material.ELYTRA, Material.CARROT_ON_A_STICK, Material.WARPED_FUNGUS_ON_A_STICK));
        } else {
            // Any version string not matched above ends here. This includes 1.20 and later, and
            // also anything older than 1.13.
            if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
                TOOL_LIST = new HashSet<>(List.of(Material.valueOf(Objects.requireNonNull(Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-item.material")).toUpperCase())));
            } else {
                TOOL_LIST = new HashSet<>(Arrays.asList(Material.WOODEN_HOE, Material.STONE_HOE, Material.GOLDEN_HOE, Material.IRON_HOE, Material.DIAMOND_HOE, Material.NETHERITE_HOE));
            }
            DURABILITY_SET = new HashSet<>(Arrays.asList(Material.WOODEN_HOE, Material.WOODEN_SHOVEL, Material.WOODEN_PICKAXE, Material.WOODEN_AXE, Material.WOODEN_SWORD, Material.STONE_HOE, Material.STONE_SHOVEL, Material.STONE_PICKAXE, Material.STONE_AXE, Material.STONE_SWORD, Material.GOLDEN_HOE, Material.GOLDEN_SHOVEL, Material.GOLDEN_PICKAXE, Material.GOLDEN_AXE, Material.GOLDEN_SWORD, Material.IRON_HOE, Material.IRON_SHOVEL, Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SWORD, Material.DIAMOND_HOE, Material.DIAMOND_SHOVEL, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SWORD, Material.NETHERITE_HOE, Material.NETHERITE_SHOVEL, Material.NETHERITE_PICKAXE, Material.NETHERITE_AXE, Material.NETHERITE_SWORD, Material.BOW, Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS, Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.GOLDEN_HELMET, Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.NETHERITE_HELMET, Material.NETHERITE_CHESTPLATE, Material.NETHERITE_LEGGINGS, Material.NETHERITE_BOOTS, Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS, Material.CROSSBOW, Material.FISHING_ROD, Material.FLINT_AND_STEEL, Material.SHEARS, Material.TRIDENT, Material.SHIELD, Material.TURTLE_HELMET, Material.ELYTRA, Material.CARROT_ON_A_STICK, Material.WARPED_FUNGUS_ON_A_STICK, Material.BRUSH));
        }
        // Built outside the version branches, so it is the same on every server version regardless
        // of the custom-item setting.
        CROP_LIST = new HashSet<>(Arrays.asList(Material.WHEAT, Material.CARROTS, Material.POTATOES, Material.NETHER_WART, Material.BEETROOTS));
    }

}
