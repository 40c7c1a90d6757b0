/*
 * Tests box handling in the running game. Each test enters a stage with Emulator.leaveFor and
 * places the leader by hand beside a row of the static Camera.boxTable. It then drives the keys
 * and reads that row's fields for position and hold state. Because the tests change shared static
 * state, some of them put it back at their end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Boxes: holding, pushing, pulling, releasing, weight and spikes; in name order on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoxTest {

    /**
     * Stands the leader left of box i, facing it, and holds it with fire.
     */
    static int[] holdFromTheLeft(int i) throws Exception {
        // The returned row is the live table row, so later reads of box[0] and box[1] see the box
        // move.
        int[] box = Camera.boxTable[i];
        Emulator.leader().posX = box[0] - 16;
        Emulator.leader().posY = box[1] - 4;
        Emulator.leader().direction = 3;
        Emulator.press(Emulator.FIRE);
        return box;
    }

    /**
     * The key stays down for the given frames. Six more frames then let the movement settle before
     * the caller reads positions.
     */
    static void hold(int key, int frames) throws Exception {
        GameCanvas.instance.keyPressed(key);
        Emulator.frames(frames);
        GameCanvas.instance.keyReleased(key);
        Emulator.frames(6);
    }

    @Test
    public void a_holdPushPullAndRelease() throws Exception {
        Emulator.leaveFor(14);
        int[] box = holdFromTheLeft(0);
        assertEquals(87, Emulator.leader().state);
        assertEquals(0, Emulator.game().heldBox);
        assertEquals(1, box[7]);
        // its range lets this box go left only: pull it, then push it back
        int x = box[0];
        hold(Emulator.LEFT, 6);
        assertTrue(box[0] < x);
        // The leader keeps the 16-pixel gap that holdFromTheLeft set, so he moves with the box.
        assertEquals(box[0], Emulator.leader().posX + 16);
        x = box[0];
        hold(Emulator.RIGHT, 6);
        assertTrue(box[0] > x);
        assertEquals(87, Emulator.leader().state);
        Emulator.press(Emulator.FIRE);
        assertEquals(5, Emulator.leader().state);
        assertEquals(0, box[7]);
    }

    @Test
    public void b_aWallStopsTheBox() throws Exception {
        Emulator.leaveFor(16);
        int[] box = holdFromTheLeft(1);
        hold(Emulator.RIGHT, 60);
        // the border wall starts at 464; the box's range would allow 480
        assertEquals(432, box[0]);
        // Letting go here means the box is no longer held when the next test begins.
        Emulator.press(Emulator.FIRE);
    }

    @Test
    public void c_anotherBoxStopsTheBox() throws Exception {
        Emulator.leaveFor(17);
        int[] box = Camera.boxTable[1];
        Emulator.leader().posX = box[0] + 8;
        // The leader stands 33 above the box and faces 1, the direction DoorTest finds after
        // entering facing down, so DOWN pushes this box toward box 0.
        Emulator.leader().posY = box[1] - 33;
        Emulator.leader().direction = 1;
        Emulator.press(Emulator.FIRE);
        assertEquals(87, Emulator.leader().state);
        hold(Emulator.DOWN, 60);
        // box 0 stands below, its top at 224
        assertEquals(224, box[1]);
        Emulator.press(Emulator.FIRE);
    }

    @Test
    public void d_aBoxTooHeavyForThePartyDoesNotMove() throws Exception {
        Emulator.leaveFor(14);
        int[] box = Camera.boxTable[0];
        // Element 6 is raised to 2 and set back to 1 at the end, because boxTable is static and
        // later tests use the same row.
        box[6] = 2;
        holdFromTheLeft(0);
        int x = box[0];
        hold(Emulator.LEFT, 10);
        assertEquals(x, box[0]);
        Emulator.press(Emulator.FIRE);
        box[6] = 1;
    }

    @Test
    public void e_aSpikedBoxHurts() throws Exception {
        Emulator.leaveFor(26);
        int[] box = Camera.boxTable[0];
        assertEquals(1, box[10]);
        int health = Emulator.leader().health;
        holdFromTheLeft(0);
        // Two frames after the grab suffice for state 5 and a health loss on this box, whose
        // element 10 is 1.
        Emulator.frames(2);
        assertEquals(5, Emulator.leader().state);
        assertTrue(Emulator.leader().health < health);
    }
}
