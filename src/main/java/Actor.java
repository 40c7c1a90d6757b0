/**
 * The fields Player and Enemy share. Each keeps its own names: Player uses posX/posY, state,
 * direction, frameIndex, frameOffsets, flipped and health; Enemy uses x (its animation step
 * counter, not a position), action, dir, offsets, facingRight and hp.
 */
public abstract class Actor {
    /**
     * GameData tests a 16x8 body box that reaches right from posX and up from posY.
     */
    int posX, posY;
    byte[] frameSeq;
    byte speed;
    /**
     * Enemy sets its own size; a Player keeps the 16x8 body box.
     */
    int width = 16, height = 8;

    byte role;
    byte state;
    byte direction;
    int frameIndex;
    byte[][] frameOffsets;
    boolean flipped;
    /**
     * For a Player, GameData treats true as walking with the controlled brother: each update moves
     * him onto the leader's spot instead of updating him.
     */
    boolean inactive;
    boolean onGround;
    short damage;
    /**
     * Record slot 10, the maximum health.
     */
    short lives;
    /**
     * GameData.hurt lowers it, resetGame copies it to record slot 12, and event 15 refills it from
     * lives.
     */
    short health;
    byte maxVelocity, jumpVelocity;

    int x;
    byte kind;
    byte action;
    byte dir;
    byte[][] offsets;
    boolean facingRight;
    boolean hidden;
    short hp, maxHp;
    byte frameStep;
}
