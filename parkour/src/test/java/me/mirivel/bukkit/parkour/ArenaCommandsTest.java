/*
 * Drives start-up and the arena admin commands on a server with the plug-in. Each test types
 * player lines through run and checks the printed text and the files under plugins/Parkour. Tests
 * that need their own config values call settings first, because run only writes a config.yml when
 * none exists. Files written by one run are read by the next run in the same temporary folder.
 */
package me.mirivel.bukkit.parkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ArenaCommandsTest extends ParkourServerTest {

    @Test
    void firstStartWritesTheFilesAndKeepsTheAdminsValues() throws Exception {
        // Written before the first start, so the test can see that max-time 7 is kept while
        // missing keys such as permission-setstart are added.
        settings("  max-time: 7\n");
        String text = run();
        for (String file : new String[]{"config.yml", "arenas.yml", "times.yml", "en-US.yml", "zh-CN.yml"}) {
            assertTrue(Files.exists(dir.resolve("plugins/Parkour/" + file)), file);
        }
        String config = Files.readString(dir.resolve("plugins/Parkour/config.yml"));
        assertTrue(config.contains("max-time: 7") && config.contains("permission-setstart: parkour.setstart"), config);
        // Expects the no-problems report right before the enable message, and the disable message
        // as the last output.
        assertTrue(text.contains("&a >  No problems found. :)&r\n[Parkour] Enabled Parkour v2.4"), text);
        assertTrue(text.endsWith("[Parkour] Disabled Parkour v2.4\n"), text);
    }

    @Test
    void updateCheckReportsAnOtherVersionAndStaysQuietWhenUnreachable() throws Exception {
        // answer is static and read by the loopback update server, so the finally restores 2.4 for
        // the other tests.
        answer = "2.5";
        try {
            String text = run();
            assertTrue(text.contains("Update is available") && !text.contains("No problems found"), text);
        } finally {
            answer = "2.4";
        }
        // Replaces the whole config with an address on port 1 of localhost. When that check cannot
        // reach the address, it must print neither the update notice nor the no-problems line.
        Files.writeString(dir.resolve("plugins/Parkour/config.yml"), "Settings:\n  update-address: http://localhost:1/\n");
        String text = run();
        assertFalse(text.contains("Update is available") || text.contains("No problems found"), text);
    }

    @Test
    void parkourAloneShowsTheLinesThePermissionsAllow() throws Exception {
        // Steve holds only parkour.list and Alex is op, so their help differs: Steve's goes from
        // list straight to checkpoint, while Alex's includes save and an empty line.
        String text = run("perm Steve parkour.list", "join Steve", "say Steve /parkour", "op Alex", "join Alex", "say Alex /parkour");
        assertTrue(text.contains("[Steve] &e/parkour list\n[Steve] &e/parkour checkpoint"), text);
        assertTrue(text.contains("[Alex] &e/parkour save\n[Alex] &e\n[Alex] &e/parkour checkpoint"), text);
        assertTrue(text.contains("[Alex] &e/parkour cancel &7- leave your run"), text);
    }

    @Test
    void textsFollowTheClientLocaleAndKeepTheAdminsWording() throws Exception {
        // Called first because it creates the plugins/Parkour folder that en-US.yml is written
        // into.
        settings("");
        // This en-US.yml holds only reset-fail. The plug-in must keep that wording and add the
        // missing keys, such as no-flying.
        Files.writeString(dir.resolve("plugins/Parkour/en-US.yml"), "reset-fail: '&cNot running.'\n");
        // Steve gets the en-US text, and Li, joining with the zh_cn locale, gets the zh-CN text.
        String text = run("join Steve", "say Steve /parkour cancel", "join Li zh_cn", "say Li /parkour cancel");
        assertTrue(text.contains("[Steve] &cNot running."), text);
        assertTrue(text.contains("[Li] &c你不在跑酷中。"), text);
        assertTrue(Files.readString(dir.resolve("plugins/Parkour/en-US.yml")).contains("no-flying:"));
    }

    @Test
    void createRefusesATakenNameIgnoringCaseAndAMissingName() throws Exception {
        // Creating A after a counts as a taken name because names are compared ignoring case. The
        // create without a name shows the usage.
        String text = run("op Steve", "join Steve", "say Steve /parkour create a", "say Steve /parkour create A", "say Steve /parkour create",
                "say Steve /parkour list");
        assertTrue(text.contains("[Steve] &aArena a created.\n[Steve] title:   / &aArena a created."), text);
        assertTrue(text.contains("[Steve] &cArena A already exists.\n[Steve] title:   / &cArena A already exists."), text);
        assertTrue(text.contains("[Steve] &cUsage: /parkour create <name>\n[Steve] title:   / &cUsage"), text);
        // Only the lower-case a may appear in the list.
        assertTrue(text.contains("[Steve] - a\n") && !text.contains("- A\n"), text);
    }

    @Test
    void setCommandsSetTheirPlacesOrNameTheProblem() throws Exception {
        // The start at 10.5 and the checkpoint at 20.5 must leave plates at blocks 10 64 0 and 20
        // 64 0. The b and name-less forms of all three set commands must fail.
        String text = run("op Steve", "join Steve", "say Steve /parkour create a", "say Steve /parkour setspawn a",
                "move Steve 10.5 64 0.5", "say Steve /parkour setstart a", "move Steve 20.5 64 0.5", "say Steve /parkour setpoint a",
                "say Steve /parkour setspawn b", "say Steve /parkour setstart b", "say Steve /parkour setpoint b",
                "say Steve /parkour setspawn", "say Steve /parkour setstart", "say Steve /parkour setpoint", "block 10 64 0", "block 20 64 0");
        assertTrue(text.contains("Spawnpoint of arena a set.") && text.contains("Start of arena a set.")
                && text.contains("Checkpoint of arena a set."), text);
        // The number of split pieces minus one is the number of occurrences: one each for
        // setspawn, setstart and setpoint with b.
        assertEquals(3, text.split("\\[Steve] &cArena b does not exist\\.").length - 1, text);
        assertTrue(text.contains("Usage: /parkour setspawn <name>") && text.contains("Usage: /parkour setstart <name>")
                && text.contains("Usage: /parkour setpoint <name>"), text);
        assertTrue(text.contains("block 10 64 0: HEAVY_WEIGHTED_PRESSURE_PLATE\nblock 20 64 0: HEAVY_WEIGHTED_PRESSURE_PLATE"), text);
    }

    @Test
    void saveRefusesAnArenaWithoutSpawnpointOrStart() throws Exception {
        // The first save lacks both the spawnpoint and the start. The second, after setspawn,
        // still lacks the start, so arenas.yml never gets an a entry.
        String text = run("op Steve", "join Steve", "say Steve /parkour create a", "say Steve /parkour save",
                "say Steve /parkour setspawn a", "say Steve /parkour save");
        assertTrue(text.contains("[Steve] &cSpawnpoint of arena a is not set!"), text);
        assertTrue(text.contains("[Steve] &cStart of arena a is not set!"), text);
        assertFalse(text.contains("Arenas saved"), text);
        assertFalse(Files.readString(dir.resolve("plugins/Parkour/arenas.yml")).contains("a:"));
    }

    @Test
    void saveWritesTheArenaPlacesTheStandsAndUnlocksIt() throws Exception {
        // settings runs first so the folder exists for a zh-CN.yml whose only key is title-game,
        // which the stands must then show as written.
        settings("");
        Files.writeString(dir.resolve("plugins/Parkour/zh-CN.yml"), "title-game: '&6Jump & run'\n");
        // stands lists the armor stands. The block check and Steve's move onto the start follow
        // the save from SETUP.
        String text = run(with(SETUP, "stands", "block 40 64 0", "move Steve 10.5 64 0.5"));
        assertTrue(text.contains(": &6Jump & run"), text);
        assertTrue(text.contains("[Admin] &aArenas saved."), text);
        assertTrue(Files.readString(dir.resolve("plugins/Parkour/arenas.yml")).contains("start:\n    world: world\n    x: 10"));
        // Stands sit at 63.9, the subtitle height for y 64 (64 + 0.2 - 0.3). The start stand has
        // the snapped x 10.0, while the points keep the player's 20.5, 30.5 and 40.5.
        assertTrue(text.contains("stand world 10.0 63.9") && text.contains(": &a起点"), text);
        assertTrue(text.contains("stand world 20.5 63.9") && text.contains(": &e检查点 1"), text);
        assertTrue(text.contains("stand world 30.5 63.9") && text.contains(": &e检查点 2"), text);
        assertTrue(text.contains("stand world 40.5 63.9") && text.contains(": &c终点"), text);
        // The last point, x 40, becomes the finish and gets a light plate instead of a heavy one.
        assertTrue(text.contains("block 40 64 0: LIGHT_WEIGHTED_PRESSURE_PLATE"), text);
        assertTrue(text.contains("[Steve] &aYour run has started."), text);
    }

    @Test
    void listShowsTheArenasOrTheEmptyMessage() throws Exception {
        String text = run("op Steve", "join Steve", "say Steve /parkour list", "say Steve /parkour create a",
                "say Steve /parkour create b", "say Steve /parkour list");
        // An empty list still prints the header, then the message both in chat and as a title.
        assertTrue(text.contains("[Steve] &6Arenas:\n[Steve] &cThere are no arenas.\n[Steve] title:   / &cThere are no arenas."), text);
        assertTrue(text.contains("[Steve] &6Arenas:\n[Steve] - a\n[Steve] - b\n"), text);
    }

    @Test
    void deleteRemovesTheArenaItsEntryAndItsStands() throws Exception {
        // Deleting b fails, a delete without a name shows the usage, and deleting a removes it
        // from the list, from arenas.yml and its stands at x 10.0 and 20.5.
        String text = run(with(SETUP, "say Admin /parkour delete b", "say Admin /parkour delete", "say Admin /parkour delete a",
                "say Admin /parkour list", "stands"));
        assertTrue(text.contains("[Admin] &cArena b does not exist."), text);
        assertTrue(text.contains("[Admin] &eUsage: /speedrun delete &c<arena>"), text);
        assertTrue(text.contains("[Admin] &aArena a deleted.\n"), text);
        assertTrue(text.contains("[Admin] &cThere are no arenas."), text);
        assertFalse(text.contains("stand world 10.0") || text.contains("stand world 20.5"), text);
        assertFalse(Files.readString(dir.resolve("plugins/Parkour/arenas.yml")).contains("a:"));
    }

    @Test
    void aSubcommandWithoutItsPermissionIsRefused() throws Exception {
        // Steve has no permission and is refused. Alex, though op, then sees no arenas, which
        // shows that Steve's create did nothing.
        String text = run("join Steve", "say Steve /parkour create a", "op Alex", "join Alex", "say Alex /parkour list");
        assertTrue(text.contains("[Steve] &cYou do not have permission to do that."), text);
        assertFalse(text.contains("Arena a created"), text);
        assertTrue(text.contains("[Alex] &cThere are no arenas."), text);
    }

    @Test
    void savedArenasComeBackAfterARestart() throws Exception {
        // The first run builds and saves arena a. The second starts a fresh server on the same
        // folder, so the stands, the start and checkpoint 1 must come back from arenas.yml.
        run(SETUP);
        String text = run("join Steve", "stands", "move Steve 10.5 64 0.5", "move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5");
        assertTrue(text.contains(": &c终点") && text.contains(": &e检查点 1") && text.contains(": &a起点"), text);
        assertTrue(text.contains("[Steve] &aYour run has started.") && text.contains("[Steve] &aCheckpoint 1 reached!"), text);
        // One more checkpoint after the old finish, saved again: the old finish is checkpoint 3 now.
        text = run(with(new String[]{"op Admin", "join Admin", "move Admin 50.5 64 0.5", "say Admin /parkour setpoint a",
                "say Admin /parkour save", "join Steve"}, RunTest.START, "move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5",
                "move Steve 25.5 64 0.5", "move Steve 30.5 64 0.5", "move Steve 35.5 64 0.5", "move Steve 40.5 64 0.5",
                "block 40 64 0", "move Steve 45.5 64 0.5", "move Steve 50.5 64 0.5"));
        // Steve passes x 20, 30 and 40 in order, so reaching the old finish reports number 3.
        assertTrue(text.contains("[Steve] &aCheckpoint 3 reached!"), text);
        // The block check printed just before the finish message shows that x 40 now carries a
        // heavy plate.
        assertTrue(text.contains("block 40 64 0: HEAVY_WEIGHTED_PRESSURE_PLATE\n[Steve] &aYou finished"), text);
        // After the second save, arenas.yml still holds the first checkpoint's x 20.
        assertTrue(Files.readString(dir.resolve("plugins/Parkour/arenas.yml")).contains("x: 20"));
    }
}
