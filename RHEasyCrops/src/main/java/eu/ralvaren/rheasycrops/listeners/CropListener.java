/*
 * Harvests and replants fully grown crops when a player clicks them with an accepted tool, as a
 * Bukkit interact listener. The single handler runs a chain of early-return filters: permission,
 * click mode, the tool and crop sets from CropsAndToolSets, and the optional enchantment and
 * display-name filters. All settings come from the plugin config captured when the listener is
 * built. A fully grown crop then passes WorldGuard, when registered, and either a GriefPrevention
 * claim check or, without it, an optional seed charge. The block is broken with the tool's drops
 * and set back to the same crop type, with sound, particles, optional mcMMO Herbalism experience
 * outside the claim path, and optional tool wear; in left-click mode the break and replant are
 * deferred to the next tick through the scheduler.
 */
package eu.ralvaren.rheasycrops.listeners;

import com.gmail.nossr50.api.ExperienceAPI;

import eu.ralvaren.rheasycrops.api.worldguard.WorldGuardStuff;
import eu.ralvaren.rheasycrops.main.Main;
import eu.ralvaren.rheasycrops.utils.HexColor;

import java.util.Objects;
import java.util.Random;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.ClaimPermission;
import me.ryanhamshire.GriefPrevention.DataStore;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Its only state is the config reference below, so all of the behaviour lives in the one event
 * handler.
 */
public class CropListener implements Listener {

    /**
     * Read once when the listener is constructed, so Main.getInstance() must already return the
     * plugin at that point. Every check below reads its settings from this same object on each
     * event.
     */
    FileConfiguration cfg = Main.getInstance().getConfig();

    /**
     * Despite its name, this handles both click modes: left-click-mode chooses which action
     * counts. Each filter returns early, so the harvest runs only after all of them pass. With
     * debug-mode set, failures are reported with a low note (pitch 0.6) and matches with a high
     * note (pitch 1.7).
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {

        Player player = e.getPlayer();
        ItemStack handItem = player.getInventory().getItemInMainHand();

        Block b = e.getClickedBlock();

        // The permission check runs first, so players without RHEasyCrops.use get no debug
        // feedback at all.
        if (!e.getPlayer().hasPermission("RHEasyCrops.use")) {
            return;
        }

        // With left-click-mode false, only RIGHT_CLICK_BLOCK passes; with it true, only
        // LEFT_CLICK_BLOCK passes. Air clicks and physical actions never pass either way.
        if (!cfg.getBoolean("left-click-mode")) {
            if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
                return;
            }
        } else if (e.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }

        // Guard before b is used by the crop-list check and by every later block call.
        if (b == null) {
            return;
        }

        // e.getItem() is null when the clicking hand is empty, so bare-hand clicks stop here.
        if (e.getItem() == null) {
            return;
        }

        // i is the item of the hand that clicked, while handItem is always the main-hand item. The
        // checks and the harvest use i.
        ItemStack i = e.getItem();
        // Fails early if the configured custom material is not a valid material name
        new ItemStack(Material.valueOf(Objects.requireNonNull(cfg.getString("custom-data.filters.use-custom-item.material")).toUpperCase()));

        // Tool gate: the item type must be in TOOL_LIST, otherwise nothing happens and debug mode
        // reports the mismatch. This runs whether or not custom-data is enabled.
        if (!CropsAndToolSets.TOOL_LIST.contains(i.getType())) {

            if (cfg.getBoolean("debug-mode")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item material &cdoes not &7match"));
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
            }

            return;
        }

        // The clicked block must be in CROP_LIST. No debug message is sent for this case, so
        // clicking other blocks with a listed tool stays silent.
        if (!CropsAndToolSets.CROP_LIST.contains(b.getType())) {
            return;
        }

        // The configured name goes through HexColor.format, and then every '&' becomes '§', so
        // codes written with '&' in the setting compare against section-sign codes in the item
        // name. For a setting whose formatted text is "&aHarvester", the compared text is
        // "§aHarvester".
        String itemName = cfg.getString("custom-data.filters.use-custom-name.displayname");
        String convertedName = HexColor.format(itemName).replace('&', '§');

        // requireNonNull throws NullPointerException here when the item has no meta, before any
        // filter that reads the meta runs.
        Objects.requireNonNull(i.getItemMeta()).getDisplayName();

        // The setting is a comma-separated list, and each entry contributes only its text before
        // the first colon as a minecraft-namespace key. For example, "efficiency:3,unbreaking"
        // yields efficiency and unbreaking. Entries are trimmed, and one shared level applies to
        // all of them.
        String[] enchants = Objects.requireNonNull(cfg.getString("custom-data.filters.use-enchantment.name")).split(",");
        // One level from the config is shared by every listed enchantment, and it matters only
        // when force-level is on.
        int level = cfg.getInt("custom-data.filters.use-enchantment.level");

        // When custom-data.enabled is false, all enchantment and name filters are skipped, and any
        // TOOL_LIST item on a CROP_LIST block goes straight on to the age check.
        if (cfg.getBoolean("custom-data.enabled")) {

            if (cfg.getBoolean("custom-data.filters.use-enchantment.enabled")) {

                // With force-level, every listed enchantment on the item must be at
                // exactly the configured level. The first mismatch ends the handler.
                if (cfg.getBoolean("custom-data.filters.use-enchantment.force-level")) {
                    for (String enchant : enchants) {
                        String name = enchant.split(":")[0].trim();
                        Enchantment enchantment = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(name));

                        assert enchantment != null;
                        // getEnchantmentLevel gives 0 for an enchantment the item lacks, so a
                        // missing entry fails here unless the configured level is 0. For example,
                        // with level 3, an Efficiency IV hoe is rejected, while an Efficiency III
                        // hoe moves on to the next entry.
                        if (i.getEnchantmentLevel(enchantment) != level) {

                            if (cfg.getBoolean("debug-mode")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment level &cdoes not &7match"));
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                            }

                            return;
                        } else {

                            if (cfg.getBoolean("debug-mode")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment level &amatches"));
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                            }

                        }
                    }
                }

                // Presence check for every listed enchantment, run whether or not force-level is
                // on. All entries must be present, not just any one of them:
                // "efficiency,unbreaking" rejects a hoe that carries only efficiency.
                for (String enchant : enchants) {
                    String name = enchant.split(":")[0].trim();
                    Enchantment enchantment = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(name));

                    assert enchantment != null;
                    if (!i.getItemMeta().hasEnchant(enchantment)) {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment &cdoes not &7match"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                        }

                        return;
                    } else {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment &amatches"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                        }

                    }
                }
            }

            if (cfg.getBoolean("custom-data.filters.use-custom-name.enabled")) {
                // Substring match: the display name only has to contain the converted text, so
                // extra text before or after it on the item name still passes.
                if (!Objects.requireNonNull(i.getItemMeta()).getDisplayName().contains(convertedName)) {

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item name &cdoes not &7match"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                    }

                    return;
                } else {

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item name level &amatches"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                    }

                }
            }

            // Reached only when every enabled custom-data filter has passed; it reports the
            // overall success in debug mode.
            if (cfg.getBoolean("debug-mode")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item material &amatches"));
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
            }

        }

        // Right click or left click harvest and reseed logic per crop
        Ageable data = (Ageable) b.getBlockData();

        // Only crops at their maximum age are harvested. For younger crops the handler returns
        // without touching the event.
        if (data.getAge() != data.getMaximumAge()) return;

        // A false result from WorldGuardStuff.worldGuardEvent stops the harvest. The call is
        // skipped entirely when WorldGuard is not registered.
        if (Main.worldGuardRegistered() && !WorldGuardStuff.worldGuardEvent(e)) {
            return;
        }

        // The crop type is saved before breaking so that the same crop can be set back afterwards,
        // including inside the deferred task.
        Material m = b.getType();

        // Claim path: harvesting is limited by claim ownership. Unlike the other path, it never
        // charges seeds and never grants mcMMO experience.
        if (cfg.getBoolean("use-GriefPrevention")) {

            GriefPrevention inst = GriefPrevention.instance;
            player.getLocation().getChunk();

            inst.dataStore.getClaims();

            // Looks up the claim at the clicked block, with ignoreHeight false and no cached claim
            // passed as a hint.
            Claim claim = inst.dataStore.getClaimAt(Objects.requireNonNull(e.getClickedBlock()).getLocation(), false, null);
            // Land outside any claim counts as the player's own; -1 is no claim's ID.
            long claimID = claim == null ? -1 : claim.getID();

            DataStore datastore = GriefPrevention.instance.dataStore;
            // The owner name serves both the access test and the %owner% placeholder in the denial
            // message. Outside any claim it is the player's own name, so unclaimed land always
            // passes the test below.
            String owner = claim == null ? player.getName() : datastore.getClaim(claimID).getOwnerName();

            // A claim whose ID is 0 but which cannot be found by that ID sends the player the
            // literal text "NULL", and nothing is harvested.
            if (datastore.getClaim(claimID) == null && claimID == 0) {
                e.getPlayer().sendMessage("NULL");
                return;
            }

            // Access is granted if any one of three holds: the player's name equals the owner name
            // (case-sensitive), the claim grants explicit Edit permission, or the player has
            // RHEasyCrops.bypassclaims. && binds tighter than ||, so the claim null check guards
            // only the Edit test.
            if (player.getName().equals(owner) || datastore.getClaim(claimID) != null && datastore.getClaim(claimID).hasExplicitPermission(player, ClaimPermission.Edit) || player.hasPermission("RHEasyCrops.bypassclaims")) {
                World world = b.getWorld();
                // Feedback plays before the break, so b.getType() in the particle data is still
                // the grown crop.
                world.playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35f, 1.2f);
                // Spawns 256 block-dust particles at the block centre (+0.5 on each axis), spread
                // 0.1 per axis, with speed 0.8.
                world.spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1, 0.1, 0.1, 0.8, b.getType().createBlockData());

                // Drops are computed with the used tool. setType then places a new block of the
                // saved crop in its default state. In left-click mode this waits for the next tick,
                // after the server's own break of the clicked crop.
                if (cfg.getBoolean("left-click-mode")) {
                    Bukkit.getScheduler().runTask(Main.plugin, () -> {
                        b.breakNaturally(i);
                        b.setType(m);
                        data.setAge(0);
                    });
                } else {
                    b.breakNaturally(i);
                    b.setType(m);

                    data.setAge(0);
                }

                // Wear applies only when hoe-uses-durability is set and the player is not in
                // creative mode. In left-click mode this runs right after scheduling, before the
                // deferred break has happened.
                if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                    // With the custom-item filter on, only tools in DURABILITY_SET take wear; any
                    // other tool returns here undamaged, after the harvest is already done or
                    // scheduled.
                    if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled") && !CropsAndToolSets.DURABILITY_SET.contains(i.getType())) {
                        return;
                    }

                    Damageable damageableItem = (Damageable) i.getItemMeta();

                    // Unbreaking (Enchantment.DURABILITY) gives a 1 in (level + 1) chance of wear,
                    // because nextInt(level + 1) hits 0 with that probability. For example,
                    // Unbreaking III draws from 0 to 3, so wear happens on about one use in four.
                    if (i.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                        Random r = new Random();
                        if (r.nextInt(i.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1) == 0) {

                            // Wear that would reach the type's max durability removes the tool
                            // instead of storing the damage. With a max durability of 59, a tool
                            // at damage 58 is removed (58 + 1 >= 59), while one at 57 goes to 58.
                            if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                                e.getPlayer().getInventory().remove(i);
                            } else {
                                // getItemMeta returns a copy, so the new damage persists on the
                                // stack only once setItemMeta writes it back.
                                damageableItem.setDamage(damageableItem.getDamage() + 1);
                                i.setItemMeta(damageableItem);
                            }

                        }
                    } else {

                        if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                            e.getPlayer().getInventory().remove(i);
                        } else {
                            damageableItem.setDamage(damageableItem.getDamage() + 1);
                            i.setItemMeta(damageableItem);
                        }

                    }

                }

            } else {

                // A denied player gets no-access-msg with %owner% replaced by the owner name and
                // formatted by HexColor, plus a low note; the crop is left untouched.
                player.sendMessage(HexColor.format(Objects.requireNonNull(cfg.getString("no-access-msg")).replace("%owner%", owner)));
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);

            }

        } else {

            if (data.getAge() != data.getMaximumAge()) return;

            if (Main.worldGuardRegistered() && !WorldGuardStuff.worldGuardEvent(e)) {
                return;
            }

            // Seedlings mode makes each replant cost one matching item from the inventory. When no
            // such item is held, the handler returns before anything is broken.
            if (cfg.getBoolean("seedlings-mode")) {

                // Crop block to charged item: WHEAT takes WHEAT_SEEDS, CARROTS take CARROT,
                // POTATOES take POTATO, BEETROOTS take BEETROOT_SEEDS, and NETHER_WART takes
                // NETHER_WART. A crop type outside these five passes through with no charge.
                ItemStack wheatSeeds = new ItemStack(Material.WHEAT_SEEDS);
                ItemStack carrot = new ItemStack(Material.CARROT);
                ItemStack potato = new ItemStack(Material.POTATO);
                ItemStack beetrootSeeds = new ItemStack(Material.BEETROOT_SEEDS);
                ItemStack netherWart = new ItemStack(Material.NETHER_WART);

                new ItemStack(Objects.requireNonNull(e.getClickedBlock()).getType());

                if (e.getClickedBlock().getType() == Material.WHEAT) {

                    // containsAtLeast counts matching items across the whole inventory, so a
                    // single seed in any slot is enough.
                    if (!player.getInventory().containsAtLeast(wheatSeeds, 1)) {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + wheatSeeds + "&7 is missing"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                        }

                        return;
                    }

                    // Takes one item from the first matching stack in inventory order and then
                    // stops; the break keeps the charge at exactly one item even when several
                    // stacks match.
                    for (ItemStack invItem : player.getInventory().getContents()) {
                        if (invItem == null) continue;

                        if (invItem.getType() == Material.WHEAT_SEEDS) {
                            int amount = invItem.getAmount();

                            // Stacks with an amount below 1 are skipped, so the loop moves on to
                            // the next match.
                            if (amount >= 1) {
                                invItem.setAmount(amount - 1);
                                break;
                            }
                        }
                    }

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6" + wheatSeeds + "&7 has been used"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                    }

                }

                // Same check-and-charge steps as for wheat, paid with a CARROT item. The block
                // type does not change between these checks, so at most one of the five branches
                // charges.
                if (e.getClickedBlock().getType() == Material.CARROTS) {

                    if (!player.getInventory().containsAtLeast(carrot, 1)) {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + carrot + "&7 is missing"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                        }

                        return;
                    }

                    for (ItemStack invItem : player.getInventory().getContents()) {
                        if (invItem == null) continue;

                        if (invItem.getType() == Material.CARROT) {
                            int amount = invItem.getAmount();

                            if (amount >= 1) {
                                invItem.setAmount(amount - 1);
                                break;
                            }
                        }
                    }

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6" + carrot + "&7 has been used"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                    }

                }

                // Same check-and-charge steps, paid with a POTATO item.
                if (e.getClickedBlock().getType() == Material.POTATOES) {

                    if (!player.getInventory().containsAtLeast(potato, 1)) {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + potato + "&7 is missing"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                        }

                        return;
                    }

                    for (ItemStack invItem : player.getInventory().getContents()) {
                        if (invItem == null) continue;

                        if (invItem.getType() == Material.POTATO) {
                            int amount = invItem.getAmount();

                            if (amount >= 1) {
                                invItem.setAmount(amount - 1);
                                break;
                            }
                        }
                    }

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6" + potato + "&7 has been used"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                    }

                }

                // Same check-and-charge steps, paid with BEETROOT_SEEDS.
                if (e.getClickedBlock().getType() == Material.BEETROOTS) {

                    if (!player.getInventory().containsAtLeast(beetrootSeeds, 1)) {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + beetrootSeeds + "&7 is missing"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                        }

                        return;
                    }

                    for (ItemStack invItem : player.getInventory().getContents()) {
                        if (invItem == null) continue;

                        if (invItem.getType() == Material.BEETROOT_SEEDS) {
                            int amount = invItem.getAmount();

                            if (amount >= 1) {
                                invItem.setAmount(amount - 1);
                                break;
                            }
                        }
                    }

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6" + beetrootSeeds + "&7 has been used"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                    }

                }

                // Same check-and-charge steps; nether wart is paid with its own item type.
                if (e.getClickedBlock().getType() == Material.NETHER_WART) {

                    if (!player.getInventory().containsAtLeast(netherWart, 1)) {

                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + netherWart + "&7 is missing"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
                        }

                        return;
                    }

                    for (ItemStack invItem : player.getInventory().getContents()) {
                        if (invItem == null) continue;

                        if (invItem.getType() == Material.NETHER_WART) {
                            int amount = invItem.getAmount();

                            if (amount >= 1) {
                                invItem.setAmount(amount - 1);
                                break;
                            }
                        }
                    }

                    if (cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6" + netherWart + "&7 has been used"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
                    }
                }

                // Left-click seedlings path: the break and replant are deferred one tick, while
                // mcMMO experience and wear are applied immediately after scheduling. No sound or
                // particles play on this path.
                if (cfg.getBoolean("left-click-mode")) {

                    BukkitScheduler scheduler = Bukkit.getScheduler();
                    // The task captures b, i, m and data, and breaks the block with tool i when it
                    // runs on the next tick, so the drops are computed with that item.
                    scheduler.runTask(Main.plugin, () -> {

                        b.breakNaturally(i);
                        b.setType(m);

                        data.setAge(0);

                    });

                    // Grants raw Herbalism experience, with the amount taken from
                    // mcMMO-herbalism-exp, only outside creative mode. It is granted at scheduling
                    // time, before the crop is actually broken.
                    if (cfg.getBoolean("use-mcMMO") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                        ExperienceAPI.isValidSkillType("Herbalism");
                        ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                    }

                    // Same wear rules as in the claim path: the custom-item and DURABILITY_SET
                    // gate, the Unbreaking chance, and removal at max durability.
                    if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                        if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled") && !CropsAndToolSets.DURABILITY_SET.contains(i.getType())) {
                            return;
                        }

                        Damageable damageableItem = (Damageable) i.getItemMeta();

                        if (i.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                            Random r = new Random();
                            if (r.nextInt(i.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1) == 0) {

                                if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                                    e.getPlayer().getInventory().remove(i);
                                } else {
                                    damageableItem.setDamage(damageableItem.getDamage() + 1);
                                    i.setItemMeta(damageableItem);
                                }

                            }
                        } else {

                            // Without Unbreaking, every harvest costs one point, and a tool one
                            // point short of its max durability is removed.
                            if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                                e.getPlayer().getInventory().remove(i);
                            } else {
                                damageableItem.setDamage(damageableItem.getDamage() + 1);
                                i.setItemMeta(damageableItem);
                            }

                        }

                    }

                } else {

                    // Right-click seedlings path: the break and replant happen at once, and the
                    // feedback follows.
                    b.breakNaturally(i);
                    b.setType(m);

                    data.setAge(0);

                    World world = b.getWorld();
                    world.playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35f, 1.2f);
                    // setType has already run, so b.getType() here is the replanted crop type m,
                    // and the dust still shows the crop.
                    world.spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1, 0.1, 0.1, 0.8, b.getType().createBlockData());

                    // Experience is added per harvest, after the block has already been reset.
                    if (cfg.getBoolean("use-mcMMO") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                        ExperienceAPI.isValidSkillType("Herbalism");
                        ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                    }

                    // Same wear rules as above; the early return only skips wear, since the
                    // harvest is already done.
                    if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                        if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled") && !CropsAndToolSets.DURABILITY_SET.contains(i.getType())) {
                            return;
                        }

                        Damageable damageableItem = (Damageable) i.getItemMeta();

                        if (i.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                            Random r = new Random();
                            // Chance of wear is 1 in (Unbreaking level + 1).
                            if (r.nextInt(i.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1) == 0) {

                                if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                                    e.getPlayer().getInventory().remove(i);
                                } else {
                                    damageableItem.setDamage(damageableItem.getDamage() + 1);
                                    i.setItemMeta(damageableItem);
                                }

                            }
                        } else {

                            // A tool one point short of its max durability is removed rather than
                            // damaged.
                            if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                                e.getPlayer().getInventory().remove(i);
                            } else {
                                damageableItem.setDamage(damageableItem.getDamage() + 1);
                                i.setItemMeta(damageableItem);
                            }

                        }

                    }

                }

            } else {

                // Without seedlings mode, replanting costs nothing. In left-click mode it waits for
                // the next tick, after the server's own break of the clicked crop.
                if (cfg.getBoolean("left-click-mode")) {
                    Bukkit.getScheduler().runTask(Main.plugin, () -> {
                        b.breakNaturally(i);
                        b.setType(m);
                        data.setAge(0);
                    });
                } else {
                    b.breakNaturally(i);
                    b.setType(m);

                    data.setAge(0);
                }

                // Feedback follows the break call. In left-click mode the break is still pending,
                // and in right-click mode the block is already reset to m, so either way the dust
                // uses the crop type.
                World world = b.getWorld();
                world.playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35f, 1.2f);
                world.spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1, 0.1, 0.1, 0.8, b.getType().createBlockData());

                // Experience is granted per harvest, including left-click harvests whose break has
                // not run yet.
                if (cfg.getBoolean("use-mcMMO") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                    ExperienceAPI.isValidSkillType("Herbalism");
                    ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                }

                // Same wear rules: the custom-item and DURABILITY_SET gate, then the Unbreaking
                // chance, then removal at max durability.
                if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                    if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled") && !CropsAndToolSets.DURABILITY_SET.contains(i.getType())) {
                        return;
                    }

                    Damageable damageableItem = (Damageable) i.getItemMeta();

                    if (i.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                        Random r = new Random();
                        // nextInt(level + 1) == 0 gives 1 in (level + 1); Unbreaking II wears the
                        // tool on about one use in three.
                        if (r.nextInt(i.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1) == 0) {

                            if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                                e.getPlayer().getInventory().remove(i);
                            } else {
                                damageableItem.setDamage(damageableItem.getDamage() + 1);
                                i.setItemMeta(damageableItem);
                            }

                        }
                    } else {

                        // Without Unbreaking, each harvest costs one point; at max durability
                        // minus one, the tool is removed from the inventory.
                        if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
                            e.getPlayer().getInventory().remove(i);
                        } else {
                            damageableItem.setDamage(damageableItem.getDamage() + 1);
                            i.setItemMeta(damageableItem);
                        }

                    }

                }

            }

        }

    }

}
