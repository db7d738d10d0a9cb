/*
 * Checks tool wear with hoe-uses-durability on. Each harvest adds damage and the last point
 * removes the tool. Creative players and a stick used as the custom item keep their tool
 * undamaged, and unbreaking spreads the wear over more harvests.
 */
package eu.ralvaren.rheasycrops;

import static eu.ralvaren.rheasycrops.StandIn.FIELD;
import static eu.ralvaren.rheasycrops.StandIn.HARVESTED;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Tool wear with hoe-uses-durability. */
class DurabilityTest {

    @TempDir
    Path folder;

    @Test
    void eachHarvestCostsOnePointAndTheLastRemovesTheTool() throws Exception {
        try (StandIn server = new StandIn(folder, "", "hoe-uses-durability", true)) {
            server.run(FIELD);
            server.harvest("Steve");
            // One harvest with the default iron hoe leaves damage 1.
            assertTrue(server.run("inv Steve").contains("main hand: ItemStack{IRON_HOE x 1, damage 1}"));
            // A wooden hoe has 59 durability, so damage 58 plus this harvest's point uses it up
            // and the main hand ends empty.
            server.run("setblock 0 1 0 WHEAT 7", "hold Steve main WOODEN_HOE damage=58");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            assertTrue(server.run("inv Steve").contains("main hand: ItemStack{AIR x 1}"));
        }
    }

    @Test
    void creativePlayersAndCustomItemsOutsideTheSetKeepTheirTool() throws Exception {
        try (StandIn server = new StandIn(folder, "", "hoe-uses-durability", true,
                "custom-data.filters.use-custom-item.enabled", true, "custom-data.filters.use-custom-item.material", "SHEARS")) {
            server.run(FIELD);
            // In creative mode the shears take no damage; back in survival the same harvest costs
            // them one point.
            server.run("gamemode creative Steve", "hold Steve main SHEARS");
            server.harvest("Steve");
            assertTrue(server.run("inv Steve").contains("main hand: ItemStack{SHEARS x 1}"));
            server.run("gamemode survival Steve", "setblock 0 1 0 WHEAT 7");
            server.harvest("Steve");
            assertTrue(server.run("inv Steve").contains("main hand: ItemStack{SHEARS x 1, damage 1}"));
        }
        try (StandIn server = new StandIn(folder.resolve("stick"), "", "hoe-uses-durability", true,
                "custom-data.filters.use-custom-item.enabled", true, "custom-data.filters.use-custom-item.material", "STICK")) {
            server.run(FIELD);
            // A stick as the custom item harvests but shows no damage afterwards.
            server.run("hold Steve main STICK");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            assertTrue(server.run("inv Steve").contains("main hand: ItemStack{STICK x 1}"));
        }
    }

    @Test
    void customNetheriteToolsWear() throws Exception {
        // A netherite hoe named as the custom item wears like the listed hoes.
        try (StandIn server = new StandIn(folder, "", "hoe-uses-durability", true,
                "custom-data.filters.use-custom-item.enabled", true, "custom-data.filters.use-custom-item.material", "NETHERITE_HOE")) {
            server.run(FIELD);
            server.run("hold Steve main NETHERITE_HOE");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
            assertTrue(server.run("inv Steve").contains("main hand: ItemStack{NETHERITE_HOE x 1, damage 1}"));
        }
    }

    @Test
    void unbreakingWearsOneHarvestInLevelPlusOne() throws Exception {
        try (StandIn server = new StandIn(folder, "", "hoe-uses-durability", true)) {
            server.run(FIELD);
            server.run("hold Steve main DIAMOND_HOE ench=unbreaking:3");
            // With unbreaking 3 a use costs a point with a chance of 1 in 4, so 400 harvests
            // should wear about 100; the wide 50 to 150 bounds keep the random outcome from
            // failing the test.
            for (int i = 0; i < 400; i++) {
                // The wheat is set ripe again before every harvest, since each harvest leaves it
                // at age 0.
                server.run("setblock 0 1 0 WHEAT 7");
                server.harvest("Steve");
            }
            // Reads the first damage number in the inventory listing.
            Matcher damage = Pattern.compile("damage (\\d+)").matcher(server.run("inv Steve"));
            assertTrue(damage.find());
            int worn = Integer.parseInt(damage.group(1));
            assertTrue(worn > 50 && worn < 150, "worn " + worn + " times in 400, about 100 expected");
        }
    }
}
