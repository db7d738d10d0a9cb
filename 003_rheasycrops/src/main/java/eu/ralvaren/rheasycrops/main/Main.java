/*
 * Sets up the plugin: finds the optional WorldGuard, mcMMO, GriefPrevention, Vault and Jobs
 * plugins, registers the crop listeners and the crops command, and logs which integrations are
 * active. WorldGuard is looked up twice. onLoad registers its custom flag, and onEnable confirms
 * the hook. The other integrations are resolved only in onEnable. The static fields hold what was
 * found, and the static getters expose it to other classes. Those getters return null or false
 * until onEnable has run.
 */
package eu.ralvaren.rheasycrops.main;

import com.gamingmesh.jobs.Jobs;
import com.gmail.nossr50.mcMMO;
import com.sk89q.worldguard.WorldGuard;

import eu.ralvaren.metrics.Metrics;
import eu.ralvaren.rheasycrops.api.WorldGuardStuff;
import eu.ralvaren.rheasycrops.cmds.ReplaceCommand;
import eu.ralvaren.rheasycrops.listeners.CropDestroyListener;
import eu.ralvaren.rheasycrops.listeners.CropListener;
import eu.ralvaren.rheasycrops.listeners.CropListenerJobs;

import me.ryanhamshire.GriefPrevention.GriefPrevention;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Assigned at the start of onEnable, so getPlugin and getInstance return null before that, and
     * anything reading config through them must run afterwards.
     */
    public static Main plugin;

    public static String prefix = "§8[§2§lRHEasyCrops§8] ";
    public static String version = "1.20_R2";

    /**
     * Stays null when WorldGuard's classes are absent, because WorldGuard.getInstance then throws
     * before the assignment completes. worldGuardRegistered reports this.
     */
    private static WorldGuard WORLD_GUARD_PLUGIN = null;
    private static mcMMO MCMMO_PLUGIN = null;
    private static Jobs JOBS_REBORN_PLUGIN;
    private Economy econ = null;

    private static GriefPrevention GRIEF_PREVENTION_PLUGIN = null;

    /**
     * Returns false when Vault is not installed or no Economy provider is registered. In both
     * cases econ stays null, so callers of getEcon must handle null.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        // A registration exists only if some economy plugin has registered itself with Vault's
        // Economy service.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return true;
    }

    @Override
    public void onLoad() {
        // WorldGuard accepts new custom flags only before it is enabled, which is why flag
        // registration happens in onLoad rather than onEnable.
        try {
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            log("§7-- hooking into §9§lWorldGuard§7 w/ custom flag §8'§aeasy-crops§8' §7--");
            WorldGuardStuff.onLoadWGFlags();
        } catch (NoClassDefFoundError noClassDefFoundError) {
            log(noClassDefFoundError.getMessage());
        }
    }

    @Override
    public void onEnable() {
        // Set first so that listener constructors, the command and static code such as
        // CropsAndToolSets can already reach this instance through getPlugin.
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

        loadListener(Bukkit.getPluginManager());
        // saveDefaultConfig writes the bundled config only when none exists on disk, and
        // reloadConfig then reads the file as it is now.
        saveDefaultConfig();
        reloadConfig();
        setupEconomy();

        int pluginId = 12770;
        new Metrics(this, pluginId);

        // Exactly one of the two crop listeners is registered: the Jobs-aware one when Jobs is
        // enabled, the plain one otherwise. CropDestroyListener is registered in both cases.
        if (Bukkit.getPluginManager().isPluginEnabled("Jobs")) {
            getServer().getPluginManager().registerEvents(new CropListenerJobs(), this);
        } else {
            getServer().getPluginManager().registerEvents(new CropListener(), this);
        }
        getServer().getPluginManager().registerEvents(new CropDestroyListener(), this);

        // getCommand returns null if crops is not declared in the plugin descriptor, so that
        // declaration is required for this line not to throw.
        getCommand("crops").setExecutor(new ReplaceCommand(this));

        Bukkit.getConsoleSender().sendMessage(Main.prefix + "§7The plugin has been §a§lloaded§7!");
        Bukkit.getConsoleSender().sendMessage(Main.prefix + "§7You are using version §d§l" + version + " §7w/ §c§l💕§7 by §f§lQuillon");
        Bukkit.getConsoleSender().sendMessage(Main.prefix + "§8Info:");
        Bukkit.getConsoleSender().sendMessage(Main.prefix + "§8If you want your server be presented on the plugin page, then please contact me! :)");
        log("");
        // Repeats the onLoad lookup. If the classes are present, the field ends up set and the
        // hook is reported; otherwise the error message is logged again.
        try {
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            log("§7-- §9§lWorldGuard§7 flag §8'§aeasy-crops§8'§7 registered --");
        } catch (NoClassDefFoundError noClassDefFoundError) {
            log(noClassDefFoundError.getMessage());
        }
        // The mcMMO and GriefPrevention lines reflect only the config switches and are printed
        // whether or not those plugins were found. The Jobs line also requires Jobs to be enabled.
        if (getPlugin().getConfig().getBoolean("use-mcMMO")) {
            log("§7-- §c§lmcMMO§7 EXP input for skill §8'§aHerbalism§8'§7 registered --");
        }
        if (getPlugin().getConfig().getBoolean("use-GriefPrevention")) {
            log("§7-- §3§lGriefPrevention§7 protection for §8'§aowner & trusted players§8'§7 registered --");
        }
        if (Bukkit.getPluginManager().isPluginEnabled("Jobs") && getPlugin().getConfig().getBoolean("use-JobsReborn")) {
            log("§7-- §a§lJobsReborn§7 player §eincome §7and §eEXP §7input registered --");
        }

    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(Main.prefix + "§7The plugin has been §c§lunloaded§7!");
        saveDefaultConfig();
        reloadConfig();
    }

    private void loadListener(PluginManager pluginManager) {
    }

    public static void log(String text) {
        Bukkit.getConsoleSender().sendMessage(Main.prefix + text);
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
     * True only after onLoad or onEnable obtained a WorldGuard instance.
     */
    public static boolean worldGuardRegistered() {
        return WORLD_GUARD_PLUGIN != null;
    }

    /**
     * True only when mcMMO was present during onEnable.
     */
    public static boolean mcMMORegistered() {
        return MCMMO_PLUGIN != null;
    }

    public static boolean griefPreventionRegistered() {
        return GRIEF_PREVENTION_PLUGIN != null;
    }

}
