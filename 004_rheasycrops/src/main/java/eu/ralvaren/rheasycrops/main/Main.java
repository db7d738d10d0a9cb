/*
 * Acts as the Bukkit plugin entry point, wiring optional integrations and crop listeners at
 * startup. onLoad tries to reach WorldGuard and register the easy-crops flag through
 * WorldGuardStuff, then onEnable stores the static instance, records which optional plugins are
 * present, loads the config, hooks a Vault economy and registers the listeners. The static hook
 * fields are set only during these two callbacks, and the static query methods report whether each
 * one was found.
 */
package eu.ralvaren.rheasycrops.main;

import com.gamingmesh.jobs.Jobs;
import com.gmail.nossr50.mcMMO;
import com.sk89q.worldguard.WorldGuard;

import eu.ralvaren.metrics.Metrics;
import eu.ralvaren.rheasycrops.api.worldguard.WorldGuardStuff;
import eu.ralvaren.rheasycrops.listeners.CropDestroyListener;
import eu.ralvaren.rheasycrops.listeners.CropListener;
import eu.ralvaren.rheasycrops.listeners.CropListenerJobs;
import eu.ralvaren.rheasycrops.listeners.CropListenerMoneyHunters;

import me.ryanhamshire.GriefPrevention.GriefPrevention;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Uses § colour codes; every console line from log and the status messages starts with it.
     */
    public static String prefix = "§8[§2§lRHEasyCrops§8] ";
    /**
     * Assigned at the start of onEnable, so getPlugin and getInstance return null before the
     * plugin is enabled.
     */
    public static Main plugin;
    public static String version = "1.20_R3";
    /**
     * Each hook stays null when its plugin is absent, which is what the *Registered checks below
     * rely on.
     */
    private static WorldGuard WORLD_GUARD_PLUGIN = null;
    private static mcMMO MCMMO_PLUGIN = null;
    private static Jobs JOBS_REBORN_PLUGIN;
    private Economy econ = null;
    private static GriefPrevention GRIEF_PREVENTION_PLUGIN = null;

    /**
     * Returns false and leaves econ null when Vault is missing or no Economy provider is
     * registered, so callers of getEcon must handle null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }

    /**
     * Runs before onEnable, which is when WorldGuard accepts new custom flags. Catching
     * NoClassDefFoundError lets the plugin load without WorldGuard installed, leaving its hook
     * null.
     */
    public void onLoad() {
        try {
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            Main.log("§7-- hooking into §9§lWorldGuard§7 w/ custom flag §8'§aeasy-crops§8' §7--");
            WorldGuardStuff.onLoadWGFlags();

        } catch (NoClassDefFoundError e) {
            Main.log(e.getMessage());
        }
    }

    @Override
    public void onEnable() {
        // Set first because the listeners and later getPlugin() calls in this method read it.
        plugin = this;

        // The casts run only when the plug-in is there, as its classes are missing otherwise.
        if (Bukkit.getPluginManager().getPlugin("mcMMO") != null) {
            MCMMO_PLUGIN = (mcMMO) Bukkit.getPluginManager().getPlugin("mcMMO");
        }
        Bukkit.getPluginManager().getPlugin("WorldGuard");
        if (Bukkit.getPluginManager().getPlugin("GriefPrevention") != null) {
            GRIEF_PREVENTION_PLUGIN = (GriefPrevention) Bukkit.getPluginManager().getPlugin("GriefPrevention");
        }
        Bukkit.getPluginManager().getPlugin("Jobs");
        Bukkit.getPluginManager().getPlugin("NexEngine");
        Bukkit.getPluginManager().getPlugin("MoneyHunters");

        loadListener(Bukkit.getPluginManager());

        saveDefaultConfig();
        reloadConfig();

        setupEconomy();

        int pluginId = 12770;
        new Metrics(this, pluginId);

        // Only one crop listener is registered, in priority order: Jobs, then MoneyHunters, then
        // the plain one. With both Jobs and MoneyHunters enabled, only CropListenerJobs handles
        // crops.
        if (Bukkit.getPluginManager().isPluginEnabled("Jobs")) {
            getServer().getPluginManager().registerEvents(new CropListenerJobs(), this);
        } else if (Bukkit.getPluginManager().isPluginEnabled("MoneyHunters")) {
            getServer().getPluginManager().registerEvents(new CropListenerMoneyHunters(), this);
        } else {
            getServer().getPluginManager().registerEvents(new CropListener(), this);
        }

        // Registered in every case, independent of which crop listener was chosen.
        getServer().getPluginManager().registerEvents(new CropDestroyListener(), this);

        Bukkit.getConsoleSender().sendMessage(prefix + "§7The plugin has been §a§lloaded§7!");
        Bukkit.getConsoleSender().sendMessage(prefix + "§7You are using version §d§l" + version + " §7w/ §c§l💕§7 by §f§lCropSmith");
        Bukkit.getConsoleSender().sendMessage(prefix + "§8Info:");
        Bukkit.getConsoleSender().sendMessage(prefix + "§8If you want your server be presented on the plugin page, then please contact me! :)");
        Main.log("");
        try {
            // Repeats the onLoad lookup so the hook is also set here. Without WorldGuard, the
            // error message is logged instead.
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            Main.log("§7-- §9§lWorldGuard§7 flag §8'§aeasy-crops§8'§7 registered --");
        } catch (NoClassDefFoundError e) {
            Main.log(e.getMessage());
        }
        // These messages only echo the config flags. The JobsReborn line also needs Jobs to be
        // enabled.
        if (getPlugin().getConfig().getBoolean("use-mcMMO")) {
            Main.log("§7-- §c§lmcMMO§7 EXP input for skill §8'§aHerbalism§8'§7 registered --");
        }
        if (getPlugin().getConfig().getBoolean("use-GriefPrevention")) {
            Main.log("§7-- §3§lGriefPrevention§7 protection for §8'§aowner & trusted players§8'§7 registered --");
        }
        if (Bukkit.getPluginManager().isPluginEnabled("Jobs") && getPlugin().getConfig().getBoolean("use-JobsReborn")) {
            Main.log("§7-- §a§lJobsReborn§7 player §eincome §7and §eEXP §7input registered --");
        }
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(prefix + "§7The plugin has been §c§lunloaded§7!");
        saveDefaultConfig();
        reloadConfig();
    }

    private void loadListener(PluginManager pluginManager) {
    }

    public static void log(String text) {
        Bukkit.getConsoleSender().sendMessage(prefix + text);
    }

    public static Main getPlugin() {
        return plugin;
    }

    public static Main getInstance() {
        return plugin;
    }

    public Economy getEcon() {
        return econ;
    }

    /**
     * True only if a WorldGuard.getInstance call in onLoad or onEnable succeeded.
     */
    public static boolean worldGuardRegistered() {
        return WORLD_GUARD_PLUGIN != null;
    }

    /**
     * True only if mcMMO was present when onEnable ran.
     */
    public static boolean mcMMORegistered() {
        return MCMMO_PLUGIN != null;
    }

    public static boolean griefPreventionRegistered() {
        return GRIEF_PREVENTION_PLUGIN != null;
    }
}
