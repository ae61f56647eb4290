/*
 * Checks /help by starting a server in a temporary folder with this module's compiled classes,
 * typing lines into it and searching everything printed to its stream.
 */
package me.mirivel.bukkit.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpTest {

    @TempDir
    File dir;

    @Test
    void helpShowsTheUsageLinesToPlayerAndConsole() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CraftServer server = new CraftServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start(new File("target/classes"));
        server.line("join Steve");
        // The player's reply carries the [Steve] prefix, but the console's /help on the next line
        // does not, so the second check looks for the text right after a newline.
        server.line("say Steve /help");
        server.line("/help");
        server.stop();
        String text = out.toString(StandardCharsets.UTF_8);
        assertTrue(text.contains("[Steve] /parkour - parkour arenas"), text);
        assertTrue(text.contains("\n/help - this list"), text);
    }
}
