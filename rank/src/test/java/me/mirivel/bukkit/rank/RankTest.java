package me.mirivel.bukkit.rank;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RankTest {

    @TempDir
    File dir;

    /** Starts core and rank in dir, runs the lines, stops, and returns what was printed. */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CraftServer server = new CraftServer(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Core goes first because rank's code calls into core (CU); plug-ins are enabled in this
        // same order.
        server.start(new File("../core/target/classes"), new File("target/classes"));
        for (String line : lines) {
            server.line(line);
        }
        // Stopping before the buffer is read means anything logged while disabling is also
        // checked.
        server.stop();
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void joinSetsNamesAndGroupFromTheRank() throws Exception {
        // Bob is op, so he holds every rank node, and the last-match rule in getRank makes him
        // OWNER.
        String text = run("join Alex", "perm Steve neonmc.rank.vipplus", "join Steve", "op Bob", "join Bob",
                "who Alex", "who Steve", "who Bob");
        assertTrue(text.contains("[PermissionsEx] Alex groups: [MEMBER]"), text);
        assertTrue(text.contains("display &7Alex&7 | list &7Alex&7 |"), text);
        assertTrue(text.contains("[PermissionsEx] Steve groups: [VIPPLUS]"), text);
        assertTrue(text.contains("display &a[VIP&6+&a] Steve&r | list &a[VIP&6+&a] Steve&r |"), text);
        assertTrue(text.contains("[PermissionsEx] Bob groups: [OWNER]"), text);
    }

    @Test
    void chatSetsTheDisplayNameFromTheRankOfThatMoment() throws Exception {
        String text = run("join Steve", "say Steve hi", "perm Steve neonmc.rank.mvp", "say Steve again");
        assertTrue(text.contains("&7Steve&7: hi"), text);
        assertTrue(text.contains("&b[MVP] Steve&r: again"), text);
    }

    @Test
    void chatLeavesTheNameOnAMiniOrMegaServer() throws Exception {
        Files.createDirectories(dir.toPath().resolve("plugins/Core"));
        // The file is written before run starts the server, so core reads this server name when it
        // is enabled.
        Files.writeString(dir.toPath().resolve("plugins/Core/config.yml"), "server-name: megawalls\n");
        String text = run("join Steve", "perm Steve neonmc.rank.mvp", "say Steve again");
        assertTrue(text.contains("&7Steve&7: again"), text);
    }

    @Test
    void quitDoesNothingAndFailsNothing() throws Exception {
        String text = run("join Steve", "quit Steve");
        assertTrue(text.contains("Steve left the game"), text);
        // A listener that throws is logged with its exception class, for example as "Cannot run
        // ...", so any failure shows up here.
        assertFalse(text.contains("Exception"), text);
    }
}
