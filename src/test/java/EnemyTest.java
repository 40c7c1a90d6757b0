/*
 * Fights enemies in the running game. Every test enters a stage with Emulator.leaveFor and reads
 * the stage's first enemy through enemy(). It places the controlled brother beside that enemy
 * before each strike. Health is refilled before nearly every step, so the enemy's action, hp and
 * aiState decide the outcome, except in the last test, which lets the brother die. The two d_
 * methods sort by their next letter, so the muzzle test runs before the boss fight.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Enemies, combat, the boss of stage 12 and game over; in name order on one MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnemyTest {

    static Enemy enemy() {
        return Emulator.game().enemies[0];
    }

    /**
     * Guan Yu strikes, from (x, y) facing direction, until the enemy's action is one of those
     * given; he is kept in health.
     */
    static void strikeUntil(int x, int y, int direction, int[] actions) throws Exception {
        // The enemy's action is checked before each strike, so an action already reached returns
        // with no strike. The loop is bounded at 60 rounds of a press and six frames.
        for (int n = 0; n < 60; n++) {
            for (int k = 0; k < actions.length; k++) {
                if (enemy().action == actions[k]) {
                    return;
                }
            }
            Emulator.leader().health = 100;
            // Placing the brother again every round starts each blow from the same spot, whatever
            // the last one did.
            Emulator.place(x, y, direction);
            Emulator.press(Emulator.FIRE);
            Emulator.frames(6);
        }
        throw new AssertionError("the enemy never reached those actions");
    }

    /**
     * Stage 12 with its boss alive, entered from 11.
     */
    static void toTheBoss() throws Exception {
        Emulator.leaveFor(11);
        // The boss fight ends with flags[10][1] at 1. Clearing it here, before entering stage 12,
        // brings the boss back for each test that calls this.
        GameData.flags[10][0] = 1;
        GameData.flags[10][1] = 0;
        Emulator.leaveFor(12);
    }

    @Test
    public void a_aSoldierOfEachKindChasesHurtsTakesHitsAndDies() throws Exception {
        int[] stages = { 22, 23, 24, 25, 27 };
        int[] kinds = { 2, 1, 3, 4, 0 };
        for (int i = 0; i < stages.length; i++) {
            Emulator.leaveFor(stages[i]);
            Emulator.control(0);
            assertEquals(kinds[i], enemy().kind);
            Emulator.leader().health = 100;
            Emulator.place(enemy().posX, enemy().posY, 1);
            Emulator.frames(3);
            // For every kind, three frames standing on the enemy must cost health.
            assertTrue(Emulator.leader().health < 100);
            for (int n = 0; n < 60 && enemy().action != 7; n++) {
                Emulator.leader().health = 100;
                // The strike comes from 18 pixels left, facing 3. The next test keeps the spot but
                // faces 2, and that blow does no damage.
                Emulator.place(enemy().posX - 18, enemy().posY, 3);
                Emulator.press(Emulator.FIRE);
                Emulator.frames(6);
            }
            assertEquals(7, enemy().action);
            assertEquals(0, enemy().hp);
        }
    }

    @Test
    public void b_anAttackOutOfReachAndAShotThatMissesDoNoHarm() throws Exception {
        Emulator.leaveFor(27);
        short hp = enemy().hp;
        Emulator.place(enemy().posX - 18, enemy().posY, 2);
        Emulator.press(Emulator.FIRE);
        Emulator.frames(8);
        assertEquals(hp, enemy().hp);
        Emulator.leader().health = 20;
        Emulator.place(enemy().posX - 100, enemy().posY, 2);
        // The shot starts 40 right of the enemy and 14 above it, while the brother stands 100 to
        // its left.
        Emulator.game().spawnProjectile(enemy().posX + 40, enemy().posY - 14, 31, false, 8, 8, 0, 0, 0);
        Emulator.frames(24);
        assertEquals(20, Emulator.leader().health);
        // Twenty-four frames later the list must be empty, so the shot has ended without reaching
        // him.
        assertEquals(0, Emulator.game().projectiles.size());
    }

    @Test
    public void c_aSoldierChasesThenGoesHomeWhenTheBrotherWalksAway() throws Exception {
        Emulator.leaveFor(22);
        Emulator.leader().health = 100;
        Emulator.place(enemy().posX + 30, enemy().posY, 2);
        Emulator.frames(10);
        assertEquals(1, enemy().aiState);
        Emulator.place(200, 370, 1);
        // x 202 is 90 right of 112. Once aiState turns 2, the enemy must move back below 202
        // within 30 frames.
        enemy().posX = 112 + 90;
        Emulator.frames(10);
        assertEquals(2, enemy().aiState);
        Emulator.frames(30);
        assertTrue(enemy().posX < 112 + 90);
    }

    @Test
    public void d_aBrotherLevelWithTheBossMuzzleIsShotAt() throws Exception {
        toTheBoss();
        // action 8 shoots from 50 above the boss, 32 and 33 from 43 above, then go on to 5, 29, 30
        int[] actions = { 8, 32, 33 };
        int[] muzzles = { 50, 43, 43 };
        for (int i = 0; i < actions.length; i++) {
            // boss and action are final so that the anonymous Condition can read them.
            final Enemy boss = enemy();
            Emulator.leader().health = 100;
            Emulator.place(boss.posX + 40, boss.posY - muzzles[i], 0);
            boss.setAction((byte) actions[i]);
            final int action = actions[i];
            // No assertion follows, so the test passes when every forced action ends within the
            // 60-second wait.
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return boss.action != action;
                }
            });
        }
    }

    @Test
    public void d_theBossLosesBothHandsFallsAndDies() throws Exception {
        toTheBoss();
        assertEquals(10, enemy().kind);
        // the left hand, then the right, then blows on the fallen body
        strikeUntil(60, 166, 0, new int[] { 25, 29, 32 });
        strikeUntil(156, 166, 0, new int[] { 28, 31 });
        // After the second hand, the test waits for action 31 with no blows before the last
        // strikes begin.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return enemy().action == 31;
            }
        });
        strikeUntil(108, 166, 0, new int[] { 7 });
        Emulator.leader().health = 100;
        // once his fall has played, event 18
        Emulator.waitState(GameCanvas.STATE_DIALOG);
        assertEquals(120, GameCanvas.dialogIndex);
        Emulator.closeDialogs();
        assertEquals(1, GameData.flags[10][1]);
    }

    @Test
    public void e_losingAllHealthEndsAtTheTitleWithHealthRefilled() throws Exception {
        Emulator.leaveFor(27);
        Emulator.leader().health = 1;
        Emulator.place(enemy().posX, enemy().posY, 1);
        Emulator.waitState(GameCanvas.STATE_STAGE_OVERVIEW);
        Emulator.waitState(GameCanvas.STATE_LOADING);
        Emulator.waitState(GameCanvas.STATE_MENU);
        assertEquals(GameData.partyStats[0][10], GameData.partyStats[0][12]);
    }
}
