/*
 * Checks start-up and shutdown output, the config written on first start, the log line of each
 * enabled integration, and a harvest when the Jobs option is on but Jobs is absent.
 */
package eu.ralvaren.rheasycrops;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start and stop, with and without the other plug-ins. */
class StartTest {

    @TempDir
    Path folder;

    @Test
    void startsAloneWritesConfigAndStops() throws Exception {
        try (StandIn server = new StandIn(folder, "")) {
            // Started alone, the log still names the WorldGuard class path, the version 1.20_R1
            // and an Info line, but no integration reports being registered.
            assertTrue(server.startup.contains("[RHEasyCrops] com/sk89q/worldguard/WorldGuard"), server.startup);
            assertTrue(server.startup.contains("The plugin has been loaded!"), server.startup);
            assertTrue(server.startup.contains("You are using version 1.20_R1"), server.startup);
            assertTrue(server.startup.contains("[RHEasyCrops] Info:"), server.startup);
            assertFalse(server.startup.contains("registered --"), server.startup);
            // No settings were passed, so StandIn wrote no file and this config holds the defaults
            // the plug-in wrote itself.
            assertTrue(Files.readString(server.config.toPath()).contains("seedlings-mode: false"));
            // stop() returns the shutdown output, where the unloaded message appears.
            assertTrue(server.stop().contains("The plugin has been unloaded!"));
        }
    }

    @Test
    void hooksEachEnabledIntegration() throws Exception {
        try (StandIn server = new StandIn(folder, "WorldGuard GriefPrevention mcMMO Jobs Vault",
                "use-mcMMO", true, "use-GriefPrevention", true, "use-JobsReborn", true)) {
            String out = server.startup;
            // WorldGuard is hooked without any option, while the other three need their use-
            // settings; no exception may be logged.
            assertTrue(out.contains("hooking into WorldGuard w/ custom flag 'easy-crops'"), out);
            assertTrue(out.contains("WorldGuard flag 'easy-crops' registered"), out);
            assertTrue(out.contains("mcMMO EXP input for skill 'Herbalism' registered"), out);
            assertTrue(out.contains("GriefPrevention protection for 'owner & trusted players' registered"), out);
            assertTrue(out.contains("JobsReborn player income and EXP input registered"), out);
            assertFalse(out.contains("Exception"), out);
        }
    }

    @Test
    void jobsMessageNeedsTheJobsPlugin() throws Exception {
        try (StandIn server = new StandIn(folder, "", "use-JobsReborn", true)) {
            // use-JobsReborn without Jobs installed logs nothing for it, and harvesting still
            // works.
            assertFalse(server.startup.contains("JobsReborn"), server.startup);
            server.run(StandIn.FIELD);
            assertTrue(server.harvest("Steve").contains(StandIn.HARVESTED));
        }
    }
}
