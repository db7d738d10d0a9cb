/*
 * Harvests and replants a fully grown crop when a player with the RHEasyCrops.use permission
 * clicks it with a tool from CropsAndToolSets.TOOL_LIST. One handler runs every step in order: the
 * click-type and tool checks, the optional custom-data filters on enchantments and display name,
 * the age and WorldGuard gates, and seed use in seedlings mode. After those come the break and
 * replant, then mcMMO XP, tool wear and JobsReborn rewards. Each check before the break returns
 * early on failure, which leaves the crop untouched, and in left-click mode the break and replant
 * are queued for a later server tick instead of running inside the event.
 */
package eu.ralvaren.rheasycrops.listeners;

import com.gamingmesh.jobs.Jobs;
import com.gamingmesh.jobs.container.JobsPlayer;
import com.gmail.nossr50.api.ExperienceAPI;

import eu.ralvaren.rheasycrops.api.worldguard.WorldGuardStuff;
import eu.ralvaren.rheasycrops.main.Main;
import eu.ralvaren.rheasycrops.utils.HexColor;

import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.configuration.ConfigurationSection;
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
 * Holds no state besides the configuration reference, so all per-click data lives in locals of the
 * handler.
 */
public class CropListenerJobs implements Listener {

    /**
     * Fetched once when the listener is built, so Main.getPlugin() must already return the running
     * plugin at construction time; every event then reads its keys through this same object.
     */
    FileConfiguration cfg = Main.getPlugin().getConfig();
    /**
     * Fires for every interaction, including clicks in the air, physical steps and either hand, so
     * the action and block checks below are what narrow it to a click on a crop.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {

        // Player, main hand item and clicked block
        Player p = e.getPlayer();
        ItemStack handItem = p.getInventory().getItemInMainHand();
        // Null for interactions that hit no block; the explicit null check further down guards
        // this before b is used.
        Block b = e.getClickedBlock();

        // Permission check
        if (!e.getPlayer().hasPermission("RHEasyCrops.use")) { return; }

        // Action check
            if (!cfg.getBoolean("left-click-mode")) {
                // Default mode: only right clicks on a block go on, so left clicks keep breaking
                // crops the usual way.
                if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
                    return; }
            } else {
                // Left-click mode accepts only a left click on a block; the crop is then broken by
                // a queued task rather than inside this event.
                if (e.getAction() != Action.LEFT_CLICK_BLOCK) {
                    return; }
            }

        // Block check
        if (b == null) { return; }

        // Holding item check
        if (e.getItem() == null) { return; }
        // PlayerInteractEvent can fire once per hand, so item is the stack of the hand this event
        // is for, while handItem is always the main-hand stack; the filters and the durability
        // logic read item.
        ItemStack item = e.getItem();

        // Create filter
        ItemStack filterItem = new ItemStack(Material.valueOf(Objects.requireNonNull(cfg.getString("custom-data.filters.use-custom-item.material")).toUpperCase()));

        // Check if player's item matches config's
        if (!CropsAndToolSets.TOOL_LIST.contains(item.getType())) {
            // Debug feedback used for every check: a chat line plus a note-block sound, pitch 0.6
            // for a failed check and 1.7 for a passed one, sent only to the clicking player.
            if (cfg.getBoolean("debug-mode")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        "§4[§cDEBUG§4] §7item material §cdoes not §7match"));
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
            }
            // A tool outside TOOL_LIST ends the handler, whatever the clicked block is.
            return; }

        // Check if clicked block matches the crop lists
        if (CropsAndToolSets.CROP_LIST.contains(b.getType())) {

            // prepare ability to use custom item names
            String itemName = cfg.getString("custom-data.filters.use-custom-name.displayname");
            // Display names carry section-sign colour codes, so any '&' still present after
            // HexColor.format is swapped for '§' before the contains check; a configured
            // "&6Harvester" is compared as "§6Harvester" if the formatter leaves it unchanged.
            String convertedName = HexColor.format(itemName).replace('&', '§');

            // Get item name
            String displayName = Objects.requireNonNull(item.getItemMeta()).getDisplayName();

            // Get enchantment list from config and prepare enchantment level
            String enchList = Objects.requireNonNull(cfg.getString("custom-data.filters.use-enchantment.name"));
            // Entries are split on commas and trimmed, and only the part before ':' is used as
            // a key in the minecraft namespace; for "unbreaking:3,efficiency:2" the keys are
            // unbreaking and efficiency. Any number after ':' is ignored, because the level comes
            // from the separate level key.
            String[] enchants = enchList.split(",");
            // One level is shared by every listed enchantment, so with level 3 both unbreaking and
            // efficiency must sit at exactly 3 when level forcing is on.
            int level = cfg.getInt("custom-data.filters.use-enchantment.level");

            // If custom item data is disabled, the item filters are skipped
            if (cfg.getBoolean("custom-data.enabled")) {

                // Compare enchants on item
                if (cfg.getBoolean("custom-data.filters.use-enchantment.enabled")) {

                    // If forcing enchantment level is disabled, it won't check it
                    if (cfg.getBoolean("custom-data.filters.use-enchantment.force-level")) {

                        // Level-forcing pass: getEnchantmentLevel yields 0 for an enchantment the
                        // item lacks, so with level 2 an absent entry fails just as efficiency 4
                        // would, and only a configured level of 0 lets an absent one past this
                        // loop.
                        for (String entry : enchants) {

                            // Take the enchantment name before the level
                            String name = entry.split(":")[0].trim();

                            // Get enchantment
                            Enchantment enchantment = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(name));
                            assert enchantment != null;

                            if (!(item.getEnchantmentLevel(enchantment)==level)){
                                if (cfg.getBoolean("debug-mode")) {
                                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                            "§4[§cDEBUG§4] §7enchantment level §cdoes not §7match"));
                                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                                }
                                // The first mismatch returns, so later entries are never reached;
                                // a fully passing list sends one debug line per entry.
                                return; }
                            if (cfg.getBoolean("debug-mode")) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "§4[§cDEBUG§4] §7enchantment level §amatches"));
                                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                            } }
                    }

                    // Presence pass, run whether or not level forcing is on: every listed
                    // enchantment must be on the item at any level, and the first absent one stops
                    // the harvest.
                    for (String entry : enchants) {

                        // Take the enchantment name before the level
                        String name = entry.split(":")[0].trim();

                        // Get enchantment
                        Enchantment enchantment = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(name));
                        assert enchantment != null;

                        if (!item.getItemMeta().hasEnchant(enchantment)) {
                            if (cfg.getBoolean("debug-mode")) {
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        "§4[§cDEBUG§4] §7enchantment §cdoes not §7match"));
                                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                            }
                            return; }
                        if (cfg.getBoolean("debug-mode")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "§4[§cDEBUG§4] §7enchantment §amatches"));
                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                        }
                    }
                }

                // Use custom item name
                if (cfg.getBoolean("custom-data.filters.use-custom-name.enabled")){
                    // A substring test, so extra text around the configured name still matches;
                    // "§6Harvester Hoe" contains "§6Harvester". Colour codes count, so the same
                    // text in another colour does not match.
                    if (!(Objects.requireNonNull(item.getItemMeta()).getDisplayName().contains(convertedName))) {
                        if (cfg.getBoolean("debug-mode")) {
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                    "§4[§cDEBUG§4] §7item name §cdoes not §7match"));
                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                        }
                        return; }
                    if (cfg.getBoolean("debug-mode")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                "§4[§cDEBUG§4] §7item name level §amatches"));
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                    }
                }

            // Sits inside the custom-data block, so this confirmation only appears when custom
            // data is on and every active filter has passed.
            if (cfg.getBoolean("debug-mode")) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        "§4[§cDEBUG§4] §7item material §amatches"));
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
            }
            }

            // Only fully grown crops are harvested
            Ageable data = (Ageable) b.getBlockData();

            // The cast assumes each CROP_LIST block has ageable block data. For wheat, whose
            // maximum age is 7, a click at age 6 returns here and the crop is left to grow.
            if (data.getAge() != data.getMaximumAge()) { return; }

            // WorldGuard compatibility
            if (Main.worldGuardRegistered()){
                // A false result from WorldGuardStuff.worldGuardEvent stops the harvest; the check
                // only runs when Main reports WorldGuard as registered.
                if (!WorldGuardStuff.worldGuardEvent(e)) { return; }
            }

            // Read before breaking, because after breakNaturally the block is air; this saved type
            // is what setType puts back as the replanted crop, and the queued lambda in left-click
            // mode needs it as a final local.
            final Material material= b.getType();

            if (data.getAge() != data.getMaximumAge()) { return; }

            // WorldGuard compatibility
            if (Main.worldGuardRegistered()){
                if (!WorldGuardStuff.worldGuardEvent(e)) { return; }
            }

            // Seedlings mode: replanting uses up one matching seed item from the inventory
            if (cfg.getBoolean("seedlings-mode")) {
                // One-item templates for containsAtLeast, which compares whole stacks including
                // meta, so renamed or otherwise altered seeds do not satisfy it, while the removal
                // loops below match on material alone.
                ItemStack wheatSeeds = new ItemStack(Material.WHEAT_SEEDS);
                ItemStack carrot = new ItemStack(Material.CARROT);
                ItemStack potato = new ItemStack(Material.POTATO);
                ItemStack beetrootSeeds = new ItemStack(Material.BEETROOT_SEEDS);
                ItemStack netherWart = new ItemStack(Material.NETHER_WART);
                ItemStack blockItem = new ItemStack(Objects.requireNonNull(e.getClickedBlock()).getType());

                            // Crop block to seed item: WHEAT takes WHEAT_SEEDS, CARROTS takes
                            // CARROT, POTATOES takes POTATO, BEETROOTS takes BEETROOT_SEEDS and
                            // NETHER_WART takes NETHER_WART. The five tests are separate ifs on
                            // distinct types, so at most one runs, and a CROP_LIST crop outside
                            // these five is replanted with nothing taken.
                            if (e.getClickedBlock().getType() == Material.WHEAT) {
                                // With no matching seed the handler returns before anything is
                                // broken, so the grown crop stays in place.
                                if (!p.getInventory().containsAtLeast(wheatSeeds,1)) {
                                    if (cfg.getBoolean("debug-mode")) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                "§4[§cDEBUG§4] §7crop item §6" + wheatSeeds + "§7 is missing"));
                                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                                    }
                                    return; }
                                // Walks the contents in slot order and lowers the first stack of
                                // the seed material by one, then breaks so only one item is taken;
                                // with 3 seeds in one slot and 10 in a later one, the first drops
                                // to 2.
                                for (ItemStack invItem : p.getInventory().getContents()) {
                                    if (invItem != null && invItem.getType() == Material.WHEAT_SEEDS) {
                                        int amount = invItem.getAmount();
                                        if (amount >= 1) {
                                            invItem.setAmount(amount - 1);
                                            break;
                                        }
                                    }
                                } if (cfg.getBoolean("debug-mode")) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                "§4[§cDEBUG§4] §71x crop item §6" + wheatSeeds + "§7 has been used"));
                                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                                }
                            } if (e.getClickedBlock().getType() == Material.CARROTS) {
                                if (!p.getInventory().containsAtLeast(carrot,1)) {
                                        if (cfg.getBoolean("debug-mode")) {
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                    "§4[§cDEBUG§4] §7crop item §6" + carrot + "§7 is missing"));
                                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                                        }
                                        return; }
                                for (ItemStack invItem : p.getInventory().getContents()) {
                                    if (invItem != null && invItem.getType() == Material.CARROT) {
                                        int amount = invItem.getAmount();
                                        if (amount >= 1) {
                                            invItem.setAmount(amount - 1);
                                            break;
                                        }
                                    }
                                } if (cfg.getBoolean("debug-mode")) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                "§4[§cDEBUG§4] §71x crop item §6" + carrot + "§7 has been used"));
                                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                                }
                            } if (e.getClickedBlock().getType() == Material.POTATOES) {
                                if (!p.getInventory().containsAtLeast(potato,1)) {
                                        if (cfg.getBoolean("debug-mode")) {
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                    "§4[§cDEBUG§4] §7crop item §6" + potato + "§7 is missing"));
                                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                                        }
                                        return; }
                                for (ItemStack invItem : p.getInventory().getContents()) {
                                    if (invItem != null && invItem.getType() == Material.POTATO) {
                                        int amount = invItem.getAmount();
                                        if (amount >= 1) {
                                            invItem.setAmount(amount - 1);
                                            break;
                                        }
                                    }
                                } if (cfg.getBoolean("debug-mode")) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                "§4[§cDEBUG§4] §71x crop item §6" + potato + "§7 has been used"));
                                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                                }
                            } if (e.getClickedBlock().getType() == Material.BEETROOTS) {
                                if (!p.getInventory().containsAtLeast(beetrootSeeds,1)) {
                                        if (cfg.getBoolean("debug-mode")) {
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                    "§4[§cDEBUG§4] §7crop item §6" + beetrootSeeds + "§7 is missing"));
                                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                                        }
                                        return;
                                }
                                for (ItemStack invItem : p.getInventory().getContents()) {
                                    if (invItem != null && invItem.getType() == Material.BEETROOT_SEEDS) {
                                        int amount = invItem.getAmount();
                                        if (amount >= 1) {
                                            invItem.setAmount(amount - 1);
                                            break;
                                        }
                                    }
                                } if (cfg.getBoolean("debug-mode")) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                "§4[§cDEBUG§4] §71x crop item §6" + beetrootSeeds + "§7 has been used"));
                                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                                }
                            } if (e.getClickedBlock().getType() == Material.NETHER_WART) {
                                if (!p.getInventory().containsAtLeast(netherWart,1)) {
                                        if (cfg.getBoolean("debug-mode")) {
                                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                    "§4[§cDEBUG§4] §7crop item §6" + netherWart + "§7 is missing"));
                                            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 0.6f);
                                        }
                                        return;
                                }
                                for (ItemStack invItem : p.getInventory().getContents()) {
                                    if (invItem != null && invItem.getType() == Material.NETHER_WART) {
                                        int amount = invItem.getAmount();
                                        if (amount >= 1) {
                                            invItem.setAmount(amount - 1);
                                            break;
                                        }
                                    }
                                } if (cfg.getBoolean("debug-mode")) {
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                                "§4[§cDEBUG§4] §71x crop item §6" + netherWart + "§7 has been used"));
                                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0f, 1.7f);
                                }
                            }
                // Left-click branch of seedlings mode: the break and replant go through runTask,
                // which runs the lambda on a later server tick after this event returns, while the
                // XP, tool wear and job rewards below run right away, before that task.
                if (cfg.getBoolean("left-click-mode")) {
                    BukkitScheduler scheduler = Bukkit.getScheduler();
                    scheduler.runTask(Main.plugin, () -> {
                        // Drops what the block yields when broken with the held item, then the
                        // saved material is placed back on the same spot.
                        b.breakNaturally(item);
                        b.setType(material);
                        data.setAge(0);
                    });

                    // Check if mcMMO and earn Herbalism exp
                    if (cfg.getBoolean("use-mcMMO") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                        ExperienceAPI.isValidSkillType("Herbalism");
                        // Herbalism XP equals the mcMMO-herbalism-exp setting, added raw and only
                        // outside creative mode; an absent key reads as 0.
                        ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                    }

                    // Check if option for tool usage is set to true and only if the player is not in creative gamemode
                    if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                        // Check if custom item mode is set to true. If so, check corresponding item-list set if item durability should be decreased
                        if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled")) {
                            // With the custom-item filter on, a tool missing from DURABILITY_SET
                            // takes no wear; the return ends the whole handler, so the JobsReborn
                            // step after this block is skipped too.
                            if (!CropsAndToolSets.DURABILITY_SET.contains(item.getType())) { return; }
                        }
                        // getItemMeta hands back a copy, so the new damage only reaches the item
                        // through setItemMeta afterwards.
                        Damageable damageable = (Damageable) item.getItemMeta();

                        if (item.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                            Random r = new Random();
                            // Unbreaking roll: nextInt(level + 1) gives 0 to level, and wear
                            // happens only on 0, so Unbreaking III damages the tool on about 1 in
                            // 4 harvests.
                            int random = r.nextInt(item.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1);
                            if (random == 0) {
                                // A hit that would reach the material's maximum durability takes
                                // the tool out of the inventory instead; a diamond hoe, max 1561,
                                // at damage 1560 is removed rather than set to 1561.
                                if (damageable.getDamage() +  1 >= item.getType().getMaxDurability())
                                    e.getPlayer().getInventory().remove(item);
                                else {
                                    damageable.setDamage(damageable.getDamage() + 1);
                                    item.setItemMeta(damageable);
                                }
                            }
                        } else {
                            // Without Unbreaking every harvest costs one point, under the same
                            // removal rule at maximum durability.
                            if (damageable.getDamage() + 1 >= item.getType().getMaxDurability())
                                e.getPlayer().getInventory().remove(item);
                            else {
                                damageable.setDamage(damageable.getDamage() + 1);
                                item.setItemMeta(damageable);
                            }
                        }
                    }

                    // Check for JobsReborn plugin integration
                    if (cfg.getBoolean("use-JobsReborn")) {

                        // Get jobs from config
                        ConfigurationSection jobSection = cfg.getConfigurationSection("jobs");
                        if (jobSection != null) {
                            Set<String> jobs = jobSection.getKeys(false);
                            // Runs once per configured job, so a player in two listed jobs earns
                            // exp and income from both, with one action-bar message per job.
                            jobs.forEach(job -> {

                                // Read exp and income for this job
                                double exp = cfg.getDouble("jobs." + job + ".exp");
                                // getDouble returns 0.0 for an absent key when no default is set,
                                // so a job listed without income still grants its exp.
                                double income = cfg.getDouble("jobs." + job + ".income");

                                // JobsReborn logic
                                JobsPlayer jobsPlayer = Jobs.getPlayerManager().getJobsPlayer(p);
                                // The return only leaves this lambda, so the loop moves on to the
                                // next configured job.
                                if (jobsPlayer == null || !jobsPlayer.isInJob(Jobs.getJob(job))) { return; }
                                // Adds the configured exp straight onto the progression whose job
                                // equals the one named by the key, through setExperience.
                                jobsPlayer.getJobProgression().stream().filter(jobProgression -> jobProgression.getJob().equals(Jobs.getJob(job))).forEach(jobProgression -> jobProgression.setExperience(jobProgression.getExperience() + exp));
                                // Income is paid through the economy provider held by Main, once
                                // for each listed job the player belongs to.
                                Main.getInstance().getEcon().depositPlayer(p, income);
                                if (!cfg.getBoolean("jobs-silent-mode")) {
                                    // Fills %job_exp% and %job_income% with String.valueOf of the
                                    // doubles, so an income of 10 shows as "10.0";
                                    // jobs-silent-mode turns these messages off.
                                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(HexColor.format(Objects.requireNonNull(cfg.getString("jobs-actionbar")).replace("%job_exp%", String.valueOf(exp)).replace("%job_income%", String.valueOf(income))))); }
                            });
                        }
                    }
                }

                else {
                    // Right-click mode breaks and replants at once inside the event, so the
                    // effects below already see the replanted block.
                    b.breakNaturally(item);
                    b.setType(material);
                    data.setAge(0);

                    // Create some sound and particle effects
                    b.getWorld().playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35f, 1.2f);
                    // After setType, b.getType() is the replanted crop, so the 256 dust particles,
                    // spread 0.1 around the block centre with speed 0.8, use that crop's texture.
                    b.getWorld().spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1, 0.1, 0.1, 0.8, b.getType().createBlockData());

                    // Check if mcMMO and earn Herbalism exp
                    if (cfg.getBoolean("use-mcMMO") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                        ExperienceAPI.isValidSkillType("Herbalism");
                        // Same XP grant as the left-click branch: the amount from
                        // mcMMO-herbalism-exp, skipped in creative.
                        ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                    }

                    // Check if option for tool usage is set to true and only if the player is not in creative gamemode
                    if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                        // Check if custom item mode is set to true. If so, check corresponding item-list set if item durability should be decreased
                        if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled")) {
                            // Same DURABILITY_SET gate; its return also ends the handler before
                            // the JobsReborn rewards.
                            if (!CropsAndToolSets.DURABILITY_SET.contains(item.getType())) { return; }
                        }
                        Damageable damageable = (Damageable) item.getItemMeta();

                        if (item.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                            Random r = new Random();
                            int random = r.nextInt(item.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1);
                            if (random == 0) {
                                if (damageable.getDamage() +  1 >= item.getType().getMaxDurability())
                                    e.getPlayer().getInventory().remove(item);
                                else {
                                    damageable.setDamage(damageable.getDamage() + 1);
                                    item.setItemMeta(damageable);
                                }
                            }
                        } else {
                            if (damageable.getDamage() + 1 >= item.getType().getMaxDurability())
                                e.getPlayer().getInventory().remove(item);
                            else {
                                damageable.setDamage(damageable.getDamage() + 1);
                                item.setItemMeta(damageable);
                            }
                        }
                    }

                    // Check for JobsReborn plugin integration
                    if (cfg.getBoolean("use-JobsReborn")) {

                        // Get jobs from config
                        ConfigurationSection jobSection = cfg.getConfigurationSection("jobs");
                        if (jobSection != null) {
                            Set<String> jobs = jobSection.getKeys(false);
                            jobs.forEach(job -> {

                                // Read exp and income for this job
                                double exp = cfg.getDouble("jobs." + job + ".exp");
                                double income = cfg.getDouble("jobs." + job + ".income");

                                // JobsReborn logic
                                JobsPlayer jobsPlayer = Jobs.getPlayerManager().getJobsPlayer(p);
                                // Leaving the lambda skips only this job; players without a
                                // JobsReborn record get no job rewards.
                                if (jobsPlayer == null || !jobsPlayer.isInJob(Jobs.getJob(job))) { return; }
                                jobsPlayer.getJobProgression().stream().filter(jobProgression -> jobProgression.getJob().equals(Jobs.getJob(job))).forEach(jobProgression -> jobProgression.setExperience(jobProgression.getExperience() + exp));
                                Main.getInstance().getEcon().depositPlayer(p, income);
                                if (!cfg.getBoolean("jobs-silent-mode")) {
                                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(HexColor.format(Objects.requireNonNull(cfg.getString("jobs-actionbar")).replace("%job_exp%", String.valueOf(exp)).replace("%job_income%", String.valueOf(income))))); }
                            });
                        }
                    }
                }
            }

            else {
                // Seedlings mode is off here, so the crop is broken and replanted without taking
                // any item from the inventory; in left-click mode on the next tick, after the
                // server's own break of the clicked crop.
                if (cfg.getBoolean("left-click-mode")) {
                    // Queued so the break and replant run after this event completes; the effects
                    // and rewards below still run in both click modes.
                    Bukkit.getScheduler().runTask(Main.plugin, () -> {
                        b.breakNaturally(item);
                        b.setType(material);
                        data.setAge(0);
                    });
                } else {
                    // Right-click mode without seedlings: breaks and replants immediately with no
                    // inventory cost.
                    b.breakNaturally(item);
                    b.setType(material);
                    data.setAge(0);
                }

                // Create some sound and particle effects
                b.getWorld().playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35f, 1.2f);
                // In left-click mode the queued task has not run yet, so b.getType() here is still
                // the grown crop and the dust takes its texture; in right-click mode it is the
                // freshly replanted crop.
                b.getWorld().spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1, 0.1, 0.1, 0.8, b.getType().createBlockData());

                // Check if mcMMO and earn Herbalism exp
                if (cfg.getBoolean("use-mcMMO") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                    ExperienceAPI.isValidSkillType("Herbalism");
                    ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                }

                // Check if option for tool usage is set to true and only if the player is not in creative gamemode
                if (cfg.getBoolean("hoe-uses-durability") && !e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {

                    // Check if custom item mode is set to true. If so, check corresponding item-list set if item durability should be decreased
                    if (cfg.getBoolean("custom-data.filters.use-custom-item.enabled")) {
                        // Same wear gate; returning here skips the JobsReborn rewards that follow.
                        if (!CropsAndToolSets.DURABILITY_SET.contains(item.getType())) { return; }
                    }
                    Damageable damageable = (Damageable) item.getItemMeta();

                    if (item.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                        Random r = new Random();
                        // Unbreaking roll again: level 2 gives nextInt(3), so wear on about one
                        // harvest in three.
                        int random = r.nextInt(item.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1);
                        if (random == 0) {
                            if (damageable.getDamage() +  1 >= item.getType().getMaxDurability())
                                e.getPlayer().getInventory().remove(item);
                            else {
                                damageable.setDamage(damageable.getDamage() + 1);
                                item.setItemMeta(damageable);
                            }
                        }
                    } else {
                        // No Unbreaking: one point per harvest; a wooden hoe, max 59, at damage 58
                        // is removed.
                        if (damageable.getDamage() + 1 >= item.getType().getMaxDurability())
                            e.getPlayer().getInventory().remove(item);
                        else {
                            damageable.setDamage(damageable.getDamage() + 1);
                            item.setItemMeta(damageable);
                        }
                    }
                }

                // Check for JobsReborn plugin integration
                if (cfg.getBoolean("use-JobsReborn")) {

                    // Get jobs from config
                    ConfigurationSection jobSection = cfg.getConfigurationSection("jobs");
                    if (jobSection != null) {
                        Set<String> jobs = jobSection.getKeys(false);
                        jobs.forEach(job -> {

                            // Read exp and income for this job
                            double exp = cfg.getDouble("jobs." + job + ".exp");
                            double income = cfg.getDouble("jobs." + job + ".income");

                            // JobsReborn logic
                            JobsPlayer jobsPlayer = Jobs.getPlayerManager().getJobsPlayer(p);
                            // Each job is handled on its own; the return skips just this one.
                            if (jobsPlayer == null || !jobsPlayer.isInJob(Jobs.getJob(job))) { return; }
                            jobsPlayer.getJobProgression().stream().filter(jobProgression -> jobProgression.getJob().equals(Jobs.getJob(job))).forEach(jobProgression -> jobProgression.setExperience(jobProgression.getExperience() + exp));
                            Main.getInstance().getEcon().depositPlayer(p, income);
                            if (!cfg.getBoolean("jobs-silent-mode")) {
                                // jobs-actionbar must be set whenever silent mode is off, since a
                                // missing string fails requireNonNull here after the exp and
                                // income were already granted.
                                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(HexColor.format(Objects.requireNonNull(cfg.getString("jobs-actionbar")).replace("%job_exp%", String.valueOf(exp)).replace("%job_income%", String.valueOf(income))))); }
                        });
                    }
                }
            }
        }
    }
}
