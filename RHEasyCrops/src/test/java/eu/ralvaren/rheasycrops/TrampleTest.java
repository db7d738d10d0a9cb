/*
 * Checks that farmland under a player with RHEasyCrops.noTrample is kept, which shows as a
 * cancelled interact event, and how the empty-hands rule and its bypass permission change that.
 */
package eu.ralvaren.rheasycrops;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Farmland that is not trampled. */
class TrampleTest {

    /**
     * The text printed when the trample is cancelled, and when the farmland is trampled.
     */
    private static final String KEPT = "(PlayerInteractEvent cancelled)";
    private static final String TRAMPLED = "trampled the farmland";

    @TempDir
    Path folder;

    @Test
    void playersWithNoTrampleKeepTheFarmland() throws Exception {
        try (StandIn server = new StandIn(folder, "", "enable-no-block-trample", true)) {
            server.run("perm Steve RHEasyCrops.noTrample", "setblock 0 0 0 FARMLAND", "setblock 0 1 0 WHEAT 3");
            assertTrue(server.run("step Steve 0 0 0").contains(KEPT));
            String out = server.run("step Bob 0 0 0", "block 0 0 0", "block 0 1 0");
            // A player without the permission tramples: the farmland turns to dirt and the wheat
            // above it is removed.
            assertTrue(out.contains(TRAMPLED) && out.contains("0,0,0 DIRT") && out.contains("0,1,0 AIR"), out);
        }
        // With the option off, the permission alone keeps nothing.
        try (StandIn server = new StandIn(folder.resolve("off"), "", "enable-no-block-trample", false)) {
            server.run("perm Steve RHEasyCrops.noTrample", "setblock 0 0 0 FARMLAND");
            assertTrue(server.run("step Steve 0 0 0").contains(TRAMPLED));
        }
    }

    @Test
    void emptyHandsRuleUnlessBypassingTheLimiter() throws Exception {
        try (StandIn server = new StandIn(folder, "", "enable-no-block-trample", true,
                "no-block-trample-require-empty-handslots", true)) {
            server.run("perm Steve RHEasyCrops.noTrample", "setblock 0 0 0 FARMLAND");
            assertTrue(server.run("step Steve 0 0 0").contains(KEPT));
            server.run("hold Steve off WHEAT_SEEDS");
            // Seeds in the off hand break the empty-hands rule, so the farmland is trampled.
            assertTrue(server.run("step Steve 0 0 0").contains(TRAMPLED));
            // The farmland is laid again because trampling turned it to dirt; the bypassLimiter
            // permission then keeps it despite the seeds.
            server.run("setblock 0 0 0 FARMLAND", "perm Steve RHEasyCrops.noTrample.bypassLimiter");
            assertTrue(server.run("step Steve 0 0 0").contains(KEPT));
        }
    }
}
