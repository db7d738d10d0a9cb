/*
 * Checks the basic harvest: a ripe crop under a permitted player's hoe drops its yield, plays
 * effects and is set back to age 0. Unripe crops, other tools, players without permission and
 * other blocks stay untouched. Also covers debug hints and left-click mode, where the replant
 * comes one tick later.
 */
package eu.ralvaren.rheasycrops;

import static eu.ralvaren.rheasycrops.StandIn.FIELD;
import static eu.ralvaren.rheasycrops.StandIn.HARVESTED;
import static eu.ralvaren.rheasycrops.StandIn.LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Harvest and replant, and what is left alone. */
class HarvestTest {

    @TempDir
    Path folder;

    @Test
    void ripeWheatDropsItsYieldAndIsReplanted() throws Exception {
        try (StandIn server = new StandIn(folder, "")) {
            server.run(FIELD);
            String out = server.harvest("Steve");
            // The sound plays at the block's coordinates and 256 dust particles are shown.
            assertTrue(out.contains("[sound at 0.0,1.0,0.0] BLOCK_GRASS_BREAK"), out);
            assertTrue(out.contains("256 BLOCK_DUST"), out);
            assertTrue(out.contains(HARVESTED), out);
            assertTrue(out.contains("dropped ItemStack{WHEAT x 1}"), out);
        }
    }

    @Test
    void everyListedCropWithEveryListedHoe() throws Exception {
        // Each crop at its ripe age: 7 for wheat, carrots and potatoes, 3 for beetroots and nether
        // wart.
        String[] crops = {"WHEAT 7", "CARROTS 7", "POTATOES 7", "BEETROOTS 3", "NETHER_WART 3"};
        String[] hoes = {"WOODEN_HOE", "STONE_HOE", "GOLDEN_HOE", "IRON_HOE", "DIAMOND_HOE", "NETHERITE_HOE"};
        try (StandIn server = new StandIn(folder, "")) {
            // FIELD is not used here, so there is no farmland; only the permission is granted,
            // once for all 30 pairs.
            server.run("perm Steve RHEasyCrops.use");
            for (String crop : crops) {
                for (String hoe : hoes) {
                    server.run("setblock 0 1 0 " + crop, "hold Steve main " + hoe);
                    String out = server.harvest("Steve");
                    // The block type is the first word of the crop entry, for example WHEAT from
                    // WHEAT 7, and it must be back at age 0.
                    assertTrue(out.contains("0,1,0 " + crop.split(" ")[0] + "[age=0]"), crop + " " + hoe + ": " + out);
                }
            }
        }
    }

    @Test
    void leavesUnripeCropsOtherToolsBlocksAndPlayersAlone() throws Exception {
        try (StandIn server = new StandIn(folder, "")) {
            server.run(FIELD);
            server.run("setblock 0 1 0 WHEAT 6");
            // Age 6 is not ripe and is left as it is.
            assertTrue(server.harvest("Steve").contains("0,1,0 WHEAT[age=6]"));
            server.run("setblock 0 1 0 WHEAT 7", "hold Steve main IRON_SHOVEL");
            assertTrue(server.harvest("Steve").contains(LEFT));
            server.run("hold Steve main IRON_HOE");
            // Without left-click mode a left click breaks the crop normally and nothing replants
            // it, even after a tick.
            assertTrue(server.run("left Steve 0 1 0", "tick", "block 0 1 0").contains("0,1,0 AIR"));
            server.run("setblock 0 1 0 WHEAT 7", "hold Bob main IRON_HOE");
            // A player without RHEasyCrops.use leaves the ripe crop.
            assertTrue(server.harvest("Bob").contains(LEFT));
            server.run("setblock 0 1 0 STONE");
            // A non-crop block gives only the block line: no drops, sounds or messages.
            assertEquals("0,1,0 STONE\n", server.harvest("Steve"));
        }
    }

    @Test
    void debugModeTellsWhyNothingHappened() throws Exception {
        try (StandIn server = new StandIn(folder, "", "debug-mode", true)) {
            server.run(FIELD);
            server.run("hold Steve main STICK");
            String out = server.harvest("Steve");
            assertTrue(out.contains("[to Steve] [DEBUG] item material does not match"), out);
            // The failed check also plays a low-pitched note to the player.
            assertTrue(out.contains("[sound to Steve] BLOCK_NOTE_BLOCK_BIT pitch 0.6"), out);
        }
    }

    @Test
    void leftClickModeReplantsOnTheNextTickAfterTheCropBreaks() throws Exception {
        // with and without seedlings mode, with the listener used beside Jobs, and with a
        // GriefPrevention check on unclaimed land
        Object[][] runs = {{"", "seedlings-mode", true}, {"", "seedlings-mode", false},
            {"Jobs Vault", "use-JobsReborn", true}, {"GriefPrevention", "use-GriefPrevention", true}};
        // Each run gets its own folder and server; the first column names the plug-ins and the
        // other two form one setting pair.
        for (int i = 0; i < runs.length; i++) {
            try (StandIn server = new StandIn(folder.resolve("run" + i), (String) runs[i][0],
                    "left-click-mode", true, runs[i][1], runs[i][2])) {
                server.run(FIELD);
                // Seeds for the seedlings-mode run, where the replant needs one.
                server.run("give Steve WHEAT_SEEDS 2");
                // In left-click mode a right click does nothing.
                assertTrue(server.harvest("Steve").contains(LEFT));
                // The left click breaks the crop at once; the replant and the drop show only after
                // the next tick.
                assertTrue(server.run("left Steve 0 1 0", "block 0 1 0").contains("0,1,0 AIR"));
                String out = server.run("tick", "block 0 1 0", "drops");
                assertTrue(out.contains(HARVESTED), i + ": " + out);
                assertTrue(out.contains("dropped ItemStack{WHEAT x 1}"), out);
            }
        }
    }
}
