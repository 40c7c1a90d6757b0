/*
 * Plays the story through by talking to actors and checks which dialog lines appear, using the
 * indices that Emulator.closeDialogs returns. Actors are found in Camera.actorTable: column 0 and
 * 1 place the leader, column 11 must be 1, and column 13 holds the event id, which becomes -1 once
 * used. The tests share one MIDlet and run in name order: a and b play on from a new game, c saves
 * at the shrine and continues, and d starts over and runs the whole part to the title menu.
 * GameData.flags and unlocks record story progress, and the tests assert on them after each event.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Talking, the story events, the shrine and continue; the methods run in name order on one
 * MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TalkTest {

    /**
     * Leaves for stage s as a door does.
     */
    static void load(int s) throws Exception {
        // Unlike PlayTest.load, arrival dialogs are left open, so the caller can assert the lines
        // shown on entry.
        Emulator.game().leaveFor(s);
        Emulator.waitState(GameCanvas.STATE_GAME);
    }

    /**
     * Stands the leader just below actorTable row i, facing it, and presses fire.
     */
    static Vector talkTo(int i) throws Exception {
        // Only rows whose column 11 is 1 can be talked to, the same test that actorWith applies.
        assertEquals(1, Camera.actorTable[i][11]);
        Emulator.leader().posX = Camera.actorTable[i][0];
        Emulator.leader().posY = Camera.actorTable[i][1] + 10;
        // The leader stands 10 pixels below the actor, with direction 0, the value PlayTest maps
        // to UP.
        Emulator.leader().direction = 0;
        Emulator.press(Emulator.FIRE);
        return Emulator.closeDialogs();
    }

    static Vector lines(int first, int last) {
        Vector v = new Vector();
        for (int i = first; i <= last; i++) {
            // The range is inclusive and built as Integers, so lines(6, 6) is [6] and
            // Vector.equals compares it element by element with what closeDialogs returns.
            v.addElement(new Integer(i));
        }
        return v;
    }

    /**
     * The actorTable row of the stage that runs event id.
     */
    static int actorWith(int id) {
        // The first matching row wins; if none matches, the AssertionError fails the test at this
        // lookup.
        for (int i = 0; i < Camera.actorTable.length; i++) {
            if (Camera.actorTable[i][11] == 1 && Camera.actorTable[i][13] == id) {
                return i;
            }
        }
        throw new AssertionError("no actor runs event " + id);
    }

    @Test
    public void a_theOpeningEventAndTalkingToAnActor() throws Exception {
        Emulator.toMenu();
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(GameCanvas.STATE_GAME);
        assertEquals(lines(0, 5), Emulator.closeDialogs());
        // the governor has no event: his line, and play resumes with him walking on
        assertEquals(lines(6, 6), talkTo(1));
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.currentState);
        assertFalse(Emulator.game().isSwinging());
        // After the plain talk, column 3 of row 1 reads 7.
        assertEquals(7, Camera.actorTable[1][3]);
    }

    @Test
    public void b_anActorEventShowsItsLinesSetsItsFlagAndLosesItsMarker() throws Exception {
        assertEquals(lines(7, 10), talkTo(actorWith(1)));
        assertEquals(1, GameData.flags[3][0]);
        assertEquals(-1, Camera.actorTable[0][13]);
        assertEquals(lines(11, 11), talkTo(0));
        load(14);
        // The arrival dialogs of stage 14 are dropped here because this test doesn't check them.
        Emulator.closeDialogs();
        int lu = actorWith(6);
        assertEquals(1, Camera.actorTable[lu][9]);
        assertEquals(lines(29, 34), talkTo(lu));
        assertEquals(1, GameData.flags[2][0]);
        load(14);
        // After reloading stage 14, column 9 is 0 and the event is gone, so the change outlasts
        // the reload.
        assertEquals(0, Camera.actorTable[lu][9]);
        assertEquals(-1, Camera.actorTable[lu][13]);
    }

    @Test
    public void c_theShrineSavesAndContinueResumesThere() throws Exception {
        load(13);
        Emulator.leader().health = 3;
        assertEquals(lines(100, 100), talkTo(actorWith(15)));
        assertEquals(Emulator.leader().lives, Emulator.leader().health);
        // The flag is cleared after the save, so reading 1 after continuing proves it came from
        // the save.
        GameData.flags[2][0] = 0;
        // LEFT_SOFT, UP, FIRE quits through the in-game menu; FIRE on the title's default entry
        // then continues.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(GameCanvas.STATE_MENU);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(GameCanvas.STATE_GAME);
        assertEquals(13, Emulator.game().stage);
        assertEquals(1, GameData.flags[2][0]);
        assertEquals(Emulator.leader().lives, Emulator.leader().health);
    }

    @Test
    public void d_theStoryRunsFromANewGameToTheEndOfThePart() throws Exception {
        // This test starts over from a new game, so it doesn't depend on a to c.
        Emulator.toMenu();
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(GameCanvas.STATE_GAME);
        assertEquals(lines(0, 5), Emulator.closeDialogs());
        assertEquals(lines(7, 10), talkTo(actorWith(1)));
        assertEquals(lines(12, 14), talkTo(actorWith(3)));
        assertEquals(lines(16, 16), talkTo(actorWith(4)));
        assertEquals(1, GameData.flags[0][1]);
        load(14);
        assertEquals(lines(20, 26), Emulator.closeDialogs());
        assertEquals(lines(29, 34), talkTo(actorWith(6)));
        load(18);
        assertEquals(lines(37, 43), talkTo(actorWith(7)));
        load(16);
        load(14);
        assertEquals(lines(97, 97), Emulator.closeDialogs());
        assertEquals(lines(49, 60), talkTo(actorWith(9)));
        load(19);
        assertEquals(lines(62, 77), Emulator.closeDialogs());
        assertEquals(1, GameData.unlocks[1]);
        load(14);
        assertEquals(lines(87, 95), talkTo(actorWith(14)));
        load(12);
        assertEquals(lines(108, 119), Emulator.closeDialogs());
        // the boss falls: Enemy queues event 18
        Emulator.game().nextScene = 18;
        assertEquals(lines(120, 121), Emulator.closeDialogs());
        assertEquals(1, GameData.flags[10][1]);
        load(11);
        assertEquals(lines(122, 126), talkTo(actorWith(19)));
        // Event 19 moves the party to stage 21, so play must resume before the next talk.
        Emulator.waitState(GameCanvas.STATE_GAME);
        assertEquals(21, Emulator.game().stage);
        assertEquals(lines(102, 105), talkTo(actorWith(16)));
        load(23);
        assertEquals(lines(128, 138), talkTo(actorWith(20)));
        load(26);
        assertEquals(lines(177, 182), talkTo(actorWith(25)));
        load(27);
        // No actorTable row is looked up here: the leader is placed by hand at (130, 474) facing
        // direction 0, and the fire press must set flags[28][1].
        Emulator.leader().posX = 130;
        Emulator.leader().posY = 474;
        Emulator.leader().direction = 0;
        Emulator.press(Emulator.FIRE);
        Emulator.closeDialogs();
        assertEquals(1, GameData.flags[28][1]);
        // the camp gate ends the part: its lines, the teaser, then the title menu
        load(29);
        Vector shown = new Vector();
        // FIRE is pressed every frame until the title menu appears, and each dialogIndex seen in
        // STATE_DIALOG is recorded once; contains() stops a line held over several frames from
        // being counted twice.
        while (GameCanvas.currentState != GameCanvas.STATE_MENU) {
            Integer line = new Integer(GameCanvas.dialogIndex);
            if (GameCanvas.currentState == GameCanvas.STATE_DIALOG && !shown.contains(line)) {
                shown.addElement(line);
            }
            GameCanvas.instance.keyPressed(Emulator.FIRE);
            Emulator.frames(1);
        }
        Vector end = lines(169, 172);
        end.addElement(new Integer(223));
        assertEquals(end, shown);
        assertFalse(GameData.resumeFlag);
        assertTrue(GameData.flags[29][1] == 1 && GameData.flags[19][1] == 1 && GameData.flags[18][1] == 1);
    }
}
