/*
 * Checks the custom-data filters on the harvesting tool: a custom item that replaces the hoes,
 * required enchantments and their exact level, and a coloured display name. Each test overlays its
 * filter settings on the defaults, plants the ripe field and reads the crop's age after a
 * right-click.
 */
package eu.ralvaren.rheasycrops;

import static eu.ralvaren.rheasycrops.StandIn.FIELD;
import static eu.ralvaren.rheasycrops.StandIn.HARVESTED;
import static eu.ralvaren.rheasycrops.StandIn.LEFT;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The custom-data filters on the tool. */
class CustomDataTest {

    /**
     * Prefix of the filter paths in config.yml; each filter name and key is appended to it.
     */
    private static final String FILTERS = "custom-data.filters.";

    @TempDir
    Path folder;

    @Test
    void customItemReplacesTheHoes() throws Exception {
        try (StandIn server = new StandIn(folder, "", "custom-data.enabled", true,
                FILTERS + "use-custom-item.enabled", true, FILTERS + "use-custom-item.material", "stick")) {
            // With stick as the custom item, the default iron hoe no longer harvests, and the
            // lower-case material name still matches the STICK item.
            server.run(FIELD);
            assertTrue(server.harvest("Steve").contains(LEFT));
            server.run("hold Steve main STICK");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
        }
    }

    @Test
    void everyListedEnchantmentMustBeOnTheTool() throws Exception {
        try (StandIn server = new StandIn(folder, "", "custom-data.enabled", true, "debug-mode", true,
                FILTERS + "use-enchantment.enabled", true, FILTERS + "use-enchantment.name", "unbreaking,efficiency")) {
            server.run(FIELD);
            // Only one of the two listed enchantments is present, so debug mode names the failed
            // check and the crop stays ripe.
            server.run("hold Steve main IRON_HOE ench=unbreaking:1");
            String out = server.harvest("Steve");
            assertTrue(out.contains("enchantment does not match") && out.contains(LEFT), out);
            server.run("hold Steve main IRON_HOE ench=unbreaking:1,efficiency:5");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
        }
    }

    @Test
    void forceLevelNeedsTheExactLevel() throws Exception {
        try (StandIn server = new StandIn(folder, "", "custom-data.enabled", true,
                FILTERS + "use-enchantment.enabled", true, FILTERS + "use-enchantment.force-level", true,
                FILTERS + "use-enchantment.level", 3)) {
            server.run(FIELD);
            // With force-level on and level 3, unbreaking 2 is refused and unbreaking 3 is
            // accepted.
            server.run("hold Steve main IRON_HOE ench=unbreaking:2");
            assertTrue(server.harvest("Steve").contains(LEFT));
            server.run("hold Steve main IRON_HOE ench=unbreaking:3");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
        }
    }

    @Test
    void displayNameMustContainTheColouredName() throws Exception {
        // The configured name is coloured before the check, so #12ab34 becomes the same
        // section-sign sequence that the held name spells as &x&1&2&a&b&3&4.
        try (StandIn server = new StandIn(folder, "", "custom-data.enabled", true,
                FILTERS + "use-custom-name.enabled", true, FILTERS + "use-custom-name.displayname", "&bMagic #12ab34Hoe")) {
            server.run(FIELD);
            // The bare text without colours fails.
            server.run("hold Steve main IRON_HOE name=Magic Hoe");
            assertTrue(server.harvest("Steve").contains(LEFT));
            // Passes because the held name contains the coloured name after an extra leading part,
            // so the check is containment, not equality.
            server.run("hold Steve main IRON_HOE name=&6Old &bMagic &x&1&2&a&b&3&4Hoe");
            assertTrue(server.harvest("Steve").contains(HARVESTED));
        }
    }

    @Test
    void filtersReadTheToolOfTheHandThatClicked() throws Exception {
        for (String plugins : new String[] {"", "Jobs Vault"}) {
            // Runs once alone and once with Jobs and Vault, each server in its own subfolder of
            // the test folder.
            try (StandIn server = new StandIn(folder.resolve(plugins.isEmpty() ? "alone" : "jobs"), plugins,
                    "custom-data.enabled", true, FILTERS + "use-custom-name.enabled", true,
                    FILTERS + "use-enchantment.enabled", true, FILTERS + "use-enchantment.force-level", true,
                    FILTERS + "use-enchantment.level", 3)) {
                server.run(FIELD);
                // The main hand meets every filter, but the off hand clicks while holding the
                // wrong level, and the crop stays: the main-hand tool is not consulted.
                server.run("hold Steve main STICK ench=unbreaking:3 name=&bMagic Hoe",
                        "hold Steve off IRON_HOE ench=unbreaking:2 name=&bMagic Hoe");
                assertTrue(server.run("right Steve 0 1 0 off", "block 0 1 0").contains(LEFT), plugins);
                // The right level but no name is still refused.
                server.run("hold Steve off IRON_HOE ench=unbreaking:3");
                assertTrue(server.run("right Steve 0 1 0 off", "block 0 1 0").contains(LEFT), plugins);
                // Only an off-hand tool that meets all the filters harvests.
                server.run("hold Steve main AIR", "hold Steve off IRON_HOE ench=unbreaking:3 name=&bMagic Hoe");
                assertTrue(server.run("right Steve 0 1 0 off", "block 0 1 0").contains(HARVESTED), plugins);
            }
        }
    }

    @Test
    void filtersAreOffWhileCustomDataIsOff() throws Exception {
        try (StandIn server = new StandIn(folder, "", "custom-data.enabled", false,
                FILTERS + "use-enchantment.enabled", true, FILTERS + "use-custom-name.enabled", true)) {
            // Enabled filters are ignored while custom-data is off, so the plain iron hoe
            // harvests.
            server.run(FIELD);
            assertTrue(server.harvest("Steve").contains(HARVESTED));
        }
    }
}
