/*
 * Bukkit plugin entry point that optionally hooks into WorldGuard and mcMMO and wires up the crop
 * listeners and the rhec command. On load it tries to register the custom WorldGuard flag. On
 * enable it stores the instance, picks up mcMMO if present, loads the config, registers handlers
 * and logs status. Static fields hold the instance and both hooks for other classes, so getPlugin
 * returns null before onEnable.
 */
package eu.ralvaren.RHEasyCrops.main;

import com.gmail.nossr50.mcMMO;
import com.sk89q.worldguard.WorldGuard;

import eu.ralvaren.RHEasyCrops.api.WorldGuardStuff;
import eu.ralvaren.RHEasyCrops.cmds.ReplaceCommand;
import eu.ralvaren.RHEasyCrops.listeners.CropDestroyListener;
import eu.ralvaren.RHEasyCrops.listeners.CropListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin
{
	public Main() {
		// Field initializers run before this body, so serverVersion already holds the server
		// package name; keeping from the last dot on turns "org.bukkit.craftbukkit.v1_16_R3" into
		// ".v1_16_R3", dot included.
		serverVersion = serverVersion.substring(serverVersion.lastIndexOf('.'));
	}
	
	public static String Version = "1.1.1-1.16_R3";
	public static String shortVersion = "1.1.1";
    String serverVersion = Bukkit.getServer().getClass().getPackage().getName();
	/**
	 * Read once when the class initializes; log uses this copy while the other messages call
	 * Data.getPrefix() each time.
	 */
	public static final String PREFIX = Data.getPrefix();
	public static Main plugin;
	private static WorldGuard WORLD_GUARD_PLUGIN = null;
	private static mcMMO MCMMO_PLUGIN = null;
	
	@Override
	public void onLoad() 
	{
		//hooking into WorldGuard w/ custom flag
		try {
			// Without WorldGuard this throws NoClassDefFoundError, which leaves WORLD_GUARD_PLUGIN
			// null so worldGuardRegistered reports false.
			WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
			log("§7-- hooking into §9§lWorldGuard§7 w/ custom flag §8'§aeasy-crops§8' §7--");
			WorldGuardStuff.onLoadWGFlags();
		} catch (NoClassDefFoundError e) {
			//fail silently
		}
	}

	@Override
	public void onEnable()
	{
		// Set first so getPlugin() works for the handlers below and for the config check in the
		// mcMMO test.
		plugin = this;
		
		// The cast runs only when mcMMO is there, as its classes are missing otherwise.
		if (Bukkit.getPluginManager().getPlugin("mcMMO") != null) {
			MCMMO_PLUGIN = (mcMMO) Bukkit.getPluginManager().getPlugin("mcMMO");
		}
		Bukkit.getPluginManager().getPlugin("WorldGuard");

		PluginManager pm = Bukkit.getPluginManager();
		loadListener(pm);
		// Writes the bundled config only when none exists, then rereads it from disk.
		this.saveDefaultConfig();
		this.reloadConfig();

		this.getServer().getPluginManager().registerEvents(new CropListener(), this);
		this.getServer().getPluginManager().registerEvents(new CropDestroyListener(), this);
		this.getCommand("rhec").setExecutor(new ReplaceCommand(this));
		
		Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§7The plugin has been §a§lloaded§7!");
		Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§7You are using version §d§l" + shortVersion + " §7w/ §c§l\uD83D\uDC95§7 by §f§lExampleDev");
		Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§8Info:");
		Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§8If you want your server be presented on the plugin page, then please contact me! :)");
	
		//hooking into WorldGuard w/ custom flag
		try {
			WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
			log("");
			log("§7-- §9§lWorldGuard§7 flag §8'§aeasy-crops§8'§7 registered --");
			
			// Inside the WorldGuard try block, so this line is never logged on servers without
			// WorldGuard, even when mcMMO is set up.
			if (Bukkit.getPluginManager().getPlugin("mcMMO") != null
					&& Bukkit.getPluginManager().getPlugin("mcMMO").isEnabled() && 
					getPlugin().getConfig().getBoolean("use-mcMMO")) {
				log("§7-- §c§lmcMMO§7 EXP input for skill §8'§aHerbalism§8'§7 registered --");
			}
		} catch (NoClassDefFoundError e) {
			//fail silently
		}		
	}

	
	@Override
	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§7The plugin has been §c§lunloaded§7!");
		this.saveDefaultConfig();
		this.reloadConfig();
	}

	public static void log(String text) {
		Bukkit.getConsoleSender().sendMessage(PREFIX + text);
	}
	
	
	private void loadListener(PluginManager pm)
	{
	}

	public static Main getPlugin() {
		return plugin;
	}
	
	public static Main getInstance() {
		return plugin;
	}
	
	/**
	 * True once onLoad or onEnable obtained the WorldGuard instance.
	 */
	public static boolean worldGuardRegistered() {
			if (WORLD_GUARD_PLUGIN != null) {
				return true;
			}else {
				return false;
			}
		}
	
	public static boolean mcMMORegistered() {
		if (MCMMO_PLUGIN != null) {
			return true;
		}else {
			return false;
		}
	}
}
