/*
 * Holds one game in play: the three brothers, the stage loaded into the camera, its enemies, enemy
 * shots and ring effects, and the static story flags and party records that outlive any one stage.
 * Entering a stage takes six calls to isStageReady, with mode naming the destination and actionId
 * the stage left, which picks the arrival door. After that, restore runs once a tick: either it
 * feeds the running event one message box at a time, or it steps movement, camera, party rules and
 * exits in that order. Buttons, orbs, levers, trees and boxes live in Camera's static entities and
 * boxTable arrays, which this class reads and writes directly.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game itself: the party, the stage loaded into the camera, the enemies and effects, the
 * story flags and the per-frame tick of play. GameCanvas drives it: isFadeComplete sets up a new
 * game, isStageReady loads stage mode step by step, restore is the tick of STATE_GAME and paint
 * draws the world translated by the camera.
 */
public class GameData {
	/**
	 * Story flags, rows of two: [k][0] started, [k][1] done.
	 */
	static byte[][] flags = new byte[38][2];
	/**
	 * One Player.loadConfig record per role; column 10 is the maximum health, 12 the health.
	 */
	static short[][] partyStats = new short[3][13];
	/**
	 * 1 once that role has joined the party.
	 */
	static byte[] unlocks = new byte[3];
	/**
	 * newGame sets 1, event 19 sets 2.
	 */
	static byte chapterIndex;
	/**
	 * The controlled brother, an index into players.
	 */
	static int playerIndex;
	static boolean resumeFlag;
	static int sceneState;
	/**
	 * update counts it down once a tick; while it is above zero, paint shifts the view +2 px on
	 * odd values and -2 px on even ones.
	 */
	static int shakeTimer;
	/**
	 * One-shot effects of spawnEffect, each {x, y, type, age}.
	 */
	static Vector effects = new Vector();

	/**
	 * Party records of a new game: Guan Yu, Zhang Fei, Liu Bei, each idle, facing down.
	 */
	static final short[][] NEW_PARTY = {
	        { 0, 0, 0, 5, 1, 1, 0, 4, 0, 2, 20, 0, 20 },
	        { 0, 0, 1, 5, 1, 1, 1, 4, 0, 3, 20, 0, 20 },
	        { 0, 0, 2, 5, 1, 1, 1, 4, 0, 1, 20, 0, 20 } };

	/**
	 * Doors of Camera.drawLevelDecor: {stage, x, y, side, stage it leads to}. The box is x..x+16
	 * by y-16..y; sides 0 top, 1 bottom, 2 left, 3 right. Stages 16 and 17 draw no door: their
	 * exit is the spot in the middle of the map where the party arrives, and the old granary (16)
	 * leads down to the village (14).
	 */
	static final int[][] EXITS = {
	        { 11, 152, 320, 1, 12 },
	        { 12, 152, 48, 0, 11 }, { 12, 152, 368, 1, 13 },
	        { 13, 168, 64, 0, 12 }, { 13, 0, 212, 2, 18 }, { 13, 352, 212, 3, 14 },
	        { 14, 152, 32, 0, 15 }, { 14, 0, 420, 2, 13 }, { 14, 464, 132, 3, 19 },
	        { 15, 184, 240, 1, 14 }, { 15, 72, 48, 0, 16 }, { 15, 136, 48, 0, 17 },
	        { 16, 240, 160, 0, 14 }, { 17, 248, 192, 0, 15 },
	        { 18, 416, 356, 3, 13 },
	        { 19, 0, 212, 2, 14 },
	        { 21, 160, 336, 1, 22 },
	        { 22, 216, 80, 0, 21 }, { 22, 0, 368, 2, 23 },
	        { 23, 464, 96, 3, 22 }, { 23, 464, 520, 3, 24 },
	        { 24, 0, 112, 2, 23 }, { 24, 272, 80, 0, 25 }, { 24, 336, 480, 1, 25 },
	        { 25, 56, 80, 0, 24 }, { 25, 568, 80, 0, 26 },
	        { 26, 216, 480, 1, 25 }, { 26, 0, 216, 2, 28 }, { 26, 432, 144, 3, 27 }, { 26, 216, 80, 0, 29 },
	        { 27, 0, 544, 2, 26 },
	        { 28, 752, 376, 3, 26 },
	        { 29, 192, 400, 1, 26 } };

	/**
	 * The story events: {event id, first line, last line} of dialogLines, shown one box after
	 * another; an event of two runs has two rows. Their effects are in finishEvent.
	 */
	static final int[][] EVENTS = {
	        { 0, 0, 5 }, { 1, 7, 10 }, { 2, 97, 97 }, { 3, 12, 14 }, { 4, 16, 16 }, { 5, 20, 26 },
	        { 6, 29, 34 }, { 7, 37, 43 }, { 9, 49, 60 }, { 10, 62, 77 }, { 14, 87, 95 }, { 15, 100, 100 },
	        { 16, 102, 105 }, { 17, 108, 119 }, { 18, 120, 121 }, { 19, 122, 126 }, { 20, 128, 138 },
	        { 24, 169, 172 }, { 25, 177, 182 }, { 26, 151, 158 }, { 26, 160, 168 } };

	/**
	 * Who says each line of dialogLines: G Guan Yu, Z Zhang Fei, L Liu Bei, Y the governor Liu
	 * Yan, U Lu Zhi, D Dong Zhuo, S Su Shuang, B the Yellow Turban, O another, N no one.
	 */
	static final String SPEAKERS = "YOGYGYYGSGSSOGOOOOGNGLGLGLGOOUGUGUGUNDGDGDNGDGGGGGUGUGNUGUGUGUGZGGZGZGZGZGZGZNNZ"
	        + "GGZGNGUUGZUZZUGUNGNNNNYGZYYNGZBZGBGBZGZGGZGYZYYYDZGZGDGDZGDDNNNNNGZGNNNZGZGZGGNO"
	        + "ZGZGNZGZGZOGOGGZGGDZDZGDNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN";
	/**
	 * Indexed by the speaker's position in "GZLYUDSBON", so S, B, O and N (6 to 9) show no face.
	 */
	static final byte[] FACES = { 0, 1, 2, 3, 5, 7, -1, -1, -1, -1 };
	/**
	 * Same index as FACES.
	 */
	static final byte[] NAMEPLATES = { 0, 1, 2, 3, 4, 5, 6, 9, 10, 8 };

	/**
	 * The frames of the normal attack that hit, by role (Player.setAttackParams).
	 */
	static final int[][] ATTACK_FRAMES = { { 16, 20, 24 }, { 19, 23, 27 } };

	/**
	 * Stages whose entity row 0 is an item that glints, and the flag row set when it is taken.
	 */
	static final int[][] GLINTS = { { 13, 11 }, { 14, 12 }, { 19, 31 }, { 23, 20 }, { 24, 30 } };

	/**
	 * Enemy.restoreState records by stage: {stage, x, y, kind, action, direction, home x, home
	 * y, hp, sound}. The boss (kind 10) stands on stage 12 only while flags[10] says the fight is
	 * on.
	 */
	static final short[][] ENEMIES = {
	        { 12, 112, 150, 10, 5, 1, 112, 150, 6, -1 },
	        { 22, 112, 240, 2, 5, 1, 112, 240, 3, 0 },
	        { 23, 240, 300, 1, 5, 1, 240, 300, 3, 0 },
	        { 24, 200, 300, 3, 5, 1, 200, 300, 3, -1 },
	        { 25, 300, 120, 4, 0, 2, 300, 120, 2, -1 },
	        { 27, 600, 300, 0, 5, 1, 600, 300, 4, 0 } };

	/**
	 * Built on the first load and kept for every later stage.
	 */
	Camera camera;
	/**
	 * The three brothers, indexed by role.
	 */
	Player[] players;
	/**
	 * An empty array before the first load, so loops over it run zero times.
	 */
	Enemy[] enemies = new Enemy[0];
	/**
	 * Frames left in which each enemy takes no more harm.
	 */
	int[] enemyHurt = new int[0];
	/**
	 * Enemy shots, each {x, y, dx, dy, ticks left, type}.
	 */
	Vector projectiles = new Vector();
	/**
	 * The area the normal attack hits on this frame, {x, bottom, w, h, damage}; w 0 when none.
	 */
	int[] strike = new int[5];
	Random random = new Random();

	/**
	 * mode is the stage to load next and actionId the stage just left; placeParty looks for the
	 * door leading back to actionId.
	 */
	byte mode, actionId, saveTag;
	/**
	 * The stage loaded into the camera.
	 */
	byte stage;
	/**
	 * Started once by restore when pendingJump is set.
	 */
	int nextEvent;
	boolean pendingJump;
	int scene;
	int resultCode;
	int fadeStep, fadeLevel;
	/**
	 * While nonzero, restore starts this event again on every tick when no event is running; event
	 * 18 clears it.
	 */
	int nextScene;
	/**
	 * True from startEvent until the event's last line has been shown.
	 */
	boolean scripted;
	byte pendingSoundId;
	boolean soundPending;
	/**
	 * solved is cleared on each load and set when an orb group is finished.
	 */
	boolean solved, triggered, hitPending, levelReady;
	/**
	 * heldBox indexes Camera.boxTable; selectedIndex indexes Camera.actorTable.
	 */
	int heldBox, selectedIndex, boxCount, boxTimer;
	/**
	 * Set by holdBox from the box's position relative to him at the moment he takes hold.
	 */
	int bodyHeight, focusOffsetX;
	/**
	 * One-shot requests raised by Player and consumed by partyRules on the next tick.
	 */
	boolean dialogOpen, onLeverFootprint, leverRequested, canClimb, climbRequested, switchRequested,
	        previousSkillRequested, nextSkillRequested, paused;
	int phase;
	/**
	 * The chosen skill; it wraps within the leader's skill count and goes back to 0 on a switch.
	 */
	int choice;
	/**
	 * The running event's row in EVENTS and the next line to show; null when none runs.
	 */
	int[] script;
	int scriptLine;
	/**
	 * The message box on screen was opened by talking to actorTable row selectedIndex.
	 */
	boolean talking;
	/**
	 * Frames left in which the party takes no more harm.
	 */
	int hurtTimer;
	/**
	 * The controlled brother stood on a member who acts alone in the last frame.
	 */
	boolean touching;

	/**
	 * Continue with no saved game starts where a new game does.
	 */
	public GameData() {
		// players stays null here; step 3 of isStageReady builds them.
		newGame();
	}

	/**
	 * Flags cleared, the three party rows, only Guan Yu joined and controlled, stage 11.
	 */
	void newGame() {
		// The flags are static and outlive any GameData, so a new game has to clear them itself.
		for (int i = 0; i < flags.length; i++) {
			flags[i][0] = flags[i][1] = 0;
		}
		for (int i = 0; i < partyStats.length; i++) {
			// Copied row by row so that play can change partyStats without touching NEW_PARTY.
			System.arraycopy(NEW_PARTY[i], 0, partyStats[i], 0, NEW_PARTY[i].length);
		}
		unlocks[0] = 1;
		unlocks[1] = unlocks[2] = 0;
		playerIndex = 0;
		chapterIndex = 1;
		// Stage 11's only door leads to 12, so placeParty uses it: side 1 puts him at (152, 296),
		// facing up.
		mode = 11;
		actionId = 11;
		// Forces step 3 of isStageReady to build fresh Player objects.
		players = null;
	}

	/**
	 * Sets up a new game on the first call; true at step 5, when the green bar is full.
	 */
	public boolean isFadeComplete() {
		// fadeStep starts at 0, so the first call sets up the game and the fifth returns true.
		if (++fadeStep == 1) {
			newGame();
		}
		return fadeStep >= 5;
	}

	/**
	 * Loads stage mode, one step a call: camera, map, party, arrival spot, enemies. True at step
	 * 6.
	 */
	public boolean isStageReady() {
		// Each call runs one case; the sixth call and every later one do nothing and return true.
		switch (++fadeLevel) {
		case 1:
			if (camera == null) {
				camera = new Camera(this, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			}
			// From here on, stage is the stage being loaded.
			stage = mode;
			break;
		case 2:
			camera.loadLevel(stage);
			break;
		case 3:
			// Players are built once, but their records are reloaded on every stage, so health
			// carries over through partyStats.
			if (players == null) {
				players = new Player[partyStats.length];
				for (int i = 0; i < players.length; i++) {
					players[i] = new Player(this);
				}
			}
			for (int i = 0; i < players.length; i++) {
				players[i].loadConfig(partyStats[i]);
				// Only the controlled brother starts on his own; the others start walking with
				// him.
				players[i].inactive = i != playerIndex;
			}
			break;
		case 4:
			placeParty();
			break;
		case 5:
			// Clears the shots and rings left over from the previous stage.
			Player.effects.removeAllElements();
			effects.removeAllElements();
			projectiles.removeAllElements();
			Vector list = new Vector();
			for (int i = 0; i < ENEMIES.length; i++) {
				if (ENEMIES[i][0] == stage && (stage != 12 || flags[10][0] == 1 && flags[10][1] != 1)) {
					Enemy e = new Enemy(this);
					short[] record = new short[9];
					// restoreState gets the nine values after the stage column, from x to sound.
					System.arraycopy(ENEMIES[i], 1, record, 0, 9);
					e.restoreState(record);
					list.addElement(e);
				}
			}
			enemies = new Enemy[list.size()];
			list.copyInto(enemies);
			// Parallel to enemies: enemyHurt[i] is enemy i's immunity counter.
			enemyHurt = new int[enemies.length];
			solved = false;
			levelReady = true;
			break;
		default:
			break;
		}
		return fadeLevel >= 6;
	}

	/**
	 * The party arrives one step inside the door that leads back to actionId, facing away from
	 * it; on a stage with no such door, one step inside its first door.
	 */
	void placeParty() {
		int[] door = null;
		// Walks backwards and keeps replacing the choice until a door leading back to actionId is
		// held. For example, arriving on stage 13 from 14, the {13, 352, 212, 3, 14} door is found
		// first and kept, so the party stands at (328, 212), facing left.
		for (int i = EXITS.length - 1; i >= 0; i--) {
			if (EXITS[i][0] == stage && (door == null || door[4] != actionId)) {
				door = EXITS[i];
			}
		}
		for (int i = 0; i < players.length; i++) {
			placeAt(players[i], door);
			// Every member, walking along or not, is put on the arrival spot.
			players[i].setState((byte) 5);
		}
	}

	/**
	 * One step inside the door, facing away from it.
	 */
	static void placeAt(Player p, int[] door) {
		// Indexed by door side: the 24 px step into the room and a facing away from the wall, with
		// directions 0 up, 1 down, 2 left, 3 right as in hasDialog's reach table.
		int[][] steps = { { 0, 24, 1 }, { 0, -24, 0 }, { 24, 0, 3 }, { -24, 0, 2 } };
		p.posX = door[1] + steps[door[3]][0];
		p.posY = door[2] + steps[door[3]][1];
		p.direction = (byte) steps[door[3]][2];
	}

	/**
	 * The controlled brother in a door leaves for the stage it leads to, through the grid wipe
	 * and the loading of STATE_STORY. Stage 11 is left only once everyone there has been asked
	 * (flags[0][1]), and no stage while a joined member is away from the party.
	 */
	void checkExits() {
		Player p = players[playerIndex];
		for (int i = 0; i < EXITS.length; i++) {
			int[] door = EXITS[i];
			// The door box spans x..x+16 and y-16..y, tested against the 16x8 body.
			if (door[0] == stage && Renderer.rectsOverlap(p.posX, p.posY, 16, 8, door[1], door[2], 16, 16)) {
				if (stage == 11 && flags[0][1] != 1 || memberAway()) {
					placeAt(p, door);
					p.setState((byte) 5);
					say(stage == 11 && flags[0][1] != 1 ? 18 : 150);
				} else {
					leaveFor(door[4]);
				}
				// Only the first door he touches counts on each tick.
				return;
			}
		}
	}

	/**
	 * A joined member who neither is controlled nor walks with the one who is.
	 */
	boolean memberAway() {
		for (int i = 0; i < players.length; i++) {
			// A member who walks with the controlled brother is marked inactive, so a joined,
			// active, uncontrolled member has been left somewhere.
			if (i != playerIndex && unlocks[i] == 1 && !players[i].inactive) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the live state of the party into partyStats; the other saved fields stay.
	 */
	public void resetGame() {
		// Before the first stage load there is nothing to copy.
		if (players == null) {
			return;
		}
		for (int i = 0; i < players.length; i++) {
			// Only health changes during play; the other record fields stay as they were loaded.
			partyStats[i][12] = players[i].health;
		}
	}

	/**
	 * The tick of play.
	 */
	public void restore() {
		// Cleared every tick; triggerEvent sets it again when a box opens.
		dialogOpen = false;
		// While an event runs the world does not step; each call opens its next box instead.
		if (script != null) {
			showNextLine();
			return;
		}
		// pendingJump fires once, while nextScene repeats until an event clears it.
		if (pendingJump) {
			pendingJump = false;
			startEvent(nextEvent);
		} else if (nextScene != 0) {
			startEvent(nextScene);
		}
		// An event that has just started takes the whole tick.
		if (script != null) {
			return;
		}
		// Movement first, then the camera, then the rules that read the new positions; exits come
		// last so a stage change sees this tick's final spot.
		update();
		updateFrame();
		partyRules();
		checkExits();
	}

	/**
	 * The requests of Player.onEvent and what the controlled brother stands on: switching
	 * (switchRequested), skills, the lever's footprint (onLeverFootprint), the climb (canClimb),
	 * picking a member up again, items, buttons, and the boomerang against orbs.
	 */
	void partyRules() {
		Player leader = players[playerIndex];
		if (switchRequested) {
			switchRequested = false;
			switchMember();
		}
		// Zhang Fei always has two skills, Guan Yu two once flags[26] is done, and Liu Bei one.
		int skills = leader.role == 1 || leader.role == 0 && flags[26][1] == 1 ? 2 : 1;
		if (previousSkillRequested || nextSkillRequested) {
			// Adding skills - 1 modulo skills is one step back: with two skills, choice 0 becomes
			// 1 either way, and with one skill it stays 0.
			choice = (choice + (nextSkillRequested ? 1 : skills - 1)) % skills;
			previousSkillRequested = nextSkillRequested = false;
		}
		if (leader.state == 5) {
			phase = 40;
		}
		// Zhang Fei on the footprint before a lever works it, out of the party: its fences go down
		int step = entityUnder(leader, 31);
		onLeverFootprint = leader.role == 1 && step >= 0;
		if (leverRequested && step >= 0) {
			// Sets index step + 1 and its paired actor to state 0, and puts the brother in state
			// 14, which switchMember reads to leave him behind.
			camera.setActorState((byte) (step + 1), (byte) 0);
			camera.setActorState((byte) camera.findPairedActor((byte) (step + 1)), (byte) 0);
			leader.setState((byte) 14);
		}
		// Dropped even when he is not on a footprint, so a press away from one is lost.
		leverRequested = false;
		// Guan Yu may climb when the point 16 px above his feet, at his middle, can be stood on.
		canClimb = leader.role == 0 && camera.canStandAt(leader.posX + 8, leader.posY - 16);
		if (climbRequested) {
			climbRequested = false;
			leader.setState((byte) 12);
		}
		boolean touch = false;
		for (int i = 0; i < players.length; i++) {
			Player p = players[i];
			if (i != playerIndex && unlocks[i] == 1 && !p.inactive
			        && Renderer.rectsOverlap(leader.posX, leader.posY, 16, 8, p.posX, p.posY, 16, 8)) {
				touch = true;
				if (!touching && p.state != 5) {
					say(149);
				} else if (!touching) {
					p.inactive = true;
				}
			}
		}
		touching = touch;
		for (int i = 0; i < GLINTS.length; i++) {
			if (GLINTS[i][0] == stage && entityUnder(leader, 24) == 0) {
				// Marking row 0 with state 1 makes entityUnder skip it afterwards, so the item is
				// taken only once.
				Camera.entities[0][3] = 1;
				flags[GLINTS[i][1]][1] = 1;
			}
		}
		pressButtons();
		for (int i = 0; i < Player.effects.size(); i++) {
			int[] shot = (int[]) Player.effects.elementAt(i);
			if (shot[2] == 75) {
				// The brothers' shots are 16x16 boxes, so (x + 8, y - 8) is the middle of a
				// boomerang shot (type 75).
				knockDown(camera.findEntityAt(shot[0] + 8, shot[1] - 8));
			}
		}
	}

	/**
	 * Key 0: control passes to the next joined member; one who walked with the controlled brother
	 * takes over here, and the brother walks with him unless he works a lever.
	 */
	void switchMember() {
		int next = playerIndex;
		do {
			next = (next + 1) % players.length;
		} while (unlocks[next] != 1);
		if (next == playerIndex) {
			say(84);
			return;
		}
		Player old = players[playerIndex];
		Player now = players[next];
		if (now.inactive) {
			now.posX = old.posX;
			now.posY = old.posY;
			now.direction = old.direction;
			now.inactive = false;
			now.setState((byte) 5);
			// He stays where he stands only while working a lever (state 14); otherwise he walks
			// with the new leader.
			old.inactive = old.state != 14;
		}
		// Marks the overlap of the two bodies as already seen, so the next partyRules does not
		// treat it as a fresh touch.
		touching = true;
		playerIndex = next;
		choice = 0;
	}

	/**
	 * The row of an entity of that kind whose 16x16 cell the brother stands on, or -1.
	 */
	int entityUnder(Player p, int kind) {
		for (int i = 0; Camera.entities != null && i < Camera.entities.length; i++) {
			short[] e = Camera.entities[i];
			// Entity rows are read as x, y, kind and state; state 1 (taken or cut) never counts.
			if (e[2] == kind && e[3] != 1 && Renderer.rectsOverlap(p.posX, p.posY, 16, 8, e[0], e[1], 16, 16)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The normal attack on its hitting frame: Guan Yu's weapon knocks light orbs down (line 78),
	 * Zhang Fei's cuts trees (line 184).
	 */
	void attack(Player p) {
		// Only Guan Yu and Zhang Fei attack, only in state 8, and only on the three frames listed
		// for their role.
		for (int k = 0; p.state == 8 && p.role < 2 && k < 3; k++) {
			if (p.frame == ATTACK_FRAMES[p.role][k]) {
				p.setAttackParams(p.role, p.frame);
				// The strike's width is p.duration and its height 16, reaching up from its bottom;
				// combat reads it on the same tick and then clears it.
				int[] area = { p.posX + p.offsetX, p.posY + p.offsetY, p.duration, 16, p.damage };
				strike = area;
				for (int n = 1; n <= 3; n++) {
					// Samples three points along the strike, at 1/4, 2/4 and 3/4 of its width and
					// 8 px above its bottom; with a width of 32 these are 8, 16 and 24 px in.
					int i = camera.findEntityAt(p.posX + p.offsetX + p.duration * n / 4, p.posY + p.offsetY - 8);
					if (p.role == 0) {
						knockDown(i);
					} else if (i >= 0 && Camera.entities[i][2] == 29) {
						Camera.entities[i][3] = 1;
					}
				}
			}
		}
	}

	/**
	 * A light orb that hovers (state 0) goes down, its countdown reloaded. Once its whole group
	 * (column 6) is down the group is solved and what it controls opens (line 225).
	 */
	void knockDown(int i) {
		// -1 is ignored, so callers can pass findEntityAt's result straight in.
		if (i < 0 || Camera.entities[i][2] != 2 || Camera.entities[i][3] != 0) {
			return;
		}
		Camera.entities[i][3] = 2;
		// Column 11 is reloaded from column 10.
		Camera.entities[i][11] = Camera.entities[i][10];
		if (camera.isUniqueActor(i)) {
			solved = true;
			camera.setActorState((byte) camera.findPairedActor((byte) i), (byte) 0);
		}
	}

	/**
	 * A wooden button (column 11 = 0) is pressed by one member or an empty box, a stone one by two
	 * or a half-water box (lines 141-142); pressed, what its group controls is open.
	 */
	void pressButtons() {
		for (int i = 0; Camera.entities != null && i < Camera.entities.length; i++) {
			short[] e = Camera.entities[i];
			// Only buttons (kind 7) are weighed.
			if (e[2] != 7) {
				continue;
			}
			int weight = 0;
			for (int k = 0; k < players.length; k++) {
				Player p = players[k];
				if (unlocks[k] == 1 && (k == playerIndex || !p.inactive)
				        && Renderer.rectsOverlap(p.posX, p.posY, 16, 8, e[0], e[1], 32, 32)) {
					// The controlled brother weighs as much as the whole walking party. For
					// example, Guan Yu with Zhang Fei walking along weighs 2, which presses a
					// stone button whose column 11 is 1, since 2 > 1.
					weight += k == playerIndex ? partySize() : 1;
				}
			}
			for (int k = 0; Camera.boxTable != null && k < Camera.boxTable.length; k++) {
				int[] box = Camera.boxTable[k];
				// The middle 16x16 of a 32x32 box has to lie on the button, and the box adds its
				// column 6 weight.
				if (Renderer.rectsOverlap(box[0] + 8, box[1] - 8, 16, 16, e[0], e[1], 32, 32)) {
					weight += box[6];
				}
			}
			byte pressed = (byte) (weight > e[11] ? 1 : 0);
			// Rewritten every tick, so stepping off closes what the button controls again: pressed
			// gives its paired actor state 0, unpressed state 1.
			e[3] = pressed;
			camera.setActorState((byte) camera.findPairedActor((byte) i), (byte) (1 - pressed));
		}
	}

	/**
	 * Players and enemies step; members who walk with the controlled one go with him.
	 */
	public void update() {
		Player leader = players[playerIndex];
		if (hurtTimer > 0) {
			hurtTimer--;
		}
		int[][] boxes = Camera.boxTable;
		// a box heavier than the party moves not at all
		if ((leader.state == 10 || leader.state == 11) && boxes[heldBox][6] > partySize()) {
			// Falls back to state 87, the plain hold that holdBox sets.
			leader.setState((byte) 87);
		}
		for (int i = 0; boxes != null && i < boxes.length; i++) {
			// Spiked boxes (column 10 = 1) hurt when within 1 px of the body box on any side.
			if (boxes[i][10] == 1 && Renderer.rectsOverlap(leader.posX - 1, leader.posY + 1, 18, 10, boxes[i][0],
			        boxes[i][1], 32, 32)) {
				hurt(leader, 1);
			}
		}
		// The leader moves first, so the members walking with him snap to his new spot on the same
		// tick.
		leader.update();
		for (int i = 0; i < players.length; i++) {
			if (players[i].inactive) {
				players[i].posX = leader.posX;
				players[i].posY = leader.posY;
			} else if (i != playerIndex) {
				players[i].update();
			}
		}
		// The strike is set after movement and before combat reads it.
		attack(leader);
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].tick();
		}
		combat(leader);
		if (shakeTimer > 0) {
			shakeTimer--;
		}
		// Cleared once per tick.
		soundPending = false;
	}

	/**
	 * The normal attack and the shots take enemy hp (the boss loses his hands first, then lies
	 * open to blows, lines 116-118); enemies that touch the controlled brother and their shots
	 * take his health.
	 */
	void combat(Player leader) {
		for (int i = 0; i < enemies.length; i++) {
			Enemy e = enemies[i];
			// Six frames of immunity after each hit; the counter runs down even while the enemy is
			// in action 7.
			if (enemyHurt[i] > 0) {
				enemyHurt[i]--;
			}
			if (e.action == 7) {
				continue;
			}
			if (e.kind != 10) {
				// A normal enemy's body is 16x24; touching the leader's box, widened by 2 px on
				// every side, costs 2 health.
				int damage = struck(e.posX, e.posY, 16, 24);
				if (enemyHurt[i] == 0 && damage > 0) {
					e.hp -= damage;
					enemyHurt[i] = 6;
				}
				if (Renderer.rectsOverlap(leader.posX - 2, leader.posY + 2, 20, 12, e.posX, e.posY, 16, 8)) {
					hurt(leader, 2);
				}
			} else if (enemyHurt[i] == 0) {
				boolean down = e.action == 31 || e.action == 14 || e.action == 17;
				// The boss's hands are 24x24 boxes, at x - 56 and x + 40; his body is 56x40 from x
				// - 24. Only when he is down (actions 31, 14, 17) does a body hit take hp;
				// otherwise a hand hit changes his action.
				boolean left = struck(e.posX - 56, e.posY, 24, 24) > 0;
				boolean right = struck(e.posX + 40, e.posY, 24, 24) > 0;
				int damage = struck(e.posX - 24, e.posY, 56, 40);
				if (down && damage > 0) {
					e.hp -= damage;
				} else if (left && (e.action == 5 || e.action == 8)) {
					e.setAction((byte) 25);
				} else if (right && (e.action == 5 || e.action == 8)) {
					e.setAction((byte) 26);
				} else if (left && (e.action == 30 || e.action == 33)) {
					e.setAction((byte) 27);
				} else if (right && (e.action == 29 || e.action == 32)) {
					e.setAction((byte) 28);
				} else {
					// A blow that did nothing sets no immunity.
					continue;
				}
				enemyHurt[i] = 6;
			}
		}
		// Walks backwards so that removing a shot does not skip the next one.
		for (int i = projectiles.size() - 1; i >= 0; i--) {
			int[] shot = (int[]) projectiles.elementAt(i);
			shot[0] += shot[2];
			shot[1] += shot[3];
			// The shot moves first and then is tested against a 16x16 box of the leader; it is
			// removed when it hits, when its ticks run out, or when the tile under its middle is
			// not free.
			if (Renderer.rectsOverlap(shot[0], shot[1], 8, 8, leader.posX, leader.posY, 16, 16)) {
				hurt(leader, 1);
				projectiles.removeElementAt(i);
			} else if (--shot[4] <= 0 || !camera.isFree(shot[0] + 4, shot[1] - 4)) {
				projectiles.removeElementAt(i);
			}
		}
		// Each strike lasts a single tick.
		strike[2] = 0;
	}

	/**
	 * The damage that the normal attack of this frame and the brothers' shots deal to a box that
	 * reaches right from x and up from y; 0 when nothing hits it.
	 */
	int struck(int x, int y, int w, int h) {
		// Only one source counts: the strike wins over any shot, and the first shot that overlaps
		// wins over the rest.
		if (strike[2] > 0 && Renderer.rectsOverlap(strike[0], strike[1], strike[2], strike[3], x, y, w, h)) {
			return strike[4];
		}
		for (int i = 0; i < Player.effects.size(); i++) {
			int[] shot = (int[]) Player.effects.elementAt(i);
			if (Renderer.rectsOverlap(shot[0], shot[1], 16, 16, x, y, w, h)) {
				// A shot of type 1 deals Guan Yu's damage; any other deals Zhang Fei's.
				return players[shot[2] == 1 ? 0 : 1].damage;
			}
		}
		return 0;
	}

	/**
	 * The camera's behaviours and actors step, and the view follows the controlled brother.
	 */
	public void updateFrame() {
		camera.updateBehaviors();
		camera.updateActors();
		// Follows the middle of the 16x8 body.
		camera.followTarget(players[playerIndex].posX + 8, players[playerIndex].posY - 4);
	}

	/**
	 * Translates to world coordinates and leaves the translation for the queued draws.
	 */
	public void paint(Graphics g) {
		// the view shakes while shakeTimer counts down
		g.translate(-Camera.cameraX + (shakeTimer % 2) * 4 - (shakeTimer > 0 ? 2 : 0), -Camera.cameraY);
		camera.paint(g);
		for (int i = 0; i < players.length; i++) {
			players[i].draw();
		}
		Player.drawEffects();
		// the hint over a box that fire would hold
		int front = boxInFront();
		// The hint shows only while he is idle in state 5.
		if (players[playerIndex].state == 5 && front >= 0) {
			int[] box = Camera.boxTable[front];
			Renderer.drawFrame(86, box[0] + 10, box[1] - 34, camera.hudFrames[0], 36, (byte) 0, box[1] + 30);
		}
		for (int i = 0; i < enemies.length; i++) {
			enemies[i].draw();
			// The boss has no health bar, and enemies in action 7 draw none.
			if (enemies[i].action != 7 && enemies[i].kind != 10) {
				Enemy.drawHealthBar(enemies[i]);
			}
		}
		for (int i = 0; i < projectiles.size(); i++) {
			int[] shot = (int[]) projectiles.elementAt(i);
			// Sprite 10 for the boss's shots, 31 for all others.
			Renderer.drawSprite(shot[5] == 10 ? 10 : 31, shot[0], shot[1], 36, (byte) 0, shot[1] + 30);
		}
		// The one-shot effects: a ring that grows for six frames.
		for (int i = effects.size() - 1; i >= 0; i--) {
			int[] effect = (int[]) effects.elementAt(i);
			// Drawn at ages 0 through 6, with radius 4 + 2 * age from 4 to 16 px, and removed
			// after the age 6 draw.
			int r = 4 + effect[3] * 2;
			Renderer.drawBurst((byte) 2, effect[0] - r, effect[1] - r, r * 2, r * 2, 0, 360, false, 20, 16777215,
			        effect[1] + 40);
			if (++effect[3] > 6) {
				effects.removeElementAt(i);
			}
		}
	}

	public void pressKey(int keyCode) {
		// Keys go only to the controlled brother.
		players[playerIndex].onEvent(keyCode);
	}

	public void releaseKey() {
		players[playerIndex].onKeyReleased();
	}

	/**
	 * Opens one message box: dialogLines[line], face (-1 none) and nameplate.
	 */
	public void triggerEvent(int line, int face, int nameplate) {
		// Writes GameCanvas's box fields before switching state, so the dialog state finds them
		// set.
		GameCanvas.dialogIndex = (short) line;
		GameCanvas.hintIndex = (byte) face;
		GameCanvas.portraitIndex = (byte) nameplate;
		GameCanvas.setState(GameCanvas.STATE_DIALOG);
		dialogOpen = true;
	}

	/**
	 * One box with the face and nameplate of the line's speaker.
	 */
	void say(int line) {
		// For example, a line spoken by 'L' gives index 2: face 2 and nameplate 2; 'S' gives 6: no
		// face and nameplate 6.
		int speaker = "GZLYUDSBON".indexOf(SPEAKERS.charAt(line));
		triggerEvent(line, FACES[speaker], NAMEPLATES[speaker]);
	}

	/**
	 * Runs event id from its first line; a line that no event holds is shown alone.
	 */
	void startEvent(int id) {
		for (int i = 0; i < EVENTS.length; i++) {
			// The first row with that id starts the event; an id with no row starts nothing.
			if (EVENTS[i][0] == id) {
				script = EVENTS[i];
				scriptLine = script[1];
				scripted = true;
				showNextLine();
				return;
			}
		}
	}

	/**
	 * The next box of the running event; after its last line, the next run of the same event or
	 * its effects.
	 */
	void showNextLine() {
		// scriptLine is past the last line once the run is done.
		if (scriptLine <= script[2]) {
			say(scriptLine++);
			return;
		}
		for (int i = 0; i < EVENTS.length - 1; i++) {
			if (EVENTS[i] == script && EVENTS[i + 1][0] == script[0]) {
				script = EVENTS[i + 1];
				scriptLine = script[1];
				say(scriptLine++);
				return;
			}
		}
		// A one-line script has id -1, which finishEvent ignores.
		int id = script[0];
		script = null;
		scripted = false;
		if (talking) {
			talking = false;
			// the actor walks on; an actor's event is gone once it has run, but the shrine's
			Camera.actorTable[selectedIndex][3] = 7;
			if (id != 15 && id == Camera.actorTable[selectedIndex][13]) {
				Camera.actorTable[selectedIndex][9] = 0;
				Camera.actorTable[selectedIndex][13] = -1;
			}
		}
		finishEvent(id);
	}

	/**
	 * The effects of an event, after its lines.
	 */
	void finishEvent(int id) {
		switch (id) {
		case 1:
			flags[3][0] = 1;
			break;
		case 3:
			flags[3][1] = 1;
			break;
		case 4:
			flags[4][0] = 1;
			break;
		case 6:
			flags[2][0] = 1;
			break;
		case 7:
			flags[2][1] = 1;
			flags[5][0] = 1;
			break;
		case 9:
			flags[5][1] = 1;
			break;
		case 10:
			// Zhang Fei joins and walks with Guan Yu
			unlocks[1] = 1;
			flags[9][0] = 1;
			break;
		case 14:
			flags[9][1] = 1;
			flags[10][0] = 1;
			break;
		case 15:
			// Event 15 refills every brother and saves; a failed save is printed and play goes on.
			for (int i = 0; i < players.length; i++) {
				players[i].health = players[i].lives;
			}
			try {
				GameCanvas.instance.saveGame();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 16:
			flags[18][1] = 1;
			break;
		case 18:
			flags[10][1] = 1;
			flags[18][0] = 1;
			// Stops restore from starting nextScene again.
			nextScene = 0;
			break;
		case 19:
			// on to chapter 2
			chapterIndex = 2;
			leaveFor(21);
			break;
		case 20:
			flags[19][1] = 1;
			break;
		case 24:
			// the end of the part: the teaser, then the title menu
			resumeFlag = true;
			GameCanvas.setState(GameCanvas.STATE_STAGE_OVERVIEW);
			break;
		case 25:
			flags[29][1] = 1;
			break;
		case 26:
			// Guan Yu has learnt his shot, and the two have the soldiers' clothes
			flags[26][1] = 1;
			flags[28][1] = 1;
			break;
		default:
			break;
		}
		// everyone at the village head has been asked
		if (flags[3][0] == 1 && flags[3][1] == 1 && flags[4][0] == 1) {
			flags[0][1] = 1;
		}
	}

	/**
	 * An actor in front of the idle brother, or on stage 27 the object that holds the clothes.
	 */
	public boolean hasDialog() {
		Player p = players[playerIndex];
		// By direction, a point just outside the body: above, below, left or right of the 16x8
		// box.
		int[][] reach = { { 8, -14 }, { 8, 4 }, { -4, -4 }, { 20, -4 } };
		int x = p.posX + reach[p.direction][0];
		int y = p.posY + reach[p.direction][1];
		int i = camera.findHitActorAt(x, y);
		if (i >= 0) {
			selectedIndex = i;
			talking = true;
			return true;
		}
		i = camera.findEntityAt(x, y);
		// The clothes leave talking false, so advanceDialog starts event 26 for them.
		return stage == 27 && flags[26][1] != 1 && i >= 0 && Camera.entities[i][2] == 32;
	}

	/**
	 * Talks to the actor found by hasDialog: its event (column 13) or its line (column 8).
	 */
	public void advanceDialog() {
		if (!talking) {
			startEvent(26);
		} else if (Camera.actorTable[selectedIndex][13] != -1) {
			startEvent(Camera.actorTable[selectedIndex][13]);
		} else {
			// A one-line script with id -1 showing the actor's own line.
			script = new int[] { -1, Camera.actorTable[selectedIndex][8], Camera.actorTable[selectedIndex][8] };
			scriptLine = script[1];
			showNextLine();
		}
	}

	/**
	 * The party leaves for stage dest through the grid wipe and the loading.
	 */
	void leaveFor(int dest) {
		// Health is saved first, and actionId keeps the stage being left so the next placeParty
		// can pick the door back.
		resetGame();
		actionId = stage;
		mode = (byte) dest;
		GameCanvas.setState(GameCanvas.STATE_STAGE_OVERVIEW);
	}

	/**
	 * A box right beside the idle brother, in front of him, that he may hold.
	 */
	public boolean canHoldBox() {
		return boxInFront() >= 0;
	}

	/**
	 * Holds the box in front: flush against it, in state 87. A spiked box hurts instead.
	 */
	public void holdBox() {
		Player p = players[playerIndex];
		int front = boxInFront();
		// Expects boxInFront to be non-negative, as checked by canHoldBox.
		int[] box = Camera.boxTable[front];
		if (box[10] == 1) {
			hurt(p, 1);
			return;
		}
		heldBox = front;
		// Column 7 marks the box as held.
		box[7] = 1;
		// By direction: below the box when facing up, above it when facing down, to its right when
		// facing left, to its left when facing right. For example, a box at x 100 faced to the
		// right puts him at x 84, flush against it.
		int[] x = { p.posX, p.posX, box[0] + 32, box[0] - 16 };
		int[] y = { box[1] + 8, box[1] - 32, p.posY, p.posY };
		p.posX = x[p.direction];
		p.posY = y[p.direction];
		bodyHeight = box[1] - p.posY;
		focusOffsetX = p.posX - box[0];
		p.setState((byte) 87);
	}

	/**
	 * The box that Guan Yu or Zhang Fei faces, at most 3 px away and level with him, or -1.
	 */
	int boxInFront() {
		Player p = players[playerIndex];
		int[][] boxes = Camera.boxTable;
		for (int i = 0; boxes != null && p.role < 2 && i < boxes.length; i++) {
			int[] b = boxes[i];
			// By direction, the gap between the body box and the 32x32 box: below it, above it, to
			// its right or to its left.
			int[] gap = { p.posY - 8 - b[1], b[1] - 32 - p.posY, p.posX - b[0] - 32, b[0] - p.posX - 16 };
			// He also has to overlap the box along the other axis. For example, facing right at x
			// 82 toward a box at x 100 gives a gap of 100 - 82 - 16 = 2, and the box can be held.
			boolean level = p.direction < 2 ? p.posX < b[0] + 32 && p.posX + 16 > b[0]
			        : p.posY - 8 < b[1] && p.posY > b[1] - 32;
			if (level && gap[p.direction] >= 0 && gap[p.direction] <= 3) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Joined members who walk together: the controlled one and those with him.
	 */
	int partySize() {
		int n = 0;
		for (int i = 0; i < players.length; i++) {
			// The controlled brother plus those marked inactive, which are the members walking
			// with him.
			if (unlocks[i] == 1 && (i == playerIndex || players[i].inactive)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Takes health with the red flash, at most once in ten frames.
	 */
	void hurt(Player p, int amount) {
		// One timer serves the whole party; update lowers it once a tick.
		if (hurtTimer == 0) {
			p.health -= amount;
			hurtTimer = 10;
			camera.flashActive = true;
		}
	}

	public boolean isSwinging() {
		return talking;
	}

	public boolean touchesPlayer(int x, int y) {
		return false;
	}

	/**
	 * Uniform over 0..n, both ends included.
	 */
	public int randomInt(int n) {
		// n must be at least 0, since nextInt needs a positive bound.
		return random.nextInt(n + 1);
	}

	/**
	 * A w x h shadow with its bottom-left corner at (x, y).
	 */
	public void drawShadow(int x, int y, int w, int h, int unused, int depth) {
		// The top edge is y - h.
		Renderer.drawBurst((byte) 2, x, y - h, w, h, 0, 360, true, 20, 0x303030, depth);
	}

	public static void spawnEffect(int x, int y, int type, int arg) {
		// Starts at age 0; paint grows the ring and removes it.
		effects.addElement(new int[] { x, y, type, 0 });
	}

	/**
	 * An enemy shot: the soldier's ring (type 31) flies (first, second) a tick, the boss's (type
	 * 10) second across and speed down a tick for first ticks. The flag and the last two values
	 * are not used.
	 */
	public void spawnProjectile(int x, int y, int type, boolean flag, int speed, int first, int second, int unused1,
	        int unused2) {
		if (type == 10) {
			// Record {x, y, dx, dy, ticks, type}. For example, spawnProjectile(x, y, 31, f, s, 2,
			// 0, ...) flies 2 px right a tick for 20 ticks.
			projectiles.addElement(new int[] { x, y, second, speed, first, type });
		} else {
			projectiles.addElement(new int[] { x, y, first, second, 20, type });
		}
	}

	/**
	 * A clip file: short N, then N rows of short x, y, w, h.
	 */
	public short[][] loadClipData(String name) {
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(name));
			// Read as big-endian shorts; on a read error the method returns null, which callers
			// must handle.
			short[][] clips = new short[in.readShort()][4];
			for (int i = 0; i < clips.length; i++) {
				for (int k = 0; k < 4; k++) {
					clips[i][k] = in.readShort();
				}
			}
			in.close();
			return clips;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * A frame file: short F, then F rows of byte P and P parts of five bytes (clip, dx, dy,
	 * altDx, transform).
	 */
	public byte[][] loadFrameData(String name) {
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(name));
			byte[][] frames = new byte[in.readShort()][];
			for (int i = 0; i < frames.length; i++) {
				// Each part is five bytes, so P parts take 5P bytes.
				frames[i] = new byte[in.readByte() * 5];
				in.readFully(frames[i]);
			}
			in.close();
			return frames;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
