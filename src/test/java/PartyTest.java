/*
 * Exercises party actions in one running game. The first test starts a new game and the next two
 * go on in it; later tests enter stages with Emulator.leaveFor and take control of a role. Results
 * are read from the static rows of Camera.entities, where elements 0 and 1 give a row's place and
 * element 3 is the state that orbs, fences and buttons switch. They are also read from GameData's
 * flags, unlocks and playerIndex, which the tests set directly as well.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The party: switching, skills, attacks and shots, orbs, the lever, the climb and buttons; in
 * name order on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartyTest {

    static short[] entity(int i) {
        return Camera.entities[i];
    }

    /**
     * The row of the entity whose anchor is at (x, y).
     */
    static int row(int x, int y) {
        // This is a linear search that returns the first row at exactly (x, y); a later row with
        // the same anchor is never found.
        for (int i = 0; i < Camera.entities.length; i++) {
            if (Camera.entities[i][0] == x && Camera.entities[i][1] == y) {
                return i;
            }
        }
        throw new AssertionError("no entity at " + x + ", " + y);
    }

    @Test
    public void a_withNobodyToSwitchToLine84Shows() throws Exception {
        Emulator.newGame();
        Emulator.press(GameCanvas.KEY_0);
        // Only brother 0 is unlocked after a new game, so KEY_0 has nobody to pass to.
        assertEquals(84, GameCanvas.dialogIndex);
        Emulator.closeDialogs();
        assertEquals(0, GameData.playerIndex);
    }

    @Test
    public void b_key0SwitchesBetweenTheBrothersWhoWalkTogether() throws Exception {
        GameData.unlocks[1] = 1;
        int x = Emulator.leader().posX;
        Emulator.press(GameCanvas.KEY_0);
        assertEquals(1, GameData.playerIndex);
        assertEquals(x, Emulator.leader().posX);
        assertFalse(Emulator.leader().inactive);
        // Here the brother left behind is marked inactive. The lever test shows he stays active
        // when left holding a lever.
        assertTrue(Emulator.game().players[0].inactive);
        Emulator.press(GameCanvas.KEY_0);
        assertEquals(0, GameData.playerIndex);
    }

    @Test
    public void c_skillsCycleOnlyOverWhatTheBrotherHas() throws Exception {
        // The flag is cleared so that brother 0 has one skill and KEY_3 leaves choice at 0. The
        // shot test later sets it to 1 to give him the shot.
        GameData.flags[26][1] = 0;
        Emulator.press(GameCanvas.KEY_3);
        assertEquals(0, Emulator.game().choice);
        Emulator.press(GameCanvas.KEY_0);
        Emulator.press(GameCanvas.KEY_3);
        assertEquals(1, Emulator.game().choice);
        Emulator.press(GameCanvas.KEY_1);
        assertEquals(0, Emulator.game().choice);
        Emulator.press(GameCanvas.KEY_1);
        assertEquals(1, Emulator.game().choice);
        Emulator.press(GameCanvas.KEY_0);
        assertEquals(0, Emulator.game().choice);
    }

    @Test
    public void d_guanYusAttackKnocksTheOrbDownAndItsFenceOpens() throws Exception {
        Emulator.leaveFor(13);
        Emulator.control(0);
        // orb row 16 at (176, 288) controls the fence of row 17
        assertEquals(0, entity(16)[3]);
        assertEquals(1, entity(17)[3]);
        // The brother stands 16 left of the orb's x and 2 below its y, facing 3, the way the
        // EnemyTest attacks strike.
        Emulator.place(160, 290, 3);
        Emulator.press(Emulator.FIRE);
        Emulator.frames(8);
        assertEquals(2, entity(16)[3]);
        assertEquals(0, entity(17)[3]);
    }

    @Test
    public void e_anOrbGroupNotKnockedDownTogetherHoversAgain() throws Exception {
        Emulator.leaveFor(13);
        Emulator.control(0);
        short[][] rows = new short[Camera.entities.length + 1][];
        // The copy keeps the same row objects, so entity(16) still edits the live orb row after
        // Camera.entities becomes the longer array.
        System.arraycopy(Camera.entities, 0, rows, 0, Camera.entities.length);
        // The added row puts an orb at (240, 288), 64 right of row 16, beyond the blow from (160,
        // 290). Together with element 10 of row 16 set to 5, this is the setup for the group case.
        rows[rows.length - 1] = new short[] { 240, 288, 2, 0, 0, 0, 1, 1, 0, 1, 0, 0, 0 };
        Camera.entities = rows;
        entity(16)[10] = 5;
        Emulator.place(160, 290, 3);
        Emulator.press(Emulator.FIRE);
        Emulator.frames(8);
        assertEquals(1, entity(17)[3]);
        // Ten more frames let the struck orb return to 0 while the fence stays at 1.
        Emulator.frames(10);
        assertEquals(0, entity(16)[3]);
        assertEquals(1, entity(17)[3]);
    }

    @Test
    public void f_zhangFeisBoomerangKnocksAnOrbDownFromAfar() throws Exception {
        Emulator.leaveFor(19);
        Emulator.control(1);
        Emulator.press(GameCanvas.KEY_3);
        // the orb at (480, 64) controls the fence at (528, 176)
        Emulator.place(480, 100, 0);
        Emulator.press(Emulator.FIRE);
        Emulator.frames(20);
        assertEquals(2, entity(row(480, 64))[3]);
        assertEquals(0, entity(row(528, 176))[3]);
    }

    @Test
    public void g_guanYusShotPushesAnEmptyBox() throws Exception {
        Emulator.leaveFor(14);
        Emulator.control(0);
        GameData.flags[26][1] = 1;
        Emulator.press(GameCanvas.KEY_3);
        int[] box = Camera.boxTable[0];
        int x = box[0];
        // The shot is fired from 60 right of the box and 8 above its y, facing 2, and 30 frames
        // let it arrive and push.
        Emulator.place(box[0] + 60, box[1] - 8, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.frames(30);
        assertTrue(box[0] < x);
    }

    @Test
    public void h_theLeverLowersItsFencesUntilZhangFeiLetsGo() throws Exception {
        Emulator.leaveFor(27);
        Emulator.control(1);
        // footprint row 5 at (352, 176), lever row 6, its fence row 7 at (384, 192)
        Emulator.place(352, 174, 3);
        Emulator.press(Emulator.FIRE);
        assertEquals(14, Emulator.leader().state);
        assertEquals(0, entity(6)[3]);
        assertEquals(0, entity(7)[3]);
        // Guan Yu goes on alone and stands on the lowered fence
        Emulator.press(GameCanvas.KEY_0);
        assertEquals(0, GameData.playerIndex);
        assertFalse(Emulator.game().players[1].inactive);
        Emulator.place(390, 186, 3);
        Emulator.press(GameCanvas.KEY_0);
        Emulator.press(Emulator.FIRE);
        assertEquals(144, GameCanvas.dialogIndex);
        Emulator.closeDialogs();
        assertEquals(0, entity(7)[3]);
        // Once Guan Yu is moved to x 300, FIRE lets go: Zhang Fei's state becomes 5 and the fence
        // rises to 1.
        Emulator.game().players[0].posX = 300;
        Emulator.press(Emulator.FIRE);
        assertEquals(5, Emulator.leader().state);
        assertEquals(1, entity(7)[3]);
        // Zhang Fei walks into Guan Yu: the two walk together again
        Emulator.game().players[0].posX = 360;
        Emulator.game().players[0].posY = 174;
        // At (360, 174) Guan Yu is 8 right of Zhang Fei at (352, 174). Two frames are enough for
        // them to rejoin and for players[0] to turn inactive.
        Emulator.frames(2);
        assertTrue(Emulator.game().players[0].inactive);
    }

    @Test
    public void i_guanYuClimbsTheLedge() throws Exception {
        Emulator.leaveFor(19);
        Emulator.control(0);
        Emulator.place(100, 125, 0);
        assertTrue(Emulator.game().canClimb);
        Emulator.press(Emulator.UP);
        Emulator.frames(20);
        // Twenty frames after UP, the climb has lifted him 65 pixels, from y 125 to 60.
        assertEquals(125 - 65, Emulator.leader().posY);
        // an empty cell (-1) under the probe is no ledge, though the map's last tile (63) is one
        Emulator.place(100, 125, 0);
        assertTrue(Emulator.game().canClimb);
        Camera camera = Emulator.game().camera;
        // Giving tile 63 the flags of tile 2 makes the last tile a ledge. canClimb can then turn
        // false only if -1 is read as an empty cell.
        camera.tileFlags[63] = camera.tileFlags[2];
        // tileMap is stored column by column. The index is the column (108 / tileWidth) times
        // mapSize[1], plus the row ((125 - 16) / tileHeight). That is the cell 8 right of and 16
        // above the brother.
        camera.tileMap[108 / Camera.tileWidth * camera.mapSize[1] + (125 - 16) / Camera.tileHeight] = -1;
        Emulator.frames(2);
        assertFalse(Emulator.game().canClimb);
    }

    @Test
    public void j_aWoodenButtonTakesOneAStoneButtonTwo() throws Exception {
        Emulator.leaveFor(25);
        Emulator.control(0);
        // With brother 1 locked, only Guan Yu counts on the buttons. Unlocking him again below
        // adds Zhang Fei's weight.
        GameData.unlocks[1] = 0;
        // wooden button row 0 at (128, 224) opens the fence of row 1; stone button row 2, from
        // which box 1 is moved off
        Camera.boxTable[1][1] = 288;
        Emulator.place(136, 216, 1);
        assertEquals(1, entity(0)[3]);
        assertEquals(0, entity(1)[3]);
        Emulator.place(328, 216, 1);
        assertEquals(0, entity(2)[3]);
        // Leaving the wooden button closes its fence again, and one brother alone leaves the stone
        // button at 0.
        assertEquals(1, entity(1)[3]);
        GameData.unlocks[1] = 1;
        Emulator.frames(2);
        assertEquals(1, entity(2)[3]);
        assertEquals(0, entity(3)[3]);
    }

    @Test
    public void k_anItemThatGlintsIsTakenByWalkingOntoIt() throws Exception {
        Emulator.leaveFor(23);
        GameData.flags[20][1] = 0;
        // The brother stands two pixels above the item's anchor, facing 1. Its state 1 and
        // flags[20][1] at 1 show it was taken within the two frames that place waits.
        Emulator.place(entity(0)[0], entity(0)[1] - 2, 1);
        assertEquals(1, entity(0)[3]);
        assertEquals(1, GameData.flags[20][1]);
    }
}
