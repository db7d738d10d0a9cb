package eu.ralvaren.rheasycrops;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.bukkit.StandInServer;

/**
 * The plug-in started in the stand-in server, in a test's folder, beside the named stand-in
 * plug-ins; console lines go through the server and their output comes back.
 */
final class StandIn implements AutoCloseable {

    /** Steve may harvest and holds an iron hoe; a ripe wheat stands on farmland at 0 1 0. */
    static final String[] FIELD = {"perm Steve RHEasyCrops.use", "setblock 0 0 0 FARMLAND",
        "setblock 0 1 0 WHEAT 7", "hold Steve main IRON_HOE"};
    static final String HARVESTED = "0,1,0 WHEAT[age=0]";
    static final String LEFT = "0,1,0 WHEAT[age=7]";

    private static final Map<String, String> MAIN_CLASSES = Map.of(
            "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
            "GriefPrevention", "me.ryanhamshire.GriefPrevention.GriefPrevention",
            "mcMMO", "com.gmail.nossr50.mcMMO",
            "Jobs", "com.gamingmesh.jobs.Jobs",
            "Vault", "net.milkbowl.vault.Vault");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final StandInServer server;
    final File config;
    final String startup;

    /**
     * @param plugins  the stand-in plug-ins to install, separated by spaces
     * @param settings config.yml paths and values, in pairs, laid over the shipped defaults
     */
    StandIn(Path folder, String plugins, Object... settings) throws Exception {
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        URL main = location("eu.ralvaren.rheasycrops.main.Main");
        config = folder.resolve("plugins/RHEasyCrops/config.yml").toFile();
        if (settings.length > 0) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(new File(main.toURI().resolve("config.yml")));
            for (int i = 0; i < settings.length; i += 2) {
                yaml.set((String) settings[i], settings[i + 1]);
            }
            yaml.save(config);
        }
        List<URL> jars = new ArrayList<>(List.of(main, location("org.bstats.bukkit.Metrics"),
                location("org.bstats.MetricsBase")));
        for (String plugin : plugins.split(" ")) {
            if (!plugin.isEmpty()) {
                jars.add(location(MAIN_CLASSES.get(plugin)));
            }
        }
        server.start(jars);
        startup = output();
    }

    private static URL location(String className) throws ClassNotFoundException {
        return Class.forName(className, false, StandIn.class.getClassLoader())
                .getProtectionDomain().getCodeSource().getLocation();
    }

    /** Performs the console lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) {
            server.dispatch(line);
        }
        return output();
    }

    /** The player right-clicks the crop at 0 1 0; returns the block and what dropped. */
    String harvest(String player) {
        return run("right " + player + " 0 1 0", "block 0 1 0", "drops");
    }

    private String output() {
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    /** Stops the server; returns what it printed. */
    String stop() {
        server.stop();
        return output();
    }

    @Override
    public void close() {
        server.stop();
    }
}
