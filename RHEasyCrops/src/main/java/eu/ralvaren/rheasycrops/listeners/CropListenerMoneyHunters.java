/*
 * Harvests and replants a fully grown crop when a player clicks it with an accepted tool,
 * registered as a Bukkit listener. onRightClick runs a chain of early-return checks: permission,
 * click type, clicked block and held item, the tool and crop lists in CropsAndToolSets, optional
 * enchantment and display-name filters, crop age and the WorldGuard flag. In seedlings mode it
 * then takes one replanting item from the inventory. The block is broken with the held tool and
 * set back to its own material, optionally followed by mcMMO Herbalism XP and tool wear. Every
 * switch is read from the shared cfg field.
 */
package eu.ralvaren.rheasycrops.listeners;

import com.gmail.nossr50.api.ExperienceAPI;

import eu.ralvaren.rheasycrops.api.worldguard.WorldGuardStuff;
import eu.ralvaren.rheasycrops.main.Main;
import eu.ralvaren.rheasycrops.utils.HexColor;

import java.util.Objects;
import java.util.Random;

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
 * Keeps no per-player state, so each event is handled from scratch using only cfg and the event
 * itself.
 */
public class CropListenerMoneyHunters implements Listener {
    /**
     * Assigned when the listener is constructed, so Main.getPlugin() must already return the
     * loaded plugin at that point; every getBoolean, getInt and getString below reads this object
     * at event time.
     */
    FileConfiguration cfg = Main.getPlugin().getConfig();

    /**
     * Despite its name, this also handles left clicks when left-click-mode is true. Exactly one
     * click action is accepted per mode, and every other interaction returns at once.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent event) {

        Player player = event.getPlayer();
        ItemStack handItem = player.getInventory().getItemInMainHand();
        Block block = event.getClickedBlock();
        //CONDITIONS
        //CHECK IF PLAYER HAS PERMISSION TO USE PLUGIN
        if(!event.getPlayer().hasPermission("RHEasyCrops.use")) {
            return;
        }
        //CHECK IF EVENT IS RIGHT-CLICK
        if(!cfg.getBoolean("left-click-mode")) {
            if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
                return;
            }
            //CHECK IF EVENT IS LEFT-CLICK
        } else {
            if (event.getAction() != Action.LEFT_CLICK_BLOCK) {
                return;
            }
        }
        //CHECK IF A BLOCK WAS CLICKED
        if(block == null) {
            // Guards every later use of block, including the CROP_LIST lookup and the Ageable
            // cast.
            return;
        }
        //CHECK IF PLAYER HOLDS AN ITEM
        if(event.getItem() == null) {
            // An empty hand gives a null item here, which would break the material check below.
            return;
        }
        //NECESSARY ITEM STUFF
        ItemStack item = event.getItem();
        // The configured material name is upper-cased and must name a Material. A missing key
        // makes requireNonNull throw and an unknown name makes Material.valueOf throw, in both
        // cases before any filter runs.
        new ItemStack(Material.valueOf(Objects.requireNonNull(cfg.getString("custom-data.filters.use-custom-item.material")).toUpperCase()));

        //CHECK IF TOOL ITEM and BLOCK CLICKED are in proper material LIST
        if(!(CropsAndToolSets.TOOL_LIST.contains(item.getType()))) {
            if(cfg.getBoolean("debug-mode")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item material &cdoes not &7match"));
                // Debug feedback uses the note-block sound at pitch 0.6F for a failed check and
                // 1.7F for a passed one throughout this method.
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
            }
            return;
        }
        // A clicked block outside CROP_LIST ends the handler silently, even in debug mode.
        if(!(CropsAndToolSets.CROP_LIST.contains(block.getType()))) {
            return;
        }
        String itemName = cfg.getString("custom-data.filters.use-custom-name.displayname");
        // The configured name goes through HexColor.format, and then every '&' becomes '§', so it
        // can be compared with the item's stored display name, which holds colour codes with the
        // section sign.
        String convertedName = HexColor.format(itemName).replace('&', '§');

        // Throws if the held item has no ItemMeta, even when no custom-data filter is enabled.
        Objects.requireNonNull(item.getItemMeta()).getDisplayName();
        // Entries are comma separated, and only the text before a colon is used as the key in the
        // minecraft namespace. For example, "efficiency:3" becomes minecraft:efficiency. Entries
        // are trimmed, so a space after a comma stays out of the key.
        String[] enchantments = Objects.requireNonNull(cfg.getString("custom-data.filters.use-enchantment.name")).split(",");
        // One level applies to every listed enchantment, and it is used only when force-level is
        // true.
        int level = cfg.getInt("custom-data.filters.use-enchantment.level");
        //CHECK IF CUSTOM-DATA IS ENABLED
        if(cfg.getBoolean("custom-data.enabled")) {
            //CHECK IF USE-ENCHANTMENT IS ENABLED
            if(cfg.getBoolean("custom-data.filters.use-enchantment.enabled")) {
                // force-level adds an exact-level pass over all entries before the presence pass.
                // With it off, any level of a listed enchantment is accepted.
                if (cfg.getBoolean("custom-data.filters.use-enchantment.force-level")) {
                    for (String enchantment : enchantments) {
                        // Because only the text before ':' is kept, a number after the colon in an
                        // entry is ignored, and the level always comes from the single configured
                        // value.
                        String enchName = enchantment.split(":")[0].trim();
                        // Lookup is in the minecraft namespace only, so each name must be a
                        // vanilla enchantment key such as efficiency.
                        Enchantment enchantmentObject = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchName));
                        assert enchantmentObject != null;
                        // The level must match exactly, not just be at least the configured value.
                        // With level 3 configured, an item with level 5 fails. The level is read
                        // from the event's item, as is the presence check below.
                        if (item.getEnchantmentLevel(enchantmentObject) != level) {
                            if (cfg.getBoolean("debug-mode")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment level &cdoes not &7match"));
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                            }
                            return;
                        } else {
                            if (cfg.getBoolean("debug-mode")) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment level &amatches"));
                                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                            }
                        }
                    }
                }
                // Every listed enchantment must be present, and the first missing one ends the
                // handler. With "efficiency,unbreaking" configured, a tool with only efficiency
                // fails on the second entry.
                for (String enchantment : enchantments) {
                    String enchName = enchantment.split(":")[0].trim();
                    Enchantment enchantmentObject = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(enchName));
                    assert enchantmentObject != null;
                    if (!item.getItemMeta().hasEnchant(enchantmentObject)) {
                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment &cdoes not &7match"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                        }
                        return;
                    } else {
                        if (cfg.getBoolean("debug-mode")) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7enchantment &amatches"));
                            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                        }
                    }
                }
            }
            //CHECK IF USE-CUSTOM-NAME IS ENABLED
            if(cfg.getBoolean("custom-data.filters.use-custom-name.enabled")) {
                // This is a substring match on the display name. If the converted name is
                // "§6Harvester", a tool named "§6Harvester Hoe" passes.
                if (!Objects.requireNonNull(item.getItemMeta()).getDisplayName().contains(convertedName)) {
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item name &cdoes not &7match"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                    }
                    return;
                }
                else {
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item name level &amatches"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                    }
                }
            }
            // Reached only when custom-data is enabled and every enabled filter has passed.
            if(cfg.getBoolean("debug-mode")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7item material &amatches"));
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
            }
        }
        //CHECK IF CROP IS FULLY GROWN
        Ageable ageable = (Ageable) block.getBlockData();
        // Only a crop at its maximum age is harvested. For example, wheat at age 7 of 7 passes,
        // and wheat at age 6 returns.
        if(ageable.getAge() != ageable.getMaximumAge()) {
            return;
        }
        //CHECK IF WORLDGUARD FLAG SAYS ITS ALLOWED
        if(Main.worldGuardRegistered()) {
            // The WorldGuard check runs only when Main reports WorldGuard as registered; without
            // it, regions are not consulted.
            if(!WorldGuardStuff.worldGuardEvent(event)) {
                return;
            }
        }
        //SAVE PRE-HARVEST DATA
        Material blockType = block.getType();
        if(ageable.getAge() != ageable.getMaximumAge()) {
            return;
        }
        //CHECK IF WORLDGUARD FLAG SAYS ITS ALLOWED
        if(Main.worldGuardRegistered()) {
            if(!WorldGuardStuff.worldGuardEvent(event)) {
                return;
            }
        }
        //CHECK IF USING SEEDLINGS MODE
        if (cfg.getBoolean("seedlings-mode")) {

            //CREATING ITEMS TO BE TAKEN
            ItemStack wheatSeeds = new ItemStack(Material.WHEAT_SEEDS);
            // Together with wheatSeeds, these single items are the replanting costs: wheat seeds
            // for wheat, a carrot for carrots, a potato for potatoes, beetroot seeds for beetroots
            // and nether wart for nether wart. The crop checks below are separate ifs, but the
            // block has one type, so at most one runs. Any other crop type is harvested without
            // taking anything.
            ItemStack carrot = new ItemStack(Material.CARROT);
            ItemStack potato = new ItemStack(Material.POTATO);
            ItemStack beetrootSeeds = new ItemStack(Material.BEETROOT_SEEDS);
            ItemStack netherWart = new ItemStack(Material.NETHER_WART);
            new ItemStack(Objects.requireNonNull(event.getClickedBlock()).getType());

            //CHECK IF BLOCK IS EITHER WHEAT, CARROTS, POTATOES, etc...
            if (event.getClickedBlock().getType() == Material.WHEAT) {

                //CHECK IF PLAYER HAS ITEM REQUIREMENTS TO USE TOOL ON CROP
                if (!player.getInventory().containsAtLeast(wheatSeeds, 1)) {
                    // Reached when containsAtLeast finds no wheat seeds at all; the handler ends
                    // before the crop is touched.
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + wheatSeeds + "&7 is missing"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                    }
                    return;
                }

                //REMOVING ITEM FROM PLAYER INVENTORY
                for (ItemStack invItem : player.getInventory().getContents()) {

                    //CHECK IF ITEMSTACK AND ITEM MATCH-REQUIREMENTS
                    if (invItem == null) {
                        continue;
                    }
                    // Takes one item from the first matching non-null slot and stops. With seed
                    // stacks of 3 and 10 in that order, the first becomes 2. The stack is changed
                    // in place rather than written back through setItem.
                    if (invItem.getType() == Material.WHEAT_SEEDS) {

                        //MAKE ITEMS REDUCE AMOUNT
                        int amount = invItem.getAmount();
                        if (amount >= 1) {
                            invItem.setAmount(amount - 1);
                            break;
                        }

                    }
                }
                if(cfg.getBoolean("debug-mode")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6" + wheatSeeds + "&7 has been used"));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                }
            }
            // Same pattern as wheat, costing one carrot from the first carrot stack found.
            if (event.getClickedBlock().getType() == Material.CARROTS) {
                if (!player.getInventory().containsAtLeast(carrot, 1)) {
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + carrot + "&7 is missing"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                    }
                    return;
                }
                for (ItemStack invItem : player.getInventory().getContents()) {
                    if (invItem == null) {
                        continue;
                    }
                    if (invItem.getType() == Material.CARROT) {
                        int amount = invItem.getAmount();
                        if (amount >= 1) {
                            invItem.setAmount(amount - 1);
                            break;
                        }

                    }
                }
                if(cfg.getBoolean("debug-mode")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6"+ carrot+ "&7 has been used"));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                }
            }
            if (event.getClickedBlock().getType() == Material.POTATOES) {
                if (!player.getInventory().containsAtLeast(potato, 1)) {
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + potato + "&7 is missing"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                    }
                    return;
                }
                for (ItemStack invItem : player.getInventory().getContents()) {
                    if (invItem == null) {
                        continue;
                    }
                    if (invItem.getType() == Material.POTATO) {
                        int amount = invItem.getAmount();
                        if (amount >= 1) {
                            invItem.setAmount(amount - 1);
                            break;
                        }

                    }
                }
                if(cfg.getBoolean("debug-mode")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6"+ potato+ "&7 has been used"));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                }
            }
            if (event.getClickedBlock().getType() == Material.BEETROOTS) {
                if (!player.getInventory().containsAtLeast(beetrootSeeds, 1)) {
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + beetrootSeeds + "&7 is missing"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                    }
                    return;
                }
                for (ItemStack invItem : player.getInventory().getContents()) {
                    if (invItem == null) {
                        continue;
                    }
                    if (invItem.getType() == Material.BEETROOT_SEEDS) {
                        int amount = invItem.getAmount();
                        if (amount >= 1) {
                            invItem.setAmount(amount - 1);
                            break;
                        }

                    }
                }
                if(cfg.getBoolean("debug-mode")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6"+ beetrootSeeds+ "&7 has been used"));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                }
            }
            if (event.getClickedBlock().getType() == Material.NETHER_WART) {
                if (!player.getInventory().containsAtLeast(netherWart, 1)) {
                    if(cfg.getBoolean("debug-mode")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &7crop item &6" + netherWart + "&7 is missing"));
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 0.6F);
                    }
                    return;
                }
                for (ItemStack invItem : player.getInventory().getContents()) {
                    if (invItem == null) {
                        continue;
                    }
                    if (invItem.getType() == Material.NETHER_WART) {
                        int amount = invItem.getAmount();
                        if (amount >= 1) {
                            invItem.setAmount(amount - 1);
                            break;
                        }

                    }
                }
                if(cfg.getBoolean("debug-mode")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4[&cDEBUG&4] &71x crop item &6"+ netherWart+ "&7 has been used"));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1.0F, 1.7F);
                }
            }
        }
        // In left-click mode the harvest is passed to runTask, so it runs on a later server tick
        // after this handler returns. XP and tool wear below are applied before the block is
        // actually broken, and no sound or particles are played in this mode.
        if(cfg.getBoolean("left-click-mode")) {
            BukkitScheduler scheduler = Bukkit.getScheduler();
            scheduler.runTask(Main.plugin, () -> {
                // breakNaturally with the tool drops the crop as if mined with it, then setType
                // puts the same crop back in its default, youngest state.
                block.breakNaturally(item);
                block.setType(blockType);
                ageable.setAge(0);
            });
            if(cfg.getBoolean("use-mcMMO")) {
                if (!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                    ExperienceAPI.isValidSkillType("Herbalism");
                    // Adds the configured amount of raw Herbalism XP for each harvest, and nothing
                    // for creative players.
                    ExperienceAPI.addRawXP(event.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                }
            }
        }
        else {
            // Right-click mode harvests immediately, using the same break-then-setType replant as
            // the scheduled task.
            block.breakNaturally(item);
            block.setType(blockType);
            ageable.setAge(0);
            // A grass-break sound plays at the block, at volume 0.35F and pitch 1.2F.
            block.getWorld().playSound(block.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35F, 1.2F);
            // Spawns 256 dust particles at the block centre (offset 0.5 on each axis) with a 0.1
            // spread and 0.8 speed. They use block data for the replanted crop type, because
            // setType has already run.
            block.getWorld().spawnParticle(Particle.BLOCK_DUST, block.getLocation().add(0.5,0.5,0.5), 256, 0.1,0.1,0.1,0.8, block.getType().createBlockData());
            if(cfg.getBoolean("use-mcMMO")) {
                if (!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                    ExperienceAPI.isValidSkillType("Herbalism");
                    ExperienceAPI.addRawXP(event.getPlayer(), "Herbalism", cfg.getInt("mcMMO-herbalism-exp"));
                }
            }

        }
        //CHECK IF THE TOOL TAKES DAMAGE ON USE
        if(cfg.getBoolean("hoe-uses-durability")) {
            // Wear applies only outside creative mode. When the custom-item filter is enabled,
            // only tools in DURABILITY_SET lose durability, and the return for others also skips
            // the MoneyHunters section below.
            if(!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                if(cfg.getBoolean("custom-data.filters.use-custom-item.enabled")) {
                    if(!(CropsAndToolSets.DURABILITY_SET.contains(item.getType()))) {
                        return;
                    }
                }
                Damageable damageableItem = (Damageable) item.getItemMeta();
                // With Unbreaking at level n, damage is taken only when nextInt(n + 1) returns 0,
                // which is a 1 in n+1 chance. At level 3 that is 1 in 4.
                if(item.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {
                    Random random = new Random();
                    if(random.nextInt(item.getItemMeta().getEnchantLevel(Enchantment.DURABILITY)+1) == 0) {
                        //MAKE ITEMS CHANGE DURABILITY
                        //REMOVE ITEM IF DURABILITY REACHES MAX OF CURRENT ITEM
                        if (damageableItem.getDamage() + 1 >= item.getType().getMaxDurability()) {
                            // The tool is removed instead of damaged when one more point would
                            // reach the material's maximum durability. For a maximum of 59, a tool
                            // at damage 58 is removed. remove deletes all stacks matching the held
                            // tool, not only the hand slot.
                            event.getPlayer().getInventory().remove(item);
                        } else {
                            damageableItem.setDamage(damageableItem.getDamage() + 1);
                            // getItemMeta returns a copy, so the changed meta must be set back on
                            // the item for the new damage to take effect.
                            item.setItemMeta(damageableItem);
                        }
                    }
                }
                else {
                        //MAKE ITEMS CHANGE DURABILITY
                        //REMOVE ITEM IF DURABILITY REACHES MAX OF CURRENT ITEM
                        if (damageableItem.getDamage() + 1 >= item.getType().getMaxDurability()) {
                            // Without Unbreaking every harvest costs one point, with the same
                            // removal rule as the Unbreaking branch.
                            event.getPlayer().getInventory().remove(item);
                        } else {
                            damageableItem.setDamage(damageableItem.getDamage() + 1);
                            item.setItemMeta(damageableItem);
                        }
                    }
                }

            }
        // Reached only if the durability section did not return early. The mhjobs section is
        // looked up only when use-MoneyHunters is true, and a missing section is skipped.
        if(cfg.getBoolean("use-MoneyHunters")) {
            ConfigurationSection cs = cfg.getConfigurationSection("mhjobs");
            if(cs != null) {
                cs.getKeys(false);
            }
        }

        }
    }
