/*
 * Controls one player character through a per-tick state machine. loadConfig fills the inherited
 * actor fields from a 13-entry array and loads the role's clip and frame tables the first time
 * that role is seen. update chooses the frame, offsets and movement from role, state and direction
 * and sets hitX and hitY, and draw then renders that frame through drawFrame. onEvent and
 * onKeyReleased turn key presses into setState calls or request flags on GameData, while every
 * collision query in moveBy goes through game.camera, and states 10, 11 and 87 rewrite the
 * boxTable row game.heldBox each tick so a box travels beside the player. Shots are int[10]
 * records in a static Vector: state 21 creates them through addEffect, and drawEffects advances
 * them through updateEffects and then draws them.
 */
import java.util.Vector;

final public class Player extends Actor {

    /**
     * Step in pixels per tick used only by states 10 and 11 when they call moveBy. Walking in
     * state 4 uses the inherited speed set by loadConfig instead. Because it is static, one value
     * serves every instance.
     */
    public static byte moveSpeed = 2;

    /**
     * Role codes 0 to 2. loadConfig, draw, drawFrame and update switch on role with the same
     * literals, and those select sprite sheets 72, 73 and 74 in that order.
     */
    public static final byte ROLE_0 = 0;
    public static final byte ROLE_1 = 1;
    public static final byte ROLE_2 = 2;

    /**
     * Static, so the GameData passed to the most recent constructor is the one that every instance
     * and the static effect methods read.
     */
    public static GameData game;

    /**
     * Static per-axis movement flags. update assigns both after each move, moveBy sets the blocked
     * axis to false on contact, and key 0 sets both to true.
     */
    public static boolean movedHorizontally = true;
    public static boolean movedVertically = true;
    public static boolean mirrored = false;

    public static int lastFrame = -1;
    /**
     * Copied from entries 8 and 11 of the array passed to loadConfig.
     */
    byte flags;
    byte variant;
    /**
     * Shot records shared by all instances, each an int[10] in the layout described above
     * updateEffects. updateEffects removes records in place while iterating backwards, and
     * drawEffects then reads the records that remain.
     */
    static Vector effects = new Vector();

    /**
     * Per-role source rectangles {x, y, width, height} on the role's sprite sheet, indexed by the
     * first byte of each part in frameData. A slot stays null until loadConfig first sees that
     * role, and is reused after that.
     */
    short[][][] clipData;
    /**
     * Per-role frame table. frameData[role][frame] is a flat list of 5-byte parts: clip index, x
     * offset, y offset, the x offset used when drawn flipped, and a flip code. A 10-byte row
     * therefore draws two clips and a 20-byte row four, and drawFrame walks it in steps of 5.
     */
    byte[][][] frameData;

    /**
     * Grid step in pixels that moveBy uses for every snap; the constructor sets it to 16. The map
     * clamp and the 32-pixel box offsets in update use literals, so changing this value alone does
     * not change them.
     */
    int tileSize;
    /**
     * Draw origin for the current frame. update sets it to posX or posY plus the frame's entry in
     * frameOffsets, and draw passes it to drawFrame as the base for every part.
     */
    int hitX;
    int hitY;
    /**
     * Written by setAttackParams for the selected kind. A kind with no case there leaves the
     * previous values in place.
     */
    int offsetX;
    int offsetY;
    int duration;
    int spriteId;

    /**
     * Static copies written by setState. previousState holds the state being left and nextState
     * the one entered, and both are shared across instances.
     */
    public static byte previousState;
    public static byte nextState;

    /**
     * Cleared at the start of each update and then set to posX and posY by every state case that
     * runs. They stay 0 for any role and state pair that has no case.
     */
    int trailX;
    int trailY;

    /**
     * Static tick counter. update lowers it by one per call until it reaches 0, and loadConfig
     * resets it to 0.
     */
    static byte cooldown;
    boolean grounded;

    /**
     * When true, onEvent returns at once and key presses are dropped. onKeyReleased does not check
     * this flag.
     */
    static boolean frozen = false;

    /**
     * Frame number into frameData[role], chosen by update, usually as frameSeq[frameIndex]. State
     * 87 and role 1's state 14 assign it directly, and draw passes it to drawFrame.
     */
    byte frame;
    byte[][] frameRects = new byte[][]{
            {0, 0, 22, 7}, {0, 7, 25, 11}, {26, 0, 32, 24}, {58, 0, 32, 29},
            {0, 24, 30, 11}, {30, 24, 28, 8}
    };
    /**
     * Source rectangles on sheet 33, one per role. draw shows the role's rectangle in place of the
     * body on the last frame of state 7.
     */
    byte[][] attackRects = new byte[][]{
            {0, 0, 49, 35}, {49, 0, 37, 39}, {0, 0, 0, 0}
    };

    /**
     * Set by onKeyReleased during states 10 and 11, and consumed at the end of their animation
     * cycle.
     */
    boolean holdQueued;
    /**
     * The last value passed to setMode and the one before it. onEvent sets mode to the direction
     * code of a walk when the walk starts from idle.
     */
    byte previousMode;
    byte mode;

    /**
     * Leaves all three role slots of clipData and frameData null, so loadConfig fills each slot
     * only when that role is first configured.
     */
    public Player(GameData game) {
        this.clipData = new short[3][][];          // one slot per role
        this.frameData = new byte[3][][];
        this.tileSize = 16;
        this.holdQueued = false;
        this.previousMode = 1;
        this.mode = 1;
        // game is static, so this assignment also replaces the GameData seen by every other Player
        // and by the static effect methods.
        this.game = game;
    }

    /**
     * Expects at least 13 entries: 0 and 1 position, 2 role, 3 state, 4 direction, 5 and 6
     * booleans read as nonzero, 7 speed, 8 flags, 9 damage, 10 lives, 11 variant, 12 health. The
     * narrowing byte casts keep only the low byte, so values outside -128..127 wrap.
     */
    public void loadConfig(short[] data) {
        posX     = data[0];
        posY     = data[1];
        role     = (byte) data[2];
        // state is written directly rather than through setState, so frameIndex and previousState
        // keep whatever they held before this call.
        state    = (byte) data[3];
        direction = (byte) data[4];
        onGround = data[5] != 0;
        inactive = data[6] != 0;
        speed    = (byte) data[7];
        flags    = (byte) data[8];
        damage   = (byte) data[9];
        lives    = data[10];
        variant  = (byte) data[11];
        health   = (byte) data[12];
        // maxVelocity and jumpVelocity both become 10 whatever the array holds, and the static
        // cooldown is cleared for all instances.
        maxVelocity = jumpVelocity = 10;
        cooldown = 0;
        // Each call selects the role's sheet, but the role's tables load only once. A role outside
        // 0..2 selects no sheet and loads nothing.
        switch (role) {
            case 0:
                Renderer.selectSheet(72);
                // The null test makes repeated loadConfig calls for the same role reuse the tables
                // already held instead of reading the files again.
                if (clipData[role] == null) {
                    clipData[role]  = game.loadClipData("role0ClipData.dat");
                    frameData[role] = game.loadFrameData("eFrame0.dat");
                }
                break;
            case 1:
                Renderer.selectSheet(73);
                if (clipData[role] == null) {
                    clipData[role]  = game.loadClipData("role1ClipData.dat");
                    frameData[role] = game.loadFrameData("eFrame1.dat");
                }
                break;
            case 2:
                Renderer.selectSheet(74);
                if (clipData[role] == null) {
                    // Role 2's tables are built inline: nine clip rectangles and nine frames. The
                    // 10-byte rows draw two parts, and the second row, at 20 bytes, draws four.
                    clipData[role] = new short[][]{
                            {0,0,17,20},{17,0,25,21},{42,0,25,22},{0,20,17,19},
                            {17,21,25,21},{42,22,25,21},{0,42,25,21},{27,43,24,20},
                            {55,51,2,1}
                    };
                    frameData[role] = new byte[][]{
                            {0,5,-17,3,0,2,0,0,0,0},
                            {0,5,-17,3,0,2,0,0,0,0,8,9,-22,14,0,8,16,-22,7,0},
                            {0,5,-16,3,0,5,0,0,0,0},
                            {0,5,-16,3,0,1,0,0,0,0},
                            {0,3,-16,5,0,1,0,0,0,1},
                            {3,5,-18,3,0,6,0,0,0,0},
                            {3,5,-18,3,0,4,0,0,0,0},
                            {3,4,-17,3,0,7,0,0,0,0},
                            {3,3,-17,4,0,7,0,0,0,1}
                    };
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns to state 5, the idle state. Going through setState restarts frameIndex at 0 and
     * records the state being left in previousState.
     */
    public void resetToIdle() {
        setState((byte) 5);
    }

    /**
     * Reports whether a point lies outside the box in columns 2 to 5 of
     * boxTable[game.heldBox], read as minX, maxX, minY and maxY, all inclusive. In state 4
     * the answer is always false, so only the other states are held to the box.
     */
    public boolean isOutOfBounds(int px, int py) {
        if (state == 4) {
            return false;
        }
        // The bounds are inclusive on all four sides. If columns 2 to 5 are 0, 320, 8 and 240, the
        // point (320, 240) is inside and returns false, while (321, 100) returns true.
        if (px <= game.camera.boxTable[game.heldBox][3] &&
                px >= game.camera.boxTable[game.heldBox][2] &&
                py <= game.camera.boxTable[game.heldBox][5] &&
                py >= game.camera.boxTable[game.heldBox][4]) {
            return false;
        }
        return true;
    }

    /**
     * Moves by (dx, dy) with collision, but only in states 4, 10 and 11; every other state reaches
     * the default branches and does not move on either axis. Each direction block first runs a
     * chain of snap tests. On contact, each test sets posX or posY flush against the obstacle. The
     * tests run in order, and each later test probes from the position an earlier one may already
     * have snapped. A final test then re-runs every probe from the current position and adds the
     * full step only if all of them are clear. The body box is tileSize wide and 8 pixels tall,
     * with its bottom edge at posY. boxTable rows are treated as 32 by 32, with [0] the left
     * edge and [1] the bottom edge; that is what the +2*tileSize and -2*tileSize snap offsets
     * assume.
     */
    public void moveBy(int dx, int dy) {
        // Every collision query below goes to this camera. Each test passes a single point, and
        // the blocks differ only in which edge of the player, or of the held box, those points sit
        // on.
        Camera camera = game.camera;

        // ── move right ──
        if (dx > 0) {
            // Rightward moves are handled only in states 4, 10 and 11. Each block probes a leading
            // right edge: the player's own edge in state 4, the far edge of the held box in state
            // 10, and two columns in state 11.
            switch (state) {
                case 4:
                    // Tile contact snaps the right edge to the blocking tile column's left
                    // boundary and ends the walk. With posX 30 and dx 2, (30 + 16 + 2) / 16 * 16 -
                    // 16 gives 32, so the right edge sits at 48. The two probe rows are posY - 1
                    // and posY - 7.
                    if (!camera.isClearOfObstacle(posX + tileSize + dx, posY - 1)
                            || !camera.isClearOfObstacle(posX + tileSize + dx, posY - tileSize / 2 + 1)) {
                        posX = (posX + tileSize + dx) / tileSize * tileSize - tileSize;
                        movedHorizontally = false;
                        // Switching to state 5 ends the walk, but the tests that follow still run
                        // and can snap posX again.
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + tileSize + dx, posY - tileSize / 2 + 1) != -1) {
                        int mi = camera.findBoxAtPoint(posX + tileSize + dx, posY - tileSize / 2 + 1);
                        // The player's right edge is placed on the box's left edge,
                        // boxTable[mi][0]. The index is looked up a second time because the test
                        // above discards it.
                        posX = camera.boxTable[mi][0] - tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + tileSize + dx, posY - 1) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + tileSize + dx, posY - 1);
                        posX = camera.boxTable[mi2][0] - tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findEntityAt(posX + tileSize + dx, posY - tileSize / 2 + 1) != -1) {
                        int ei = camera.findEntityAt(posX + tileSize + dx, posY - tileSize / 2 + 1);
                        // Entities use entities[ei][0] as their left edge, like boxes.
                        posX = camera.entities[ei][0] - tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findEntityAt(posX + tileSize + dx, posY - 1) != -1) {
                        int ei2 = camera.findEntityAt(posX + tileSize + dx, posY - 1);
                        posX = camera.entities[ei2][0] - tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    // Hit actors use actorTable[hi][0] as their left edge, in the same way as
                    // boxes and entities.
                    if (camera.findHitActorAt(posX + tileSize + dx, posY - tileSize / 2 + 1) != -1) {
                        int hi = camera.findHitActorAt(posX + tileSize + dx, posY - tileSize / 2 + 1);
                        posX = camera.actorTable[hi][0] - tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findHitActorAt(posX + tileSize + dx, posY - 1) != -1) {
                        int hi2 = camera.findHitActorAt(posX + tileSize + dx, posY - 1);
                        posX = camera.actorTable[hi2][0] - tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    // This re-evaluates from the position the snap tests left behind, so dx is
                    // applied only if that spot is also free of tiles, boxes, entities and hit
                    // actors at both probe heights.
                    if (camera.isClearOfObstacle(posX + tileSize + dx, posY - 1)
                            && camera.isClearOfObstacle(posX + tileSize + dx, posY - tileSize / 2 + 1)
                            && camera.findBoxAtPoint(posX + tileSize + dx, posY - 1) == -1
                            && camera.findBoxAtPoint(posX + tileSize + dx, posY - tileSize / 2 + 1) == -1
                            && camera.findEntityAt(posX + tileSize + dx, posY - tileSize / 2 + 1) == -1
                            && camera.findEntityAt(posX + tileSize + dx, posY - 1) == -1
                            && camera.findHitActorAt(posX + tileSize + dx, posY - tileSize / 2 + 1) == -1
                            && camera.findHitActorAt(posX + tileSize + dx, posY - 1) == -1) {
                        // Reached only when the re-check above finds both probe rows free. A
                        // blocked move therefore keeps the snapped posX and does not add dx.
                        posX += dx;
                    }
                    break;
                // In state 10, moving right means the box is on the player's right. update places
                // its left edge at posX + 16, so its right edge is at posX + 48. All the probes
                // sit on that far edge, at three heights spread over game.bodyHeight.
                case 10:
                    if (!camera.isClearOfObstacle(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1)
                            || !camera.isClearOfObstacle(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            || !camera.isClearOfObstacle(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize + 1)) {
                        // Tile contact snaps the player so that the box's right edge lands on a
                        // grid line. With posX 100 and dx 2, (100 + 48 + 2) / 16 * 16 - 48 gives
                        // 96.
                        posX = (posX + tileSize * 3 + dx) / tileSize * tileSize - 3 * tileSize;
                        movedHorizontally = false;
                    }
                    // Entities and boxes each snap the box's right edge onto the obstacle's left
                    // edge, entities[ei][0] or boxTable[mi][0]. posX becomes that edge minus 48.
                    if (camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1) != -1) {
                        int ei = camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1);
                        posX = camera.entities[ei][0] - tileSize * 3;
                        movedHorizontally = false;
                    }
                    if (camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1) != -1) {
                        int ei2 = camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1);
                        posX = camera.entities[ei2][0] - tileSize * 3;
                        movedHorizontally = false;
                    }
                    if (camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize + 1) != -1) {
                        int ei3 = camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize + 1);
                        posX = camera.entities[ei3][0] - tileSize * 3;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1) != -1) {
                        int mi = camera.findBoxAtPoint(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1);
                        posX = camera.boxTable[mi][0] - 3 * tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1);
                        posX = camera.boxTable[mi2][0] - 3 * tileSize;
                        movedHorizontally = false;
                    }
                    // The bounds test uses the box's right edge at the body's bottom row. When it
                    // fails, posX is set so that the box's right edge equals the column 3 bound,
                    // the inclusive maximum.
                    if (isOutOfBounds(posX + tileSize * 3 + dx, posY - 1)) {
                        posX = camera.boxTable[game.heldBox][3] - 3 * tileSize;
                        movedHorizontally = false;
                    }
                    // dx is added only if every probe, taken from the posX the snaps may have
                    // changed, is clear and the box edge is still inside the bounds of row
                    // game.heldBox.
                    if (camera.isClearOfObstacle(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1)
                            && camera.isClearOfObstacle(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            && camera.isClearOfObstacle(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize + 1)
                            && camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1) == -1
                            && camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1) == -1
                            && camera.findEntityAt(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize + 1) == -1
                            && camera.findBoxAtPoint(posX + tileSize * 3 + dx, posY + game.bodyHeight - 1) == -1
                            && camera.findBoxAtPoint(posX + tileSize * 3 + dx, posY + game.bodyHeight - tileSize * 2 + 1) == -1
                            && !isOutOfBounds(posX + tileSize * 3 + dx, posY - 1)) {
                        posX += dx;
                    }
                    break;
                // In state 11, moving right means the box is on the player's left. The first
                // probes sit at posX + dx at three heights over game.bodyHeight. The next sit on
                // the player's right edge at the two body rows, and each group has its own snap.
                case 11:
                    if (!camera.isClearOfObstacle(posX + dx, posY + game.bodyHeight - 1)
                            || !camera.isClearOfObstacle(posX + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            || !camera.isClearOfObstacle(posX + dx, posY + game.bodyHeight - tileSize + 1)) {
                        // Snaps posX down to the start of its tile column. With posX 37 and dx 2,
                        // 39 / 16 * 16 gives 32.
                        posX = (posX + dx) / tileSize * tileSize;
                        movedHorizontally = false;
                    }
                    if (!camera.isClearOfObstacle(posX + tileSize + dx, posY - 1)
                            || !camera.isClearOfObstacle(posX + tileSize + dx, posY - tileSize / 2 + 1)) {
                        posX = (posX + tileSize + dx) / tileSize * tileSize - tileSize;
                        movedHorizontally = false;
                    }
                    // The two box tests at posX + dx put posX on the found box's left edge. The
                    // two tests at the right edge put the player's right edge on it instead.
                    if (camera.findBoxAtPoint(posX + dx, posY + game.bodyHeight - 1) != -1) {
                        int mi = camera.findBoxAtPoint(posX + dx, posY + game.bodyHeight - 1);
                        posX = camera.boxTable[mi][0];
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + dx, posY + game.bodyHeight - tileSize * 2 + 1) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + dx, posY + game.bodyHeight - tileSize * 2 + 1);
                        posX = camera.boxTable[mi2][0];
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize + dx, posY - 1) != -1) {
                        int mi3 = camera.findBoxAtPoint(posX + tileSize + dx, posY - 1);
                        posX = camera.boxTable[mi3][0] - tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize + dx, posY - tileSize / 2 + 1) != -1) {
                        int mi4 = camera.findBoxAtPoint(posX + tileSize + dx, posY - tileSize / 2 + 1);
                        posX = camera.boxTable[mi4][0] - tileSize;
                        movedHorizontally = false;
                    }
                    // When the point at posX + dx is out of bounds, posX is set to the column 3
                    // maximum itself, with no width subtracted.
                    if (isOutOfBounds(posX + dx, posY - 1)) {
                        posX = camera.boxTable[game.heldBox][3];
                        movedHorizontally = false;
                    }
                    if (camera.isClearOfObstacle(posX + dx, posY + game.bodyHeight - 1)
                            && camera.isClearOfObstacle(posX + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            && camera.isClearOfObstacle(posX + dx, posY + game.bodyHeight - tileSize + 1)
                            && camera.isClearOfObstacle(posX + tileSize + dx, posY - 1)
                            && camera.isClearOfObstacle(posX + tileSize + dx, posY - tileSize / 2 + 1)
                            && camera.findBoxAtPoint(posX + dx, posY + game.bodyHeight - 1) == -1
                            && camera.findBoxAtPoint(posX + dx, posY + game.bodyHeight - tileSize * 2 + 1) == -1
                            && camera.findBoxAtPoint(posX + tileSize + dx, posY - 1) == -1
                            && camera.findBoxAtPoint(posX + tileSize + dx, posY - tileSize / 2 + 1) == -1
                            && !isOutOfBounds(posX + dx, posY - 1)) {
                        posX += dx;
                    }
                    break;
                default:
                    break;
            }
        }

        // ── move left ──
        if (dx < 0) {
            // Leftward moves mirror the rightward ones. State 4 probes the player's left edge,
            // state 10 the far edge of the box on the left (which starts at posX - 32), and state
            // 11 two columns.
            switch (state) {
                case 4:
                    // Tile contact snaps the left edge to the right boundary of the blocking tile.
                    // With posX 33 and dx -2, 31 / 16 * 16 + 16 gives 32.
                    if (!camera.isClearOfObstacle(posX + dx, posY - 1)
                            || !camera.isClearOfObstacle(posX + dx, posY - tileSize / 2 + 1)) {
                        posX = (posX + dx) / tileSize * tileSize + tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + dx, posY - tileSize / 2 + 1) != -1) {
                        int mi = camera.findBoxAtPoint(posX + dx, posY - tileSize / 2 + 1);
                        // A 32-wide box's right edge is boxTable[mi][0] + 2 * tileSize, so
                        // the player's left edge is placed there.
                        posX = camera.boxTable[mi][0] + 2 * tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + dx, posY - 1) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + dx, posY - 1);
                        posX = camera.boxTable[mi2][0] + 2 * tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    // An entity's right edge is taken as entities[ei][0] plus camera.hitWidth, and
                    // the player's left edge is placed there.
                    if (camera.findEntityAt(posX + dx, posY - tileSize / 2 + 1) != -1) {
                        int ei = camera.findEntityAt(posX + dx, posY - tileSize / 2 + 1);
                        posX = camera.entities[ei][0] + camera.hitWidth;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findEntityAt(posX + dx, posY - 1) != -1) {
                        int ei2 = camera.findEntityAt(posX + dx, posY - 1);
                        posX = camera.entities[ei2][0] + camera.hitWidth;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    // Hit actors are treated as tileSize wide, so the left edge goes to
                    // actorTable[hi][0] + 16.
                    if (camera.findHitActorAt(posX + dx, posY - tileSize / 2 + 1) != -1) {
                        int hi = camera.findHitActorAt(posX + dx, posY - tileSize / 2 + 1);
                        posX = camera.actorTable[hi][0] + tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    if (camera.findHitActorAt(posX + dx, posY - 1) != -1) {
                        int hi2 = camera.findHitActorAt(posX + dx, posY - 1);
                        posX = camera.actorTable[hi2][0] + tileSize;
                        movedHorizontally = false;
                        setState((byte) 5);
                    }
                    // The same all-clear re-check as in the rightward case, taken at the left edge
                    // from the position the snaps left behind.
                    if (camera.isClearOfObstacle(posX + dx, posY - 1)
                            && camera.isClearOfObstacle(posX + dx, posY - tileSize / 2 + 1)
                            && camera.findBoxAtPoint(posX + dx, posY - 1) == -1
                            && camera.findBoxAtPoint(posX + dx, posY - tileSize / 2 + 1) == -1
                            && camera.findEntityAt(posX + dx, posY - tileSize / 2 + 1) == -1
                            && camera.findEntityAt(posX + dx, posY - 1) == -1
                            && camera.findHitActorAt(posX + dx, posY - tileSize / 2 + 1) == -1
                            && camera.findHitActorAt(posX + dx, posY - 1) == -1) {
                        posX += dx;
                    }
                    break;
                // In state 10, moving left means the box spans posX - 32 to posX, so the probes
                // sit at posX - 32 + dx. Unlike the rightward case, entity contact here is folded
                // into the tile test, so it snaps to the grid rather than to the entity's edge.
                case 10:
                    if (!camera.isClearOfObstacle(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1)
                            || !camera.isClearOfObstacle(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            || !camera.isClearOfObstacle(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize + 1)
                            || camera.findEntityAt(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1) != -1
                            || camera.findEntityAt(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1) != -1
                            || camera.findEntityAt(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize + 1) != -1) {
                        // The grid snap puts the box's left edge on a tile boundary. With posX 100
                        // and dx -2, (100 - 32 - 2) / 16 * 16 + 48 gives 112, so the box's left
                        // edge becomes 80.
                        posX = (posX - tileSize * 2 + dx) / tileSize * tileSize + 3 * tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1) != -1) {
                        int mi = camera.findBoxAtPoint(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1);
                        // A blocking box's right edge is boxTable[mi][0] + 32, and the held box is
                        // 32 wide. posX therefore goes 64 to the right of the other box's left
                        // edge.
                        posX = camera.boxTable[mi][0] + 4 * tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1);
                        posX = camera.boxTable[mi2][0] + 4 * tileSize;
                        movedHorizontally = false;
                    }
                    if (isOutOfBounds(posX - tileSize * 2 + dx, posY - 1)) {
                        // When out of bounds, the box's left edge is put on the column 2 minimum,
                        // with posX 32 to its right.
                        posX = camera.boxTable[game.heldBox][2] + 2 * tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.isClearOfObstacle(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1)
                            && camera.isClearOfObstacle(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            && camera.isClearOfObstacle(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize + 1)
                            && camera.findEntityAt(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1) == -1
                            && camera.findEntityAt(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1) == -1
                            && camera.findEntityAt(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize + 1) == -1
                            && camera.findBoxAtPoint(posX - tileSize * 2 + dx, posY + game.bodyHeight - 1) == -1
                            && camera.findBoxAtPoint(posX - tileSize * 2 + dx, posY + game.bodyHeight - tileSize * 2 + 1) == -1
                            && !isOutOfBounds(posX - tileSize * 2 + dx, posY - 1)) {
                        posX += dx;
                    }
                    break;
                // In state 11, moving left means the box is on the player's right, starting at
                // posX + 16. The first probes sit on that box's left edge at three heights over
                // game.bodyHeight. The next sit on the player's left edge at its two body rows.
                case 11:
                    if (!camera.isClearOfObstacle(posX + tileSize + dx, posY + game.bodyHeight - 1)
                            || !camera.isClearOfObstacle(posX + tileSize + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            || !camera.isClearOfObstacle(posX + tileSize + dx, posY + game.bodyHeight - tileSize + 1)) {
                        // The snap rounds the box-edge probe down to the start of its tile and
                        // uses that as posX. With posX 100 and dx -2, 114 / 16 * 16 gives 112.
                        posX = (posX + tileSize + dx) / tileSize * tileSize;
                        movedHorizontally = false;
                    }
                    if (!camera.isClearOfObstacle(posX + dx, posY - 1)
                            || !camera.isClearOfObstacle(posX + dx, posY - tileSize / 2 + 1)) {
                        posX = (posX + dx) / tileSize * tileSize + tileSize;
                        movedHorizontally = false;
                    }
                    // A box met by the probe at posX + 16 + dx sets posX to that box's left edge
                    // plus 16. A box met at the player's own left edge sets posX to its right
                    // edge, boxTable[mi3][0] + 32.
                    if (camera.findBoxAtPoint(posX + tileSize + dx, posY + game.bodyHeight - 1) != -1) {
                        int mi = camera.findBoxAtPoint(posX + tileSize + dx, posY + game.bodyHeight - 1);
                        posX = camera.boxTable[mi][0] + tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize + dx, posY + game.bodyHeight - tileSize * 2 + 1) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + tileSize + dx, posY + game.bodyHeight - tileSize * 2 + 1);
                        posX = camera.boxTable[mi2][0] + tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + dx, posY - 1) != -1) {
                        int mi3 = camera.findBoxAtPoint(posX + dx, posY - 1);
                        posX = camera.boxTable[mi3][0] + tileSize * 2;
                        movedHorizontally = false;
                    }
                    if (camera.findBoxAtPoint(posX + dx, posY - tileSize / 2 + 1) != -1) {
                        int mi4 = camera.findBoxAtPoint(posX + dx, posY - tileSize / 2 + 1);
                        posX = camera.boxTable[mi4][0] + tileSize * 2;
                        movedHorizontally = false;
                    }
                    // When the box's left edge is out of bounds, posX is set to the column 2
                    // minimum minus 16.
                    if (isOutOfBounds(posX + tileSize + dx, posY - 1)) {
                        posX = camera.boxTable[game.heldBox][2] - tileSize;
                        movedHorizontally = false;
                    }
                    if (camera.isClearOfObstacle(posX + tileSize + dx, posY + game.bodyHeight - 1)
                            && camera.isClearOfObstacle(posX + tileSize + dx, posY + game.bodyHeight - tileSize * 2 + 1)
                            && camera.isClearOfObstacle(posX + tileSize + dx, posY + game.bodyHeight - tileSize + 1)
                            && camera.isClearOfObstacle(posX + dx, posY - 1)
                            && camera.isClearOfObstacle(posX + dx, posY - tileSize / 2 + 1)
                            && camera.findBoxAtPoint(posX + tileSize + dx, posY + game.bodyHeight - 1) == -1
                            && camera.findBoxAtPoint(posX + tileSize + dx, posY + game.bodyHeight - tileSize * 2 + 1) == -1
                            && camera.findBoxAtPoint(posX + dx, posY - 1) == -1
                            && camera.findBoxAtPoint(posX + dx, posY - tileSize / 2 + 1) == -1
                            && !isOutOfBounds(posX + tileSize + dx, posY - 1)) {
                        posX += dx;
                    }
                    break;
                default:
                    break;
            }
        }

        // ── move down ──
        if (dy > 0) {
            // Downward moves: state 4 probes the feet row at posY + dy, state 10 the bottom of the
            // box below, and state 11 both the bottom of the box above and the feet.
            switch (state) {
                case 4:
                    // The two probes sit one pixel inside each side of the body, at posX + 1 and
                    // posX + 15. Tile contact snaps posY down to the grid: with posY 46 and dy 3,
                    // 49 / 16 * 16 gives 48.
                    if (!camera.isClearOfObstacle(posX + 1, posY + dy)
                            || !camera.isClearOfObstacle(posX + tileSize - 1, posY + dy)) {
                        posY = (posY + dy) / tileSize * tileSize;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + 1, posY + dy) != -1) {
                        int mi = camera.findBoxAtPoint(posX + 1, posY + dy);
                        // boxTable[mi][1] is the box's bottom and the box is 32 tall, so
                        // the feet go to its top edge.
                        posY = camera.boxTable[mi][1] - 2 * tileSize;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + tileSize - 1, posY + dy) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + tileSize - 1, posY + dy);
                        posY = camera.boxTable[mi2][1] - 2 * tileSize;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findEntityAt(posX + 1, posY + dy) != -1) {
                        int ei = camera.findEntityAt(posX + 1, posY + dy);
                        // Entities are camera.hitHeight tall, so the feet are placed at
                        // entities[ei][1] - camera.hitHeight.
                        posY = camera.entities[ei][1] - camera.hitHeight;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findEntityAt(posX + tileSize - 1, posY + dy) != -1) {
                        int ei2 = camera.findEntityAt(posX + tileSize - 1, posY + dy);
                        posY = camera.entities[ei2][1] - camera.hitHeight;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findHitActorAt(posX + 1, posY + dy) != -1) {
                        int hi = camera.findHitActorAt(posX + 1, posY + dy);
                        // Hit actors are treated as 8 tall, so the feet go 8 above
                        // actorTable[hi][1].
                        posY = camera.actorTable[hi][1] - tileSize / 2;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findHitActorAt(posX + tileSize - 1, posY + dy) != -1) {
                        int hi2 = camera.findHitActorAt(posX + tileSize - 1, posY + dy);
                        posY = camera.actorTable[hi2][1] - tileSize / 2;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    // posY gains dy only when both foot probes are clear of all four kinds of
                    // obstacle after the snaps.
                    if (camera.isClearOfObstacle(posX + 1, posY + dy)
                            && camera.isClearOfObstacle(posX + tileSize - 1, posY + dy)
                            && camera.findBoxAtPoint(posX + 1, posY + dy) == -1
                            && camera.findBoxAtPoint(posX + tileSize - 1, posY + dy) == -1
                            && camera.findEntityAt(posX + 1, posY + dy) == -1
                            && camera.findEntityAt(posX + tileSize - 1, posY + dy) == -1
                            && camera.findHitActorAt(posX + 1, posY + dy) == -1
                            && camera.findHitActorAt(posX + tileSize - 1, posY + dy) == -1) {
                        posY += dy;
                    }
                    break;
                // In state 10, moving down means the box is below, and update writes its bottom as
                // posY + 32 into column 1. The probes run along that bottom edge at three x
                // positions spread over 32 pixels from posX - game.focusOffsetX.
                case 10:
                    if (!camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize - 1, posY + tileSize * 2 + dy)
                            || camera.findEntityAt(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy) != -1
                            || camera.findEntityAt(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy) != -1
                            || camera.findEntityAt(posX - game.focusOffsetX + tileSize - 1, posY + tileSize * 2 + dy) != -1) {
                        // The snap makes the box's bottom land on a grid line. With posY 100 and
                        // dy 2, (100 + 32 + 2) / 16 * 16 - 32 gives 96.
                        posY = (posY + tileSize * 2 + dy) / tileSize * tileSize - tileSize * 2;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy) != -1) {
                        int mi = camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy);
                        // Another box's top is boxTable[mi][1] - 32. The held box's bottom goes
                        // there, so posY is that box's bottom minus 64.
                        posY = camera.boxTable[mi][1] - 4 * tileSize;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy);
                        posY = camera.boxTable[mi2][1] - 4 * tileSize;
                        movedVertically = false;
                    }
                    // The bounds probe uses posX + 1 rather than the focus-offset columns. When it
                    // fails, the box's bottom is set to the column 5 maximum.
                    if (isOutOfBounds(posX + 1, posY + tileSize * 2 + dy)) {
                        posY = camera.boxTable[game.heldBox][5] - 2 * tileSize;
                        movedVertically = false;
                    }
                    if (camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy)
                            && camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy)
                            && camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize - 1, posY + tileSize * 2 + dy)
                            && camera.findEntityAt(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy) == -1
                            && camera.findEntityAt(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy) == -1
                            && camera.findEntityAt(posX - game.focusOffsetX + tileSize - 1, posY + tileSize * 2 + dy) == -1
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY + tileSize * 2 + dy) == -1
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY + tileSize * 2 + dy) == -1
                            && !isOutOfBounds(posX + 1, posY + tileSize * 2 + dy)) {
                        posY += dy;
                    }
                    break;
                // In state 11, moving down means the box is above, with its bottom row at posY -
                // 8. The probes check that bottom edge at two columns from posX -
                // game.focusOffsetX and the player's feet at two columns.
                case 11:
                    if (!camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY - 8 + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 + dy)) {
                        // The snap rounds the box's bottom edge to a grid line, then adds back the
                        // 8 between that edge and posY. With posY 50 and dy 2, (50 - 8 + 2) / 16 *
                        // 16 + 8 gives 40.
                        posY = (posY - 8 + dy) / tileSize * tileSize + 8;
                        movedVertically = false;
                    }
                    if (!camera.isClearOfObstacle(posX + 1, posY + dy)
                            || !camera.isClearOfObstacle(posX + tileSize - 1, posY + dy)) {
                        posY = (posY + dy) / tileSize * tileSize;
                        movedVertically = false;
                    }
                    // Boxes met by the held box's bottom edge set posY to their bottom minus 32,
                    // plus 8. Boxes met by the feet set posY to their bottom minus 32. Both cases
                    // assume 32-tall boxes.
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY - 8 + dy) != -1) {
                        int mi = camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY - 8 + dy);
                        posY = camera.boxTable[mi][1] - tileSize * 2 + 8;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 + dy) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY - tileSize / 2 + dy);
                        posY = camera.boxTable[mi2][1] - tileSize * 2 + 8;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX + 1, posY + dy) != -1) {
                        int mi3 = camera.findBoxAtPoint(posX + 1, posY + dy);
                        posY = camera.boxTable[mi3][1] - 2 * tileSize;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize - 1, posY + dy) != -1) {
                        int mi4 = camera.findBoxAtPoint(posX + tileSize - 1, posY + dy);
                        posY = camera.boxTable[mi4][1] - 2 * tileSize;
                        movedVertically = false;
                    }
                    // When the box's bottom edge is out of bounds, posY is set 8 below the column
                    // 5 maximum.
                    if (isOutOfBounds(posX + 1, posY - 8 + dy)) {
                        posY = camera.boxTable[game.heldBox][5] + 8;
                        movedVertically = false;
                    }
                    if (camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY - 8 + dy)
                            && camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 + dy)
                            && camera.isClearOfObstacle(posX + 1, posY + dy)
                            && camera.isClearOfObstacle(posX + tileSize - 1, posY + dy)
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY - 8 + dy) == -1
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 + dy) == -1
                            && camera.findBoxAtPoint(posX + 1, posY + dy) == -1
                            && camera.findBoxAtPoint(posX + tileSize - 1, posY + dy) == -1
                            && !isOutOfBounds(posX + 1, posY - 8 + dy)) {
                        posY += dy;
                    }
                    break;
                default:
                    break;
            }
        }

        // ── move up ──
        if (dy < 0) {
            // Upward moves: state 4 probes the top of the body at posY - 8 + dy, state 10 the top
            // of the box above, and state 11 the top of the box below as well as the top of the
            // body.
            switch (state) {
                case 4:
                    if (!camera.isClearOfObstacle(posX + 1, posY - 8 + dy)
                            || !camera.isClearOfObstacle(posX + tileSize - 1, posY - 8 + dy)) {
                        // The snap puts the top of the body on the tile's bottom boundary. With
                        // posY 40 and dy -2, (40 - 8 - 2) / 16 * 16 + 16 + 8 gives 40, so the
                        // body's top stays at 32.
                        posY = (posY - 8 + dy) / tileSize * tileSize + tileSize + 8;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + 1, posY - 8 + dy) != -1) {
                        int mi = camera.findBoxAtPoint(posX + 1, posY - 8 + dy);
                        // The box's bottom edge, boxTable[mi][1], becomes the top of the
                        // body (posY - 8).
                        posY = camera.boxTable[mi][1] + 8;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findBoxAtPoint(posX + tileSize - 1, posY - 8 + dy) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX + tileSize - 1, posY - 8 + dy);
                        posY = camera.boxTable[mi2][1] + 8;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    // Entities and boxes block upward moves the same way, with the top of the body
                    // placed on their [1] value. Hit actors are checked between the two entity
                    // probes and use an offset of 8 from actorTable[hi][1].
                    if (camera.findEntityAt(posX + 1, posY - 8 + dy) != -1) {
                        int ei = camera.findEntityAt(posX + 1, posY - 8 + dy);
                        posY = camera.entities[ei][1] + 8;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findHitActorAt(posX + 1, posY - 8 + dy) != -1) {
                        int hi = camera.findHitActorAt(posX + 1, posY - 8 + dy);
                        posY = camera.actorTable[hi][1] + tileSize / 2;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findEntityAt(posX + tileSize - 1, posY - 8 + dy) != -1) {
                        int ei2 = camera.findEntityAt(posX + tileSize - 1, posY - 8 + dy);
                        posY = camera.entities[ei2][1] + 8;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    if (camera.findHitActorAt(posX + tileSize - 1, posY - 8 + dy) != -1) {
                        int hi2 = camera.findHitActorAt(posX + tileSize - 1, posY - 8 + dy);
                        posY = camera.actorTable[hi2][1] + tileSize / 2;
                        movedVertically = false;
                        setState((byte) 5);
                    }
                    // posY gains dy only when both head probes are clear of all four kinds of
                    // obstacle after the snaps above.
                    if (camera.isClearOfObstacle(posX + 1, posY - 8 + dy)
                            && camera.isClearOfObstacle(posX + tileSize - 1, posY - 8 + dy)
                            && camera.findBoxAtPoint(posX + 1, posY - 8 + dy) == -1
                            && camera.findBoxAtPoint(posX + tileSize - 1, posY - 8 + dy) == -1
                            && camera.findEntityAt(posX + 1, posY - 8 + dy) == -1
                            && camera.findEntityAt(posX + tileSize - 1, posY - 8 + dy) == -1
                            && camera.findHitActorAt(posX + 1, posY - 8 + dy) == -1
                            && camera.findHitActorAt(posX + tileSize - 1, posY - 8 + dy) == -1) {
                        posY += dy;
                    }
                    break;
                // In state 10, moving up means the box is above, spanning posY - 40 to posY - 8.
                // The probes lie on its top edge at posY - 40 + dy, at three columns from posX -
                // game.focusOffsetX. Entity contact here snaps to the grid rather than to the
                // entity.
                case 10:
                    if (!camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize - 1, posY - 8 - tileSize * 2 + dy)
                            || camera.findEntityAt(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy) != -1
                            || camera.findEntityAt(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy) != -1
                            || camera.findEntityAt(posX - game.focusOffsetX + tileSize - 1, posY - 8 - tileSize * 2 + dy) != -1) {
                        // With posY 100 and dy -2, (100 - 40 - 2) / 16 * 16 + 56 gives 104, so the
                        // box's top lands at 64.
                        posY = (posY - 8 - tileSize * 2 + dy) / tileSize * tileSize + tileSize * 3 + 8;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy) != -1) {
                        int mi = camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy);
                        // A blocking box's bottom is boxTable[mi][1]. The held box's top goes
                        // there, so posY ends up 40 below it.
                        posY = camera.boxTable[mi][1] + 2 * tileSize + 8;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy);
                        posY = camera.boxTable[mi2][1] + 2 * tileSize + 8;
                        movedVertically = false;
                    }
                    if (isOutOfBounds(posX + 1, posY - 8 - tileSize * 2 + dy)) {
                        // When out of bounds, the held box's top is put on the column 4 minimum,
                        // with posY 40 below.
                        posY = camera.boxTable[game.heldBox][4] + 2 * tileSize + 8;
                        movedVertically = false;
                    }
                    if (camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy)
                            && camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy)
                            && camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize - 1, posY - 8 - tileSize * 2 + dy)
                            && camera.findEntityAt(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy) == -1
                            && camera.findEntityAt(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy) == -1
                            && camera.findEntityAt(posX - game.focusOffsetX + tileSize - 1, posY - 8 - tileSize * 2 + dy) == -1
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY - 8 - tileSize * 2 + dy) == -1
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY - 8 - tileSize * 2 + dy) == -1
                            && !isOutOfBounds(posX + 1, posY - 8 - tileSize * 2 + dy)) {
                        posY += dy;
                    }
                    break;
                // In state 11, moving up means the box is below, with its top at posY. The probes
                // check that top at three columns and the head at posY - 8 at two columns.
                case 11:
                    if (!camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY + dy)
                            || !camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize - 1, posY + dy)) {
                        // With posY 100 and dy -2, 98 / 16 * 16 + 16 gives 112.
                        posY = (posY + dy) / tileSize * tileSize + tileSize;
                        movedVertically = false;
                    }
                    if (!camera.isClearOfObstacle(posX + 1, posY - 8 + dy)
                            || !camera.isClearOfObstacle(posX + tileSize - 1, posY - 8 + dy)) {
                        posY = (posY - 8 + dy) / tileSize * tileSize + tileSize + 8;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY + dy) != -1) {
                        int mi = camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY + dy);
                        // A box above the held box's top sets posY to that box's bottom. A box
                        // above the head sets posY 8 below that box's bottom.
                        posY = camera.boxTable[mi][1];
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY + dy) != -1) {
                        int mi2 = camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY + dy);
                        posY = camera.boxTable[mi2][1];
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX + 1, posY - 8 + dy) != -1) {
                        int mi3 = camera.findBoxAtPoint(posX + 1, posY - 8 + dy);
                        posY = camera.boxTable[mi3][1] + 8;
                        movedVertically = false;
                    }
                    if (camera.findBoxAtPoint(posX + tileSize - 1, posY - 8 + dy) != -1) {
                        int mi4 = camera.findBoxAtPoint(posX + tileSize - 1, posY - 8 + dy);
                        posY = camera.boxTable[mi4][1] + 8;
                        movedVertically = false;
                    }
                    // When the box's top is out of bounds, posY is set to the column 4 minimum
                    // itself.
                    if (isOutOfBounds(posX + 1, posY + dy)) {
                        posY = camera.boxTable[game.heldBox][4];
                        movedVertically = false;
                    }
                    if (camera.isClearOfObstacle(posX - game.focusOffsetX + 1, posY + dy)
                            && camera.isClearOfObstacle(posX - game.focusOffsetX + tileSize * 2 - 1, posY + dy)
                            && camera.isClearOfObstacle(posX + 1, posY - 8 + dy)
                            && camera.isClearOfObstacle(posX + tileSize - 1, posY - 8 + dy)
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + 1, posY + dy) == -1
                            && camera.findBoxAtPoint(posX - game.focusOffsetX + tileSize * 2 - 1, posY + dy) == -1
                            && camera.findBoxAtPoint(posX + 1, posY - 8 + dy) == -1
                            && camera.findBoxAtPoint(posX + tileSize - 1, posY - 8 + dy) == -1
                            && !isOutOfBounds(posX + 1, posY + dy)) {
                        posY += dy;
                    }
                    break;
                default:
                    break;
            }
        }

        // After the axis moves, any downward move tests canStandAt half a step ahead at the body's
        // centre column, whatever the state. On success posY snaps to the grid and state 13
        // starts. With posY 45 and dy 2, 46 / 16 * 16 gives 32.
        if (dy > 0 && camera.canStandAt(posX + tileSize / 2, posY + dy / 2)) {
            posY = (posY + dy / 2) / tileSize * tileSize;
            setState((byte) 13);
        }

        // tryPickAt is evaluated before camera.facingDir, so it is called on every leftward move
        // even when facingDir rules the switch out. On success posX snaps to the tile and state 20
        // starts facing left.
        if (dx < 0 && camera.tryPickAt(posX + dx, posY + tileSize / 4) && camera.facingDir == 0) {
            posX = (posX + dx) / tileSize * tileSize + tileSize;
            direction = 2;
            setState((byte) 20);
        }
        // The rightward version needs camera.facingDir to be 1. It snaps the right edge to the
        // tile boundary before starting state 20 facing right.
        if (dx > 0 && camera.tryPickAt(posX + tileSize + dx, posY + tileSize / 4) && camera.facingDir == 1) {
            posX = (posX + tileSize + dx) / tileSize * tileSize - tileSize;
            direction = 3;
            setState((byte) 20);
        }

        // ── clamp to map bounds ──
        if (GameCanvas.currentState == GameCanvas.STATE_GAME) {
            // These clamps apply only while GameCanvas.currentState is 7. They use a literal 16,
            // not tileSize. max runs before min, so when the map is narrower than one tile the
            // upper bound wins. With mapSize {20, 15}, posX stays in 0..304 and posY in 8..240.
            // The lower bound of 8 keeps the 8-pixel body at or below y = 0.
            posX = Math.max(0, posX);
            posX = Math.min(posX, camera.mapSize[0] * 16 - 16);
            posY = Math.max(8, posY);
            posY = Math.min(posY, camera.mapSize[1] * 16);
        }
    }

    /**
     * The depth grows with posY while no dialog is open. With a dialog open it is fixed at 40.
     */
    public void draw() {
        int depth = !game.dialogOpen ? 30 + posY : 40;

        switch (role) {
            case 0:
                // The body and its 16 by 8 shadow are skipped while inactive, during state 24, and
                // on frameIndex 8 of state 7, which is where update leaves frameIndex once that
                // sequence ends.
                if (!inactive && state != 24 && (state != 7 || frameIndex != 8)) {
                    game.drawShadow(posX, posY, 16, 8, 0, 25);
                    // drawFrame receives !flipped. A flipped field of true therefore draws each
                    // part with its plain x offset and flip code, and false uses the mirrored
                    // ones.
                    drawFrame(hitX, hitY, frame, !flipped, depth);
                }
                // On that last frame of state 7, the role's attackRects entry is drawn from sheet
                // 33 instead, at an offset that differs per role.
                if (state == 7 && frameIndex == 8) {
                    Renderer.drawSprite(33,
                            posX - 13, posY + 2,
                            attackRects[0], 36, (byte) 0, depth);
                }
                break;
            case 1:
                if (!inactive && state != 24 && (state != 7 || frameIndex != 8)) {
                    game.drawShadow(posX, posY, 16, 8, 0, 25);
                    drawFrame(hitX, hitY, frame, !flipped, depth);
                }
                if (state == 7 && frameIndex == 8) {
                    Renderer.drawSprite(33,
                            posX - 13, posY + 6,
                            attackRects[1], 36, (byte) 0, depth);
                }
                break;
            case 2:
                if (!inactive && state != 24 && (state != 7 || frameIndex != 8)) {
                    game.drawShadow(posX, posY, 16, 8, 0, 25);
                    drawFrame(hitX, hitY, frame, !flipped, depth);
                }
                if (state == 7 && frameIndex == 8) {
                    Renderer.drawSprite(33,
                            posX - 8, posY,
                            attackRects[2], 36, (byte) 0, depth);
                }
                break;
        }
    }

    /**
     * Draws one step of the state 24 effect; update calls it with frameIndex 0 to 4. Each index
     * picks one of four source rectangles and two positions. The same rectangle is drawn twice on
     * sheet 20 at depth 9000, once with flip code 0 and once with code 3.
     */
    public void drawSparkle(int cx, int cy, int index) {
        byte[][] rects = new byte[][]{
                {0,0,56,32}, {56,0,48,30}, {60,31,42,16}, {0,32,59,32}
        };
        // Indexes 0 and 1 share rectangle 0. The tables have five entries, matching the five ticks
        // of state 24.
        byte[] rectIndex = new byte[]{0, 0, 1, 2, 3};
        byte[] offX = new byte[]{-20, -20, -16, -13, -19};
        byte[] offY = new byte[]{-18, -18, -18, -18, -18};
        byte[] offX2 = new byte[]{-20, -20, -16, -13, -24};
        byte[] offY2 = new byte[]{14, 14, 12, -2, 14};

        Renderer.drawSprite(20, cx + offX[index], cy + offY[index],
                rects[rectIndex[index]], 36, (byte) 0, 9000);
        Renderer.drawSprite(20, cx + offX2[index], cy + offY2[index],
                rects[rectIndex[index]], 36, (byte) 3, 9000);

        if (index >= rectIndex.length) {
            return;
        }
    }

    // ── main update (state machine) ───────────────────────────────────────────

    public void update() {
        // Runs once per tick for this player: it clears the trail, counts down cooldown, forces
        // state 7 when health runs out, and then dispatches on role, state and direction. Most
        // state cases set flipped, frameSeq and frameOffsets, pick frame, may move the player, set
        // hitX and hitY, and then advance frameIndex, either looping or returning to state 5
        // through setState.
        Camera camera = game.camera;
        trailX = 0;
        trailY = 0;
        if (cooldown > 0) cooldown--;
        // The state 7 test keeps this from restarting the sequence every tick, because setState
        // zeroes frameIndex. health is also clamped to 0 here.
        if (health <= 0 && state != 7) {
            health = 0;
            setState((byte) 7);
        }
        switch (role) {
            case 0:
                switch (state) {
                    // Walking. Each 8-entry frameSeq holds every frame for two ticks, and
                    // frameOffsets[0] and frameOffsets[1] give the per-tick x and y offsets.
                    // Direction 0 moves up, 1 down, 2 left and 3 right. Direction 3 reuses
                    // direction 2's frames with flipped set to false.
                    case 4:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{10,10,9,9,11,11,9,9};
                                frameOffsets = new byte[][]{{-4,-4,-4,-4,-4,-4,-4,-4},{3,3,4,4,2,2,4,4}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{4,4,3,3,5,5,3,3};
                                frameOffsets = new byte[][]{{-17,-17,-17,-17,-17,-17,-17,-17},{-3,-3,-1,-1,-2,-2,-1,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{7,7,6,6,8,8,6,6};
                                frameOffsets = new byte[][]{{-4,-4,-1,-1,-2,-2,-1,-1},{0,0,3,3,0,0,3,3}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{7,7,6,6,8,8,6,6};
                                frameOffsets = new byte[][]{{-11,-11,-9,-9,-7,-7,-9,-9},{0,0,3,3,0,0,3,3}};
                                break;
                        }
                        // All four walking sequences have 8 entries, so frameIndex stays valid
                        // whichever direction is set.
                        frame = frameSeq[frameIndex];
                        // The step uses the inherited speed. The moved flags are assigned after
                        // moveBy returns, so they name this tick's axis of travel whatever moveBy
                        // set on contact.
                        if (direction == 1) { moveBy(0, speed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { moveBy(0, -speed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { moveBy(-speed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { moveBy(speed, 0); movedHorizontally = true; movedVertically = false; }
                        // trailX and trailY were zeroed at the top of update, so these sums just
                        // copy the position after the move.
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        // Walking loops until onKeyReleased or a collision in moveBy switches the
                        // player to state 5.
                        if (++frameIndex >= frameSeq.length) frameIndex = 0;
                        break;
                    // Idle, so posX and posY do not change. For directions 1 to 3 the 13-entry
                    // sequences show an alternate frame at indexes 9 and 12. frameOffsets holds a
                    // single pair that is used for every tick.
                    case 5:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{2,2,2,2,2,2,2,2,2,2,2,2,2};
                                frameOffsets = new byte[][]{{-4,3}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{0,0,0,0,0,0,0,0,0,12,0,0,12};
                                frameOffsets = new byte[][]{{-14,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{1,1,1,1,1,1,1,1,1,13,1,1,13};
                                frameOffsets = new byte[][]{{-1,2}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{1,1,1,1,1,1,1,1,1,13,1,1,13};
                                frameOffsets = new byte[][]{{-10,2}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        trailX += posX; trailY += posY;
                        // Idle reads frameOffsets[0][0] and frameOffsets[0][1] whatever frameIndex
                        // is, unlike walking, which indexes the offsets by frame.
                        hitX = posX + frameOffsets[0][0];
                        hitY = posY + frameOffsets[0][1];
                        if (++frameIndex >= frameSeq.length) frameIndex = 0;
                        break;
                    // Entered when health reaches 0. The nine ticks cycle frames 0, 1 and 2, spawn
                    // effect 4 above the player on tick 1, and set flipped to false only on ticks
                    // 3 and 7.
                    case 7:
                        frameSeq = new byte[]{0,1,2,1,0,1,2,1,0};
                        frame = frameSeq[frameIndex];
                        frameOffsets = new byte[][]{{-14,-1,-4,-10,-14,-1,-4,-10,-14},{-1,2,3,2,-1,2,3,2,-1}};
                        if (frameIndex == 1) GameData.spawnEffect(posX - 9, posY - 27, 4, 0);
                        if (frameIndex == 3 || frameIndex == 7) flipped = false; else flipped = true;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        // At the end frameIndex is pinned to 8 rather than wrapped. Each later
                        // tick in this state therefore repeats the GameCanvas switch to the stage
                        // overview, and draw keeps showing the attackRects image.
                        if (++frameIndex >= frameSeq.length) {
                            frameIndex = frameSeq.length - 1;
                            GameCanvas.setState(GameCanvas.STATE_STAGE_OVERVIEW);
                        }
                        break;
                    // A six-tick action that fire starts from idle when phase is 40 and choice is
                    // 0. moveBy(0, 0) moves nothing on either axis; its only effect is the map
                    // clamp while GameCanvas is in the game state. The state returns to idle when
                    // done.
                    case 8:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{2,22,24,25,23,2};
                                frameOffsets = new byte[][]{{-4,-2,-17,-17,-16,-4},{3,7,1,1,1,3}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{0,14,16,17,15,0};
                                frameOffsets = new byte[][]{{-14,-6,-5,-2,-2,-14},{-1,-1,15,10,9,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{1,18,20,21,19,1};
                                frameOffsets = new byte[][]{{-1,-4,-20,-19,-19,-1},{2,-1,0,0,0,2}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{1,18,20,21,19,1};
                                frameOffsets = new byte[][]{{-10,-27,-11,-11,-11,-10},{2,-1,0,0,0,2}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        moveBy(0, 0); movedVertically = false; movedHorizontally = false;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; setState((byte) 5); }
                        break;
                    // A four-tick loop that steps moveSpeed toward the facing side with the held
                    // box ahead. moveBy's state 10 blocks snap on contact but never change state,
                    // so the loop runs until a queued release or another state change.
                    case 10:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{41,41,42,42};
                                frameOffsets = new byte[][]{{-2,-2,-2,-2},{2,2,-1,-1}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{39,39,40,40};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3},{0,0,-1,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{33,33,34,34};
                                frameOffsets = new byte[][]{{-5,-5,-5,-5},{-1,-1,-1,-1}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{33,33,34,34};
                                frameOffsets = new byte[][]{{-2,-2,0,0},{-1,-1,-1,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        // The row at boxTable[game.heldBox] is written from the position
                        // before moveBy. It therefore trails the player by one step until the next
                        // tick rewrites it. moveBy's probes rely on it being at posY + 32, posY -
                        // 8, posX - 32 or posX + 16 for directions 1, 0, 2 and 3.
                        if (direction == 1) { camera.boxTable[game.heldBox][1] = posY + 32; moveBy(0, moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { camera.boxTable[game.heldBox][1] = posY - 8; moveBy(0, -moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { camera.boxTable[game.heldBox][0] = posX - 32; moveBy(-moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { camera.boxTable[game.heldBox][0] = posX + 16; moveBy(moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        // States 10 and 11 loop indefinitely. A release queued by onKeyReleased
                        // takes effect only at the end of the current 4-frame cycle, moving to the
                        // held state 87.
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; if (holdQueued) { setState((byte) 87); holdQueued = false; } }
                        break;
                    // Uses the same box-row writes as state 10, but each step moves away from the
                    // box. Direction 1 moves up, 0 down, 2 right and 3 left, and moveBy's state 11
                    // blocks check the result.
                    case 11:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{41,41,42,42};
                                frameOffsets = new byte[][]{{-2,-2,-2,-2},{2,2,-1,-1}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{38,38,37,37};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3},{-1,-1,-2,-2}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{36,36,35,35};
                                frameOffsets = new byte[][]{{-1,-1,-1,-1},{0,0,0,0}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{36,36,35,35};
                                frameOffsets = new byte[][]{{-6,-6,-6,-6},{0,0,0,0}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        // With direction 2 and posX 100, column 0 becomes 68, and moveBy(2, 0)
                        // then tests x 102 at the box heights and x 118 at the body rows.
                        if (direction == 1) { camera.boxTable[game.heldBox][1] = posY + 32; moveBy(0, -moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { camera.boxTable[game.heldBox][1] = posY - 8; moveBy(0, moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { camera.boxTable[game.heldBox][0] = posX - 32; moveBy(moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { camera.boxTable[game.heldBox][0] = posX + 16; moveBy(-moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; if (holdQueued) { setState((byte) 87); holdQueued = false; } }
                        break;
                    // Role 0 only: a 14-tick sequence that raises the player by 65 (posY decreases
                    // by 65) on tick 11 and then ends facing up in idle.
                    case 12: {
                        flipped = true;
                        frameSeq = new byte[]{2,26,26,26,26,27,28,27,28,27,28,26,26,2};
                        // Per-tick changes applied straight to posY with no collision check. Only
                        // tick 11 moves, by -65.
                        byte[] dy = {0,0,0,0,0,0,0,0,0,0,0,-65,0,0};
                        // Here frameOffsets holds one {x, y} pair per tick, read as
                        // frameOffsets[frameIndex][0] and frameOffsets[frameIndex][1]. This is the
                        // transpose of the walking layout.
                        frameOffsets = new byte[][]{{-4,3},{-5,6},{-5,6},{-5,6},{-5,6},{-12,-11},{-12,-22},{-12,-33},{-12,-44},{-12,-55},{-12,-66},{-5,6},{-5,6},{-4,3}};
                        frame = frameSeq[frameIndex]; posY += dy[frameIndex]; movedVertically = true;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[frameIndex][0]; hitY = posY + frameOffsets[frameIndex][1];
                        // direction is set to 0 before setState, so idle starts facing up.
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; direction = 0; setState((byte) 5); }
                        break;
                    }
                    // Entered from moveBy's canStandAt test. posY grows by 64 on tick 5, with no
                    // collision check. The y offsets then pull the drawing back: with posY 96,
                    // hitY is 95 before tick 5, and after the jump posY is 160 while hitY is still
                    // 95, climbing over ticks 6 to 9.
                    case 13: {
                        flipped = true;
                        frameSeq = new byte[]{0,30,30,30,30,29,29,29,29,29,30,30,0};
                        byte[] dy = {0,0,0,0,0,64,0,0,0,0,0,0,0};
                        frameOffsets = new byte[][]{{-14,-1},{-18,-1},{-18,-1},{-18,-1},{-18,-1},{-17,-65},{-17,-52},{-17,-37},{-17,-24},{-17,-11},{-18,-1},{-18,-1},{-14,-1}};
                        frame = frameSeq[frameIndex]; posY += dy[frameIndex]; movedVertically = true;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[frameIndex][0]; hitY = posY + frameOffsets[frameIndex][1];
                        // Ends facing down in idle.
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; direction = 1; setState((byte) 5); }
                        break;
                    }
                    // Entered from moveBy when tryPickAt succeeds, with direction already set to 2
                    // or 3. On tick 5 posX moves 35 toward the facing side and posY 32 down, with
                    // no collision check. The offsets on ticks 5 to 7 partly cancel the jump in
                    // the drawn position.
                    case 20: {
                        frameSeq = new byte[]{1,32,32,32,32,31,31,31,32,32,1};
                        // Only directions 2 and 3 replace these with 11-entry tables, and moveBy
                        // enters this state only after setting direction to 2 or 3.
                        byte[] dy = {0};
                        byte[] dx = {0};
                        switch (direction) {
                            case 2:
                                flipped = true;
                                dx = new byte[]{0,0,0,0,0,-35,0,0,0,0,0};
                                dy = new byte[]{0,0,0,0,0,32,0,0,0,0,0};
                                frameOffsets = new byte[][]{{-1,2},{-1,0},{-1,0},{-1,0},{-1,0},{14,-38},{6,-20},{3,-8},{-1,0},{-1,0},{-1,2}};
                                break;
                            case 3:
                                flipped = false;
                                dx = new byte[]{0,0,0,0,0,35,0,0,0,0,0};
                                dy = new byte[]{0,0,0,0,0,32,0,0,0,0,0};
                                frameOffsets = new byte[][]{{-10,2},{-12,0},{-12,0},{-12,0},{-12,0},{-30,-38},{-22,-20},{-19,-8},{-12,0},{-12,0},{-10,2}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        // posX and posY change only on tick 5, yet both moved flags are set on
                        // every tick of the state.
                        posX += dx[frameIndex]; posY += dy[frameIndex]; movedVertically = true; movedHorizontally = true;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[frameIndex][0]; hitY = posY + frameOffsets[frameIndex][1];
                        if (++frameIndex >= frameSeq.length) {
                            frameIndex = 0;
                            switch (direction) { case 2: direction = 2; break; case 3: direction = 3; break; }
                            setState((byte) 5);
                        }
                        break;
                    }
                    // Role 0's shot: eight ticks that fire starts from idle when phase is 40 and
                    // choice is 1. After the shot is created, the state returns to idle.
                    case 21:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{2,22,22,22,22,25,23,2};
                                frameOffsets = new byte[][]{{-4,-2,-2,-2,-2,-17,-16,-4},{3,-7,-7,-7,-7,1,1,3}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{0,14,14,14,14,17,15,0};
                                frameOffsets = new byte[][]{{-14,-6,-6,-6,-6,-2,-2,-14},{-1,-1,-1,-1,-1,10,9,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{1,18,18,18,18,21,19,1};
                                frameOffsets = new byte[][]{{-1,-4,-4,-4,-4,-19,-19,-1},{2,-1,-1,-1,-1,0,0,2}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{1,18,18,18,18,21,19,1};
                                frameOffsets = new byte[][]{{-10,-27,-27,-27,-27,-11,-11,-1},{2,-1,-1,-1,-1,0,0,2}};
                                break;
                        }
                        // Both moved flags are cleared because this state never moves the player.
                        frame = frameSeq[frameIndex]; movedVertically = false; movedHorizontally = false;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (frameIndex == 5) {
                            switch (direction) {
                                // Created on tick 5 only. Each shot starts one tile out on the
                                // facing side (posY - 8 up, posY + 8 down, posX - 16 left, posX +
                                // 16 right) and has a velocity of 8 toward that side and a 16 by
                                // 16 size.
                                case 0: addEffect(posX, posY - 8, 1, 0, 0, -8, 16, 16, 0, 0); break;
                                case 1: addEffect(posX, posY + 8, 1, 1, 0, 8, 16, 16, 0, 0); break;
                                case 2: addEffect(posX - 16, posY, 1, 2, -8, 0, 16, 16, 0, 0); break;
                                case 3: addEffect(posX + 16, posY, 1, 3, 8, 0, 16, 16, 0, 0); break;
                            }
                        }
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; setState((byte) 5); }
                        break;
                    // Five ticks facing down with a fixed frame, while drawSparkle paints the step
                    // for the current frameIndex. draw skips the body during this state.
                    case 24:
                        flipped = true;
                        frameSeq = new byte[]{0,0,0,0,0};
                        frame = frameSeq[frameIndex];
                        frameOffsets = new byte[][]{{-14,-1}};
                        direction = 1;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][0]; hitY = posY + frameOffsets[0][1];
                        // drawSparkle is called from update rather than from draw, so the sparkle
                        // is drawn once per tick of this state.
                        drawSparkle(posX, posY, frameIndex);
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; setState((byte) 5); }
                        break;
                    // The held state has no sequence and frameIndex is never advanced. It only
                    // re-pins the row at boxTable[game.heldBox] beside the player each tick,
                    // using the same offsets as states 10 and 11.
                    case 87:
                        // Each frame here is the last frame of that direction's state 11 loop. The
                        // row writes match states 10 and 11, so the box stays beside the player
                        // while the player stands still.
                        switch (direction) {
                            case 0:
                                flipped = true; frame = 42;
                                camera.boxTable[game.heldBox][1] = posY - 8;
                                frameOffsets = new byte[][]{{-2,-1}};
                                break;
                            case 1:
                                flipped = true; frame = 37;
                                camera.boxTable[game.heldBox][1] = posY + 32;
                                frameOffsets = new byte[][]{{-3,-2}};
                                break;
                            case 2:
                                flipped = true; frame = 35;
                                camera.boxTable[game.heldBox][0] = posX - 32;
                                frameOffsets = new byte[][]{{-1,0}};
                                break;
                            case 3:
                                flipped = false; frame = 35;
                                camera.boxTable[game.heldBox][0] = posX + 16;
                                frameOffsets = new byte[][]{{-6,0}};
                                break;
                        }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][0]; hitY = posY + frameOffsets[0][1];
                        break;
                }
                break;

            // Role 1 uses the same state numbers and timing as role 0 with its own frame numbers
            // and offsets. It adds state 14, has no case 12, and its state 21 creates a type 75
            // record instead of type 1.
            case 1:
                switch (state) {
                    case 4:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{15,15,14,14,16,16,14,14};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3,-2,-2,-3,-3},{2,2,4,4,2,2,4,4}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{9,9,8,8,10,10,8,8};
                                frameOffsets = new byte[][]{{-10,-10,-10,-10,-10,-10,-10,-10},{-1,-1,0,0,0,0,0,0}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{12,12,11,11,13,13,11,11};
                                frameOffsets = new byte[][]{{-4,-4,-3,-3,-5,-5,-3,-3},{-1,-1,0,0,-1,-1,0,0}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{12,12,11,11,13,13,11,11};
                                frameOffsets = new byte[][]{{-5,-5,-6,-6,-5,-5,-6,-6},{-1,-1,0,0,-1,-1,0,0}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        if (direction == 1) { moveBy(0, speed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { moveBy(0, -speed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { moveBy(-speed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { moveBy(speed, 0); movedHorizontally = true; movedVertically = false; }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) frameIndex = 0;
                        break;
                    case 5:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{4,4,4,4,4,4,4,4,4,4,4,4,4};
                                frameOffsets = new byte[][]{{-3,4}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{0,0,0,0,0,0,0,0,0,1,0,0,1};
                                frameOffsets = new byte[][]{{-10,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{2,2,2,2,2,2,2,2,2,3,2,2,3};
                                frameOffsets = new byte[][]{{-3,-1}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{2,2,2,2,2,2,2,2,2,3,2,2,3};
                                frameOffsets = new byte[][]{{-4,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][0];
                        hitY = posY + frameOffsets[0][1];
                        if (++frameIndex >= frameSeq.length) frameIndex = 0;
                        break;
                    // The same nine-tick sequence as role 0's state 7, with effect 4 spawned one
                    // pixel higher.
                    case 7:
                        frameSeq = new byte[]{0,2,4,2,0,2,4,2,0};
                        frame = frameSeq[frameIndex];
                        frameOffsets = new byte[][]{{-10,-3,-3,-4,-10,-3,-3,-4,-10},{-1,-1,4,-1,-1,-1,4,-1,-1}};
                        if (frameIndex == 3 || frameIndex == 7) flipped = false; else flipped = true;
                        if (frameIndex == 1) GameData.spawnEffect(posX - 9, posY - 28, 4, 0);
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) {
                            frameIndex = frameSeq.length - 1;
                            GameCanvas.setState(GameCanvas.STATE_STAGE_OVERVIEW);
                        }
                        break;
                    // A nine-tick action instead of role 0's six. It holds one frame for four
                    // ticks before ticks 5 to 7 show three more.
                    case 8:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{4,25,25,25,25,27,28,26,4};
                                frameOffsets = new byte[][]{{-3,-10,-10,-10,-10,-15,-7,-7,-3},{4,0,0,0,0,-1,-1,-1,4}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{0,17,17,17,17,19,20,18,0};
                                frameOffsets = new byte[][]{{-10,-2,-2,-2,-2,-27,-27,-27,-10},{-1,1,1,1,1,13,-1,-1,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{2,21,21,21,21,23,24,22,2};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3,-3,-50,-41,-34,-3},{-1,-1,-1,-1,-1,-1,-1,-1,-1}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{2,21,21,21,21,23,24,22,2};
                                frameOffsets = new byte[][]{{-4,-13,-13,-13,-13,-8,-8,-8,-4},{-1,-1,-1,-1,-1,-1,-1,-1,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        moveBy(0, 0); movedVertically = false; movedHorizontally = false;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; setState((byte) 5); }
                        break;
                    // Box movement for role 1, with the same box-row writes and moveBy directions
                    // as role 0's state 10 and the same queued-release check at the end of each
                    // four-tick cycle.
                    case 10:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{35,35,36,36};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3},{0,0,1,1}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{31,31,32,32};
                                frameOffsets = new byte[][]{{-2,-2,-2,-2},{-1,-1,0,0}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{33,33,34,34};
                                frameOffsets = new byte[][]{{-5,-5,-6,-6},{-1,-1,-1,-1}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{33,33,34,34};
                                frameOffsets = new byte[][]{{-4,-4,-1,-1},{-1,-1,-1,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        if (direction == 1) { camera.boxTable[game.heldBox][1] = posY + 32; moveBy(0, moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { camera.boxTable[game.heldBox][1] = posY - 8; moveBy(0, -moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { camera.boxTable[game.heldBox][0] = posX - 32; moveBy(-moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { camera.boxTable[game.heldBox][0] = posX + 16; moveBy(moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; if (holdQueued) { setState((byte) 87); holdQueued = false; } }
                        break;
                    // Role 1's state 11 reverses the step direction in the same way as role 0's,
                    // keeping the box row on the facing side.
                    case 11:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{35,35,36,36};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3},{0,0,1,1}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{29,29,30,30};
                                frameOffsets = new byte[][]{{-2,-2,-2,-2},{-1,-1,0,0}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{33,33,34,34};
                                frameOffsets = new byte[][]{{-5,-5,-6,-6},{-1,-1,-1,-1}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{33,33,34,34};
                                frameOffsets = new byte[][]{{-4,-4,-1,-1},{-1,-1,-1,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        if (direction == 1) { camera.boxTable[game.heldBox][1] = posY + 32; moveBy(0, -moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { camera.boxTable[game.heldBox][1] = posY - 8; moveBy(0, moveSpeed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { camera.boxTable[game.heldBox][0] = posX - 32; moveBy(moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { camera.boxTable[game.heldBox][0] = posX + 16; moveBy(-moveSpeed, 0); movedHorizontally = true; movedVertically = false; }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; if (holdQueued) { setState((byte) 87); holdQueued = false; } }
                        break;
                    // Role 1's downward move reads offsets in the walking layout: frameOffsets[0]
                    // for x and frameOffsets[1] for y, indexed by tick. This differs from role 0's
                    // per-tick pairs. posY still gains 64 on tick 5.
                    case 13: {
                        flipped = true;
                        frameSeq = new byte[]{0,8,8,8,8,18,18,18,18,18,8,8,0};
                        byte[] dy = {0,0,0,0,0,64,0,0,0,0,0,0,0};
                        frameOffsets = new byte[][]{{-10,-10,-10,-10,-10,-27,-27,-27,-27,-27,-10,-10,-10},{-1,0,0,0,0,-61,-46,-35,-21,-8,0,0,-1}};
                        frame = frameSeq[frameIndex]; posY += dy[frameIndex]; movedVertically = true;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; direction = 1; setState((byte) 5); }
                        break;
                    }
                    // A still pose with no sequence and no exit in update. onEvent leaves it on
                    // fire when GameData.playerIndex is 1 and the camera reports no hazard. Key 0
                    // from this state sets game.switchRequested.
                    case 14:
                        flipped = false; frame = 6;
                        trailX += posX; trailY += posY;
                        hitX = posX - 7; hitY = posY - 1;
                        break;
                    // Role 1's version moves 34 instead of 35 horizontally on tick 5 and uses the
                    // walking offset layout.
                    case 20: {
                        frameSeq = new byte[]{2,11,11,11,11,12,12,12,11,11,2};
                        byte[] dy = {0};
                        byte[] dx = {0};
                        switch (direction) {
                            case 2:
                                flipped = true;
                                dx = new byte[]{0,0,0,0,0,-34,0,0,0,0,0};
                                dy = new byte[]{0,0,0,0,0,32,0,0,0,0,0};
                                frameOffsets = new byte[][]{{-3,-3,-3,-3,-3,19,8,2,-3,-3,-3},{-1,0,0,0,0,-37,-24,-10,0,0,-1}};
                                break;
                            case 3:
                                flipped = false;
                                dx = new byte[]{0,0,0,0,0,34,0,0,0,0,0};
                                dy = new byte[]{0,0,0,0,0,32,0,0,0,0,0};
                                frameOffsets = new byte[][]{{-4,-6,-6,-6,-6,-29,-16,-10,-6,-6,-4},{-1,0,0,0,0,-37,-24,-10,0,0,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        posX += dx[frameIndex]; posY += dy[frameIndex]; movedVertically = true; movedHorizontally = true;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) {
                            frameIndex = 0;
                            switch (direction) { case 2: direction = 2; break; case 3: direction = 3; break; }
                            setState((byte) 5);
                        }
                        break;
                    }
                    // Sixteen ticks. On tick 2, addEffect creates a type 75 record, which
                    // updateEffects moves out and back over 13 steps.
                    case 21:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{4,7,7,7,7,7,7,7,7,7,7,7,7,7,7,4};
                                frameOffsets = new byte[][]{{-3,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-3},{4,1,1,1,1,1,1,1,1,1,1,1,1,1,1,4}};
                                break;
                            case 1:
                                flipped = true;
                                frameSeq = new byte[]{0,5,5,5,5,5,5,5,5,5,5,5,5,5,5,0};
                                frameOffsets = new byte[][]{{-10,-14,-14,-14,-14,-14,-14,-14,-14,-14,-14,-14,-14,-14,-14,-10},{-1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,-1}};
                                break;
                            case 2:
                                flipped = true;
                                frameSeq = new byte[]{2,6,6,6,6,6,6,6,6,6,6,6,6,6,6,2};
                                frameOffsets = new byte[][]{{-3,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-7,-3},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}};
                                break;
                            case 3:
                                flipped = false;
                                frameSeq = new byte[]{2,6,6,6,6,6,6,6,6,6,6,6,6,6,6,2};
                                frameOffsets = new byte[][]{{-4,-12,-12,-12,-12,-12,-12,-12,-12,-12,-12,-12,-12,-12,-12,-4},{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex]; movedVertically = false; movedHorizontally = false;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex]; hitY = posY + frameOffsets[1][frameIndex];
                        if (frameIndex == 2) {
                            switch (direction) {
                                case 0: addEffect(posX, posY - 8, 75, 0, 0, -8, 16, 16, 0, 0); break;
                                // Role 1's downward burst starts 16 below posY, rather than the 8
                                // used by role 0's shot.
                                case 1: addEffect(posX, posY + 16, 75, 1, 0, 8, 16, 16, 0, 0); break;
                                case 2: addEffect(posX - 16, posY, 75, 2, -8, 0, 16, 16, 0, 0); break;
                                case 3: addEffect(posX + 16, posY, 75, 3, 8, 0, 16, 16, 0, 0); break;
                            }
                        }
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; setState((byte) 5); }
                        break;
                    // The same as role 0's state 24, using role 1's resting offsets.
                    case 24:
                        flipped = true;
                        frameSeq = new byte[]{0,0,0,0,0};
                        frameOffsets = new byte[][]{{-10,-1}};
                        frame = frameSeq[frameIndex]; direction = 1;
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][0]; hitY = posY + frameOffsets[0][1];
                        drawSparkle(posX, posY, frameIndex);
                        if (++frameIndex >= frameSeq.length) { frameIndex = 0; setState((byte) 5); }
                        break;
                    // Held pose for role 1, with one fixed frame per direction. The box row is
                    // re-pinned every tick at the same offsets that states 10 and 11 use.
                    case 87:
                        switch (direction) {
                            case 0:
                                flipped = true; frame = 35;
                                frameOffsets = new byte[][]{{-3,0}};
                                camera.boxTable[game.heldBox][1] = posY - 8;
                                break;
                            case 1:
                                flipped = true; frame = 29;
                                frameOffsets = new byte[][]{{-2,-1}};
                                camera.boxTable[game.heldBox][1] = posY + 32;
                                break;
                            case 2:
                                flipped = true; frame = 34;
                                frameOffsets = new byte[][]{{-6,-1}};
                                camera.boxTable[game.heldBox][0] = posX - 32;
                                break;
                            case 3:
                                flipped = false; frame = 34;
                                frameOffsets = new byte[][]{{-1,-1}};
                                camera.boxTable[game.heldBox][0] = posX + 16;
                                break;
                        }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][0]; hitY = posY + frameOffsets[0][1];
                        break;
                }
                break;

            // Role 2 handles only walking and idle. In any other state update sets nothing for it,
            // so trailX and trailY stay 0 and frame and hitX keep their last values.
            case 2:
                switch (state) {
                    case 4:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{7,7,5,5,8,8,5,5};
                                frameOffsets = new byte[][]{{-4,-4,-5,-5,-3,-3,-5,-5},{-2,-2,0,0,-2,-2,0,0}};
                                break;
                            case 1:
                            // Directions 1, 2 and 3 share one set of frames with flipped set to
                            // true, so role 2 is never mirrored while walking.
                            case 2:
                            case 3:
                                flipped = true;
                                frameSeq = new byte[]{3,3,2,2,4,4,2,2};
                                frameOffsets = new byte[][]{{-5,-5,-5,-5,-3,-3,-5,-5},{-2,-2,-1,-1,-2,-2,-1,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        // Walking still moves in all four directions through moveBy, even though
                        // three of them share frames.
                        if (direction == 1) { moveBy(0, speed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 0) { moveBy(0, -speed); movedHorizontally = false; movedVertically = true; }
                        else if (direction == 2) { moveBy(-speed, 0); movedHorizontally = true; movedVertically = false; }
                        else if (direction == 3) { moveBy(speed, 0); movedHorizontally = true; movedVertically = false; }
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][frameIndex];
                        hitY = posY + frameOffsets[1][frameIndex];
                        if (++frameIndex >= frameSeq.length) frameIndex = 0;
                        break;
                    case 5:
                        switch (direction) {
                            case 0:
                                flipped = true;
                                frameSeq = new byte[]{6,6,6,6,6,6,6,6,6,6,6,6,6};
                                frameOffsets = new byte[][]{{-5,-1}};
                                break;
                            case 1:
                            case 2:
                            case 3:
                                flipped = true;
                                frameSeq = new byte[]{0,0,0,0,0,0,0,0,0,1,0,0,1};
                                frameOffsets = new byte[][]{{-5,-1}};
                                break;
                        }
                        frame = frameSeq[frameIndex];
                        trailX += posX; trailY += posY;
                        hitX = posX + frameOffsets[0][0];
                        hitY = posY + frameOffsets[0][1];
                        if (++frameIndex >= frameSeq.length) frameIndex = 0;
                        break;
                }
                break;
        }
    }

    /**
     * Reads the active index from GameData.playerIndex and changes state on
     * game.players[activePlayer], which need not be this instance. setMode, by contrast, is called
     * on this instance.
     */
    public void onEvent(int event) {
        if (frozen) return;
        int activePlayer = GameData.playerIndex;
        switch (event) {
            // Each case pairs a navigation key with a keypad digit.
            case GameCanvas.KEY_FIRE:
            case GameCanvas.KEY_5:
                // In idle, fire acts on the first matching item in this order: talk to the actor
                // in front, hold the box in front, work the lever from its footprint, or pick the
                // phase 40 choice.
                if (game.players[activePlayer].state == 5) {
                    if (game.hasDialog()) {
                        game.advanceDialog();
                    } else if (game.canHoldBox()) {
                        game.holdBox();
                    } else if (game.onLeverFootprint) {
                        game.leverRequested = true;
                    } else if (game.phase == 40 && !game.dialogOpen) {
                        // Choice 0 starts state 8 and choice 1 starts state 21. phase is cleared
                        // to 0 whatever choice holds, so any other value just consumes the press.
                        switch (game.choice) {
                            case 0: game.players[activePlayer].setState((byte) 8); break;
                            case 1: game.players[activePlayer].setState((byte) 21); break;
                        }
                        game.phase = 0;
                    }
                } else if (game.players[activePlayer].state == 87) {
                    // Releasing the held row is allowed only when the camera reports a target in
                    // the facing direction. Column 7 of the row is cleared before the boxes are
                    // reset.
                    if (game.camera.isTargetInDirection(game.players[activePlayer].direction)) {
                        game.players[activePlayer].setState((byte) 5);
                        game.camera.boxTable[game.heldBox][7] = 0;
                        game.camera.resetBoxes();
                    }
                } else if (GameData.playerIndex == 1 && game.players[1].state == 14) {
                    // This branch tests GameData.playerIndex and players[1] directly rather than
                    // activePlayer, so it applies only while player 1 is active and in state 14.
                    if (!game.camera.isPlayerInHazard()) {
                        game.players[1].setState((byte) 5);
                        game.camera.linkPairedActors();
                    } else {
                        // When the hazard test fails, the player stays in state 14 and GameData
                        // receives event 144.
                        game.triggerEvent(144, -1, 8);
                    }
                }
                break;
            case GameCanvas.KEY_RIGHT:
            case GameCanvas.KEY_6:
                // From idle, a direction key starts a walk in that direction. The state 87 tests
                // that follow then fail, because the state is already 4.
                if (game.players[activePlayer].state == 5) {
                    game.players[activePlayer].direction = 3;
                    setMode((byte) 3);
                    game.players[activePlayer].setState((byte) 4);
                }
                // In state 87, this key gives state 11 when the player faces left and state 10
                // when the player faces right. Once the first test fires the state is no longer
                // 87, so at most one of the two applies.
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 2)
                    game.players[activePlayer].setState((byte) 11);
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 3)
                    game.players[activePlayer].setState((byte) 10);
                break;
            case GameCanvas.KEY_LEFT:
            case GameCanvas.KEY_4:
                if (game.players[activePlayer].state == 5) {
                    game.players[activePlayer].direction = 2;
                    setMode((byte) 2);
                    game.players[activePlayer].setState((byte) 4);
                }
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 2)
                    game.players[activePlayer].setState((byte) 10);
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 3)
                    game.players[activePlayer].setState((byte) 11);
                break;
            case GameCanvas.KEY_DOWN:
            case GameCanvas.KEY_8:
                if (game.players[activePlayer].state == 5) {
                    game.players[activePlayer].direction = 1;
                    setMode((byte) 1);
                    game.players[activePlayer].setState((byte) 4);
                }
                // Down in state 87 gives state 11 when facing up and state 10 when facing down.
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 0)
                    game.players[activePlayer].setState((byte) 11);
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 1)
                    game.players[activePlayer].setState((byte) 10);
                break;
            case GameCanvas.KEY_UP:
            case GameCanvas.KEY_2:
                if (game.players[activePlayer].state == 5) {
                    // While game.canClimb is set, the up key requests a climb instead of starting a
                    // walk.
                    if (!game.canClimb) {
                        game.players[activePlayer].direction = 0;
                        setMode((byte) 0);
                        game.players[activePlayer].setState((byte) 4);
                    } else {
                        game.climbRequested = true;
                    }
                }
                // Up in state 87 gives state 10 when facing up and state 11 when facing down.
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 0)
                    game.players[activePlayer].setState((byte) 10);
                if (game.players[activePlayer].state == 87 && game.players[activePlayer].direction == 1)
                    game.players[activePlayer].setState((byte) 11);
                break;
            // Key '0' switches to the next brother from idle or from state 14, and sets both static
            // moved flags.
            case GameCanvas.KEY_0:
                if (game.players[activePlayer].state == 5 || game.players[activePlayer].state == 14) {
                    game.switchRequested = true;
                    movedHorizontally = true;
                    movedVertically = true;
                }
                break;
            case GameCanvas.KEY_1:
                // Keys 1 and 3 only raise request flags on GameData, and only from idle.
                if (game.players[activePlayer].state == 5) game.previousSkillRequested = true;
                break;
            case GameCanvas.KEY_3:
                if (game.players[activePlayer].state == 5) game.nextSkillRequested = true;
                break;
        }
    }

    /**
     * Releasing the key stops a walk at once. During states 10 and 11 it only queues the switch
     * to 87, which update performs at the end of the current cycle.
     */
    public void onKeyReleased() {
        if (state == 4) setState((byte) 5);
        if (state == 10 || state == 11) holdQueued = true;
    }

    /**
     * Fills offsetX, offsetY, duration and spriteId for a group from 0 to 2 and a kind code. Some
     * kinds choose offsetX by flipped; for example group 0 kind 20 gives -24 when flipped is true
     * and 16 otherwise. Unknown pairs leave all four fields unchanged.
     */
    public void setAttackParams(int group, int kind) {
        switch (group) {
            case 0:
                switch (kind) {
                    case 16: offsetX = -15; offsetY = 17; duration = 48; spriteId = 26; break;
                    case 20: offsetX = flipped ? -24 : 16; offsetY = 0; duration = 24; spriteId = 39; break;
                    case 24: offsetX = -13; offsetY = -8; duration = 44; spriteId = 45; break;
                }
                break;
            case 1:
                switch (kind) {
                    case 19: offsetX = -10; offsetY = 14; duration = 48; spriteId = 22; break;
                    case 23: offsetX = flipped ? -25 : 16; offsetY = 0; duration = 25; spriteId = 40; break;
                    case 27: offsetX = -16; offsetY = -8; duration = 44; spriteId = 42; break;
                }
                break;
            case 2:
                switch (kind) {
                    case 24: offsetX = -6; offsetY = 27; duration = 32; spriteId = 35; break;
                    case 30: offsetX = -6; offsetY = 0; duration = 31; spriteId = 62; break;
                    case 35: offsetX = flipped ? -39 : 16; offsetY = 0; duration = 39; spriteId = 26; break;
                }
                break;
        }
    }

    /**
     * Draws every part of frame frameNo. For role 2 frame 0, the part {0, 5, -17, 3, 0} draws clip
     * {0, 0, 17, 20} at (baseX + 5, baseY - 17) with code 0, or at (baseX + 3, baseY - 17) with
     * code 1 when flipped.
     */
    private void drawFrame(int baseX, int baseY, int frameNo, boolean flipped, int depth) {
        byte[] parts = frameData[role][frameNo];
        // The sheet numbers match those selected in loadConfig. Any role other than 0 and 1 uses
        // 74.
        int sheet = role == 0 ? 72 : role == 1 ? 73 : 74;
        for (int k = 0; k < parts.length; k += 5) {
            // When flipped is true, each part uses its mirrored x offset at k + 3 and toggles bit
            // 0 of its flip code, so 0 and 1 swap and so do 2 and 3. Every part of the frame gets
            // the same depth.
            Renderer.drawSprite(sheet,
                    baseX + parts[k + (flipped ? 3 : 1)],
                    baseY + parts[k + 2],
                    clipData[role][parts[k]],
                    36,
                    (byte) ((flipped ? parts[k + 4] ^ 1 : parts[k + 4])),
                    depth);
        }
    }

    /**
     * Every call restarts the animation at frameIndex 0, even when the new state equals the old
     * one, so calling it each tick would hold a sequence on its first frame.
     */
    public void setState(byte state) {
        frameIndex = 0;
        // previousState and nextState are static, so with several players they hold the most
        // recent transition made by any of them.
        previousState = this.state;
        nextState = state;
        this.state = nextState;
    }

    /**
     * Keeps one step of history: previousMode receives the mode being replaced.
     */
    public void setMode(byte mode) {
        previousMode = this.mode;
        this.mode = mode;
    }

    // ── effects ───────────────────────────────────────────────────────────────
    // Each effect is an int[10]: x, y, type, subtype (direction), velX, velY,
    // width, height, age, animation frame. Types 1 and 75 are handled.

    public static void updateEffects() {
        // Iterates from the end so that removeElementAt(i) shifts only records already handled.
        // Each record is processed by the type in column 2, and records of other types are left
        // untouched.
        for (int i = effects.size() - 1; i >= 0; i--) {
            int[] effect = (int[]) effects.elementAt(i);
            switch (effect[2]) {
                // Type 1 moves by its velocity on every call and alternates animation frames 0 and
                // 1 by age. Fired right from posX 100, it starts at x 116 and reaches 236 after 15
                // calls of 8 pixels, when age 15 removes it.
                case 1: {
                    effect[0] += effect[4];
                    effect[1] += effect[5];
                    effect[8]++;
                    effect[9] = effect[8] % 2;
                    // These offsets equal the base offsets drawEffects uses for the same subtype,
                    // so impact effects line up with the drawn shot.
                    byte[] offset = {0, 0};
                    switch (effect[3]) {
                        case 0: offset = new byte[]{-6, 7}; break;
                        case 1: offset = new byte[]{-5, 6}; break;
                        case 2: offset = new byte[]{-5, 0}; break;
                        case 3: offset = new byte[]{-8, 0}; break;
                    }
                    // Ageing out spawns effect 9 at the shot's drawn position and removes the
                    // record. The break skips the box test for that record.
                    if (effect[8] >= 15) {
                        GameData.spawnEffect(effect[0] + offset[0] + 4, effect[1] + offset[1] - 4, 9, 0);
                        effects.removeElementAt(i);
                        break;
                    }
                    // The hit box is 14 by 14, taken one pixel inside the shot's corner. Any
                    // box hit removes the shot, whatever column 6 holds.
                    if (game.camera.findBoxAt(effect[0] + 1, effect[1] - 1, 14, 14) != -1) {
                        int boxIndex = game.camera.findBoxAt(effect[0] + 1, effect[1] - 1, 14, 14);
                        // Vertical subtypes 0 and 1 take the impact's y from the box row and its x
                        // from the shot. Horizontal subtypes 2 and 3 take x from the box and y
                        // from the shot. Subtypes 0, 1, 2 and 3 turn a box whose column 6 is 1 to
                        // codes 5, 6, 3 and 4.
                        switch (effect[3]) {
                            case 0:
                                GameData.spawnEffect(effect[0] + offset[0] + 4, game.camera.boxTable[boxIndex][1], 9, 0);
                                // Only boxes whose column 6 is 1 are turned. The new direction
                                // code depends on which way the shot was travelling.
                                if (game.camera.boxTable[boxIndex][6] == 1) game.camera.setBoxDir(boxIndex, (byte) 5);
                                break;
                            case 1:
                                GameData.spawnEffect(effect[0] + offset[0] + 4, game.camera.boxTable[boxIndex][1] - 36, 9, 0);
                                if (game.camera.boxTable[boxIndex][6] == 1) game.camera.setBoxDir(boxIndex, (byte) 6);
                                break;
                            case 2:
                                GameData.spawnEffect(game.camera.boxTable[boxIndex][0] + 20, effect[1] + offset[1] - 4, 9, 0);
                                if (game.camera.boxTable[boxIndex][6] == 1) game.camera.setBoxDir(boxIndex, (byte) 3);
                                break;
                            case 3:
                                GameData.spawnEffect(game.camera.boxTable[boxIndex][0] - 10, effect[1] + offset[1] - 4, 9, 0);
                                if (game.camera.boxTable[boxIndex][6] == 1) game.camera.setBoxDir(boxIndex, (byte) 4);
                                break;
                        }
                        // Removal happens once any box is hit. A subtype outside 0..3 is removed
                        // without an impact effect.
                        effects.removeElementAt(i);
                    }
                    break;
                }
                // Type 75 follows a 13-step path: out by four steps of 8 pixels, holding for four,
                // then back by four, so it ends where it started. For subtype 3 from x 116, it
                // reaches 148 after step 4 and returns to 116 by step 12.
                case 75: {
                    byte[] seq = {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0};
                    byte[] dxs = {0};
                    byte[] dys = {0};
                    int height = 16;
                    byte[] hitOffset = {0, 0};
                    // Vertical subtypes use a hit box 16 tall and horizontal ones a hit box 8
                    // tall. hitOffset positions the spark spawned on contact.
                    switch (effect[3]) {
                        case 0:
                            dxs = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                            dys = new byte[]{0, -8, -8, -8, -8, 0, 0, 0, 0, 8, 8, 8, 8};
                            height = 16;
                            hitOffset = new byte[]{-3, -3};
                            break;
                        case 1:
                            dxs = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                            dys = new byte[]{0, 8, 8, 8, 8, 0, 0, 0, 0, -8, -8, -8, -8};
                            height = 16;
                            hitOffset = new byte[]{-3, 16};
                            break;
                        case 2:
                            dxs = new byte[]{0, -8, -8, -8, -8, 0, 0, 0, 0, 8, 8, 8, 8};
                            dys = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                            height = 8;
                            hitOffset = new byte[]{-16, -7};
                            break;
                        case 3:
                            dxs = new byte[]{0, 8, 8, 8, 8, 0, 0, 0, 0, -8, -8, -8, -8};
                            dys = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                            height = 8;
                            hitOffset = new byte[]{-16, -7};
                            break;
                    }
                    if (!game.paused) effect[0] += dxs[effect[8]];
                    if (!game.paused) effect[1] += dys[effect[8]];
                    // The animation frame comes from the counter before it advances, so it cycles
                    // through 0 to 3 from the first call.
                    effect[9] = seq[effect[8]];
                    // The position and the step counter advance only while the game is not paused.
                    if (!game.paused) effect[8]++;
                    // The record is removed once the counter passes 12, after the thirteenth step.
                    // While paused the counter stays put, so the record is neither moved nor
                    // removed.
                    if (effect[8] > seq.length - 1) {
                        effects.removeElementAt(i);
                        break;
                    }
                    // If any of the four corners of the 16-wide box, each one pixel inside, is not
                    // free, the shot ends with effect 1 spawned at hitOffset.
                    if (!game.camera.isFree(effect[0] + 1, effect[1] - 1)
                            || !game.camera.isFree(effect[0] + 15, effect[1] - 1)
                            || !game.camera.isFree(effect[0] + 1, effect[1] - height + 1)
                            || !game.camera.isFree(effect[0] + 15, effect[1] - height + 1)) {
                        GameData.spawnEffect(effect[0] + hitOffset[0] + 6, effect[1] + hitOffset[1] - 5, 1, 0);
                        effects.removeElementAt(i);
                        break;
                    }
                    if (game.camera.findEntityAt(effect[0] + 8, effect[1] - 8) != -1) {
                        int entityIndex = game.camera.findEntityAt(effect[0] + 8, effect[1] - 8);
                        // Only entities whose column 2 is 3 or 6 stop the shot. Any other entity
                        // lets it continue.
                        if (game.camera.entities[entityIndex][2] == 3 || game.camera.entities[entityIndex][2] == 6) {
                            GameData.spawnEffect(effect[0] + hitOffset[0] + 6, effect[1] + hitOffset[1] - 5, 1, 0);
                            effects.removeElementAt(i);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Advances every shot by calling updateEffects and then draws the remaining records. Shots
     * therefore move one step per call, and a second call in the same frame advances them a second
     * time.
     */
    public static void drawEffects() {
        updateEffects();
        byte[][] srcRects = {{0,0,29,28},{29,0,30,28},{1,29,28,30},{30,29,30,30}};
        byte[][] burstRects = {{0,0,21,21},{22,0,21,21},{44,0,21,21},{66,0,21,21}};
        // size is read after updateEffects has removed finished records, so the loop index stays
        // within the Vector.
        int size = effects.size();
        for (int i = 0; i < size; i++) {
            int[] effect = (int[]) effects.elementAt(i);
            switch (effect[2]) {
                case 1: {
                    byte[] rectIdx = {0}, dx = {0}, dy = {0}, base = {0, 0};
                    int flip = 0;
                    switch (effect[3]) {
                        // Vertical subtypes use the tall source rectangles 2 and 3 and shift frame
                        // 1 left by one pixel. Subtype 0 uses flip code 2 and subtype 3 code 1. A
                        // depth of 200 + y keeps effects ordered by height among themselves.
                        case 0: rectIdx = new byte[]{2,3}; dx = new byte[]{0,-1}; dy = new byte[]{0,0}; base = new byte[]{-6,7}; flip = 2; break;
                        case 1: rectIdx = new byte[]{2,3}; dx = new byte[]{0,-1}; dy = new byte[]{0,0}; base = new byte[]{-5,6}; flip = 0; break;
                        case 2: rectIdx = new byte[]{0,1}; dx = new byte[]{0,0}; dy = new byte[]{0,0}; base = new byte[]{-5,0}; flip = 0; break;
                        case 3: rectIdx = new byte[]{0,1}; dx = new byte[]{0,0}; dy = new byte[]{0,0}; base = new byte[]{-8,0}; flip = 1; break;
                    }
                    Renderer.drawSprite(1,
                            effect[0] + base[0] + dx[effect[9]],
                            effect[1] + base[1] + dy[effect[9]],
                            srcRects[rectIdx[effect[9]]], 36, (byte) flip,
                            200 + effect[1] + dy[effect[9]]);
                    break;
                }
                case 75: {
                    byte[] off = {0, 0};
                    switch (effect[3]) {
                        case 0: off = new byte[]{-2, 3}; break;
                        case 1: off = new byte[]{-3, 3}; break;
                        case 2: {
                            off = new byte[]{-3, -6};
                            break;
                        }
                        case 3: off = new byte[]{-2, -6}; break;
                    }
                    // burstRects is indexed by the sequence frame, 0 to 3, that updateEffects
                    // stores in column 9.
                    Renderer.drawSprite(75,
                            effect[0] + off[0], effect[1] + off[1],
                            burstRects[effect[9]], 36, (byte) 0, 200 + effect[1]);
                    break;
                }
            }
        }
    }

    /**
     * Appends one record to the shared static list. age must lie within the type's tables, 0 to 12
     * for type 75; the calls in state 21 pass 0 for both age and frameNo.
     */
    public void addEffect(int x, int y, int type, int subtype, int velX, int velY, int hitW, int hitH, int age, int frameNo) {
        int[] effect = new int[10];
        effect[0] = x;
        effect[1] = y;
        effect[2] = type;
        effect[3] = subtype;
        effect[4] = velX;
        effect[5] = velY;
        effect[6] = hitW;
        effect[7] = hitH;
        effect[8] = age;
        effect[9] = frameNo;
        effects.addElement(effect);
    }
}
