/*
 * Drives a running game through Emulator key presses and frame counts, then checks the leader's
 * position, the camera and GameCanvas.currentState. The tests share one MIDlet and run in name
 * order, so each one starts where the last one stopped: a continues from the title menu, b returns
 * to the title, c starts a new game, d to f walk and pause inside that game, and g and h jump
 * straight to stages. The load, walk and inside helpers hold the steps the tests repeat.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * New game, continue, walking, pause, the in-game menu and every stage, as the emulator runs
 * them; the methods run in name order on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    /**
     * Loads stage s the way a door does, through STATE_STORY, and waits for play.
     */
    static void load(int s) throws Exception {
        // mode is written before the switch to STATE_STORY; h later checks that game().stage
        // equals the number given here.
        Emulator.game().mode = (byte) s;
        GameCanvas.setState(GameCanvas.STATE_STORY);
        Emulator.waitState(GameCanvas.STATE_GAME);
        // Dialogs opened on arrival are dismissed, so the keys that follow move the leader instead
        // of advancing text.
        Emulator.closeDialogs();
    }

    /**
     * Holds a direction key for n frames, then releases it.
     */
    static void walk(int key, int n) throws Exception {
        GameCanvas.instance.keyPressed(key);
        Emulator.frames(n);
        // After the release, four frames pass so the movement settles before the caller reads
        // positions; d relies on nothing moving after this.
        GameCanvas.instance.keyReleased(key);
        Emulator.frames(4);
    }

    /**
     * Map sizes are in 16-pixel tiles, so with mapSize[0] = 20 posX must lie in 0..304 (its right
     * edge posX + 16 at most 320), and posY must lie between 8 and mapSize[1] * 16.
     */
    static void inside(Player p) {
        assertTrue(p.posX >= 0 && p.posX + 16 <= Emulator.game().camera.mapSize[0] * 16);
        assertTrue(p.posY >= 8 && p.posY <= Emulator.game().camera.mapSize[1] * 16);
    }

    @Test
    public void a_continueWithNoSaveLoadsTheFirstStage() throws Exception {
        Emulator.toMenu();
        // FIRE on the title menu's default entry continues; with no save this leads to stage 11.
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(GameCanvas.STATE_GAME);
        Emulator.closeDialogs();
        assertEquals(11, Emulator.game().stage);
        inside(Emulator.leader());
    }

    @Test
    public void b_inGameMenuResumesAndReturnsToTheTitle() throws Exception {
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        // DOWN then UP comes back to the first entry, and FIRE there resumes play.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.currentState);
        Emulator.press(Emulator.LEFT_SOFT);
        // A single UP from the entry the menu opens on selects the entry that quits to the title
        // menu.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(GameCanvas.STATE_MENU);
    }

    @Test
    public void c_newGameStartsGuanYuOnStage11() throws Exception {
        Emulator.newGame();
        assertEquals(11, Emulator.game().stage);
        // The leader is role 0 at playerIndex 0, and the other two party slots start inactive.
        assertEquals(0, GameData.playerIndex);
        assertEquals(0, Emulator.leader().role);
        assertFalse(Emulator.leader().inactive);
        assertTrue(Emulator.game().players[1].inactive && Emulator.game().players[2].inactive);
        inside(Emulator.leader());
    }

    @Test
    public void d_walkingMovesUntilTheKeyIsReleased() throws Exception {
        int y = Emulator.leader().posY;
        walk(Emulator.UP, 6);
        // posY falls while UP is held, so y grows downward.
        assertTrue(Emulator.leader().posY < y);
        assertEquals(5, Emulator.leader().state);
        y = Emulator.leader().posY;
        // With no key held, six more frames leave posY unchanged, so walking stops on release.
        Emulator.frames(6);
        assertEquals(y, Emulator.leader().posY);
    }

    @Test
    public void e_aWallStopsTheWalkAndTheViewStopsAtTheEdge() throws Exception {
        Emulator.place(152, 150, 2);
        walk(Emulator.LEFT, 80);
        // Eighty frames is more than enough to reach the wall; the leader stops at x 16 and the
        // camera clamps at 0.
        assertEquals(16, Emulator.leader().posX);
        assertEquals(0, Camera.cameraX);
    }

    @Test
    public void f_pauseFreezesPlay() throws Exception {
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(GameCanvas.STATE_PAUSED, GameCanvas.currentState);
        int x = Emulator.leader().posX;
        // RIGHT is pressed while paused, and posX must stay fixed for six frames.
        GameCanvas.instance.keyPressed(Emulator.RIGHT);
        Emulator.frames(6);
        assertEquals(x, Emulator.leader().posX);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(GameCanvas.STATE_GAME, GameCanvas.currentState);
    }

    @Test
    public void g_aBoxStopsTheWalk() throws Exception {
        load(14);
        Emulator.leader().posX = 200;
        Emulator.leader().posY = 170;
        walk(Emulator.RIGHT, 40);
        // The walk right from (200, 170) ends at 256 - 16 = 240, one 16-pixel body width short of
        // x 256.
        assertEquals(256 - 16, Emulator.leader().posX);
    }

    @Test
    public void h_everyStageLoadsAndCanBeWalked() throws Exception {
        // Every stage number from 11 to 19 and from 21 to 29.
        int[] stages = { 11, 12, 13, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 29 };
        for (int i = 0; i < stages.length; i++) {
            load(stages[i]);
            assertEquals(stages[i], Emulator.game().stage);
            inside(Emulator.leader());
            // away from the door the party came in by
            int[] keys = { Emulator.UP, Emulator.DOWN, Emulator.LEFT, Emulator.RIGHT };
            // The keys array lines up with direction values 0 to 3, so the leader walks four
            // frames the way it faces on arrival; the stage must not change, meaning no door
            // fired.
            walk(keys[Emulator.leader().direction], 4);
            assertEquals(stages[i], Emulator.game().stage);
            inside(Emulator.leader());
        }
    }
}
