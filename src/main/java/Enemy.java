/**
 * Runs one on-screen enemy. restoreState loads the enemy's record and its per-kind art. Each tick
 * then plays one step of the current action for the enemy's kind and calls that kind's decision
 * method to pick the next action, and draw renders the result. The inherited x field counts steps
 * within the current action: setAction resets it, and most actions end by calling setAction when x
 * runs past their sequence. tick stores frame, drawX, drawY and facingRight, and draw renders from
 * them. The GameData reference, the clip and frame tables, and stunTimer are static, so every
 * Enemy shares them.
 */
public final class Enemy extends Actor {

    /**
     * Static and shared by every enemy. The first constructor call sets it, and the class then
     * uses it to load data, draw random numbers, spawn shots and effects, and read the players
     * array.
     */
    static GameData game;
    int frame;
    byte mode;

    boolean paused = false;
    /**
     * Static, so every Enemy's tick lowers the same count. restoreState on any enemy resets it to
     * 0 for all of them, and patrol's action 6 waits for it to reach 0.
     */
    public static int stunTimer = 0;
    public static final byte STATE_TURN = 2;
    public static final byte STATE_WALK = 1;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_CHARGE = 3;
    public static final byte STATE_FIRE = 4;
    public static final byte STATE_SHOOT = 6;
    public static final byte STATE_HIT = 10;
    /**
     * Hit box relative to the enemy. Only setHitBox writes these fields, and only for the frames
     * it lists; any other frame keeps whatever box was stored last.
     */
    int hitOffsetX;
    int hitOffsetY;
    int hitWidth;
    int hitHeight;
    /**
     * Clip rectangles indexed by kind, with room for kinds 0 to 11. Each slot is filled the first
     * time restoreState sees that kind and is reused by every later enemy of the same kind.
     */
    static short[][][] clips = new short[12][][];
    /**
     * Frame records for kinds 0 and 1. Both kinds load the same file into this one static array,
     * so whichever loads second just replaces it with equal data.
     */
    static byte[][] frames;
    /**
     * Frame records for the boss, kind 10, read by drawBossFrames.
     */
    static byte[][] bossFrames;
    /**
     * Draw position that tick computes from posX and posY plus the current step's offset. draw
     * uses it for kinds 0, 1, 2 and 10; kinds 3 and 4 draw at posX and posY.
     */
    int drawX, drawY;
    int tempX, tempY;
    /**
     * Distance in pixels, tested on each axis, at which chasePlayer and chasePlayerWide move
     * aiState between 0 and 1.
     */
    public static final byte RANGE_LIMIT = 50;
    // home position the enemy returns to when it strays too far
    int targetX;
    int targetY;
    // 0 = wandering, 1 = player nearby, 2 = returning to the home position
    byte aiState;
    /**
     * Sound queued on step 0 of the death action for kinds 0 and 1. The value -1 means no sound.
     */
    byte soundId;
    /**
     * Row 0 holds actions (5 for idle, 4 for walk) and row 1 holds directions 0 to 3. The decision
     * methods index both rows with random numbers to pick a next action or heading.
     */
    byte[][] turnTable = {{5, 5, 5, 5, 4, 4, 4, 4}, {0, 0, 2, 2, 1, 1, 3, 3}};
    public static final byte DIR_UP = 0;
    public static final byte DIR_DOWN = 1;
    public static final byte DIR_LEFT = 2;
    /**
     * Replaced on each use with two candidate directions, each listed twice. When the target is
     * off both axes, the code picks one entry at random so the enemy closes either the horizontal
     * or the vertical gap.
     */
    byte[] dirChoices = new byte[4];
    /**
     * Set to 10 when a kind 2 walk ends and counted down in tick. chasePlayer starts a random
     * wander walk only once it reaches 0.
     */
    byte attackCooldown = 0;
    /**
     * Set to 10 when a kind 1 walk ends and counted down in tick. chasePlayerWide and engagePlayer
     * start a random wander walk only at 0.
     */
    byte reloadCooldown = 0;
    public static byte speedLimit = 2;
    public static byte jumpPower = 16;
    /**
     * patrol starts its attack only while this is 0.
     */
    byte shootCooldown = 0;
    /**
     * patrol's action 6 starts a charge only when this is true. Reaching either patrol bound
     * during the charge clears it.
     */
    boolean chargeReady = false;
    int counter = 0;
    /**
     * Step counters for drawSparkle, drawBobbing and drawBurst. Each call advances its counter by
     * one and wraps it at the end of that effect's table.
     */
    byte wobbleIndex = 0;
    byte bobIndex = 0;
    byte burstIndex = 0;

    /**
     * Only the first GameData passed in is kept. Because the field is static, later constructions
     * ignore their argument and use that first one.
     */
    public Enemy(GameData gameData) {
        if (game == null) {
            game = gameData;
        }
    }

    /**
     * Only ext 1 with curFrame 19, 23 or 26 changes the box; any other pair leaves the previous
     * values in place. For frame 23 the box shifts 25 pixels left when facingRight is true and
     * starts at the enemy when it is false.
     */
    public void setHitBox(int ext, int curFrame) {
        switch (ext) {
            case 1:
                switch (curFrame) {
                    case 19:
                        this.hitOffsetX = -20;
                        this.hitOffsetY = 20;
                        this.hitWidth = 54;
                        this.hitHeight = 28;
                        break;
                    case 23:
                        this.hitOffsetX = this.facingRight ? -25 : 0;
                        this.hitOffsetY = 0;
                        this.hitWidth = 41;
                        this.hitHeight = 34;
                        break;
                    case 26:
                        this.hitOffsetX = -10;
                        this.hitOffsetY = 0;
                        this.hitWidth = 46;
                        this.hitHeight = 47;
                        break;
                }
        }
    }

    /**
     * Sets the width and height that move's collision probes and the drawing code use. Kinds 0 to
     * 2 share 16 by 8 and kind 4 uses 10 by 5. Kind 3 depends on the frame, and any frame other
     * than 0 or 1 keeps the previous size. Kind 10 is never resized here.
     */
    public void setFrameSize(int curFrame) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                this.width = 16;
                this.height = 8;
                break;
            case 3:
                switch (curFrame) {
                    case 0:
                        this.width = 14;
                        this.height = 9;
                        break;
                    case 1:
                        this.width = 14;
                        this.height = 10;
                }

                break;
            case 4:
                this.width = 10;
                this.height = 5;
        }

    }

    // each frame table entry is 5 bytes: clip, x, y, mirrored x, flip flag
    private void drawFrames(int baseX, int baseY, int frameNumber, boolean flip, int priority) {
        // Each record draws one clip from sprite 24, which restoreState loads for kinds 0 and 1.
        // When flip is set, the mirrored x column replaces the normal one and the part's flip flag
        // is XORed with 1, so a part stored flipped comes out unflipped. Example: record {3, 4,
        // -2, 9, 0} with flip draws clip 3 at baseX + 9, baseY - 2 with flag 1.
        byte[] table = frames[frameNumber];

        for (int i = 0; i < table.length; i += 5) {
            Renderer.drawSprite(24, baseX + table[i + (flip ? 3 : 1)], baseY + table[i + 2],
                    clips[this.kind][table[i]], 36, (byte) (flip ? table[i + 4] ^ 1 : table[i + 4]), priority);
        }

    }

    private void drawBossFrames(int baseX, int baseY, int frameNumber, boolean flip, int priority) {
        byte[] table = bossFrames[frameNumber];

        for (int i = 0; i < table.length; i += 5) {
            // Same five-byte records and flip handling as drawFrames, but it draws from sprite 9
            // and passes the x column through Renderer.toUnsigned. The y column is still added as
            // a signed byte.
            Renderer.drawSprite(9, baseX + Renderer.toUnsigned(table[i + (flip ? 3 : 1)]), baseY + table[i + 2],
                    clips[this.kind][table[i]], 36, (byte) (flip ? table[i + 4] ^ 1 : table[i + 4]), priority);
        }

    }

    /**
     * Kind 2's frame tables are built inline in the same 5-byte record layout as drawFrames.
     * frameNumber must be 0 to 18; any other value leaves table null and the loop throws.
     */
    private void drawFrameTable(int baseX, int baseY, int frameNumber, boolean flip, int priority) {
        byte[] table = null;
        switch (frameNumber) {
            case 0:
                table = new byte[]{0, 0, 0, 0, 0};
                break;
            case 1:
                table = new byte[]{23, 8, 0, 13, 0, 25, 21, 0, 3, 0, 12, 8, -7, 0, 0, 18, 0, -11, 25, 0};
                break;
            case 2:
                table = new byte[]{4, 0, 0, 0, 0};
                break;
            case 3:
                table = new byte[]{2, 0, 0, 0, 0};
                break;
            case 4:
                table = new byte[]{1, 0, 0, 0, 0};
                break;
            // Cases 5 and 10 reuse the single clips of cases 3 and 9 with the flip flag set, so
            // they draw those images mirrored. A flipped call turns them back.
            case 5:
                table = new byte[]{2, 0, 0, 0, 1};
                break;
            case 6:
                table = new byte[]{30, 8, 0, 13, 0, 28, 20, 0, 0, 0, 8, 8, -7, 1, 0, 18, 0, -11, 24, 0};
                break;
            case 7:
                table = new byte[]{26, 10, 0, 13, 0, 22, 21, 0, 4, 0, 10, 8, -9, 4, 0, 11, 29, -6, 0, 0, 18, 0, -12, 25, 0};
                break;
            case 8:
                table = new byte[]{27, 7, 0, 11, 0, 29, 20, 0, 0, 0, 9, 8, -8, 0, 0, 18, 0, -11, 23, 0};
                break;
            case 9:
                table = new byte[]{3, 0, 0, 0, 0};
                break;
            case 10:
                table = new byte[]{3, 0, 0, 0, 1};
                break;
            case 11:
                table = new byte[]{13, 0, 0, 0, 0};
                break;
            case 12:
                table = new byte[]{6, 0, 0, 0, 0};
                break;
            case 13:
                table = new byte[]{21, 5, 0, 11, 0, 24, 21, 0, 2, 0, 15, 8, -7, 0, 0, 18, 0, -7, 23, 0};
                break;
            case 14:
                table = new byte[]{19, 0, -2, 20, 0, 14, 0, -7, 0, 0, 20, 21, 0, 0, 0};
                break;
            case 15:
                table = new byte[]{7, 0, 0, 0, 0};
                break;
            case 16:
                table = new byte[]{5, 0, 0, 0, 0};
                break;
            case 17:
                table = new byte[]{17, 8, 0, 0, 0, 18, 0, -11, 24, 0};
                break;
            case 18:
                table = new byte[]{16, 0, 0, 0, 0};
        }

        // Same loop as drawFrames, drawing from sprite 25, which restoreState loads for kind 2.
        for (int i = 0; i < table.length; i += 5) {
            Renderer.drawSprite(25, baseX + table[i + (flip ? 3 : 1)], baseY + table[i + 2],
                    clips[this.kind][table[i]], 36, (byte) (flip ? table[i + 4] ^ 1 : table[i + 4]), priority);
        }

    }

    /**
     * Rebuilds the enemy from a nine-value record: posX, posY, kind, action, dir, the home point,
     * maxHp and the sound id, in that order. action is assigned directly, not through setAction,
     * so x keeps whatever value it had. Every listed kind gets hp = maxHp and a base speed. A kind
     * outside the switch loads no art and keeps its old hp and speed.
     */
    public void restoreState(short[] data) {
        this.posX = data[0];
        this.posY = data[1];
        this.kind = (byte) data[2];
        this.action = (byte) data[3];
        this.dir = (byte) data[4];
        this.targetX = data[5];
        this.targetY = data[6];
        this.maxHp = data[7];
        this.soundId = (byte) data[8];
        this.frameStep = 1;
        // This static count is shared, so restoring any one enemy clears the stun for all of them.
        stunTimer = 0;
        this.hidden = false;
        // Every restored enemy starts in wandering mode, whatever chase or return state it had
        // before.
        this.aiState = 0;
        switch (this.kind) {
            case 0:
                Renderer.loadSprite(24);
                Renderer.loadSprite(28);
                Renderer.loadSprite(70);
                Renderer.loadSprite(30);
                Renderer.loadSprite(31);
                // The clip and frame files are read only the first time this kind appears. Later
                // enemies of the kind reuse the static arrays, and the sprites are loaded on every
                // call.
                if (clips[this.kind] == null) {
                    clips[this.kind] = game.loadClipData("enemy0ClipData.dat");
                    frames = game.loadFrameData("eFrameEmy0.dat");
                }

                this.hp =  this.maxHp;
                this.speed = 2;
                break;
            case 1:
                Renderer.loadSprite(24);
                if (clips[this.kind] == null) {
                    clips[this.kind] = game.loadClipData("enemy0ClipData.dat");
                    frames = game.loadFrameData("eFrameEmy0.dat");
                }

                this.hp = this.maxHp;
                this.speed = 2;
                break;
            case 2:
                Renderer.loadSprite(25);
                if (clips[this.kind] == null) {
                    clips[this.kind] = game.loadClipData("enemy1ClipData.dat");
                }

                this.hp = this.maxHp;
                this.speed = 2;
                break;
            case 3:
                Renderer.loadSprite(77);
                if (clips[this.kind] == null) {
                    // For kinds 3, 4 and 10 the clips are written inline instead of loaded from a
                    // file. Kind 3's first two entries end in 14, 9 and 14, 10, the same sizes
                    // setFrameSize gives frames 0 and 1.
                    clips[this.kind] = new short[][]{{0, 0, 14, 9}, {0, 9, 14, 10}, {14, 0, 9, 12}, {14, 12, 7, 5},
                            {14, 17, 7, 3}};
                }

                this.hp = this.maxHp;
                this.speed = 2;
                break;
            case 4:
                Renderer.loadSprite(48);
                if (clips[this.kind] == null) {
                    clips[this.kind] = new short[][]{{0, 0, 10, 5}, {11, 0, 10, 5}};
                }

                // Kind 4 has no decision method in tick, so nothing changes this speed. Each leg
                // of its back-and-forth moves 4 pixels a tick.
                this.speed = 4;
                this.hp = this.maxHp;
                break;
            case 10:
                Renderer.loadSprite(9);
                Renderer.loadSprite(10);
                Renderer.loadSprite(11);
                if (clips[this.kind] == null) {
                    clips[this.kind] = new short[][]{{0, 0, 52, 66}, {53, 0, 29, 25}, {83, 0, 20, 22}, {107, 5, 12, 19},
                            {52, 26, 45, 41}, {97, 26, 45, 41}, {121, 0, 21, 17}};
                    // Loaded together with the clips, so it is read only once, the first time a
                    // boss is restored.
                    bossFrames = game.loadFrameData("eFrameBoss1.dat");
                }

                this.hp = this.maxHp;
                this.speed = 2;
        }

    }

    public void setAction(byte act) {
        // Every action starts over at step 0, because tick indexes frameSeq and offsets by x. Code
        // that assigns action directly, without this reset, starts the new action at whatever step
        // x holds.
        this.x = 0;
        this.action = act;
    }

    // moves by the given amount, snapping to the tile edge when blocked
    public void move(int dx, int dy) {
        Camera cam = game.camera;
        // The probes below depend on width and height, so they are refreshed for the current frame
        // first.
        this.setFrameSize(this.frame);
        // posY is the bottom edge and posY - height the top. A horizontal move tests the leading
        // edge one pixel inside the top and one pixel inside the bottom, so both corners must be
        // clear to move freely.
        if (dx > 0 && !(cam.isClearOfObstacle(this.posX + dx + this.width, this.posY - this.height + 1)
                && cam.isClearOfObstacle(this.posX + dx + this.width, this.posY - 1))) {
            // Blocked to the right: the right edge is snapped to the left side of the tile the
            // probe hit. With a tile width of 16, posX 20, width 10 and dx 4: (20 + 4 + 10)
            // / 16 * 16 - 10 = 32 - 10 = 22, so the enemy ends flush at 32 instead of stepping
            // into the wall.
            this.posX = (this.posX + dx + this.width) / Camera.tileWidth * Camera.tileWidth - this.width;
        } else if (dx > 0) {
            this.posX += dx;
        }

        if (dx < 0 && !(cam.isClearOfObstacle(this.posX + dx, this.posY - this.height + 1)
                && cam.isClearOfObstacle(this.posX + dx, this.posY - 1))) {
            // Blocked to the left: the left edge is placed at the start of the tile after the one
            // hit. With a tile width of 16, posX 35 and dx -4: 31 / 16 * 16 + 16 = 32.
            // Integer division truncates toward zero, so a probe at a negative x gives 0 before
            // the tile width is added.
            this.posX = (this.posX + dx) / Camera.tileWidth * Camera.tileWidth + Camera.tileWidth;
        } else if (dx < 0) {
            this.posX += dx;
        }

        // The vertical probes use the posX already updated by the horizontal step, one pixel in
        // from each side.
        if (dy > 0 && !(cam.isClearOfObstacle(this.posX + this.width - 1, this.posY + dy)
                && cam.isClearOfObstacle(this.posX + 1, this.posY + dy))) {
            // Blocked below: the bottom snaps to the top of the tile hit. With a tile width of 16,
            // posY 30 and dy 4: 34 / 16 * 16 = 32.
            this.posY = (this.posY + dy) / Camera.tileWidth * Camera.tileWidth;
        } else if (dy > 0) {
            this.posY += dy;
        }

        if (dy < 0 && !(cam.isClearOfObstacle(this.posX + this.width - 1, this.posY - this.height + dy)
                && cam.isClearOfObstacle(this.posX + 1, this.posY - this.height + dy))) {
            // Blocked above: the top edge (posY - height) is placed at the start of the tile after
            // the one hit, and height is added back. With a tile width of 16, posY 42, height 8
            // and dy -4: (42 - 8 - 4) / 16 * 16 + 16 + 8 = 40, so the top rests at 32.
            this.posY = (this.posY - this.height + dy) / Camera.tileWidth * Camera.tileWidth + Camera.tileWidth
                    + this.height;
        } else if (dy < 0) {
            this.posY += dy;
        }

        // The map clamp runs only in the game state; in other states, positions can leave the map.
        // posX stays at least one 16-pixel tile short of the right edge and posY at least 8. With
        // a 40 by 30 tile map, posX stays within 0 to 624 and posY within 8 to 480.
        if (GameCanvas.currentState == GameCanvas.STATE_GAME) {
            this.posX = Math.max(0, this.posX);
            this.posX = Math.min(this.posX, cam.mapSize[0] * 16 - 16);
            this.posY = Math.max(8, this.posY);
            this.posY = Math.min(this.posY, cam.mapSize[1] * 16);
        }

    }

    /**
     * Switches between action 5 and action 8 and turns toward the player. It reads positions and
     * the action from enem and pc, but writes facing and action to this object. facingRight is set
     * true when the player is at the smaller x. Example: from action 5, a player whose centre is
     * 60 pixels to the left and 10 rows away gives action 8 with facingRight true.
     */
    public void faceTarget(Actor enem, Actor pc) {
        int enemyX = enem.posX + enem.width / 2;
        int playerX = pc.posX + pc.width / 2;
        switch (enem.action) {
            case 5:
                if (Math.abs(pc.posY - enem.posY) > 25 || Math.abs(playerX - enemyX) > 90) {
                    return;
                }

                this.setAction((byte) 8);
                if (enemyX > playerX) {
                    this.facingRight = true;
                    return;
                }

                this.facingRight = false;
                return;
            case 8:
                // In action 8, changes happen only when x is a multiple of 28. This spaces out the
                // checks instead of re-deciding on every tick.
                if (Math.abs(pc.posY - enem.posY) > 30 && this.x % 28 == 0) {
                    this.setAction((byte) 5);
                    return;
                }

                // A gap of more than 20 turns the enemy toward the player; more than 90 also drops
                // it back to action 5.
                if (playerX - enemyX > 20 && this.x % 28 == 0) {
                    this.facingRight = false;
                    if (playerX - enemyX > 90 && this.x % 28 == 0) {
                        this.setAction((byte) 5);
                    }
                }

                if (enemyX - playerX > 20 && this.x % 28 == 0) {
                    this.facingRight = true;
                    if (enemyX - playerX > 90 && this.x % 28 == 0) {
                        this.setAction((byte) 5);
                    }
                }
            default:
        }
    }

    /**
     * Decision step for kind 2, run after tick has animated the current action. It first updates
     * aiState from distances, then sets dir and the next action based on the current action. The
     * player's point is posX + 8, posY + 4 whatever the player's size, while the enemy uses its
     * own centre.
     */
    public void chasePlayer(Actor enem, Actor[] pc) {
        if (enem.action == 7) {
            return;
        }
        int enemyX = enem.posX + enem.width / 2;
        int playerX = pc[GameData.playerIndex].posX + 8;
        int enemyY = enem.posY + enem.height / 2;
        int playerY = pc[GameData.playerIndex].posY + 4;

        // Chase starts within 50 on both axes. At exactly 50 on one axis, this test enters chase
        // and the next test leaves it, so the call ends in state 0 with speed 1.
        if (Math.abs(enemyX - playerX) <= RANGE_LIMIT && Math.abs(enemyY - playerY) <= RANGE_LIMIT && this.aiState == 0) {
            this.aiState = 1;
            this.speed = 3;
        }

        if ((Math.abs(enemyX - playerX) >= RANGE_LIMIT || Math.abs(enemyY - playerY) >= RANGE_LIMIT) && this.aiState == 1) {
            this.aiState = 0;
            this.speed = 1;
        }

        // Return home when 70 or more from targetX or targetY on either axis. The x == 0 condition
        // defers the switch until the current cycle is at step 0.
        if ((Math.abs(enemyX - this.targetX) >= 70 || Math.abs(enemyY - this.targetY) >= 70)
                && (this.aiState == 0 || this.aiState == 1) && this.x == 0) {
            this.aiState = 2;
            this.speed = 3;
        }

        // Home counts as reached within 17 on both axes. This is the only way out of state 2.
        if (this.aiState == 2 && Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) <= 17) {
            this.aiState = 0;
            this.speed = 1;
        }

        switch (enem.action) {
            // Action 4 is the walk that tick plays over a fixed number of steps.
            case 4:
                // A wandering enemy stops walking at step 0. A chasing one breaks off as soon as
                // it lines up for an attack.
                if (this.aiState == 0 && this.x == 0) {
                    this.setAction((byte) 5);
                }

                if (this.aiState == 1) {
                    // The enemy attacks only when lined up: within 4 pixels on one axis and within
                    // 45 on the other. dir then points at the player. y grows downward, so an
                    // enemy below the player (enemyY >= playerY) gets dir 0, which moves up.
                    if (Math.abs(enemyX - playerX) < 4 && Math.abs(enemyY - playerY) <= 45) {
                        if (enemyY >= playerY) {
                            this.dir = 0;
                        } else {
                            this.dir = 1;
                        }

                        this.setAction((byte) 8);
                    }

                    // This runs after the vertical test, so if both axes are within 4 the
                    // horizontal direction wins.
                    if (Math.abs(enemyY - playerY) < 4 && Math.abs(enemyX - playerX) <= 45) {
                        if (enemyX >= playerX) {
                            this.dir = 2;
                        } else {
                            this.dir = 3;
                        }

                        this.setAction((byte) 8);
                    }
                }

                if (this.aiState == 2) {
                    // Arrival while walking must also switch the action to idle, so the home test
                    // is repeated here with its own action change.
                    if (Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) <= 17) {
                        this.aiState = 0;
                        this.setAction((byte) 5);
                        this.speed = 1;
                        return;
                    }

                    // Still away from home: drop to idle at step 0, so the idle branch can pick a
                    // heading toward targetX and targetY.
                    if (this.x == 0) {
                        this.setAction((byte) 5);
                    }
                }
                break;
            // Action 5 is idle, from which the next walk and its direction are chosen.
            case 5:
                if (this.aiState == 0 && this.x == 0 && this.attackCooldown == 0) {
                    // The walk that follows sets attackCooldown to 10 when it ends, so the next
                    // wander walk starts on the tenth tick after that, once tick has counted the
                    // cooldown down to 0.
                    this.dir = this.turnTable[1][game.randomInt(7)];
                    this.setAction((byte) 4);
                }

                if (this.aiState == 2) {
                    // Off home on both axes: pick at random between the two directions that close
                    // the gap. Example: an enemy 40 right of and 30 below home gets {0, 2}, so up
                    // or left.
                    if (Math.abs(enemyX - this.targetX) > 17 && Math.abs(enemyY - this.targetY) > 17) {
                        if (enemyX >= this.targetX && enemyY >= this.targetY) {
                            this.dirChoices = new byte[]{0, 2, 0, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX >= this.targetX && enemyY <= this.targetY) {
                            this.dirChoices = new byte[]{1, 2, 1, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= this.targetX && enemyY >= this.targetY) {
                            this.dirChoices = new byte[]{0, 3, 0, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= this.targetX && enemyY <= this.targetY) {
                            this.dirChoices = new byte[]{1, 3, 1, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        // Set directly, not through setAction, so x is not reset. Kind 2's idle
                        // does not advance x.
                        this.action = 4;
                    } else {
                        // Within 17 of home on one axis only: head straight along the other axis.
                        if (Math.abs(enemyX - this.targetX) > 17 && Math.abs(enemyY - this.targetY) <= 17) {
                            if (enemyX > this.targetX) {
                                this.dir = 2;
                            } else {
                                this.dir = 3;
                            }
                        }

                        if (Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) > 17) {
                            if (enemyY > this.targetY) {
                                this.dir = 0;
                            } else {
                                this.dir = 1;
                            }
                        }

                        this.action = 4;
                    }
                }

                // While chasing from idle, attack when lined up; otherwise walk in a random one of
                // the two closing directions. An enemy lined up within 4 but 46 to 49 away on the
                // other axis matches none of these tests and stays idle this tick.
                if (this.aiState == 1) {
                    if (Math.abs(enemyX - playerX) < 4 && Math.abs(enemyY - playerY) <= 45) {
                        if (enemyY >= playerY) {
                            this.dir = 0;
                        } else {
                            this.dir = 1;
                        }

                        this.setAction((byte) 8);
                    }

                    if (Math.abs(enemyY - playerY) < 4 && Math.abs(enemyX - playerX) <= 45) {
                        if (enemyX >= playerX) {
                            this.dir = 2;
                        } else {
                            this.dir = 3;
                        }

                        this.setAction((byte) 8);
                    }

                    if (Math.abs(enemyX - playerX) >= 4 && Math.abs(enemyY - playerY) >= 4) {
                        if (enemyX >= playerX && enemyY >= playerY) {
                            this.dirChoices = new byte[]{0, 2, 0, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX >= playerX && enemyY <= playerY) {
                            this.dirChoices = new byte[]{1, 2, 1, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= playerX && enemyY >= playerY) {
                            this.dirChoices = new byte[]{0, 3, 0, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= playerX && enemyY <= playerY) {
                            this.dirChoices = new byte[]{1, 3, 1, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        this.setAction((byte) 4);
                    }
                }
        }

    }

    /**
     * Decision step for kind 1. aiState and the return home follow the same rules as chasePlayer.
     * The differences: wander walks wait for reloadCooldown, an attack needs the player within 4
     * on one axis and within 16 vertically or 20 horizontally, and a lined-up player farther away
     * is approached straight along that axis.
     */
    public void chasePlayerWide(Actor enem, Actor[] pc) {
        if (enem.action == 7) {
            return;
        }
        int enemyX = enem.posX + enem.width / 2;
        int playerX = pc[GameData.playerIndex].posX + 8;
        int enemyY = enem.posY + enem.height / 2;
        int playerY = pc[GameData.playerIndex].posY + 4;
        if (Math.abs(enemyX - playerX) <= RANGE_LIMIT && Math.abs(enemyY - playerY) <= RANGE_LIMIT && this.aiState == 0) {
            this.aiState = 1;
            this.speed = 3;
        }

        if ((Math.abs(enemyX - playerX) >= RANGE_LIMIT || Math.abs(enemyY - playerY) >= RANGE_LIMIT) && this.aiState == 1) {
            this.aiState = 0;
            this.speed = 1;
        }

        if ((Math.abs(enemyX - this.targetX) >= 70 || Math.abs(enemyY - this.targetY) >= 70)
                && (this.aiState == 0 || this.aiState == 1) && this.x == 0) {
            this.aiState = 2;
            this.speed = 3;
        }

        if (this.aiState == 2 && Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) <= 17) {
            this.aiState = 0;
            this.speed = 1;
        }

        switch (enem.action) {
            case 4:
                if (this.aiState == 0 && this.x == 0) {
                    this.setAction((byte) 5);
                }

                if (this.aiState == 1) {
                    // A tighter strike box than chasePlayer's 45: 16 up or down, 20 across.
                    if (Math.abs(enemyX - playerX) < 4 && Math.abs(enemyY - playerY) <= 16) {
                        if (enemyY >= playerY) {
                            this.dir = 0;
                        } else {
                            this.dir = 1;
                        }

                        this.setAction((byte) 8);
                    }

                    if (Math.abs(enemyY - playerY) < 4 && Math.abs(enemyX - playerX) <= 20) {
                        if (enemyX >= playerX) {
                            this.dir = 2;
                        } else {
                            this.dir = 3;
                        }

                        this.setAction((byte) 8);
                    }
                }

                if (this.aiState == 2) {
                    if (Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) <= 17) {
                        this.aiState = 0;
                        this.setAction((byte) 5);
                        this.speed = 1;
                        return;
                    }

                    if (this.x == 0) {
                        this.setAction((byte) 5);
                    }
                }
                break;
            case 5:
                if (this.aiState == 0 && this.x == 0 && this.reloadCooldown == 0) {
                    // Kind 1's walk sets reloadCooldown to 10 when it ends, so wander walks are
                    // spaced as in chasePlayer.
                    this.dir = this.turnTable[1][game.randomInt(7)];
                    this.setAction((byte) 4);
                }

                if (this.aiState == 2) {
                    if (Math.abs(enemyX - this.targetX) > 17 && Math.abs(enemyY - this.targetY) > 17) {
                        if (enemyX >= this.targetX && enemyY >= this.targetY) {
                            this.dirChoices = new byte[]{0, 2, 0, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX >= this.targetX && enemyY <= this.targetY) {
                            this.dirChoices = new byte[]{1, 2, 1, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= this.targetX && enemyY >= this.targetY) {
                            this.dirChoices = new byte[]{0, 3, 0, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= this.targetX && enemyY <= this.targetY) {
                            this.dirChoices = new byte[]{1, 3, 1, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        this.action = 4;
                    } else {
                        if (Math.abs(enemyX - this.targetX) > 17 && Math.abs(enemyY - this.targetY) <= 17) {
                            if (enemyX > this.targetX) {
                                this.dir = 2;
                            } else {
                                this.dir = 3;
                            }
                        }

                        if (Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) > 17) {
                            if (enemyY > this.targetY) {
                                this.dir = 0;
                            } else {
                                this.dir = 1;
                            }
                        }

                        this.action = 4;
                    }
                }

                if (this.aiState == 1) {
                    if (Math.abs(enemyX - playerX) < 4 && Math.abs(enemyY - playerY) <= 16) {
                        if (enemyY >= playerY) {
                            this.dir = 0;
                        } else {
                            this.dir = 1;
                        }

                        this.setAction((byte) 8);
                    }

                    if (Math.abs(enemyY - playerY) < 4 && Math.abs(enemyX - playerX) <= 20) {
                        if (enemyX >= playerX) {
                            this.dir = 2;
                        } else {
                            this.dir = 3;
                        }

                        this.setAction((byte) 8);
                    }

                    // Lined up but beyond strike range: walk straight toward the player. The
                    // strict > here against <= in the attack tests keeps the two cases apart.
                    if (Math.abs(enemyX - playerX) < 4 && Math.abs(enemyY - playerY) > 16) {
                        if (enemyY > playerY) {
                            this.dir = 0;
                        } else {
                            this.dir = 1;
                        }

                        this.setAction((byte) 4);
                    }

                    if (Math.abs(enemyY - playerY) < 4 && Math.abs(enemyX - playerX) > 20) {
                        if (enemyX > playerX) {
                            this.dir = 2;
                        } else {
                            this.dir = 3;
                        }

                        this.setAction((byte) 4);
                    }

                    // Off the player's axes by 4 or more on both: walk in a random one of the two
                    // closing directions.
                    if (Math.abs(enemyX - playerX) >= 4 && Math.abs(enemyY - playerY) >= 4) {
                        if (enemyX >= playerX && enemyY >= playerY) {
                            this.dirChoices = new byte[]{0, 2, 0, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX >= playerX && enemyY <= playerY) {
                            this.dirChoices = new byte[]{1, 2, 1, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= playerX && enemyY >= playerY) {
                            this.dirChoices = new byte[]{0, 3, 0, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= playerX && enemyY <= playerY) {
                            this.dirChoices = new byte[]{1, 3, 1, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        this.setAction((byte) 4);
                    }
                }
        }

    }

    /**
     * Decision step for kind 3, which ignores aiState. Action 3 lasts while the player stays near
     * and ends once the player is half a view away on either axis. Walk and idle both switch to
     * action 3 when the player comes within 30 on both axes.
     */
    public void reactToPlayer(Actor enem, Actor[] pc) {
        int enemyX = enem.posX + enem.width / 2;
        int playerX = pc[GameData.playerIndex].posX + 8;
        int enemyY = enem.posY + enem.height / 2;
        int playerY = pc[GameData.playerIndex].posY + 4;
        switch (enem.action) {
            case 3:
                // The exit distance scales with the view: with a 240-pixel-wide view, the player
                // must be 120 or more across to end action 3.
                if (Math.abs(enemyX - playerX) >= Camera.viewWidth / 2 || Math.abs(enemyY - playerY) >= Camera.viewHeight / 2) {
                    this.setAction((byte) 5);
                }

                return;
            case 4:
                if (Math.abs(enemyX - playerX) <= 30 && Math.abs(enemyY - playerY) <= 30) {
                    this.setAction((byte) 3);
                }

                return;
            case 5:
                // x is 0 here right after a walk ends and then each time kind 3's 16-step idle
                // wraps. At those moments a random action and a random direction are drawn
                // independently from turnTable.
                if (this.x == 0) {
                    this.setAction(this.turnTable[0][game.randomInt(7)]);
                    this.dir = this.turnTable[1][game.randomInt(7)];
                }

                // Checked after the random pick, so nearness overrides whatever was just chosen.
                if (Math.abs(enemyX - playerX) <= 30 && Math.abs(enemyY - playerY) <= 30) {
                    this.setAction((byte) 3);
                }
                break;
            default:
        }
    }

    /**
     * Decision step for kind 0. Chase starts within 70 on both axes and ends at 70 or more, with
     * speeds 4 and 2; the home rules match chasePlayer. In chase it uses action 8 when the player
     * is under 20 on both axes, and switches to action 21, the ring of eight shots, when the
     * player is beyond 45 on either axis.
     */
    public void engagePlayer(Actor enem, Actor[] pc) {
        if (enem.action == 7) {
            return;
        }
        int enemyX = enem.posX + enem.width / 2;
        int playerX = pc[GameData.playerIndex].posX + 8;
        int enemyY = enem.posY + enem.height / 2;
        int playerY = pc[GameData.playerIndex].posY + 4;
        if (Math.abs(enemyX - playerX) <= 70 && Math.abs(enemyY - playerY) <= 70 && this.aiState == 0) {
            this.aiState = 1;
            this.speed = 4;
        }

        if ((Math.abs(enemyX - playerX) >= 70 || Math.abs(enemyY - playerY) >= 70) && this.aiState == 1) {
            this.aiState = 0;
            this.speed = 2;
        }

        if ((Math.abs(enemyX - this.targetX) >= 70 || Math.abs(enemyY - this.targetY) >= 70)
                && (this.aiState == 0 || this.aiState == 1) && this.x == 0) {
            this.aiState = 2;
            this.speed = 4;
        }

        if (this.aiState == 2 && Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) <= 17) {
            this.aiState = 0;
            this.speed = 2;
        }

        switch (enem.action) {
            case 4:
                if (this.aiState == 0 && this.x == 0) {
                    this.setAction((byte) 5);
                }

                if (this.aiState == 1) {
                    // Inside the 45 box but not yet under 20 on both axes, the walk goes on;
                    // outside the box it turns into the ring attack.
                    if (Math.abs(enemyX - playerX) <= 45 && Math.abs(enemyY - playerY) <= 45) {
                        if (Math.abs(enemyX - playerX) < 20 && Math.abs(enemyY - playerY) < 20) {
                            this.setAction((byte) 8);
                        }
                    } else {
                        this.setAction((byte) 21);
                    }
                }

                if (this.aiState == 2) {
                    if (Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) <= 17) {
                        this.aiState = 0;
                        this.setAction((byte) 5);
                        this.speed = 1;
                        return;
                    }

                    if (this.x == 0) {
                        this.setAction((byte) 5);
                    }
                }
                break;
            case 5:
                if (this.aiState == 0 && this.x == 0 && this.reloadCooldown == 0) {
                    this.dir = this.turnTable[1][game.randomInt(7)];
                    this.setAction((byte) 4);
                }

                if (this.aiState == 2) {
                    if (Math.abs(enemyX - this.targetX) > 17 && Math.abs(enemyY - this.targetY) > 17) {
                        if (enemyX >= this.targetX && enemyY >= this.targetY) {
                            this.dirChoices = new byte[]{0, 2, 0, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX >= this.targetX && enemyY <= this.targetY) {
                            this.dirChoices = new byte[]{1, 2, 1, 2};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= this.targetX && enemyY >= this.targetY) {
                            this.dirChoices = new byte[]{0, 3, 0, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        if (enemyX <= this.targetX && enemyY <= this.targetY) {
                            this.dirChoices = new byte[]{1, 3, 1, 3};
                            this.dir = this.dirChoices[game.randomInt(3)];
                        }

                        this.action = 4;
                    } else {
                        if (Math.abs(enemyX - this.targetX) > 17 && Math.abs(enemyY - this.targetY) <= 17) {
                            if (enemyX > this.targetX) {
                                this.dir = 2;
                            } else {
                                this.dir = 3;
                            }
                        }

                        if (Math.abs(enemyX - this.targetX) <= 17 && Math.abs(enemyY - this.targetY) > 17) {
                            if (enemyY > this.targetY) {
                                this.dir = 0;
                            } else {
                                this.dir = 1;
                            }
                        }

                        this.action = 4;
                    }
                }

                if (this.aiState == 1) {
                    if (Math.abs(enemyX - playerX) <= 45 && Math.abs(enemyY - playerY) <= 45) {
                        if (Math.abs(enemyX - playerX) < 20 && Math.abs(enemyY - playerY) < 20) {
                            this.setAction((byte) 8);
                        }

                        // Inside the 45 box, off by 20 or more on just one axis: step straight
                        // along that axis toward the player.
                        if (Math.abs(enemyX - playerX) < 20 && Math.abs(enemyY - playerY) >= 20) {
                            if (enemyY > playerY) {
                                this.dir = 0;
                            } else {
                                this.dir = 1;
                            }

                            this.setAction((byte) 4);
                        }

                        if (Math.abs(enemyY - playerY) < 20 && Math.abs(enemyX - playerX) >= 20) {
                            if (enemyX > playerX) {
                                this.dir = 2;
                            } else {
                                this.dir = 3;
                            }

                            this.setAction((byte) 4);
                        }

                        // Off by 20 or more on both axes: walk in a random one of the two closing
                        // directions.
                        if (Math.abs(enemyX - playerX) >= 20 && Math.abs(enemyY - playerY) >= 20) {
                            if (enemyX >= playerX && enemyY >= playerY) {
                                this.dirChoices = new byte[]{0, 2, 0, 2};
                                this.dir = this.dirChoices[game.randomInt(3)];
                            }

                            if (enemyX >= playerX && enemyY <= playerY) {
                                this.dirChoices = new byte[]{1, 2, 1, 2};
                                this.dir = this.dirChoices[game.randomInt(3)];
                            }

                            if (enemyX <= playerX && enemyY >= playerY) {
                                this.dirChoices = new byte[]{0, 3, 0, 3};
                                this.dir = this.dirChoices[game.randomInt(3)];
                            }

                            if (enemyX <= playerX && enemyY <= playerY) {
                                this.dirChoices = new byte[]{1, 3, 1, 3};
                                this.dir = this.dirChoices[game.randomInt(3)];
                            }

                            this.setAction((byte) 4);
                        }
                    } else {
                        this.setAction((byte) 21);
                    }
                }
                break;
            // Cancelled back to idle as soon as the player is within 45 on both axes. tick fires
            // the ring only at step 8 of action 21, so the player must stay outside this box for
            // eight ticks for the shots to appear.
            case 21:
                if (Math.abs(enemyX - playerX) <= 45 && Math.abs(enemyY - playerY) <= 45) {
                    this.setAction((byte) 5);
                }
                break;
            default:
        }
    }

    /**
     * Side-to-side movement that turns back at posX 120 and 525 and attacks along the line the
     * enemy faces. As in faceTarget, facingRight is set true when the player is at the smaller x.
     * Action 5 goes straight to 4. Action 6 waits for stunTimer 0 and chargeReady, then turns away
     * from the player and starts action 9.
     */
    public void patrol(Actor enem, Actor pc) {
        int enemyX = enem.posX + enem.width / 2;
        int playerX = pc.posX + pc.width / 2;
        switch (enem.action) {
            case 4:
                // The bounds override the facing: at or left of 120 the enemy turns to the larger
                // x, and at or beyond 525 to the smaller x.
                if (enem.posX <= 120) {
                    this.facingRight = false;
                }

                if (enem.posX >= 525) {
                    this.facingRight = true;
                }

                // On the player's row within 10, the enemy turns toward the player once they are
                // more than 20 apart. Off the row, it drops to idle at step 0.
                if (Math.abs(pc.posY - enem.posY) <= 10) {
                    if (playerX - enemyX > 20) {
                        this.facingRight = false;
                    }

                    if (enemyX - playerX > 20) {
                        this.facingRight = true;
                    }
                } else if (this.x == 0) {
                    this.setAction((byte) 5);
                }

                // Fires when the player is within 20 vertically and 0 to 70 pixels away on the
                // side the enemy is turned to, at step 0, with shootCooldown 0. Example:
                // facingRight true, enemy centre 200, player centre 150: the gap of 50 is in
                // range, so action 8 starts.
                if (!(Math.abs(pc.posY - enem.posY) > 20
                        || (!this.facingRight || enemyX - playerX > 70 || enemyX - playerX < 0)
                        && (this.facingRight || playerX - enemyX > 70 || playerX - enemyX < 0)) && this.x == 0 && this.shootCooldown == 0) {
                    this.setAction((byte) 8);
                }
                break;
            case 5:
                this.setAction((byte) 4);
                break;
            case 6:
                if (stunTimer == 0 && this.chargeReady) {
                    if (playerX > enemyX) {
                        this.facingRight = false;
                    } else {
                        this.facingRight = true;
                    }

                    this.setAction((byte) 9);
                }
                break;
            case 8:
                if (enem.posX <= 120) {
                    this.facingRight = false;
                }

                if (enem.posX >= 525) {
                    this.facingRight = true;
                }

                if (Math.abs(pc.posY - enem.posY) <= 10) {
                    // Turning during action 8 happens only on steps divisible by 8.
                    if (playerX - enemyX > 20 && this.x % 8 == 0) {
                        this.facingRight = false;
                    }

                    if (enemyX - playerX > 20 && this.x % 8 == 0) {
                        this.facingRight = true;
                    }

                    // The attack ends, back to walking, once the player is 75 or more away on the
                    // side the enemy faces.
                    if (this.facingRight && enemyX - playerX >= 75) {
                        this.setAction((byte) 4);
                    }

                    if (!this.facingRight && playerX - enemyX >= 75) {
                        this.setAction((byte) 4);
                    }
                } else if (this.x == 0) {
                    this.setAction((byte) 5);
                }
                break;
            case 9:
                // The charge ends only at a bound. Hitting one clears chargeReady, turns the enemy
                // back toward the patrol range and resumes walking.
                if (enem.posX <= 120) {
                    this.facingRight = false;
                    this.chargeReady = false;
                    this.setAction((byte) 4);
                }

                if (enem.posX >= 525) {
                    this.facingRight = true;
                    this.chargeReady = false;
                    this.setAction((byte) 4);
                }
        }

    }

    /**
     * One frame of logic. It counts down the cooldowns, starts the death action when hp reaches 0,
     * and plays one step of the current action for this kind: frame, draw position, movement and
     * spawns. It then lets the kind's decision method set the action, which takes effect on the
     * next tick. Kinds 4 and 10 have no decision method here.
     */
    public void tick() {
        this.setFrameSize(this.frame);
        if (this.attackCooldown > 0) {
            --this.attackCooldown;
        }

        if (this.reloadCooldown > 0) {
            --this.reloadCooldown;
        }

        // Each Enemy's tick lowers this shared count by one, so three enemies each ticked once
        // lower it by three.
        if (stunTimer > 0) {
            --stunTimer;
        }

        // Runs once per death: hp is clamped to 0 and action 7 starts at step 0. Later ticks skip
        // this because the action is already 7.
        if (this.hp <= 0 && this.action != 7) {
            this.hp = 0;
            this.setAction((byte) 7);
        }

        switch (this.kind) {
            case 0:
                switch (this.action) {
                    case 4:
                        // dir 0 moves up, 1 down, 2 left and 3 right. facingRight is true except
                        // for dir 3, which makes draw mirror the frames.
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{11, 11, 9, 9, 10, 10, 9, 9};
                                // Here offsets has two rows, x offsets then y offsets, each
                                // indexed by step. Kind 2 and the attack below use one {x, y} pair
                                // per step instead.
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-3, -3, -4, -4, -4, -4, -4, -4}, {-1, -1, -7, -7, -1, -1, -7, -7}};
                                this.move(0, -this.speed);
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{4, 4, 3, 3, 5, 5, 3, 3};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-9, -9, -9, -9, -9, -9, -9, -9}, {-1, -1, -6, -6, -1, -1, -6, -6}};
                                this.move(0, this.speed);
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{7, 7, 6, 6, 8, 8, 6, 6};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-4, -4, -1, -1, -5, -5, -1, -1}, {-1, -1, -4, -4, -1, -1, -4, -4}};
                                this.move(-this.speed, 0);
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frameSeq = new byte[]{7, 7, 6, 6, 8, 8, 6, 6};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-5, -5, 0, 0, -5, -5, 0, 0}, {-1, -1, -4, -4, -1, -1, -4, -4}};
                                this.move(this.speed, 0);
                        }

                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY + this.offsets[1][this.x];
                        // The step just drawn is the old x. With speed 2, the eight steps move 16
                        // pixels unless move stops at a wall.
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 5);
                        }
                        break;
                    // Idle shows one still frame per direction. x cycles 0 to 4 only so the
                    // decision method sees step 0 once every five ticks.
                    case 5:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frame = 2;
                                this.offsets = new byte[][]{{-2}, {-1}};
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frame = 0;
                                this.offsets = new byte[][]{{-9}, {-2}};
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frame = 1;
                                this.offsets = new byte[][]{{-5}, {-1}};
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frame = 1;
                                this.offsets = new byte[][]{{-1}, {-1}};
                        }

                        this.drawX = this.posX + this.offsets[0][0];
                        this.drawY = this.posY + this.offsets[1][0];
                        ++this.x;
                        if (this.x >= 5) {
                            this.x = 0;
                        }
                        break;
                    case 7:
                        // Nine steps. At steps 3 and 7 the frame is drawn unmirrored instead of
                        // mirrored. The sound is queued at step 0 and an effect is spawned at step
                        // 7. x then stays at 8, where draw stops showing the enemy.
                        this.frameSeq = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0};
                        this.frame = this.frameSeq[this.x];
                        this.offsets = new byte[][]{{-9, -5, -2, -1, -9, -5, -2, -1, -9}, {-2, -1, -1, -1, -2, -1, -1, -1, -2}};
                        if (this.x == 0 && this.soundId != -1) {
                            game.pendingSoundId = this.soundId;
                            game.soundPending = true;
                        }

                        if (this.x != 3 && this.x != 7) {
                            this.facingRight = true;
                        } else {
                            this.facingRight = false;
                        }

                        if (this.x == 7) {
                            GameData.spawnEffect(this.posX - 4, this.posY - 6, 8, 0);
                        }

                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY + this.offsets[1][this.x];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = this.frameSeq.length - 1;
                        }
                        break;
                    case 8:
                        this.facingRight = true;
                        // 21 steps, with extra visuals in draw keyed to x: bobbing sprites for 5
                        // to 13, a large sprite at 14 and drawBurst from 15. Step 13 starts a
                        // five-tick screen shake.
                        this.frameSeq = new byte[]{0, 0, 0, 0, 15, 15, 15, 15, 15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 16, 16,
                                0};
                        this.frame = this.frameSeq[this.x];
                        // One {x, y} pair per step, subtracted from the position, so step 0 draws
                        // at posX - 9, posY - 2.
                        this.offsets = new byte[][]{{9, 2}, {9, 2}, {9, 2}, {9, 2}, {3, 3}, {3, 3}, {3, 3}, {3, 3},
                                {3, 3}, {3, 3}, {3, 3}, {3, 3}, {3, 3}, {2, 1}, {2, 1}, {2, 1}, {2, 1}, {2, 1}, {2, 1},
                                {2, 1}, {9, 2}};
                        if (this.x == 13) {
                            GameData.shakeTimer = 5;
                        }

                        this.drawX = this.posX - this.offsets[this.x][0];
                        this.drawY = this.posY - this.offsets[this.x][1];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 5);
                        }
                        break;
                    case 21:
                        this.facingRight = true;
                        this.frame = 15;
                        this.drawX = this.posX - 3;
                        this.drawY = this.posY - 3;
                        // eight shots spread in a ring
                        final byte[][] shotOffsets = new byte[][]{{0, 6, 8, 6, 0, -6, -8, -6}, {8, 6, 0, -6, -8, -6, 0, 6}};
                        // All eight shots leave together at step 8, from 4 right of and 14 above
                        // posX and posY. Each pair of values lies about 8 from the centre, with 6,
                        // 6 standing in for the diagonals. The action lasts 20 steps.
                        if (this.x == 8) {
                            for (int i = 0; i < 8; ++i) {
                                game.spawnProjectile(this.posX + 4, this.posY - 14, 31, false, 8, shotOffsets[0][i], shotOffsets[1][i], 0, 0);
                            }
                        }

                        ++this.x;
                        if (this.x >= 20) {
                            this.setAction((byte) 5);
                        }
                        break;
                    default:
                        break;
                }

                // engagePlayer runs on every tick but returns at once during death, so the death
                // sequence plays to its end.
                this.engagePlayer(this, game.players);
                break;
            case 1:
                switch (this.action) {
                    case 4:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{11, 11, 9, 9, 10, 10, 9, 9};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-3, -3, -4, -4, -4, -4, -4, -4}, {-1, -1, -7, -7, -1, -1, -7, -7}};
                                this.move(0, -this.speed);
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{4, 4, 3, 3, 5, 5, 3, 3};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-9, -9, -9, -9, -9, -9, -9, -9}, {-1, -1, -6, -6, -1, -1, -6, -6}};
                                this.move(0, this.speed);
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{7, 7, 6, 6, 8, 8, 6, 6};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-4, -4, -1, -1, -5, -5, -1, -1}, {-1, -1, -4, -4, -1, -1, -4, -4}};
                                this.move(-this.speed, 0);
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frameSeq = new byte[]{7, 7, 6, 6, 8, 8, 6, 6};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-5, -5, 0, 0, -5, -5, 0, 0}, {-1, -1, -4, -4, -1, -1, -4, -4}};
                                this.move(this.speed, 0);
                        }

                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY + this.offsets[1][this.x];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            // Starts the ten-tick wait that chasePlayerWide checks before the next
                            // wander walk.
                            this.reloadCooldown = 10;
                            this.setAction((byte) 5);
                        }
                        break;
                    case 5:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frame = 2;
                                this.offsets = new byte[][]{{-2}, {-1}};
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frame = 0;
                                this.offsets = new byte[][]{{-9}, {-2}};
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frame = 1;
                                this.offsets = new byte[][]{{-5}, {-1}};
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frame = 1;
                                this.offsets = new byte[][]{{-1}, {-1}};
                        }

                        this.drawX = this.posX + this.offsets[0][0];
                        this.drawY = this.posY + this.offsets[1][0];
                        ++this.x;
                        if (this.x >= 5) {
                            this.x = 0;
                        }
                        break;
                    // Moves one pixel per tick in dir for five ticks, 5 pixels in all, then idles.
                    // For dir 2 and 3, facingRight is set the opposite way from the walk.
                    case 6:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frame = 12;
                                this.offsets = new byte[][]{{-15}, {-2}};
                                this.move(0, -1);
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frame = 13;
                                this.offsets = new byte[][]{{-6}, {-1}};
                                this.move(0, 1);
                                break;
                            case 2:
                                this.facingRight = false;
                                this.frame = 14;
                                this.offsets = new byte[][]{{-9}, {-1}};
                                this.move(-1, 0);
                                break;
                            case 3:
                                this.facingRight = true;
                                this.frame = 14;
                                this.offsets = new byte[][]{{-1}, {-1}};
                                this.move(1, 0);
                        }

                        this.drawX = this.posX + this.offsets[0][0];
                        this.drawY = this.posY + this.offsets[1][0];
                        ++this.x;
                        if (this.x >= 5) {
                            this.setAction((byte) 5);
                        }
                        break;
                    case 7:
                        this.frameSeq = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0};
                        this.frame = this.frameSeq[this.x];
                        this.offsets = new byte[][]{{-9, -5, -2, -1, -9, -5, -2, -1, -9}, {-2, -1, -1, -1, -2, -1, -1, -1, -2}};
                        if (this.x == 0 && this.soundId != -1) {
                            game.pendingSoundId = this.soundId;
                            game.soundPending = true;
                        }

                        if (this.x != 3 && this.x != 7) {
                            this.facingRight = true;
                        } else {
                            this.facingRight = false;
                        }

                        if (this.x == 7) {
                            GameData.spawnEffect(this.posX - 4, this.posY - 6, 8, 0);
                        }

                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY + this.offsets[1][this.x];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = this.frameSeq.length - 1;
                        }
                        break;
                    case 8:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                // Twelve steps with no movement. The decision method set dir
                                // toward the player before choosing action 8.
                                this.frameSeq = new byte[]{2, 2, 25, 25, 25, 25, 25, 26, 27, 28, 28, 28};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-2, -2, -7, -7, -7, -7, -7, -7, -7, -7, -7, -7}, {-1, -1, -2, -2, -2, -2, -2, -1, -1, -1, -1, -1}};
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{0, 0, 17, 17, 17, 17, 17, 19, 20, 18, 18, 18};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-9, -9, -3, -3, -3, -3, -3, -20, -19, -19, -19, -19}, {-2, -2, -2, -2, -2, -2, -2, 3, -1, -1, -1, -1}};
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{1, 1, 21, 21, 21, 21, 21, 23, 24, 22, 22, 22};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-5, -5, -5, -5, -5, -5, -5, -19, -6, -6, -6, -6}, {-1, -1,
                                        -1, -1, -1, -1, -1, 4, 4, 3, 3, 3}};
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frameSeq = new byte[]{1, 1, 21, 21, 21, 21, 21, 23, 24, 22, 22, 22};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-1, -1, -1, -1, -1, -1, -1, -2, -2, -2, -2, -2}, {-1, -1,
                                        -1, -1, -1, -1, -1, 4, 4, 3, 3, 3}};
                        }

                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY + this.offsets[1][this.x];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 5);
                        }
                        break;
                    // A single held frame. x does not advance, and neither this case nor
                    // chasePlayerWide moves kind 1 out of action 14.
                    case 14:
                        this.frame = 0;
                        this.drawX = this.posX - 9;
                        this.drawY = this.posY - 2;
                        break;
                    default:
                        break;
                }

                // Skipped while game.scripted is set, so during a script kind 1 only animates its
                // current action.
                if (this.action != 7 && !game.scripted) {
                    this.chasePlayerWide(this, game.players);
                }
                break;
            case 2:
                switch (this.action) {
                    case 4:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{9, 9, 2, 2, 10, 10, 2, 2};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{2, 1}, {2, 1}, {2, 2}, {2, 2}, {2, 1}, {2, 1}, {2, 2}, {2, 2}};
                                this.move(0, -this.speed);
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{5, 5, 4, 4, 3, 3, 4, 4};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{2, 1}, {2, 1}, {2, 3}, {2, 3}, {2, 1}, {2, 1}, {2, 3}, {2, 3}};
                                this.move(0, this.speed);
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{6, 6, 7, 7, 8, 8, 7, 7};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-11, 2}, {-11, 2}, {-11, 2}, {-11, 2}, {-11, 2}, {-11, 2},
                                        {-11, 2}, {-11, 2}};
                                this.move(-this.speed, 0);
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frameSeq = new byte[]{6, 6, 7, 7, 8, 8, 7, 7};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-5, 2}, {-5, 2}, {-6, 2}, {-6, 2}, {-4, 2}, {-4, 2}, {-6, 2},
                                        {-6, 2}};
                                this.move(this.speed, 0);
                        }

                        // Kind 2 subtracts the y offset, so the pair {2, 3} draws 2 pixels right
                        // of and 3 above posX, posY.
                        this.drawX = this.posX + this.offsets[this.x][0];
                        this.drawY = this.posY - this.offsets[this.x][1];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            // chasePlayer checks this before starting the next wander walk.
                            this.attackCooldown = 10;
                            this.setAction((byte) 5);
                        }
                        break;
                    case 5:
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frame = 2;
                                this.offsets = new byte[][]{{2, 2}};
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frame = 0;
                                this.offsets = new byte[][]{{1, 2}};
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frame = 1;
                                this.offsets = new byte[][]{{-11, 2}};
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frame = 1;
                                this.offsets = new byte[][]{{-7, 1}};
                        }

                        // offsets has one entry and idle never advances x, so this relies on x
                        // staying 0 from setAction.
                        this.drawX = this.posX + this.offsets[this.x][0];
                        this.drawY = this.posY - this.offsets[this.x][1];
                        break;
                    case 7:
                        // Holds at step 8. draw skips steps 4, 6 and 8, so the enemy blinks and
                        // then vanishes when x settles at 8.
                        this.frameSeq = new byte[]{1, 17, 17, 18, 18, 18, 18, 18, 18};
                        this.frame = this.frameSeq[this.x];
                        switch (this.dir) {
                            case 0:
                            case 2:
                                this.offsets = new byte[][]{{-11, 2}, {-9, 2}, {-9, 2}, {-6, 2}, {-6, 2}, {-6, 2}, {-6, 2},
                                        {-6, 2}, {-6, 2}};
                                break;
                            case 1:
                            case 3:
                                this.offsets = new byte[][]{{-6, 2}, {-7, 2}, {-7, 2}, {-7, 2}, {-7, 2}, {-7, 2}, {-7, 2},
                                        {-7, 2}, {-7, 2}};
                        }

                        this.drawX = this.posX + this.offsets[this.x][0];
                        this.drawY = this.posY - this.offsets[this.x][1];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 8;
                        }
                        break;
                    case 8:
                        // distance leapt per frame of the attack
                        byte[] jumps = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 14, 14, 14, 0};
                        switch (this.dir) {
                            case 0:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{2, 2, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 16, 16, 16, 2};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{2, 2}, {2, 2}, {0, 1}, {0, 0}, {0, 1}, {0, 0}, {0, 1}, {0, 0},
                                        {0, 1}, {0, 0}, {0, 1}, {0, 1}, {0, 9}, {0, 9}, {0, 9}, {2, 2}};
                                // Only steps 12 to 14 move, 14 pixels each: a 42-pixel lunge in
                                // dir unless move stops at a wall.
                                this.move(0, -jumps[this.x]);
                                break;
                            case 1:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{0, 0, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 12, 12, 12, 0};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{1, 2}, {1, 2}, {0, 1}, {0, 2}, {0, 1}, {0, 2}, {0, 1}, {0, 2},
                                        {0, 1}, {0, 2}, {0, 1}, {0, 1}, {2, 8}, {2, 8}, {2, 8}, {1, 2}};
                                this.move(0, jumps[this.x]);
                                break;
                            case 2:
                                this.facingRight = true;
                                this.frameSeq = new byte[]{1, 1, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 14, 1};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-11, 2}, {-11, 2}, {-9, 2}, {-8, 2}, {-9, 2}, {-8, 2},
                                        {-9, 2}, {-8, 2}, {-9, 2}, {-8, 2}, {-9, 2}, {-9, 2}, {-12, 11}, {-12, 11},
                                        {-12, 11}, {-11, 2}};
                                this.move(-jumps[this.x], 0);
                                break;
                            case 3:
                                this.facingRight = false;
                                this.frameSeq = new byte[]{1, 1, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 14, 1};
                                this.frame = this.frameSeq[this.x];
                                this.offsets = new byte[][]{{-6, 2}, {-6, 2}, {-6, 2}, {-7, 2}, {-6, 2}, {-7, 2}, {-6, 2},
                                        {-7, 2}, {-6, 2}, {-7, 2}, {-6, 2}, {-6, 2}, {-7, 11}, {-7, 11}, {-7, 11},
                                        {-6, 2}};
                                this.move(jumps[this.x], 0);
                        }

                        this.drawX = this.posX + this.offsets[this.x][0];
                        this.drawY = this.posY - this.offsets[this.x][1];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 0;
                            this.setAction((byte) 5);
                        }
                        break;
                    default:
                        break;
                }

                if (this.action != 7) {
                    this.chasePlayer(this, game.players);
                }
                break;
            case 3:
                switch (this.action) {
                    // posX and posY are shifted directly, with no collision checks: a net 1 pixel
                    // to the right for dir 0 or 2, 6 for dir 1 or 3, and y back where it started.
                    // Each entry into action 3 shifts the enemy again. It then holds step 4, whose
                    // offset is 0.
                    case 3:
                        switch (this.dir) {
                            case 0:
                            case 2:
                                this.facingRight = true;
                                this.offsets = new byte[][]{{0, 0}, {0, 2}, {1, -2}, {0, 0}, {0, 0}};
                                break;
                            case 1:
                            case 3:
                                this.facingRight = false;
                                this.offsets = new byte[][]{{0, 0}, {5, 2}, {1, -2}, {0, 0}, {0, 0}};
                        }

                        this.frameSeq = new byte[]{1, 2, 3, 4, 4};
                        this.frame = this.frameSeq[this.x];
                        this.posX += this.offsets[this.x][0];
                        this.posY += this.offsets[this.x][1];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 4;
                        }
                        break;
                    case 4:
                        // Only dir 2 and 3 move. With dir 0 or 1, which reactToPlayer's random
                        // pick can give, the walk animates in place for eight steps.
                        switch (this.dir) {
                            case 2:
                                this.facingRight = true;
                                this.move(-this.speed, 0);
                                break;
                            case 3:
                                this.facingRight = false;
                                this.move(this.speed, 0);
                        }

                        this.frameSeq = new byte[]{0, 0, 1, 1, 0, 0, 1, 1};
                        this.frame = this.frameSeq[this.x];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 0;
                            this.setAction((byte) 5);
                        }
                        break;
                    case 5:
                        switch (this.dir) {
                            case 0:
                            case 2:
                                this.facingRight = true;
                                break;
                            case 1:
                            case 3:
                                this.facingRight = false;
                        }

                        // Sixteen steps, then x wraps to 0, which gives reactToPlayer a new random
                        // pick.
                        this.frameSeq = new byte[]{0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1};
                        this.frame = this.frameSeq[this.x];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 0;
                        }
                }

                this.reactToPlayer(this, game.players);
                break;
            case 4:
                // Alternates frames 0 and 1 over 32 steps. Action 0 moves left and action 1 right
                // at speed 4, so each leg covers 128 pixels if unblocked and then hands over to
                // the other. For any other action the frame is set but the enemy neither moves nor
                // advances x.
                this.frameSeq = new byte[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
                        0, 1, 0, 1, 0, 1};
                this.frame = this.frameSeq[this.x];
                switch (this.action) {
                    case 0:
                        this.facingRight = true;
                        this.move(-this.speed, 0);
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 0;
                            this.setAction((byte) 1);
                        }
                        break;
                    case 1:
                        this.facingRight = false;
                        this.move(this.speed, 0);
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.x = 0;
                            this.setAction((byte) 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // The boss's actions chain through setAction at the end of each sequence. No decision
            // method runs for it.
            case 10:
                switch (this.action) {
                    // Idles twelve steps, then attacks with action 8; while a script runs, the
                    // idle repeats instead.
                    case 5:
                        this.frameSeq = new byte[]{0, 0, 1, 1, 2, 2, 3, 3, 0, 0, 4, 4};
                        this.offsets = new byte[][]{{-64}, {0}};
                        this.frame = this.frameSeq[this.x];
                        this.drawX = this.posX + this.offsets[0][0];
                        this.drawY = this.posY - this.offsets[1][0];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            if (!game.scripted) {
                                this.setAction((byte) 8);
                            } else {
                                this.setAction((byte) 5);
                            }
                        }
                        break;
                    case 7:
                        this.frame = 37;
                        this.offsets = new byte[][]{{-68, -69, -67, -69, -67, -68, -68, -68, -68, -68, -68, -68, -68, -68,
                                -68, -68, -68, -68, -68}, {0}};
                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY - this.offsets[1][0];
                        // Step 1 starts a 20-tick shake and clears Camera.entities[0][3]. Effects
                        // follow at steps 5, 7, 9, 11 and 13, and all five go off again at step
                        // 17.
                        if (this.x == 1) {
                            GameData.shakeTimer = 20;
                            Camera.entities[0][3] = 0;
                        }

                        if (this.x == 5 || this.x == 17) {
                            GameData.spawnEffect(this.posX - 50, this.posY - 12, 7, 0);
                        }

                        if (this.x == 7 || this.x == 17) {
                            GameData.spawnEffect(this.posX - 21, this.posY - 21, 7, 0);
                        }

                        if (this.x == 9 || this.x == 17) {
                            GameData.spawnEffect(this.posX + 15, this.posY - 63, 7, 0);
                        }

                        if (this.x == 11 || this.x == 17) {
                            GameData.spawnEffect(this.posX + 67, this.posY - 20, 7, 0);
                        }

                        if (this.x == 13 || this.x == 17) {
                            GameData.spawnEffect(this.posX + 22, this.posY - 15, 7, 0);
                        }

                        ++this.x;
                        // The death animation holds on its last step. On each tick spent there, if
                        // flags[10][1] is not 1, scene 18 is queued and game.scripted is set.
                        // draw() skips the boss at x == 18.
                        if (this.x >= this.offsets[0].length) {
                            this.x = this.offsets[0].length - 1;
                            if (GameData.flags[10][1] != 1) {
                                game.nextScene = 18;
                                game.scripted = true;
                            }
                        }
                        break;
                    case 8:
                        this.frameSeq = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 5, 5, 5, 5, 5, 5};
                        this.frame = this.frameSeq[this.x];
                        // Fourteen steps: effects at steps 1 and 4, the aimed shot at step 8, then
                        // idle.
                        this.drawX = this.posX - 64;
                        this.drawY = this.posY;
                        if (this.x == 1 || this.x == 4) {
                            GameData.spawnEffect(this.posX + 10, this.posY - 58, 6, 0);
                        }

                        if (this.x == 8) {
                            int tx = game.players[GameData.playerIndex].posX;
                            int ty = game.players[GameData.playerIndex].posY;
                            // The shot leaves from posX + 2, 50 above posY. vel is the player's
                            // horizontal distance from that point over the vertical distance below
                            // it, scaled by 8 and truncated toward zero: 30 across and 60 below
                            // gives 30 * 8 / 60 = 4. A brother level with that point counts as 1
                            // below it.
                            int below = ty - this.posY + 50;
                            int vel = (tx - this.posX - 2) * 8 / (below == 0 ? 1 : below);
                            game.spawnProjectile(this.posX + 2, this.posY - 50, 10, false, 8, 22, vel, 0, 0);
                        }

                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 5);
                        }
                        break;
                    case 14:
                        // The body is drawn here in tick, not in draw, at 128, 100, 70, 35 and 11
                        // pixels above posY over five ticks, with its own shadow. Step 1 shakes
                        // the screen, and the sequence hands over to action 18.
                        this.frame = 38;
                        this.offsets = new byte[][]{{-7}, {-128, -100, -70, -35, -11}};
                        this.drawX = this.posX - 68;
                        this.drawY = this.posY;
                        if (this.x == 1) {
                            GameData.shakeTimer = 5;
                        }

                        game.drawShadow(this.posX, this.posY, 32, 16, 0, 29);
                        Renderer.drawSprite(9, this.posX + this.offsets[0][0], this.posY + this.offsets[1][this.x], 0, 0, 52, 66, 36, (byte) 0, this.posY + 29);
                        ++this.x;
                        if (this.x >= this.offsets[1].length) {
                            this.x = 0;
                            this.setAction((byte) 18);
                        }
                        break;
                    case 17:
                        // A held frame; this case neither advances x nor changes the action.
                        this.frame = 38;
                        this.drawX = this.posX - 68;
                        this.drawY = this.posY;
                        break;
                    case 18:
                        // Seventeen steps ending in idle, with one x offset per step in row 0.
                        this.frameSeq = new byte[]{37, 37, 37, 37, 37, 36, 36, 35, 35, 34, 34, 33, 33, 32, 32, 0, 0};
                        this.offsets = new byte[][]{{-64, -65, -63, -65, -64, -68, -68, -66, -66, -64, -64, -64, -64, -64, -64, -64, -64}, {0}};
                        this.frame = this.frameSeq[this.x];
                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY - this.offsets[1][0];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 5);
                        }
                        break;
                    case 25:
                        // Actions 25 and 26 each run ten steps and hand over to the holds 29 and
                        // 30; 27 and 28 hand over to 31.
                        this.frameSeq = new byte[]{0, 6, 0, 6, 0, 7, 8, 9, 10, 11};
                        this.frame = this.frameSeq[this.x];
                        this.drawX = this.posX - 64;
                        this.drawY = this.posY;
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 29);
                        }
                        break;
                    case 26:
                        this.frameSeq = new byte[]{0, 12, 0, 12, 0, 13, 14, 15, 16, 17};
                        this.offsets = new byte[][]{{-64, -64, -64, -64, -64, -64, -64, -64, -66, -67}, {0}};
                        this.frame = this.frameSeq[this.x];
                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY - this.offsets[1][0];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 30);
                        }
                        break;
                    case 27:
                        this.frameSeq = new byte[]{17, 25, 17, 25, 17, 26, 27, 28, 29, 30, 31, 37};
                        this.frame = this.frameSeq[this.x];
                        this.offsets = new byte[][]{{-67, -67, -67, -67, -67, -67, -67, -67, -67, -67, -67, -68}, {0}};
                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY - this.offsets[1][0];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 31);
                        }
                        break;
                    case 28:
                        this.frameSeq = new byte[]{11, 18, 11, 18, 11, 19, 20, 21, 22, 23, 24, 37};
                        this.frame = this.frameSeq[this.x];
                        this.offsets = new byte[][]{{-64, -64, -64, -64, -64, -64, -64, -64, -64, -64, -64, -68}, {0}};
                        this.drawX = this.posX + this.offsets[0][this.x];
                        this.drawY = this.posY - this.offsets[1][0];
                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 31);
                        }
                        break;
                    case 29:
                        // Holds frame 11 for 20 ticks, then fires with action 32, which returns
                        // here after 14 steps: one shot every 34 ticks. Action 30 loops with 33
                        // the same way.
                        this.frame = 11;
                        this.drawX = this.posX - 64;
                        this.drawY = this.posY;
                        ++this.x;
                        if (this.x >= 20) {
                            this.setAction((byte) 32);
                        }
                        break;
                    case 30:
                        this.frame = 17;
                        this.drawX = this.posX - 68;
                        this.drawY = this.posY;
                        ++this.x;
                        if (this.x >= 20) {
                            this.setAction((byte) 33);
                        }
                        break;
                    case 31:
                        // Holds frame 37 for 60 ticks, then plays action 18 back to idle.
                        this.frame = 37;
                        this.drawX = this.posX - 68;
                        this.drawY = this.posY;
                        ++this.x;
                        if (this.x >= 60) {
                            this.setAction((byte) 18);
                        }
                        break;
                    case 32:
                        this.frameSeq = new byte[]{11, 11, 11, 11, 11, 11, 11, 11, 39, 39, 39, 39, 39, 39};
                        this.frame = this.frameSeq[this.x];
                        this.drawX = this.posX - 64;
                        this.drawY = this.posY;
                        if (this.x == 1 || this.x == 4) {
                            GameData.spawnEffect(this.posX + 10, this.posY - 51, 6, 0);
                        }

                        if (this.x == 8) {
                            int tx = game.players[GameData.playerIndex].posX;
                            int ty = game.players[GameData.playerIndex].posY;
                            // Same aim as action 8, but the shot leaves from 43 above posY instead
                            // of 50. Example: tx - posX - 2 = -40 and below = 80 gives -320 / 80 =
                            // -4.
                            int below = ty - this.posY + 43;
                            int vel = (tx - this.posX - 2) * 8 / (below == 0 ? 1 : below);
                            game.spawnProjectile(this.posX + 2, this.posY - 43, 10, false, 8, 22, vel, 0, 0);
                        }

                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 29);
                        }
                        break;
                    case 33:
                        this.frameSeq = new byte[]{17, 17, 17, 17, 17, 17, 17, 17, 40, 40, 40, 40, 40, 40};
                        this.frame = this.frameSeq[this.x];
                        this.drawX = this.posX - 67;
                        this.drawY = this.posY;
                        if (this.x == 1 || this.x == 4) {
                            GameData.spawnEffect(this.posX + 10, this.posY - 51, 6, 0);
                        }

                        if (this.x == 8) {
                            int tx = game.players[GameData.playerIndex].posX;
                            int ty = game.players[GameData.playerIndex].posY;
                            int below = ty - this.posY + 43;
                            int vel = (tx - this.posX - 2) * 8 / (below == 0 ? 1 : below);
                            game.spawnProjectile(this.posX + 2, this.posY - 43, 10, false, 8, 22, vel, 0, 0);
                        }

                        ++this.x;
                        if (this.x >= this.frameSeq.length) {
                            this.setAction((byte) 30);
                        }
                        break;
                    default:
                        break;
                }
        }

    }

    /**
     * Three bars 24 pixels wide, 30 above posY: the full width, a width scaled to hp, and a third
     * call with the fill flag false. The width is multiplied before dividing so the integer result
     * stays exact enough: hp 5 of maxHp 12 gives 120 / 12 = 10.
     */
    public static final void drawHealthBar(Actor a) {
        Renderer.drawBar((byte) 1, a.posX - 4, a.posY - 30, 24, 3, true, 36, 16777215, a.posY + 30);
        Renderer.drawBar((byte) 1, a.posX - 4, a.posY - 30, 24 * a.hp / a.maxHp, 3, true, 36, 16711680, a.posY + 30);
        Renderer.drawBar((byte) 1, a.posX - 4, a.posY - 30, 24, 3, false, 36, 0, a.posY + 30);
    }

    public void drawSparkle(int x, int y) {
        byte[][] SPARK_POS = new byte[][]{{0, 0, 5, 9}, {5, 0, 5, 9}, {10, 0, 5, 9}, {5, 0, 5, 9}};
        byte[] SPARK_A = new byte[]{0, 1, 2, 3};
        byte[] SPARK_B = new byte[]{0, -1, -2, -1};
        // Three sparkles around the enemy. wobbleIndex 0 to 3 selects clips at 0, 5, 10 and 5
        // across and lifts of 0, -1, -2 and -1, so they rise two pixels and settle back over four
        // calls.
        Renderer.drawSprite(30, x - 7, y - 25 + SPARK_B[this.wobbleIndex], SPARK_POS[SPARK_A[this.wobbleIndex]], 36, (byte) 0, y + 31);
        Renderer.drawSprite(30, x + 6, y - 40 + SPARK_B[this.wobbleIndex], SPARK_POS[SPARK_A[this.wobbleIndex]], 36, (byte) 0, y + 31);
        Renderer.drawSprite(30, x + 18, y - 25 + SPARK_B[this.wobbleIndex], SPARK_POS[SPARK_A[this.wobbleIndex]], 36, (byte) 0, y + 31);
        this.wobbleIndex = (byte) (this.wobbleIndex >= 3 ? 0 : this.wobbleIndex + 1);
    }

    public void drawBobbing(int vx, int vy) {
        byte[][] BOB_POS = new byte[][]{{0, 0, 27, 17}, {31, 3, 34, 23}, {0, 18, 31, 21}};
        byte[] BOB_INDEX = new byte[]{0, 1, 2, 0, 1, 2, 0, 1, 2};
        byte[][] BOB_OFFSET = new byte[][]{{-6, -38}, {-9, -35}, {-8, -36}, {-6, -38}, {-9, -35}, {-8, -36}, {-6, -38}, {-9, -35}, {-8, -36}};
        // A nine-step cycle through three clips, each with its own offset; bobIndex wraps to 0
        // after the ninth.
        Renderer.drawSprite(34, vx + BOB_OFFSET[this.bobIndex][0], vy + BOB_OFFSET[this.bobIndex][1], BOB_POS[BOB_INDEX[this.bobIndex]], 36, (byte) 0, vy + 31);
        ++this.bobIndex;
        if (this.bobIndex >= BOB_INDEX.length) {
            this.bobIndex = 0;
        }

    }

    public void drawBurst(int vx, int vy) {
        byte[][] BURST_POS = new byte[][]{{0, 0, 55, 35}, {55, 0, 26, 16}, {76, 17, 22, 16}, {85, 0, 12, 16},
                {55, 17, 10, 16}, {66, 17, 6, 16}, {73, 17, 2, 16}, {0, 35, 21, 27}, {23, 35, 7, 14},
                {31, 35, 23, 20}, {55, 34, 23, 18}, {22, 55, 23, 19}, {45, 57, 23, 18}, {79, 36, 23, 14},
                {76, 60, 19, 6}, {0, 0, 0, 0}};
        byte[] BODY = new byte[]{1, 2, 3, 4, 5, 6};
        byte[] BODYX = new byte[]{-5, -3, 2, 3, 5, 7};
        byte[] SMALL_BURST = new byte[]{9, 10, 11, 12, 13, 14};
        byte[] BIG_BURST = new byte[]{7, 8, 15, 15, 15, 15};
        byte[][] SMALL_BOOM = new byte[][]{{-18, 6}, {-18, 6}, {-18, 7}, {-18, 6}, {-18, 6}, {-20, 2}};
        byte[][] BIG_BOOM = new byte[][]{{-26, 1}, {-22, -6}, {0, 0}, {0, 0}, {0, 0}, {0, 0}};

        // Six-step explosion. Eight body clips stack upward 16 pixels apart, from vy to vy - 112,
        // and shift sideways with BODYX at each step.
        for (int i = 0; i < 8; ++i) {
            Renderer.drawSprite(70, vx + BODYX[this.burstIndex], vy - i * 16, BURST_POS[BODY[this.burstIndex]], 36, (byte) 0, vy + 31);
        }

        // Eight small bursts: five use priority vy + 32 and three use vy + 28, giving them
        // different places in the draw order from the body at vy + 31.
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] - 8, vy + SMALL_BOOM[this.burstIndex][1] + 5, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 32);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] + 15, vy + SMALL_BOOM[this.burstIndex][1] + 10, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 32);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] - 15, vy + SMALL_BOOM[this.burstIndex][1] - 12, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 32);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] + 8 + 29, vy + SMALL_BOOM[this.burstIndex][1] + 5, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 32);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] + 15 + 29, vy + SMALL_BOOM[this.burstIndex][1] - 12, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 32);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] - 8, vy + SMALL_BOOM[this.burstIndex][1] - 23 - 5, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 28);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] + 15, vy + SMALL_BOOM[this.burstIndex][1] - 23 - 10, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 28);
        Renderer.drawSprite(70, vx + SMALL_BOOM[this.burstIndex][0] + 8 + 29, vy + SMALL_BOOM[this.burstIndex][1] - 23 - 5, BURST_POS[SMALL_BURST[this.burstIndex]], 36, (byte) 0, vy + 28);
        // The big burst is drawn as two halves, the second mirrored and placed 21 pixels right.
        // From step 2 on it uses clip 15, which is 0 by 0.
        Renderer.drawSprite(70, vx + BIG_BOOM[this.burstIndex][0], vy + BIG_BOOM[this.burstIndex][1], BURST_POS[BIG_BURST[this.burstIndex]], 36, (byte) 0, vy + 29);
        Renderer.drawSprite(70, vx + BIG_BOOM[this.burstIndex][0] + 21, vy + BIG_BOOM[this.burstIndex][1], BURST_POS[BIG_BURST[this.burstIndex]], 36, (byte) 1, vy + 29);
        ++this.burstIndex;
        if (this.burstIndex >= BODY.length) {
            this.burstIndex = 0;
        }

    }

    /**
     * Renders what the last tick set up. Kinds 0, 1 and 2 use drawX, drawY and the mirror flag
     * !facingRight. Kind 10 passes facingRight unchanged. Kinds 3 and 4 draw one clip at posX,
     * posY. Priorities mostly derive from posY.
     */
    public void draw() {
        this.setFrameSize(this.frame);
        switch (this.kind) {
            case 0:
                // Hidden once the death sequence settles at step 8.
                if (this.action != 7 || this.x != 8) {
                    this.drawFrames(this.drawX, this.drawY, this.frame, !this.facingRight, this.posY + 30);
                    this.drawSparkle(this.posX, this.posY);
                    game.drawShadow(this.posX, this.posY, 16, 8, 0, 30);
                }

                // Extra attack visuals for action 8, chosen by the step counter that tick has just
                // advanced.
                if (this.action == 8 && this.x >= 5 && this.x <= 13) {
                    this.drawBobbing(this.posX, this.posY);
                }

                if (this.action == 8 && this.x == 14) {
                    Renderer.drawSprite(70, this.posX - 19, this.posY + 3, 0, 0, 55, 35, 36, (byte) 0, this.posY + 31);
                }

                if (this.action == 8 && this.x >= 15) {
                    this.drawBurst(this.posX, this.posY);
                }
                break;
            case 1:
                if (this.action == 7 && this.x == 8) {
                    break;
                }

                game.drawShadow(this.posX, this.posY, 16, 8, 0, 30);
                this.drawFrames(this.drawX, this.drawY, this.frame, !this.facingRight, this.posY + 30);
                break;
            case 2:
                // Skipped on the blink steps of the death sequence and during action 24.
                if (this.action == 7 && (this.x == 4 || this.x == 6 || this.x == 8) || this.action == 24) {
                    break;
                }

                this.drawFrameTable(this.drawX, this.drawY, this.frame, !this.facingRight, this.posY + 30);
                game.drawShadow(this.posX, this.posY, 16, 8, 0, 30);
                break;
            case 3:
                // Action 3 uses a fixed priority of 29 instead of one based on posY.
                Renderer.drawSprite(77, this.posX, this.posY, clips[3][this.frame], 36, this.facingRight ? (byte) 0 : (byte) 1, this.action == 3 ? 29 : this.posY + 29);
                break;
            case 4:
                Renderer.drawSprite(48, this.posX, this.posY, clips[4][this.frame], 36, this.facingRight ? (byte) 0 : (byte) 1, this.posY + 29);
                break;
            case 10:
                if (this.action == 7 && this.x == 18) {
                    break;
                }

                // Action 14 draws its own shadow in tick, and action 17 gets none.
                if (this.action != 17 && this.action != 14) {
                    game.drawShadow(this.posX, this.posY, 32, 16, 0, 30);
                }

                // Boss frames are mirrored when facingRight is true, the reverse of kinds 0 to 2.
                this.drawBossFrames(this.drawX, this.drawY, this.frame, this.facingRight, this.posY + 30);
                break;
            default:
        }

    }
}
