/*
 * Drives both command aliases through console lines and checks the printed replies: help and usage
 * text, reloading the config from disk, the permission refusal and tab completion.
 */
package eu.ralvaren.rheasycrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /crops and /rhec. */
class CommandTest {

    /**
     * Compared with assertEquals, so the reply must match exactly, including the blank line and
     * the trailing newline the text block ends with.
     */
    private static final String HELP = """
            [RHEasyCrops] Available Commands:

             /rhec help List of all available commands
             /rhec reload Reloads the config
            """;

    @TempDir
    Path folder;

    @Test
    void listsCommandsOrPrintsUsage() throws Exception {
        try (StandIn server = new StandIn(folder, "")) {
            assertEquals(HELP, server.run("crops"));
            assertEquals(HELP, server.run("crops help"));
            // Upper-case HELP still lists the commands, so subcommands are matched regardless of
            // case.
            assertEquals(HELP, server.run("rhec HELP"));
            // An unknown subcommand, or help followed by an extra word, gets the one-line usage
            // instead of the list.
            assertEquals("[RHEasyCrops] Usage: /rhec help\n", server.run("crops foo"));
            assertEquals("[RHEasyCrops] Usage: /rhec help\n", server.run("crops help me"));
        }
    }

    @Test
    void reloadReadsTheFileAgain() throws Exception {
        try (StandIn server = new StandIn(folder, "", "enable-no-block-trample", false)) {
            server.run("perm Steve RHEasyCrops.noTrample", "setblock 0 0 0 FARMLAND");
            // The file on disk is overwritten with trampling protection on; the later step is only
            // cancelled if reload really read it.
            Files.writeString(server.config.toPath(), "enable-no-block-trample: true\n");
            assertEquals("[RHEasyCrops] Config reloaded!\n", server.run("crops reload"));
            assertTrue(server.run("step Steve 0 0 0").contains("cancelled"));

            // With the file deleted, reload writes the defaults back, which the left-click-mode
            // line shows.
            Files.delete(server.config.toPath());
            server.run("rhec reload");
            assertTrue(Files.readString(server.config.toPath()).contains("left-click-mode: false"));
        }
    }

    @Test
    void refusesSendersWithoutPermission() throws Exception {
        try (StandIn server = new StandIn(folder, "")) {
            // Without RHEasyCrops.commands the player gets a refusal in two lines, the second
            // holding only the prefix; granting the permission lets the reload through.
            assertTrue(server.run("as Steve crops reload").endsWith(
                    "[to Steve] [RHEasyCrops] You don't have the permission to do that!\n[to Steve] [RHEasyCrops]\n"));
            server.run("perm Steve RHEasyCrops.commands");
            assertTrue(server.run("as Steve crops reload").contains("Config reloaded!"));
        }
    }

    @Test
    void completesTheFirstArgumentOnly() throws Exception {
        try (StandIn server = new StandIn(folder, "")) {
            // The trailing space asks for the first argument with nothing typed; once one argument
            // is given, nothing is offered.
            assertEquals("completions: [help, reload]\n", server.run("tab console crops "));
            assertEquals("completions: []\n", server.run("tab console rhec help "));
        }
    }
}
