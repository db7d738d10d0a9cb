/*
 * Checks the protection and reward plug-ins: a WorldGuard region flag and GriefPrevention claims
 * can stop harvests, while mcMMO and Jobs Reborn with Vault reward them. Each test starts the
 * named plug-ins beside this one and turns on the matching option.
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

/** WorldGuard, GriefPrevention, mcMMO and Jobs Reborn with Vault. */
class IntegrationTest {

    @TempDir
    Path folder;

    @Test
    void worldGuardRegionDenyingEasyCropsStopsTheHarvest() throws Exception {
        try (StandIn server = new StandIn(folder, "WorldGuard")) {
            server.run(FIELD);
            // The region spans 0,0,0 to 0,9,0, covering the crop at 0,1,0 but not 1,1,0, where a
            // second permitted player still harvests.
            server.run("rg define farm 0 0 0 0 9 0", "rg flag farm easy-crops deny");
            String out = server.harvest("Steve");
            assertTrue(out.contains("[to Steve] [RHEasyCrops] Hey! Sorry, but you can't use that here!"), out);
            assertTrue(out.contains(LEFT), out);
            // The region bypass permission lets the same player harvest despite the deny flag.
            server.run("perm Steve worldguard.region.bypass.world");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            server.run("perm Bob RHEasyCrops.use", "hold Bob main IRON_HOE", "setblock 1 1 0 WHEAT 7");
            assertTrue(server.run("right Bob 1 1 0", "block 1 1 0").contains("1,1,0 WHEAT[age=0]"));
        }
    }

    @Test
    void claimLetsOnlyOwnerTrustedAndBypassingPlayersHarvest() throws Exception {
        try (StandIn server = new StandIn(folder, "GriefPrevention", "use-GriefPrevention", true)) {
            server.run(FIELD);
            // Claim 1 belongs to one player and a second is trusted on it; a stranger is refused
            // with a message naming the owner.
            server.run("claim Alex 0 0 5 5", "trust 1 Carl");
            String out = server.harvest("Steve");
            assertTrue(out.contains("[to Steve] Sorry, this crop is in Alex's claim.") && out.contains(LEFT), out);
            // The owner, the trusted player and a player with RHEasyCrops.bypassclaims each
            // harvest a fresh ripe crop; granting the bypass again on each pass changes nothing.
            for (String player : new String[] {"Alex", "Carl", "Dana"}) {
                server.run("perm " + player + " RHEasyCrops.use", "hold " + player + " main IRON_HOE",
                        "perm Dana RHEasyCrops.bypassclaims", "setblock 0 1 0 WHEAT 7");
                assertTrue(server.harvest(player).contains(HARVESTED), player);
            }
            // outside any claim anyone may harvest
            server.run("setblock 9 1 9 WHEAT 7");
            assertTrue(server.run("right Steve 9 1 9", "block 9 1 9").contains("9,1,9 WHEAT[age=0]"));
        }
    }

    @Test
    void mcmmoAddsHerbalismXpOutsideCreative() throws Exception {
        try (StandIn server = new StandIn(folder, "mcMMO", "use-mcMMO", true, "mcMMO-herbalism-exp", 7)) {
            server.run(FIELD);
            // One harvest adds the configured 7 herbalism XP.
            server.harvest("Steve");
            assertTrue(server.run("mcstats Steve").contains("Steve Herbalism XP: 7"));
            // In creative the crop is still harvested, but the XP stays at 7.
            server.run("gamemode creative Steve", "setblock 0 1 0 WHEAT 7");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            assertTrue(server.run("mcstats Steve").contains("Steve Herbalism XP: 7"));
        }
    }

    @Test
    void jobHarvestRaisesExperiencePaysIncomeAndShowsActionBar() throws Exception {
        try (StandIn server = new StandIn(folder, "Jobs Vault", "use-JobsReborn", true)) {
            server.run(FIELD);
            server.run("jobs join Steve Farmer", "perm Bob RHEasyCrops.use", "hold Bob main IRON_HOE");
            String out = server.harvest("Steve");
            // The Farmer job pays 5 exp and 2 money per harvest, shown on the action bar and
            // stored in the job stats and the balance.
            assertTrue(out.contains("[action bar to Steve] +5.0 exp | +2.0 money") && out.contains(HARVESTED), out);
            assertTrue(server.run("jobs stats Steve").contains("Steve Farmer experience: 5.0"));
            assertTrue(server.run("balance Steve").contains("Steve balance: 2.0"));
            server.run("setblock 0 1 0 WHEAT 7");
            // A player without a job gets no action bar and no money.
            assertFalse(server.harvest("Bob").contains("action bar"));
            assertTrue(server.run("balance Bob").contains("Bob balance: 0.0"));
        }
    }

    @Test
    void jobsSilentModeShowsNoActionBar() throws Exception {
        try (StandIn server = new StandIn(folder, "Jobs Vault", "use-JobsReborn", true, "jobs-silent-mode", true)) {
            server.run(FIELD);
            server.run("jobs join Steve Farmer");
            // Silent mode hides the action bar but still pays the 2.0.
            assertFalse(server.harvest("Steve").contains("action bar"));
            assertTrue(server.run("balance Steve").contains("Steve balance: 2.0"));
        }
    }
}
