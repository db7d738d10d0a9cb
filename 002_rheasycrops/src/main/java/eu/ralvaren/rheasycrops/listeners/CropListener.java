/*
 * Lets a player harvest and replant a fully grown crop by right-clicking it with an accepted tool.
 * onRightClick checks, in order: permission, action, tool material, crop type, optional
 * enchantment and name filters, full growth, WorldGuard and GriefPrevention. It then breaks the
 * block with the tool, puts the same crop back, wears the tool and can grant mcMMO Herbalism XP.
 * The static sets are built once when the class loads, so later config reloads leave TOOL_LIST
 * unchanged.
 */
package eu.ralvaren.rheasycrops.listeners;

import com.gmail.nossr50.api.ExperienceAPI;

import eu.ralvaren.rheasycrops.api.WorldGuardStuff;
import eu.ralvaren.rheasycrops.main.Main;
import eu.ralvaren.rheasycrops.utils.HexColor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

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
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentWrapper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

/**
 * Each right-click re-reads the plugin config, so filter settings other than the static sets take
 * effect after a reload.
 */
public class CropListener implements Listener
{

	/**
	 * Materials allowed to start a harvest: either the single configured custom material or every
	 * hoe the server version has.
	 */
	private static Set<Material> TOOL_LIST;
	/**
	 * Block types that can be harvested; both version branches fill it with the same five crops.
	 */
	private static Set<Material> CROP_LIST;
	/**
	 * Checked only when the custom item is enabled; a custom material not in this set loses no
	 * durability.
	 */
	private static Set<Material> DURABILITY_SET;


	static {
		// Netherite items only exist on versions newer than 1.15
		if (!(Bukkit.getVersion().contains("1.13") || Bukkit.getVersion().contains("1.14") || Bukkit.getVersion().contains("1.15"))) {
			// The configured name is upper-cased before Material.valueOf, so "golden_hoe" gives
			// GOLDEN_HOE; a name with no matching constant makes valueOf throw, which fails
			// loading of this class.
			if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
				TOOL_LIST = new HashSet<Material>(Arrays.asList(Material.valueOf(Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-item.material").toUpperCase())));
			} else {
				TOOL_LIST = new HashSet<Material>(Arrays.asList(Material.WOODEN_HOE, Material.STONE_HOE, Material.GOLDEN_HOE, Material.IRON_HOE, Material.DIAMOND_HOE, Material.NETHERITE_HOE));
			}
			
			DURABILITY_SET = new HashSet<Material>(Arrays.asList(Material.WOODEN_HOE, Material.WOODEN_SHOVEL, Material.WOODEN_PICKAXE, Material.WOODEN_AXE, Material.WOODEN_SWORD, Material.STONE_HOE, Material.STONE_SHOVEL, 
					Material.STONE_PICKAXE, Material.STONE_AXE, Material.STONE_SWORD, Material.GOLDEN_HOE, Material.GOLDEN_SHOVEL, Material.GOLDEN_PICKAXE, Material.GOLDEN_AXE, Material.GOLDEN_SWORD, Material.IRON_HOE, Material.IRON_SHOVEL,
					Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SWORD, Material.DIAMOND_HOE, Material.DIAMOND_SHOVEL, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SWORD, Material.NETHERITE_SHOVEL, Material.NETHERITE_PICKAXE,
					Material.NETHERITE_AXE, Material.NETHERITE_SWORD, Material.NETHERITE_HOE, Material.BOW, Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE,
					Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS, Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS,
					Material.IRON_BOOTS, Material.GOLDEN_HELMET, Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS, Material.DIAMOND_HELMET,
					Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS, Material.NETHERITE_HELMET, Material.NETHERITE_CHESTPLATE,
					Material.NETHERITE_LEGGINGS, Material.NETHERITE_BOOTS, Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS,
					Material.LEATHER_BOOTS, Material.CROSSBOW, Material.FISHING_ROD, Material.FLINT_AND_STEEL, Material.SHEARS, Material.TRIDENT, Material.SHIELD, Material.TURTLE_HELMET, Material.ELYTRA));
			
			
		
			CROP_LIST = new HashSet<Material>(Arrays.asList(Material.WHEAT, Material.CARROTS, Material.POTATOES, Material.NETHER_WART, Material.BEETROOTS));

		} else {
			// Same construction as above, but without the NETHERITE constants, which the matched
			// versions lack.
			if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
				TOOL_LIST = new HashSet<Material>(Arrays.asList(Material.valueOf(Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-item.material").toUpperCase())));
			} else {
				TOOL_LIST = new HashSet<Material>(Arrays.asList(Material.WOODEN_HOE, Material.STONE_HOE, Material.GOLDEN_HOE, Material.IRON_HOE, Material.DIAMOND_HOE));
			}
			
			DURABILITY_SET = new HashSet<Material>(Arrays.asList(Material.WOODEN_HOE, Material.WOODEN_SHOVEL, Material.WOODEN_PICKAXE, Material.WOODEN_AXE, Material.WOODEN_SWORD, Material.STONE_HOE, Material.STONE_SHOVEL, 
					Material.STONE_PICKAXE, Material.STONE_AXE, Material.STONE_SWORD, Material.GOLDEN_HOE, Material.GOLDEN_SHOVEL, Material.GOLDEN_PICKAXE, Material.GOLDEN_AXE, Material.GOLDEN_SWORD, Material.IRON_HOE, Material.IRON_SHOVEL,
					Material.IRON_PICKAXE, Material.IRON_AXE, Material.IRON_SWORD, Material.DIAMOND_HOE, Material.DIAMOND_SHOVEL, Material.DIAMOND_PICKAXE, Material.DIAMOND_AXE, Material.DIAMOND_SWORD, Material.BOW, Material.CHAINMAIL_HELMET,
					Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS, Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS, Material.GOLDEN_HELMET,
					Material.GOLDEN_CHESTPLATE, Material.GOLDEN_LEGGINGS, Material.GOLDEN_BOOTS, Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS,
					Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS, Material.CROSSBOW, Material.FISHING_ROD, Material.FLINT_AND_STEEL, Material.SHEARS, Material.TRIDENT,
					Material.SHIELD, Material.TURTLE_HELMET, Material.ELYTRA));
			
			
		
			CROP_LIST = new HashSet<Material>(Arrays.asList(Material.WHEAT, Material.CARROTS, Material.POTATOES, Material.NETHER_WART, Material.BEETROOTS));
		} 

	}
	
	public static String serverVersion = Bukkit.getServer().getClass().getPackage().getName();
    public static String version = Bukkit.getServer().getClass().getPackage().getName();

    {
        // Each field keeps the text from its last '.' on, dot included, so "a.b.c" becomes ".c";
        // running it again leaves the value unchanged.
        serverVersion = serverVersion.substring(serverVersion.lastIndexOf('.'));
        version = version.substring(version.lastIndexOf('.'));
    }
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {

		
		Player player = e.getPlayer();
		// This is always the main-hand item, while i below is the item of the hand that fired the
		// event; the filters read i.
		ItemStack handItem = player.getInventory().getItemInMainHand();
		Block b = e.getClickedBlock();
		if (!e.getPlayer().hasPermission("RHEasyCrops.use")) {
			return;
		}
		
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		if (b == null)
			return;
		// getItem() is null when the hand that fired the event is empty.
		if (e.getItem() == null)
			return;

		ItemStack i = e.getItem();
		new ItemStack(Material.valueOf(Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-item.material").toUpperCase()));

		// Debug feedback uses a low-pitched note (0.6) for a failed check and a high one (1.7) for
		// a passed one.
		if (!TOOL_LIST.contains(i.getType())) {
			
			if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7item material §cdoes not §7match"));
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
			}
			
			return;
		}
		// Clicks on blocks that are not crops end without any debug message.
		if (!CROP_LIST.contains(b.getType())) {
						
			return;
		}
		
		String itemName = Main.getPlugin().getConfig().getString("custom-data.filters.use-custom-name.displayname");
		// HexColor.format runs first, then each remaining '&' becomes '§', so the result can be
		// compared with a raw display name.
		String convertedName = HexColor.format(itemName).replace('&', '§');
		String displayName = i.getItemMeta().getDisplayName();

		String enchName = Main.getPlugin().getConfig().getString("custom-data.filters.use-enchantment.name");
		// Enchantments are comma-separated, each optionally followed by ":" and more text; only
		// the part before ":", trimmed, is used as a minecraft key. E.g. "unbreaking:3,efficiency" checks
		// unbreaking and efficiency.
		String[] enchants = enchName.split(",");
		int level = Main.getPlugin().getConfig().getInt("custom-data.filters.use-enchantment.level");

		// custom-data.enabled is the master switch; when it is off, the enchantment and name
		// filters are skipped entirely.
		if (Main.getPlugin().getConfig().getBoolean("custom-data.enabled")) {
			if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-enchantment.enabled")) {
				if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-enchantment.force-level")) {
					
					// Every listed enchantment must be at exactly the configured level. With level
					// 3 and "unbreaking,efficiency", both must be at 3, and Unbreaking IV fails. A
					// missing enchantment reads as level 0.
					for (String enchant : enchants) {
					            
						String name = enchant.split(":")[0].trim();
						Enchantment enchantment = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(name));
						
						if (i.getEnchantmentLevel(enchantment) != level) {

							if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7enchantment level §cdoes not §7match"));
								player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
							}

							return;
						} else {

							if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7enchantment level §amatches"));
								player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
							}

						}

					}
				}
				
				
				// This presence check runs whether or not force-level is on; the first listed
				// enchantment the item lacks ends the event.
				for (String enchant : enchants) {
					            
					String name = enchant.split(":")[0].trim();
					Enchantment enchantment = EnchantmentWrapper.getByKey(NamespacedKey.minecraft(name));
					
					if (!i.getItemMeta().hasEnchant(enchantment)) {

						if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7enchantment §cdoes not §7match"));
							player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
						}

						return;
					} else {

						if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7enchantment §amatches"));
							player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
						}

					}
					
				}
			}
			if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-name.enabled")) {

				
				// This is a substring test, so "§6Harvest Hoe +1" passes for a configured
				// "&6Harvest Hoe".
				if (!(i.getItemMeta().getDisplayName().contains(convertedName))) {

					if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7item name §cdoes not §7match"));
						player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
					}

					return;
				} else {

					if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7item name level §amatches"));
						player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
					}

				}

			}
		}

		
		if (Main.getPlugin().getConfig().getBoolean("debug-mode")) {
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "§4[§cDEBUG§4] §7item material §amatches"));
			player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.7f);
		}

		// Every CROP_LIST material has age-based block data, so the cast applies to any block that
		// passed the crop filter.
		Ageable data = (Ageable) b.getBlockData();
		
		// Only fully grown crops are harvested; wheat at age 6 of 7 is ignored.
		if (data.getAge() != data.getMaximumAge())
			return;
		
		if (Main.worldGuardRegistered()) {
			
			// A false result from the WorldGuard check stops the harvest.
			if (!WorldGuardStuff.worldGuardEvent(e))
				return;
			
		}

			
		// Saved before breakNaturally turns the block to air, so setType can put the same crop
		// back at its starting stage.
		Material m = b.getType();
			
		if (Main.getPlugin().getConfig().getBoolean("use-GriefPrevention")) {

			GriefPrevention inst = GriefPrevention.instance;

			player.getLocation().getChunk();
			inst.dataStore.getClaims();
			// Claim at the clicked block
			Claim claim = inst.dataStore.getClaimAt(e.getClickedBlock().getLocation(), false, null);
			// Land outside any claim counts as the player's own; -1 is no claim's ID.
			long claimID = claim == null ? -1 : claim.getID();
			
			DataStore datastore = GriefPrevention.instance.dataStore;
			// Land outside any claim makes the player the owner, so the condition below fails on
			// its first test and never looks up claim -1.
			String owner = claim == null ? player.getName() : datastore.getClaim(claimID).getOwnerName();

			// A player who is neither the owner nor holds explicit Edit permission in the claim
			// can harvest only with the bypass permission.
			if (!player.getName().equals(owner) && !datastore.getClaim(claimID).hasExplicitPermission(player, ClaimPermission.Edit)) {

				if (player.hasPermission("RHEasyCrops.bypassclaims")) {
					
					b.getWorld().playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35F, 1.2F);
					// Spawns 256 dust particles from the block's centre, textured with the crop's
					// own block data.
					b.getWorld().spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1D, 0.1D, 0.1D, 0.8D, b.getType().createBlockData());
					// Drops are computed as if the block were mined with the held item.
					b.breakNaturally(i);
					b.setType(m);
					data.setAge(0);

					if (Main.getPlugin().getConfig().getBoolean("hoe-uses-durability")) {

						if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
							
							if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
								
								// This return also skips the mcMMO XP at the end.
								if (!DURABILITY_SET.contains(i.getType())) {
									
									return;

								}
								
							}
							
							// The meta is a copy, so changes only reach the item through
							// setItemMeta.
							Damageable damageableItem = (Damageable)i.getItemMeta();
							if (i.getItemMeta().hasEnchant(Enchantment.DURABILITY)) {

								Random r = new Random();

								// With Unbreaking the tool takes damage with a chance of
								// 1/(level+1); for Unbreaking III, nextInt(4) must be 0, which is
								// 25%.
								if (r.nextInt(i.getItemMeta().getEnchantLevel(Enchantment.DURABILITY) + 1) == 0) {

									// An item whose next point of damage would reach its maximum
									// is removed instead. A wooden hoe (max 59) at damage 58 goes,
									// because 58 + 1 >= 59.
									if (damageableItem.getDamage() + 1 >= i.getType().getMaxDurability()) {
										e.getPlayer().getInventory().remove(i);
									} else {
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
					}

					
					
				} else {

					// %owner% in the configured message is replaced with the claim owner's name.
					player.sendMessage(HexColor.format(Main.getPlugin().getConfig().getString("no-access-msg").replace("%owner%", owner)));
					player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.6f);
					// No harvest, so no mcMMO XP below either.
					return;

				}
				
			} else {
				
				// The player owns the claim, holds Edit permission in it, or is on unclaimed land,
				// so the harvest proceeds as normal.
				b.getWorld().playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35F, 1.2F);
				b.getWorld().spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1D, 0.1D, 0.1D, 0.8D, b.getType().createBlockData());
				b.breakNaturally(i);
				b.setType(m);
				data.setAge(0);

				if (Main.getPlugin().getConfig().getBoolean("hoe-uses-durability")) {

					if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
						
						if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
							
							if (!DURABILITY_SET.contains(i.getType())) {
								
								return;

							}
							
						}
						
						Damageable damageableItem = (Damageable)i.getItemMeta();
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

		} else {

			// With GriefPrevention off, the harvest and tool wear above happen with no claim
			// check.
			if (data.getAge() != data.getMaximumAge())
				return;
		
			if (Main.worldGuardRegistered()) {
				
				if (!WorldGuardStuff.worldGuardEvent(e))
					return;
				
			}

				
			b.getWorld().playSound(b.getLocation(), Sound.BLOCK_GRASS_BREAK, SoundCategory.BLOCKS, 0.35F, 1.2F);
			b.getWorld().spawnParticle(Particle.BLOCK_DUST, b.getLocation().add(0.5, 0.5, 0.5), 256, 0.1D, 0.1D, 0.1D, 0.8D, b.getType().createBlockData());
			b.breakNaturally(i);
			b.setType(m);
			data.setAge(0);

			if (Main.getPlugin().getConfig().getBoolean("hoe-uses-durability")) {

				if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
					
					if (Main.getPlugin().getConfig().getBoolean("custom-data.filters.use-custom-item.enabled")) {
						
						if (!DURABILITY_SET.contains(i.getType())) {
							
							return;

						}
						
					}

					Damageable damageableItem = (Damageable)i.getItemMeta();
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

		// XP is granted only after a harvest; every path that does not harvest has already
		// returned. Creative players get none.
		if (Main.getPlugin().getConfig().getBoolean("use-mcMMO")) {

			if (e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
				return;
			}
			
			ExperienceAPI.isValidSkillType("Herbalism");
			// The amount is read from mcMMO-herbalism-exp on each harvest.
			ExperienceAPI.addRawXP(e.getPlayer(), "Herbalism", Main.getPlugin().getConfig().getInt("mcMMO-herbalism-exp"));

		}
		
	}
	

}
