/*
 * Plays runs on arena a from SETUP. Moves put Steve on the start at x 10 and along the course in
 * 5-block steps, clicks use the control item slots, and who prints his state. Each test checks the
 * messages, teleports and inventory in the printed text.
 */
package me.mirivel.bukkit.parkour;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class RunTest extends ParkourServerTest {

    /**
     * The start plate's position: moving here begins a run, or restarts one already going.
     */
    static final String START = "move Steve 10.5 64 0.5";
    /**
     * Goes from the start through checkpoints 20 and 30 to the finish at 40, with a step in
     * between each.
     */
    static final String[] TO_FINISH = {"move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5", "move Steve 25.5 64 0.5",
            "move Steve 30.5 64 0.5", "move Steve 35.5 64 0.5", "move Steve 40.5 64 0.5"};
    /**
     * How who shows Steve's slots once his own items are back: the diamond given before the run in
     * slot 3, and slots 4 and 5 empty.
     */
    static final String OWN_ITEMS = "3=DIAMOND 4=- 5=-";

    static int count(String text, String part) {
        // Pattern.quote makes brackets and dots match literally. The -1 limit keeps trailing empty
        // pieces, so a match at the very end still counts: "a-b-" split on "-" gives 3 pieces,
        // which is 2 occurrences.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void steppingOnTheStartBeginsARunWithTheControlItems() throws Exception {
        // Flight is switched on before the start to check that starting takes it away.
        String text = run(with(SETUP, "give Steve 3 diamond", "fly Steve on", START, "who Steve"));
        assertTrue(text.contains("[Steve] teleported to world 10.0 64.0 0.0\n[Steve] sound: ENTITY_EXPERIENCE_ORB_PICKUP\n"
                + "[Steve] &aYour run has started. Good luck!"), text);
        assertTrue(text.contains("allow flight false | flying false"), text);
        // During the run, slots 3 to 5 hold the control items in place of the player's own.
        assertTrue(text.contains("3=HEAVY_WEIGHTED_PRESSURE_PLATE \"&aLast checkpoint\" 4=OAK_DOOR \"&eStart again\" "
                + "5=RED_BED \"&cLeave the run\""), text);
    }

    @Test
    void checkpointsCountOnlyInOrder() throws Exception {
        // Steve skips 20 and reaches 30 and then the finish at 40 out of order, getting two
        // warnings and no finish. Only after walking back to 20 does checkpoint 1 count.
        String text = run(with(SETUP, START, "move Steve 25.5 64 0.5", "move Steve 30.5 64 0.5", "move Steve 35.5 64 0.5",
                "move Steve 40.5 64 0.5", "move Steve 25.5 64 0.5", "move Steve 20.5 64 0.5"));
        assertEquals(2, count(text, "[Steve] &cYou missed a checkpoint!"), text);
        assertFalse(text.contains("You finished"), text);
        assertTrue(text.contains("[Steve] &aCheckpoint 1 reached!"), text);
    }

    @Test
    void finishingKeepsTimesAndRecordsAcrossARestart() throws Exception {
        // The 300 ms wait keeps the time above zero. The two later runs on the same folder compare
        // against times.yml: a quick run sets a new record, while one slowed by 400 ms only
        // reports the record.
        String text = run(with(with(with(SETUP, "give Steve 3 diamond", START, "sleep 300"), TO_FINISH), "who Steve"));
        assertTrue(text.contains("[Steve] &aYou finished in 00:00:"), text);
        assertTrue(text.contains("[CONSOLE] Steve finished the parkour!"), text);
        assertTrue(text.contains(OWN_ITEMS), text);
        assertTrue(Files.readString(dir.resolve("plugins/Parkour/times.yml")).contains("Times:\n  a:\n    Steve: 00:00:"));
        text = run(with(with(new String[]{"join Steve", "move Steve 35.5 64 0.5", START}, TO_FINISH)));
        assertTrue(text.contains("[Steve] &aNew record: 00:00:"), text);
        text = run(with(with(new String[]{"join Steve", "move Steve 35.5 64 0.5", START, "sleep 400"}, TO_FINISH)));
        assertTrue(text.contains("; your record is 00:00:0"), text);
    }

    @Test
    void anArenaWithoutAStartKeepsNoOtherFromStarting() throws Exception {
        // Arena b has no start, yet stepping on a's start must still begin a run.
        String text = run(with(SETUP, "say Admin /parkour create b", START));
        assertTrue(text.contains("[Steve] &aYour run has started."), text);
    }

    @Test
    void theFinishWarnsOutsideARunAtMostOnceInFiveSeconds() throws Exception {
        // Steve reaches the finish twice outside a run within a few seconds and is warned only
        // once.
        String text = run(with(SETUP, "move Steve 40.5 64 0.5", "move Steve 35.5 64 0.5", "move Steve 40.5 64 0.5"));
        assertEquals(1, count(text, "[Steve] &cStep on the start plate to begin a run first!"), text);
    }

    @Test
    void steppingBackOnTheStartRestartsTheRun() throws Exception {
        // Stepping back on the start mid-run restarts it, so checkpoint 1 is reached a second
        // time.
        String text = run(with(SETUP, START, "move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5", "move Steve 15.5 64 0.5",
                START, "move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5"));
        assertTrue(text.contains("[Steve] &eYour run starts again."), text);
        assertEquals(2, count(text, "[Steve] &aCheckpoint 1 reached!"), text);
    }

    @Test
    void fallingBelowZeroReturnsToTheSpawnpoint() throws Exception {
        // y -3 is below zero, so Steve is sent to the spawnpoint.
        String text = run(with(SETUP, START, "move Steve 15.5 -3 0.5"));
        assertTrue(text.contains("[Steve] teleported to world 0.5 64.0 0.5"), text);
    }

    @Test
    void flyingEndsTheRun() throws Exception {
        // Flying after the start ends the run at the next move: the own items come back and
        // checkpoint 20 is ignored.
        String text = run(with(SETUP, "give Steve 3 diamond", START, "fly Steve on", "move Steve 15.5 64 0.5", "who Steve",
                "move Steve 20.5 64 0.5"));
        assertTrue(text.contains("[Steve] &cNo flying in parkour! Your run has ended."), text);
        assertTrue(text.contains(OWN_ITEMS), text);
        assertFalse(text.contains("Checkpoint 1 reached"), text);
    }

    @Test
    void controlItemsGoToTheLastCheckpointResetAndCancel() throws Exception {
        // After checkpoint 1 at 20, slot 3 returns there and slot 4 restarts at the spawnpoint.
        // The next slot-3 click, with the progress reset, also lands on the spawnpoint, and slot 5
        // leaves the run.
        String text = run(with(SETUP, "give Steve 3 diamond", START, "move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5",
                "move Steve 25.5 64 0.5", "click Steve 3", "click Steve 4", "click Steve 3", "click Steve 5", "who Steve"));
        assertTrue(text.contains("[Steve] teleported to world 20.5 64.0 0.5\n[Steve] teleported to world 0.5 64.0 0.5\n"
                + "[Steve] teleported to world 0.5 64.0 0.5\n"), text);
        assertTrue(text.contains("[Steve] &cYou left the run."), text);
        assertTrue(text.contains(OWN_ITEMS), text);
    }

    @Test
    void runCommandsDoTheSameAndNeedARun() throws Exception {
        // The reset before the run and the second cancel are both refused, giving two not-in-a-run
        // messages.
        String text = run(with(SETUP, "say Steve /parkour reset", START, "move Steve 15.5 64 0.5", "move Steve 20.5 64 0.5",
                "move Steve 25.5 64 0.5", "say Steve /parkour checkpoint", "say Steve /parkour reset", "say Steve /parkour cancel",
                "say Steve /parkour cancel"));
        assertTrue(text.contains("[Steve] teleported to world 20.5 64.0 0.5\n[Steve] teleported to world 0.5 64.0 0.5\n"), text);
        assertEquals(1, count(text, "[Steve] &cYou left the run."), text);
        assertEquals(2, count(text, "[Steve] &cYou are not in a parkour run."), text);
    }

    @Test
    void aRunEndsAtTheTimeLimit() throws Exception {
        // max-time 0 ends the run at the first tick.
        settings("  max-time: 0\n");
        String text = run(with(SETUP, "give Steve 3 diamond", START, "tick", "who Steve"));
        assertTrue(text.contains("[Steve] &cThe time limit of 0 minutes is over. Your run has ended."), text);
        assertTrue(text.contains(OWN_ITEMS), text);
        // The minutes of a run are counted the same in a time zone half an hour off a whole hour.
        settings("");
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is UTC+5:30. The default zone is restored in the finally so later tests keep
        // their own.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // With the default max-time, a tick right after the start must not end the run in this
            // zone.
            text = run("join Steve", START, "tick");
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(text.contains("[Steve] &aYour run has started.") && !text.contains("time limit"), text);
    }

    @Test
    void quittingLeavesTheRunWithTheOwnItems() throws Exception {
        // Quitting mid-run returns the own items, and after rejoining Steve is no longer in a run.
        String text = run(with(SETUP, "give Steve 3 diamond", START, "quit Steve", "join Steve", "who Steve", "say Steve /parkour cancel"));
        assertTrue(text.contains(OWN_ITEMS), text);
        assertTrue(text.contains("[Steve] &cYou are not in a parkour run."), text);
    }

    @Test
    void aPlayerInARunDoesNotGetHungry() throws Exception {
        // Hunger before the run applies and hunger during the run is cancelled, so food shows a
        // single drop.
        String text = run(with(SETUP, "hunger Steve", START, "hunger Steve", "who Steve"));
        assertTrue(text.contains("food 19 |"), text);
    }

    @Test
    void rightClickingAnArmorStandIsCancelled() throws Exception {
        // The armor stand listener must cancel this right-click.
        String text = run(with(SETUP, START, "clickstand Steve"));
        assertTrue(text.contains("[Steve] right-clicked armor stand") && text.contains(": cancelled"), text);
    }
}
