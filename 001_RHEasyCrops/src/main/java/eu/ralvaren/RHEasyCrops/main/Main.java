/*
 * Acts as the plugin entry point. onLoad tries to reach WorldGuard and register the easy-crops
 * flag. A NoClassDefFoundError, thrown when WorldGuard's classes are absent, is swallowed, so the
 * plugin runs without it. onEnable stores the instance that listeners and commands fetch through
 * getPlugin(). It then registers both listeners and the rhec executor and writes missing config
 * defaults. The onEnable lookup sets the WorldGuard field again and logs the registration only
 * when the classes load.
 */
package eu.ralvaren.RHEasyCrops.main;

import com.sk89q.worldguard.WorldGuard;

import eu.ralvaren.RHEasyCrops.api.WorldGuardStuff;
import eu.ralvaren.RHEasyCrops.cmds.ReplaceCommand;
import eu.ralvaren.RHEasyCrops.listeners.CropDestroyListener;
import eu.ralvaren.RHEasyCrops.listeners.CropListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Copied from Data when the class initialises, so log() and the command share one fixed
     * prefix.
     */
    public static final String PREFIX = Data.getPrefix();
    private static Main plugin;
    public static String Version = "1.0.0-legacy";
    public static String shortVersion = "1.0.0 (< 1.16)";

    //WorldGuard
    private static WorldGuard WORLD_GUARD_PLUGIN    = null;
    
    public void onLoad(){
        try {
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            log("§7-- hooking into §9§lWorldGuard§7 with custom flag §8'§aeasy-crops§8' §7--");
            WorldGuardStuff.onLoadWGFlags();
        } catch (java.lang.NoClassDefFoundError e){}
    }
    
    public void onEnable() {
        
        // Set before the listeners are registered, since they read config through getPlugin().
        // getPlugin() returns null until this runs.
        plugin = this;

        //Events
        getServer().getPluginManager().registerEvents(new CropListener(), this);
        getServer().getPluginManager().registerEvents(new CropDestroyListener(), this);
        
        //Commands
        getCommand("rhec").setExecutor(new ReplaceCommand(this));
        
        //Other
        getConfig().options().copyDefaults(true);
        // copyDefaults(true) merges keys from the bundled defaults, and saveConfig writes them
        // into config.yml, so a file missing keys is completed.
        saveConfig();
        
        Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§7The plugin has been §a§lloaded§7!");
        Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§7You are using version §d§l" + shortVersion + " §7w/ §c§l\uD83D\uDC95§7 by §f§lExampleDev");
        Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§8Info:");
        Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§8If you want your server be presented on the plugin page, then please contact me! :)");
        
        // The class lookup is repeated here so that the registration message is logged only when
        // WorldGuard's classes exist.
        try {
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            log("");
            log("§7-- §9§lWorldGuard§7 flag §8'§aeasy-crops§8'§7 registered --");
        } catch (java.lang.NoClassDefFoundError e){}
        
        
    }

    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + "§7The plugin has been §c§lunloaded§7!");
    }
    
    public static void log(String text) {
		Bukkit.getConsoleSender().sendMessage(PREFIX + text);
	}

	public static Main getPlugin() {
		return plugin;
	}
    
    /**
     * Returns true once either lookup has stored a non-null WorldGuard instance.
     */
    public static boolean worldGuardRegistered(){
        if(WORLD_GUARD_PLUGIN != null){
            return true;
        }
        return false;
    }
	
}
