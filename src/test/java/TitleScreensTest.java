/*
 * Walks the title screens in name order on one MIDlet, from start-up to exit, with Emulator key
 * presses. Test a starts the emulator and turns the sound on; the later tests return to the menu
 * first. While the menu is shown, GameCanvas.frameCounter holds the selected entry, 0 to 5, and it
 * wraps both ways: RIGHT or KEY_6 move forward, LEFT moves back. Entry 2 opens help, 3 options, 4
 * about and 5 exit, and inside help frameCounter counts pages. Each test checks currentState after
 * each step, and checks soundOn and the music player where sound is involved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The title screens as the emulator runs them; the methods run in name order on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleScreensTest {

    @Test
    public void a_startUpReachesTheSoundPromptAndLeftSoftStartsTheMusic() throws Exception {
        Emulator.start();
        // Start-up settles in STATE_EXIT, which is the sound prompt, and LEFT_SOFT there turns
        // sound on and opens the title.
        Emulator.waitState(GameCanvas.STATE_EXIT);
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(GameCanvas.soundOn);
        assertEquals(GameCanvas.STATE_TITLE, GameCanvas.currentState);
        assertNotNull(GameCanvas.instance.sound.music);
        // a key other than left soft does not cut the scroll short
        Emulator.press(GameCanvas.KEY_5);
        assertEquals(GameCanvas.STATE_TITLE, GameCanvas.currentState);
        // LEFT_SOFT cuts the title short and opens the menu.
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
    }

    @Test
    public void b_menuEntriesWrapBothWays() throws Exception {
        Emulator.toMenu();
        Emulator.press(Emulator.LEFT);
        // LEFT from entry 0 wraps to 5, and KEY_6 from 5 wraps back to 0, so there are six
        // entries.
        assertEquals(5, GameCanvas.frameCounter);
        Emulator.press(GameCanvas.KEY_6);
        assertEquals(0, GameCanvas.frameCounter);
    }

    @Test
    public void c_helpTurnsSixPagesNotPastTheEnds() throws Exception {
        Emulator.toMenu();
        // Two RIGHTs select entry 2, help.
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        assertEquals(GameCanvas.STATE_HELP, GameCanvas.currentState);
        // In help, frameCounter is the page; LEFT on page 0 stays at 0.
        Emulator.press(Emulator.LEFT);
        assertEquals(0, GameCanvas.frameCounter);
        // Eight RIGHTs would pass the last page, but the count stops at page 5.
        for (int i = 0; i < 8; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        assertEquals(5, GameCanvas.frameCounter);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
    }

    @Test
    public void d_optionsToggleTheMusic() throws Exception {
        Emulator.toMenu();
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        // KEY_5 opens entry 3 the way FIRE opens other entries, and pressing it again closes
        // options.
        Emulator.press(GameCanvas.KEY_5);
        assertEquals(GameCanvas.STATE_OPTIONS, GameCanvas.currentState);
        boolean on = GameCanvas.soundOn;
        Emulator.press(Emulator.RIGHT);
        assertEquals(!on, GameCanvas.soundOn);
        // Two frames pass before the music check, so the loop can act on the toggle.
        Emulator.frames(2);
        if (GameCanvas.soundOn) {
            assertNotNull(GameCanvas.instance.sound.music);
        } else {
            assertNull(GameCanvas.instance.sound.music);
        }
        Emulator.press(GameCanvas.KEY_5);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
    }

    @Test
    public void e_aboutReturnsWithRightSoft() throws Exception {
        Emulator.toMenu();
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        Emulator.press(Emulator.FIRE);
        assertEquals(GameCanvas.STATE_ABOUT, GameCanvas.currentState);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
    }

    @Test
    public void f_exitEndsTheMidlet() throws Exception {
        Emulator.toMenu();
        // LEFT from entry 0 wraps to entry 5, exit, which shows STATE_RESULT before stopping.
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.FIRE);
        assertEquals(GameCanvas.STATE_RESULT, GameCanvas.currentState);
        // The test waits until the frame loop's running flag is cleared.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !GameCanvas.running;
            }
        });
        assertFalse(GameCanvas.running);
    }
}
