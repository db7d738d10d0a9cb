/*
 * Checks seedlings mode: each replant takes one matching seed from the player, and without one the
 * ripe crop is left.
 */
package eu.ralvaren.rheasycrops;

import static eu.ralvaren.rheasycrops.StandIn.FIELD;
import static eu.ralvaren.rheasycrops.StandIn.HARVESTED;
import static eu.ralvaren.rheasycrops.StandIn.LEFT;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Seedlings mode charges the replant's seed. */
class SeedlingsTest {

    @TempDir
    Path folder;

    @Test
    void replantTakesOneSeed() throws Exception {
        try (StandIn server = new StandIn(folder, "", "seedlings-mode", true)) {
            server.run(FIELD);
            server.run("give Steve WHEAT_SEEDS 5");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            // Five seeds given and one used, so four remain.
            assertTrue(server.run("inv Steve").contains("inventory: ItemStack{WHEAT_SEEDS x 4}"));
        }
    }

    @Test
    void lastSeedIsTakenAndWithoutOneNothingIsHarvested() throws Exception {
        try (StandIn server = new StandIn(folder, "", "seedlings-mode", true, "debug-mode", true)) {
            server.run(FIELD);
            // A beetroot and a wheat with one seed each: every harvest takes the seed of its own
            // crop, so afterwards no inventory line is printed.
            server.run("setblock 0 1 1 BEETROOTS 3", "give Steve BEETROOT_SEEDS 1", "give Steve WHEAT_SEEDS 1");
            assertTrue(server.run("right Steve 0 1 1", "block 0 1 1").contains("0,1,1 BEETROOTS[age=0]"));
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            assertFalse(server.run("inv Steve").contains("inventory:"));
            server.run("setblock 0 1 0 WHEAT 7");
            String out = server.harvest("Steve");
            // With no wheat seed left, debug mode names the missing item and the crop stays ripe.
            assertTrue(out.contains("[DEBUG] crop item ItemStack{WHEAT_SEEDS x 1} is missing") && out.contains(LEFT), out);
        }
    }
}
