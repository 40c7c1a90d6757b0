/*
 * Runs the game in-process and lets tests wait on its static state. Every wait polls GameCanvas
 * fields every 20 ms through waitFor. Key input goes straight to the canvas's keyPressed and
 * keyReleased on the test thread. start must run before anything reads GameCanvas.instance; toMenu
 * calls it, and leaveFor reaches it through newGame when no game runs.
 */
import static org.junit.Assert.assertTrue;

/**
 * Starts the real MIDlet in MicroEmulator's headless host, once per test JVM, and drives
 * GameCanvas by its key handlers. Every wait has a generous timeout; no assertion is on timing.
 */
public class Emulator {
    /**
     * These are the key codes as handed to the canvas handlers.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    interface Condition {
        boolean holds();
    }

    static GameData game() {
        return GameCanvas.instance.game;
    }

    static Player leader() {
        return game().players[GameData.playerIndex];
    }

    /**
     * Leaves for stage s as a door does, from a new game if none runs, and closes the boxes of
     * its entry event.
     */
    static void leaveFor(int s) throws Exception {
        if (GameCanvas.instance == null || game().players == null) {
            newGame();
        }
        game().leaveFor(s);
        waitState(GameCanvas.STATE_GAME);
        closeDialogs();
    }

    /**
     * Gives control to role with key 0, as a player switches.
     */
    static void control(int role) throws InterruptedException {
        GameData.unlocks[role] = 1;
        // Each KEY_0 press passes control on and waits two frames. Unlocking the role first puts
        // it among those that control passes to.
        while (GameData.playerIndex != role) {
            press(GameCanvas.KEY_0);
        }
    }

    /**
     * Places the controlled brother, facing direction, idle.
     */
    static void place(int x, int y, int direction) throws InterruptedException {
        leader().posX = x;
        leader().posY = y;
        leader().direction = (byte) direction;
        frames(2);
    }

    /**
     * The method is synchronized on the class, so two threads cannot both see a null instance and
     * launch two emulators. The wait below covers the time until the canvas sets its instance.
     */
    static synchronized void start() throws Exception {
        if (GameCanvas.instance == null) {
            org.microemu.app.Headless.main(new String[] { "--resizableDevice", "240", "320",
                    "--appclassloader", "system", "GameMIDlet" });
            waitFor(new Condition() {
                public boolean holds() {
                    return GameCanvas.instance != null;
                }
            });
        }
    }

    static void waitFor(Condition c) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // The condition is tested before any sleep, so one that already holds returns at once;
        // after 60 s the assertion fails the test.
        while (!c.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void waitState(final int state) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.currentState == state;
            }
        });
    }

    /**
     * A press and its release, then two painted frames.
     */
    static void press(int key) throws InterruptedException {
        GameCanvas.instance.keyPressed(key);
        GameCanvas.instance.keyReleased(key);
        frames(2);
    }

    /**
     * At least n painted frames; frameCount counts two a frame in play.
     */
    static void frames(int n) throws InterruptedException {
        // Example: with frameCount at 100, frames(3) waits until it reaches 106 or more.
        final int end = GameCanvas.frameCount + 2 * n;
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.frameCount >= end;
            }
        });
    }

    /**
     * Closes every message box until play runs with no event, and returns the lines shown, in
     * order.
     */
    static java.util.Vector closeDialogs() throws InterruptedException {
        java.util.Vector lines = new java.util.Vector();
        // The first two frames give an event that was just triggered time to open its box.
        frames(2);
        while (GameCanvas.currentState != GameCanvas.STATE_GAME || GameCanvas.instance.game.script != null
                || GameCanvas.instance.game.pendingJump) {
            if (GameCanvas.currentState == GameCanvas.STATE_DIALOG) {
                Integer line = new Integer(GameCanvas.dialogIndex);
                // Only a repeat of the last entry is dropped, so lines shown as 18, 18, 19, 18
                // come back as 18, 19, 18.
                if (lines.isEmpty() || !lines.lastElement().equals(line)) {
                    lines.addElement(line);
                }
                // Only a press is sent, and only while a box is open; other states are waited out
                // one frame at a time.
                GameCanvas.instance.keyPressed(FIRE);
            }
            frames(1);
        }
        frames(2);
        return lines;
    }

    /**
     * A new game from the title menu, played to its first frame with no box open.
     */
    static void newGame() throws Exception {
        toMenu();
        // This relies on the title menu's layout: RIGHT moves off the starting entry before FIRE.
        press(RIGHT);
        press(FIRE);
        waitState(GameCanvas.STATE_GAME);
        closeDialogs();
    }

    /**
     * From start-up through the sound prompt (sound off) and the title scroll, or from play, to
     * the title menu.
     */
    static void toMenu() throws Exception {
        start();
        if (GameCanvas.currentState == GameCanvas.STATE_GAME) {
            // the in-game menu's last entry
            press(LEFT_SOFT);
            press(UP);
            press(FIRE);
        } else if (GameCanvas.currentState != GameCanvas.STATE_MENU) {
            // Any state other than play or the menu must reach STATE_EXIT before the soft keys are
            // pressed. A state that never reaches it ends in the timeout.
            waitState(GameCanvas.STATE_EXIT);
            press(RIGHT_SOFT);
            press(LEFT_SOFT);
        }
        waitState(GameCanvas.STATE_MENU);
    }
}
