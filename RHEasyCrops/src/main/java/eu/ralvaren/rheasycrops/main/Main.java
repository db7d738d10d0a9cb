/*
 * Serves as the Bukkit plugin's entry class, wiring optional integrations into the crop features.
 * onLoad hooks WorldGuard and registers its custom flag early. onEnable stores the static
 * instance, detects mcMMO and GriefPrevention, writes and reads the config, looks up a Vault
 * economy, starts metrics, and registers crop listeners plus the "crops" command. Static fields
 * record which hooks succeeded, and other code can query them through the *Registered methods.
 */
package eu.ralvaren.rheasycrops.main;

import com.gamingmesh.jobs.Jobs;
import com.gmail.nossr50.mcMMO;
import com.sk89q.worldguard.WorldGuard;

import eu.ralvaren.rheasycrops.api.worldguard.WorldGuardStuff;
import eu.ralvaren.rheasycrops.cmds.ReplaceCommand;
import eu.ralvaren.rheasycrops.listeners.CropDestroyListener;
import eu.ralvaren.rheasycrops.listeners.CropListener;
import eu.ralvaren.rheasycrops.listeners.CropListenerJobs;

import me.ryanhamshire.GriefPrevention.GriefPrevention;

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Put in front of every console message sent through log and by onEnable/onDisable.
     */
    public static String prefix = "§8[§2§lRHEasyCrops§8] ";
    /**
     * Assigned in onEnable, so getPlugin and getInstance return null when called before enable,
     * such as during onLoad.
     */
    public static Main plugin;
    public static String version = "1.20_R1";

    /**
     * Stays null when WorldGuard classes are absent, because the NoClassDefFoundError from
     * getInstance is caught.
     */
    private static WorldGuard WORLD_GUARD_PLUGIN = null;
    private static mcMMO MCMMO_PLUGIN = null;
    private static Jobs JOBS_REBORN_PLUGIN;

    private Economy econ = null;
    private static GriefPrevention GRIEF_PREVENTION_PLUGIN = null;
    String serverVersion;

    /**
     * Keeps the last segment of the server implementation's package name, dot included: for
     * example "org.bukkit.craftbukkit.v1_20_R1" becomes ".v1_20_R1".
     */
    public Main() {
        this.serverVersion = Bukkit.getServer().getClass().getPackage().getName();
        this.serverVersion = this.serverVersion.substring(this.serverVersion.lastIndexOf('.'));
    }

    /**
     * Returns false, leaving econ null, when Vault is not installed or no Economy provider is
     * registered; getEcon then returns null.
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

    @Override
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
    public void onEnable()
    {
        // Set first so that anything below that calls getPlugin gets this instance.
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

        // DEFAULT CONFIG
        this.saveDefaultConfig();
        this.reloadConfig();

        setupEconomy();

        int pluginId = 12770;
        new Metrics(this, pluginId);

        // Only one crop listener is registered: the Jobs-aware one when Jobs is enabled, otherwise
        // the plain one.
        if (getServer().getPluginManager().isPluginEnabled("Jobs")) {
            getServer().getPluginManager().registerEvents(new CropListenerJobs(), this);
        } else {
            getServer().getPluginManager().registerEvents(new CropListener(), this);
        }

        getServer().getPluginManager().registerEvents(new CropDestroyListener(), this);
        getCommand("crops").setExecutor(new ReplaceCommand(this));

        Bukkit.getConsoleSender().sendMessage(prefix + "§7The plugin has been §a§lloaded§7!");
        Bukkit.getConsoleSender().sendMessage(prefix + "§7You are using version §d§l" + version + " §7w/ §c§l\uD83D\uDC95§7 by §f§lCropCrafter");
        Bukkit.getConsoleSender().sendMessage(prefix + "§8Info:");
        Bukkit.getConsoleSender().sendMessage(prefix + "§8If you want your server be presented on the plugin page, then please contact me! :)");
        Main.log("");


        // REGISTERED SERVICES
        try {
            // A second lookup, so the hook is still recorded if onLoad could not reach WorldGuard.
            WORLD_GUARD_PLUGIN = WorldGuard.getInstance();
            Main.log("§7-- §9§lWorldGuard§7 flag §8'§aeasy-crops§8'§7 registered --");
        } catch (NoClassDefFoundError e) {
            Main.log(e.getMessage());
        }

        // These config checks only log; they do not change which listeners were registered above.
        if(getPlugin().getConfig().getBoolean("use-mcMMO")) {
            Main.log("§7-- §c§lmcMMO§7 EXP input for skill §8'§aHerbalism§8'§7 registered --");
        }

        if(getPlugin().getConfig().getBoolean("use-GriefPrevention")) {
            Main.log("§7-- §3§lGriefPrevention§7 protection for §8'§aowner & trusted players§8'§7 registered --");
        }

        // Both the Jobs plugin and the use-JobsReborn config flag are needed for this message.
        if(Bukkit.getPluginManager().isPluginEnabled("Jobs") && getPlugin().getConfig().getBoolean("use-JobsReborn")) {
            Main.log("§7-- §a§lJobsReborn§7 player §eincome §7and §eEXP §7input registered --");
        }
    }

    @Override
    public void onDisable()
    {
        Bukkit.getConsoleSender().sendMessage(prefix + "§7The plugin has been §c§lunloaded§7!");
        // Writes the default config only if the file was removed while running, then reads the
        // file from disk again.
        this.saveDefaultConfig();
        this.reloadConfig();
    }

    /* ===================
     *  Accessors
     */
    public static void log(String text) {
        Bukkit.getConsoleSender().sendMessage(prefix + text);
    }

    /**
     * Return the plugin instance.
     *
     * @return Plugin the plugin Instance
     */
    public static Main getPlugin() {
        return plugin;
    }

    /**
     * Returns the same instance as getPlugin.
     */
    public static Main getInstance() {
        return plugin;
    }

    public Economy getEcon() { return econ; }

    public static boolean worldGuardRegistered() {
        return WORLD_GUARD_PLUGIN != null;
    }

    /**
     * Depends only on whether mcMMO was present at enable, not on the use-mcMMO config flag.
     */
    public static boolean mcMMORegistered() {
        return MCMMO_PLUGIN != null;
    }

    public static boolean griefPreventionRegistered() {
        return GRIEF_PREVENTION_PLUGIN != null;
    }

    private void loadListener(PluginManager pm) {
    }

}
