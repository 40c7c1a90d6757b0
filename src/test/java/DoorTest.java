/*
 * Checks doors in two ways. The first three tests play one new game in sequence, each starting
 * where the previous one left the leader. The last test reads only the static GameData.EXITS
 * table. Each key is held until the expected state appears, so the door fires while the key is
 * still down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Doors and the two gates, from a new game; the methods run in name order on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DoorTest {

    @Test
    public void a_stage11IsNotLeftBeforeEveryoneIsAsked() throws Exception {
        Emulator.newGame();
        GameCanvas.instance.keyPressed(Emulator.DOWN);
        Emulator.waitState(GameCanvas.STATE_DIALOG);
        GameCanvas.instance.keyReleased(Emulator.DOWN);
        assertEquals(18, GameCanvas.dialogIndex);
        Emulator.closeDialogs();
        assertEquals(11, Emulator.game().stage);
        assertEquals(296, Emulator.leader().posY);
    }

    @Test
    public void b_aMemberAwayKeepsThePartyOnTheStage() throws Exception {
        GameData.flags[0][1] = 1;
        GameData.unlocks[1] = 1;
        // This makes member 1 active and puts it at x 40, away from the leader. The unlock and
        // inactive flag are undone after the box closes, so the next test walks with the party of
        // the first.
        Emulator.game().players[1].inactive = false;
        Emulator.game().players[1].posX = 40;
        GameCanvas.instance.keyPressed(Emulator.DOWN);
        Emulator.waitState(GameCanvas.STATE_DIALOG);
        GameCanvas.instance.keyReleased(Emulator.DOWN);
        assertEquals(150, GameCanvas.dialogIndex);
        Emulator.closeDialogs();
        Emulator.game().players[1].inactive = true;
        GameData.unlocks[1] = 0;
    }

    @Test
    public void c_aDoorLeadsToTheNextStageAndBack() throws Exception {
        GameCanvas.instance.keyPressed(Emulator.DOWN);
        Emulator.waitState(GameCanvas.STATE_STAGE_OVERVIEW);
        GameCanvas.instance.keyReleased(Emulator.DOWN);
        Emulator.waitState(GameCanvas.STATE_TRANSITION);
        Emulator.waitState(GameCanvas.STATE_GAME);
        assertEquals(12, Emulator.game().stage);
        assertEquals(11, Emulator.game().actionId);
        // one step inside the top door of stage 12, which leads back to 11, facing down
        assertEquals(152, Emulator.leader().posX);
        assertEquals(72, Emulator.leader().posY);
        assertEquals(1, Emulator.leader().direction);
        GameCanvas.instance.keyPressed(Emulator.UP);
        Emulator.waitState(GameCanvas.STATE_STAGE_OVERVIEW);
        GameCanvas.instance.keyReleased(Emulator.UP);
        Emulator.waitState(GameCanvas.STATE_GAME);
        assertEquals(11, Emulator.game().stage);
        // Back on stage 11, the leader stands at y 296, the same y the first test found after its
        // door dialog.
        assertEquals(296, Emulator.leader().posY);
    }

    @Test
    public void d_everyDoorLeadsToAStageWithADoorBackAndEveryStageIsReached() {
        int[][] exits = GameData.EXITS;
        // The array is indexed by stage number, so every stage in EXITS must be below 30. Stages
        // 11 and 21 are seeded as reached.
        boolean[] reached = new boolean[30];
        reached[11] = reached[21] = true;
        // Repeating the sweep once per row lets reachability pass along a chain whatever the row
        // order. For example, if 13 to 14 comes before 12 to 13, the first pass marks 13 and the
        // second marks 14.
        for (int pass = 0; pass < exits.length; pass++) {
            for (int i = 0; i < exits.length; i++) {
                // the doorless granaries (16, 17) are left where the party arrived
                boolean back = exits[i][0] == 16 || exits[i][0] == 17 || exits[i][4] == 16 || exits[i][4] == 17;
                for (int k = 0; k < exits.length; k++) {
                    // A row counts as having a way back when some row leads from its target to its
                    // source.
                    back |= exits[k][0] == exits[i][4] && exits[k][4] == exits[i][0];
                }
                assertTrue("door back from " + exits[i][4] + " to " + exits[i][0], back);
                reached[exits[i][4]] |= reached[exits[i][0]];
            }
        }
        for (int s = 11; s <= 29; s++) {
            // Stage 20 is the only one excused from being reached.
            assertTrue("stage " + s, reached[s] || s == 20);
        }
    }
}
