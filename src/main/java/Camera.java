/*
 * Holds the scrolling view of one level and the objects placed on it. loadLevel reads a map
 * resource through loadMap, fills the static entities rows, and lets spawnLevelActors and
 * loadBoxes fill actorTable and boxTable; the level number and GameData.flags choose what is
 * loaded. updateActors and updateBehaviors advance per-row counters, frames and states, and
 * followTarget moves cameraX/cameraY toward a target inside the map. paint clears the view, draws
 * tiles directly and through a wrapping back buffer, then draws doors, entities, boxes (moving
 * them), actors and the flash border. Tile and hit queries such as isClearOfObstacle and
 * findEntityAt serve collision, and moveBox combines them to push boxes a tile at a time.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class Camera
{
	static final public byte TILE_FLOOR = 0;
	static final public byte TILE_WALL = 1;
	static final public byte TILE_DOOR = 2;
	static final public byte TILE_WATER = 3;
	static final public byte TILE_GRASS = 4;
	static final public byte TILE_STONE = 5;
	static final public byte TILE_BRIDGE = 6;
	static final public byte TILE_SPIKE = 7;
	static final public byte TILE_TREE = 8;
	static final public byte TILE_ROCK = 9;
	static final public byte TILE_SAND = 10;
	static final public byte TILE_ICE = 11;
	static final public byte TILE_LAVA = 12;
	
	static final public byte ANIM_NONE   = 0;	
	static final public byte ANIM_STEP   = 1;	
	static final public byte ANIM_HOLD   = 2;
	static final public byte ANIM_STAND  = 3;	
	static final public byte ANIM_PULSE  = 4;
	static final public byte ANIM_SWING  = 5;	
	static final public byte ANIM_SPIN   = 6;	
	static final public byte ANIM_FLASH  = 7;	
	static final public byte ANIM_FADE   = 8;	
	static final public byte ANIM_SHAKE  = 9;
	static final public byte ANIM_BLINK  = 10;
	
	static final public byte MOVE_SLIDE = 0x02;
	
	static final public byte DIR_UP    = 0x00;
	static final public byte DIR_DOWN  = 0x01;
	static final public byte DIR_LEFT  = 0x02;
	static final public byte DIR_RIGHT = 0x03;
	static final public byte DIR_NONE  = 0x04;
	
	static final public byte PHASE_INTRO = 0x00;	
	static final public byte PHASE_PLAY  = 0x01;	
	static final public byte PHASE_PAUSE = 0x02;	
	static final public byte PHASE_WIN   = 0x03;	
	static final public byte PHASE_LOSE  = 0x04;	
	static final public byte PHASE_RESET = 0x05;	
	static final public byte PHASE_OVER  = 0x06;
	static final public byte PHASE_EXIT  = 0x07;	
	
	static final public byte KIND_SWITCH_ON = 0x0e;
	
	static final public byte KIND_CHEST = 0x0f; 
	
	static final public byte KIND_COIN = 0x10; 
	
	static final public byte KIND_KEY = 0x11;
	
	static final public byte KIND_HEART = 0x12;
	
	static final public byte KIND_BOMB = 0x13;
	
	static final public byte KIND_GEM = 0x14;
	
	static final public byte KIND_POTION = 0x0a;
	
	static final public byte KIND_CRATE = 0x15;
	
	static final public byte KIND_BARREL = 0x16;
	
	static final public byte KIND_LAMP = 0x17;
	
	static final public byte KIND_STATUE = 0x18;
	
	static final public byte KIND_PILLAR = 0x19;
	
	static final public byte KIND_ALTAR = 0x1a;
	
	static final public byte KIND_MIRROR = 0x1c;
	
	static final public byte KIND_MAP = 0x1d;
	
	static final public byte KIND_SCROLL = 0x1e;
	
	static final public byte KIND_BOOK = 0x1f;
	
	static final public byte KIND_ROPE = 0x20;
	
	static final public byte KIND_LADDER = 0x21;
	
	static final public byte KIND_BELL = 0x22;
	
	static final public byte KIND_FLAG = 0x23;
	
	static final public byte KIND_SIGN = 0x24;
	
	public static final byte KIND_LEVER = 13;
	public static final byte KIND_BUTTON = 9;
	public static final byte KIND_PLATE = 21;
	public static final byte KIND_PIPE = 11;
	public static final byte KIND_VALVE = 23;
	public static final byte KIND_WHEEL = 12;
	public static final byte KIND_GEAR = 22;
	public static final byte KIND_SPRING = 24;
	public static final byte KIND_RAMP = 25;
	public static final byte KIND_CART = 26;
	public static final byte KIND_TORCH = 27;
	public static final byte KIND_ARCH = 0;
	public static final byte KIND_WOOD = 1;
	public static final byte KIND_IRON = 2;
	public static final byte KIND_CLAY = 3;
	public static final byte KIND_REED = 4;
	public static final byte KIND_MOSS = 5;
	public static final byte KIND_FERN = 6;
	public static final byte KIND_VINE = 7;
	public static final byte KIND_MUSHROOM = 8;
	
	/**
	 * Static, so the static drawRepeatingStrip can read them; the constructor sets them before
	 * createBuffer sizes the back buffer from them.
	 */
	static int viewWidth,viewHeight;
	/**
	 * createBuffer sets both to 16 and loadMap then replaces them with the map header values; all
	 * pixel-to-tile arithmetic divides by these.
	 */
	static byte tileWidth,tileHeight;
	
	/**
	 * Index 0 is the column count and index 1 the row count, read as unsigned bytes so each lies
	 * in 0..255.
	 */
	int[] mapSize = new int[2];
	/**
	 * One flag word per tile index (the low six bits of a map byte); the collision queries test
	 * bits 1, 3, 14 and 15 through Renderer.hasTileFlag.
	 */
	short[] tileFlags;
	/**
	 * Tile image names from the map resource, handed to Renderer.loadTileset right after each
	 * loadMap.
	 */
	String[] tileNames;
	
	/**
	 * World pixel of the view's top-left corner, changed by setViewOrigin and followTarget and
	 * added to every clip and copy position when drawing.
	 */
	static int cameraX,cameraY;
	/**
	 * Scratch size of the last hit area tested: findHitActorAt, isPlayerInHazard and findEntityAt
	 * write it, and moveBox reads it right after a findEntityAt hit.
	 */
	int hitWidth,hitHeight;
	/**
	 * Map bytes in column-major order, index column*rows + row; -1 marks an empty cell, the low
	 * six bits give the tile index and bits 6-7 the variant.
	 */
	byte[] tileMap;
	
	/**
	 * One row per placed object: 0 x and 1 y (tile units in the tables, pixels after loadLevel), 2
	 * kind, 3 state, 4 step counter, 5 frame, 6 group, 7 group role (1 or 0), 8 trigger flag, 10
	 * and 11 a reload value and countdown, 12 read by linkPairedActors; rows are 12 or 13 columns
	 * long.
	 */
	public static short[][] entities;
	
	static public final byte MOTION_NONE   = 0x00;
	static public final byte MOTION_LEFT   = 0x01;
	static public final byte MOTION_UP     = 0x02;
	static public final byte MOTION_RIGHT  = 0x03;
	static public final byte MOTION_DOWN   = 0x04;
	static public final byte MOTION_JUMP   = 0x05;  
	static public final byte MOTION_FALL   = 0x06;	
	static public final byte MOTION_DASH   = 0x07; 
	static public final byte MOTION_SPIN   = 0x08;
	static public final byte MOTION_PUSH   = 0x09;  		
	static public final byte MOTION_HOLD   = 0x0A;
	static public final byte MOTION_SWAY   = 0x0B;
	static public final byte MOTION_ROLL   = 0x0C;
	static public final byte MOTION_SLIDE  = 0x0D;
	
	/**
	 * Static rows for nine actors: 0 x, 1 y, 2 kind, 3 phase, 4 step, 5 frame, 9 indicator switch,
	 * 11 active (1 means updated, drawn and hit-tested), 12 indicator cycle. Because the array is
	 * static, values survive between levels; spawnLevelActors only rewrites columns 0, 1, 8, 9, 11
	 * and 13 of the rows a stage enables.
	 */
	static public int[][] actorTable = 
	{
	   { 224, 224, 13, 7, 0, 0, 4, 2, 11,0, 0, 1, 0, 1  },
	   { 176, 96,  9,  7, 0, 0, 3, 1, 6, 0, 0, 1, 0, -1 },
	   { 112, 272, 11, 7, 0, 0, 6, 3, 15,0, 0, 1, 0, 3  },
	   { 80,  240, 12, 7, 0, 0,-1, 4, 17,0, 0, 1, 0, 4  },
	   { 176, 144, 25, 7, 0, 0,-1, 5, 19,0, 0, 0, 0, -1 },
	   { 416, 128, 21, 7, 0, 0, 7, 6, 19,0, 0, 0, 0, -1 },
	   { 304, 272, 22, 7, 0, 0, 5, 9, 44,0, 0, 1, 0, 7  },
	   { 304, 272, 26, 7, 0, 0,-1, 13,100,0, 0, 1, 0, 15 },
	   { 144, 272, 27, 7, 0, 0,-1, 13, 0, 0, 0, 0, 0, -1 }
	};
	
	byte currentLevel;
	static GameData currentGame;
	/**
	 * Largest step in pixels that followTarget takes on each axis per call.
	 */
	static public byte scrollSpeed = 6;
	
	/**
	 * Distance from the view's top-left at which followTarget and the clamp methods place the
	 * target; loadLevel sets 90 and 120 and changes one of them for stages 12 and 34.
	 */
	int focusOffsetX,focusOffsetY;
	
	/**
	 * Written by tryPickAt: 0 when the picked tile's variant is 1, otherwise 1.
	 */
	static public byte facingDir;
	
	/**
	 * Eight {dx, dy} pairs rebuilt on each walking update of a kind-21 actor; the walking phase
	 * decides which set is built.
	 */
	byte[][] frameOffsets;
	
	/**
	 * Draw offset for kind-21 actors in phases 3 and 4; there is one pair for all actors, so it
	 * holds whatever the last kind-21 walking update wrote.
	 */
	byte offsetDx, offsetDy;
	
	/**
	 * Pushable 32×32 boxes for the current stage, filled by loadBoxes and null when a stage lists
	 * none.
	 */
	public static int[][] boxTable;
	
	/**
	 * While flashActive is true, drawOverlays draws one step of the red border per call;
	 * drawFlashEffect clears it after nine steps.
	 */
	boolean flashActive = false;
	byte flashFrame = 0;
		
	/**
	 * Eight signs, half negative, multiplied with a random size to give shake offsets of either
	 * sign.
	 */
	byte[] signTable = {-1,-1,-1,-1,1,1,1,1};
	
	/**
	 * Offset added to kind-14 beams in state 2, rerolled when a kind-14 counter reaches 90 in
	 * state 7.
	 */
	byte shakeX = 0, shakeY = 0;
	
	/**
	 * Sprite source rectangles, four bytes per row; drawActors uses columns 2 and 3 as width and
	 * height, and all-zero rows act as empty frames.
	 */
	byte[][] fxFrames = 
	{ { 0,0,26,35 } ,
	  { 27,0,27,34 },
	  { 2,36,26,35 },
	  { 29,35,26,33 },
	  {0,0,0,0}, };
	
	byte[][] portraitFrames = 
	{ { 40, 0,16,16 },
	  {  0, 0,19,15 },
	  { 20, 0,19,15 },
 	}; 
	
	byte[][] hudFrames = 
	{
	  {  0, 0,11,13 },
	  { 12, 0,14,16 },
	  { 27, 0,17,20 },
	};
		
	byte[][] playerFrames = 
	{ { 0, 0,23,38 }, 
	  { 23,0,23,38 },
	  { 0,38,17,39},
	  { 17,38,20,38},
	  { 37,38,19,38}
	};
	
	byte[][] doorFrames = 
	{
	  { 0, 0,32,28 },
	  {32, 9,32,19 },
	}; 
	
	byte[][] gateFrames = 
	{
	  { 0,13,16,16 },
	  {16, 0,17,29 },
	  {33, 0,18,29 },
	}; 
	
	byte[][] bossFrames = 
	{ { 0,   0,23,24 }, 
	  { 0,  25,27, 26 },
	  { 27,  0,32,30},
	  { 49, 30,16,9},
	  { 27, 31, 22, 15 },
	  { 0,   0, 0,0},
	};
	
	byte[][] trapFrames = {
		{  0,  0,18,18 },
		{  0, 19, 18, 56 },
		{  18,0, 39,55 },
		{  58,0, 37,57 },
		{  18,55,37,60 },
		{  57,57,39,57 },
	};  
	
	byte[][] spikeFrames = {
		{  0,  0,14,17 },
		{  14,  0,20,17 },
		{  34,  0,22,16 },
		{  56,  0,16,17 },
		{  0,  0,0,0 },
	};
	
	byte[][] switchFrames = {
		{  0,  0,13,15 },
		{  14, 0,13,15 },
		{  0, 16,13,17 },
		{  14, 16,13,20 },
	};
	
	byte[][] potionFrames = {
			{  0,  1,3,6 },
			{  3,  0,12,4 },
			{  4,  5,8,2 },
			{  0,  0, 0,0 },
	};  
	
	byte[][] sparkFrames = {
		{  0,  0, 32,32 },
		{  0,  32, 32,32 },
		{  32,  0, 32,32 },
		{  32,  32, 32,32 },
		{  64,  0, 32,32 },
		{  64,  32, 32,32 },
	}; 
	
	byte[][] chestFrames = {
			{  0,  16,18,18 },
			{  0,  0,16,16 },
			{ 17,  1,14,14 },
			{ 19,  18, 12, 12 },
	}; 
	
	byte[][] spawnFrames = {
			{  0,  0,16,19 },
			{  16,  0,15,15 },
			{  31,  0,15,15 },
	};  
	
	byte[][] bombFrames = {
		{  0,  0, 16,32 },
		{  3,  32, 12,30 },
		{  28,  0, 12,39 },
		{  16,  0, 12,56 },
	};
	
	byte[][] rockFrames = {
			{  0,  0, 32,16 }, 
			{  32,  27, 26,15 }, 
			{  32,  0, 26,27 }, 
			{  0,  16, 26,39 }, 
		};
	
	byte[][] beamFrames = {
		{  91,  0, 73,18 },
		{  92,  28, 86,27 },
		{  94,  58,89,41 },
		{  1,  0,89,49 },
		{  0,  51,92,53 },
		};
	
	byte[][] ropeFrames = {
			{  0,  0, 17,17 }, 
			{  17,  0, 3,3 }, 
			{  20,  0, 5,5 }, 
			{  17,  6, 9,9 },
			{  0,  0, 0,0 },
		};
	
	byte[][] ghostFrames = {
		{  0,  0, 38,45 },
		{  38,  0, 49,47 },
		{  0,  47, 57, 46 },
		{  57, 47, 50,41 },
		{ 0, 0, 0,0 },
	};  
		
	byte[][] hazardFrames = {
		{  23,  0, 22,26 },
		{  0,  0, 22, 26 },
		{  46,  2, 11, 11 },
		{  45,  14, 13, 12 },
	};
	  		
	/**
	 * Wrapping tile cache two tiles larger than the tile-rounded view on each axis; drawTileRegion
	 * writes into it and drawScrolledBuffer copies it out.
	 */
	Image backBuffer;
	int bufferWidth, bufferHeight;
	
	/**
	 * True after createBuffer, forcing the next drawScrolledBuffer to redraw every visible tile
	 * into the buffer.
	 */
	boolean bufferDirty;
	
	/**
	 * First tile column and row currently held in the buffer.
	 */
	int cachedTileX, cachedTileY;
	/**
	 * These hold the last tile column and row drawn (inclusive end indexes), not counts.
	 */
	int cachedCols , cachedRows;
	
	/**
	 * Dropping the map before System.gc lets the old bytes be reclaimed before the next map is
	 * allocated; isClearOfObstacle and isFree answer true while tileMap is null.
	 */
	public void releaseMapData()
	{
		tileMap = null;		
		System.gc();
	}
	
	public Camera(GameData game , int width,int height)
	{
		// viewWidth and viewHeight must be set before createBuffer, which sizes the back buffer
		// from them.
		viewWidth = width;
		viewHeight = height;
		
		Camera.setViewOrigin(0,0);
		
		currentGame = game;
		
		createBuffer();
	}
	
	/**
	 * Moves the camera directly, without the map clamp that followTarget applies.
	 */
	public static void setViewOrigin(int x,int y)
	{
		cameraX = x;
		cameraY = y;
	}
	
	/**
	 * Returns false if any other row in the same group (column 6) with role 1 is not in state 2;
	 * the row at index is never counted against itself. Example: group 5 holds rows 3 and 7, both
	 * role 1; with row 7 in state 0 index 3 gives false, with row 7 in state 2 it gives true.
	 */
	public boolean isUniqueActor(int index)
	{
		for (int i= 0;i<entities.length;i++)
		{
			if (entities[i][6] == entities[index][6]
				&& entities[i][7] == 1
					&& i != index
			 && entities[i][3] != 2)
			{				
					return false;			
			}			
		}
		
		return true;
	}
	
	/**
	 * Applies to every role-1 row in index's group, including index when its own role is 1: resets
	 * the step counter, reloads countdown column 11 from column 10 (read by updateBehaviors for
	 * kind 2 in state 2), clears the game's hitPending and sets the state.
	 */
	public void setGroupState(int index, byte state)
	{
		for (int i= 0;i<entities.length;i++)
		{
			if (entities[i][6] == entities[index][6]
					&& entities[i][7] == 1)
			{	
				entities[i][4] = 0;
				entities[i][11] = entities[i][10];
				currentGame.hitPending = false;
				setActorState((byte) i, state);
			}
		}
	}
	
	/**
	 * Only the listed columns change; columns 2 to 7, 10 and 12 keep the row's earlier values,
	 * which is where each actor's kind comes from.
	 */
	public void setActorTableEntry(int index, int x, int y,int frame, int hasShadow, int active, int variant)
	{
		actorTable[index][0] = x;
		actorTable[index][1] = y;
		
		actorTable[index][8] = frame;
		actorTable[index][9] = hasShadow;
		actorTable[index][11] = active;
		actorTable[index][13] = variant;
	}
	
	/**
	 * The switch below picks the map and entity rows from level. Focus offsets, actors, boxes
	 * and door decor follow currentGame.stage instead. The old map is released and the buffer
	 * rebuilt before the new map loads.
	 */
	public void loadLevel(int level)
	{
		currentLevel = (byte) level;
		
		// createBuffer also resets tileWidth and tileHeight to 16 and marks the buffer dirty, so
		// the first paint after loading redraws every tile; loadMap below then takes the tile size
		// from the map header.
		releaseMapData();
		createBuffer();
		
		// spawnLevelActors and loadBoxes read only currentGame.stage and GameData.flags, not the
		// map, so they can run before the map loads.
		spawnLevelActors();
		loadBoxes();
		
    	currentGame.levelReady = false;
    	
		// By default the followed target sits 90 px from the left and 120 px from the top of the
		// view.
		focusOffsetX = 90;
		focusOffsetY = 120;
		
		if(currentGame.stage == 12)
			focusOffsetY = 160;
		
		if(currentGame.stage == 34)
			focusOffsetX = 40;
		
		// entity rows start with x and y in tiles, then kind and state
		switch(currentLevel)
		{
			// Row 0 starts at tile (-10, -10), which becomes pixel (-160, -144), in state 1; a set
			// flags[18][1] switches it to state 0.
			case 11:
			loadMap("map1_1.dat");
			Renderer.loadTileset(tileNames, 1);
			entities = new short[][]
			{
				{-10, -10, 4, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 16, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{8, 17, 14, 7, 80, 0, 0, 0, 0, 0, 0, 0},
				{3, 16, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{3, 18, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 16, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 18, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{6, 17, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 17, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{12, 17, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 17, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{4, 12, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{15, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			};
			
			if(GameData.flags[18][1] == 1)
				entities[0][3]=0x00;				
			break;
			
			case 12:
			loadMap("map1_2.dat");
			Renderer.loadTileset(tileNames, 1);
			// Kind 26 uses columns 4 and 5, 32 and 16 here, as its hit width and height in
			// findEntityAt.
			entities = new short[][]
			{
				{9, 13, 26, 0, 32, 16, 0, 0, 0, 0, 0, 0},
				{11, 19, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 16, 14, 7, 70, 0, 0, 0, 0, 0, 0, 0},
				{15, 17, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 5, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{14, 18, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{4, 21, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{15, 21, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{14, 5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 8, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 16, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			};
			
			// Row 0 enters state 1 only when flags[10][0] is 1 and flags[10][1] is not.
			if(GameData.flags[10][0] == 1)
				if(GameData.flags[10][1] != 1)
					entities[0][3] = 0x01;
			
			break;
			
			case 13:
			loadMap("map1_3.dat");
			Renderer.loadTileset(tileNames, 1);
			// The 13-column rows pair by group and role: here group 1 links the role-1 kind-2 row
			// at (11, 17) with the role-0 kind-6 row at (16, 6), which findPairedActor finds.
			entities = new short[][]
			{
				{20, 5, 24, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 13, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 12, 14, 7, 70, 0, 0, 0, 0, 0, 0, 0},
				{18, 18, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{2, 17, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 13, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 6, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{6, 5, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{1, 15, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{2, 18, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{15, 17, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{17, 16, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{21, 15, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{20, 18, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 17, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{11, 17, 2, 0, 0, 0, 1, 1, 0, 1, 0, 0, 0},
				{16, 6, 6, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
			};
			
			if(GameData.flags[11][1] == 1)
				entities[0][3] = 0x01;
				
			break;
			
			case 14:
			loadMap("map1_4.dat");
			Renderer.loadTileset(tileNames, 1);

			// Column 4 staggers the kind-14 rows: starting values 0, 10, 20 and 30 reach the count
			// of 100 in updateBehaviors at different times, e.g. the row at 30 fires after 70
			// calls.
			entities = new short[][]
			{
				{20, 8, 24, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 10, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{10, 23, 14, 7, 10, 0, 0, 0, 0, 0, 0, 0},
				{23, 24, 14, 7, 20, 0, 0, 0, 0, 0, 0, 0},
				{19, 16, 14, 7, 30, 0, 0, 0, 0, 0, 0, 0},
				{11, 25, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 18, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{15, 8, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 7, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{25, 20, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 3, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{24, 23, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 27, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{25, 26, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{25, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{27, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{20, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{19, 7, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{21, 7, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{29, 22, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 14, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 16, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{12, 14, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{12, 16, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{4, 6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{15, 24, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{29, 22, 17, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{18, 27, 18, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			};
			
			if(GameData.flags[12][1] == 1)
				entities[0][3] = 1;				
			break;
			
			case 15:
			loadMap("map1_5.dat");
			Renderer.loadTileset(tileNames, 1);
			entities = new short[][]
			{
				{5, 12, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{12, 11, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{11, 10, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{2, 13, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{1, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 13, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{5, 13, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			};
			
			break;
			
			case 16:
			loadMap("map1_6.dat");
			Renderer.loadTileset(tileNames, 1);
			// The kind-21 rows start at 6, 40 and 60 on their 82-step cycle, so their six animated
			// frames play at different times.
			entities = new short[][]
			{
				{5, 6, 28, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{8, 2, 21, 0, 6, 0, 0, 0, 0, 0, 0, 0},
				{18, 0, 21, 0, 40, 0, 0, 0, 0, 0, 0, 0},
				{1, 6, 21, 0, 60, 0, 0, 0, 0, 0, 0, 0},
				{10, 7, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{10, 8, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{10, 6, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{10, 5, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 6, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{15, 7, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{17, 7, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 7, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{16, 8, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 5, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 6, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
			};            
			
			break;
			
			case 17:
			loadMap("map1_7.dat");
			Renderer.loadTileset(tileNames, 1);
			entities = new short[][]
			{                                                          
				{5, 6, 28, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{28, 16, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{29, 16, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{28, 13, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{29, 13, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 5, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 6, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{13, 7, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 5, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{8, 6, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{10, 6, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 7, 22, 1, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 6, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{3, 8, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{7, 5, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{14, 11, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{26, 9, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{19, 15, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{3, 16, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			};
			
			break;
			
			case 18:
			loadMap("map1_8.dat");
			Renderer.loadTileset(tileNames, 1);
			entities = new short[][]
			{                                                          
				{13, 19, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{8, 1, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{22, 6, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{3, 25, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{2, 9, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
				{3, 9, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
				{19, 25, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
				{8, 19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{19, 23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{9, 2, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{14, 20, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{17, 3, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{22, 3, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{18, 3, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{21, 3, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			};
			
			break;
			
			case 19: 
			loadMap("map1_9.dat");
			Renderer.loadTileset(tileNames, 1);
			// Group numbers in column 6 link pairs; e.g. group 2 joins the kind-2 row at (52, 12)
			// with the kind-6 row at (48, 14).
			entities = new short[][]
			{                             
				{23, 14, 24, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{25, 22, 3, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0},
				{4, 21, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{17, 13, 14, 7, 0, 0, 0, 0, 0, 0, 0, 0},
				{2, 19, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{34, 6, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{28, 17, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{29, 22, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{22, 5, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
				{23, 5, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
				{30, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{31, 21, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{30, 3, 2, 0, 0, 0, 1, 1, 0, 1, 0, 0, 0},
				{33, 10, 3, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
				{52, 12, 2, 0, 0, 0, 2, 1, 0, 1, 0, 0, 0},
				{48, 14, 6, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0},
				{52, 21, 2, 0, 0, 0, 3, 1, 0, 1, 0, 0, 0},
				{45, 22, 3, 1, 0, 0, 3, 0, 0, 0, 0, 0, 0},
				{43, 18, 2, 0, 0, 0, 4, 1, 0, 1, 0, 0, 0},
				{37, 22, 3, 1, 0, 0, 4, 0, 0, 0, 0, 0, 0},
				{7, 8, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{52, 8, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{0, 19, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{23, 9, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{25, 9, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{27, 9, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{29, 9, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{49, 6, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{19, 20, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{48, 4, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{53, 15, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{26, 13, 3, 1, 0, 0, 6, 0, 0, 0, 0, 0, 0},
				{30, 16, 3, 1, 0, 0, 7, 0, 0, 0, 0, 0, 0},
				{38, 15, 6, 1, 0, 0, 5, 0, 0, 0, 0, 0, 0},
				{30, 13, 7, 0, 0, 0, 7, 1, 0, 0, 0, 0, 0},
				{34, 15, 2, 0, 0, 0, 5, 1, 0, 1, 0, 0, 0},
				{28, 15, 2, 0, 0, 0, 6, 1, 0, 1, 0, 0, 0},
			};
				
			if( GameData.flags[31][1] ==1)
				entities[0][3] = 1;				
			break;
		
		case 21:
			loadMap("map2_1.dat");
			Renderer.loadTileset(tileNames, 1);
			// An empty array rather than null, so the pixel loop below and the per-row methods run
			// zero times.
			entities = new short[0][];
			
			break;
		
			case 22:
				loadMap("map2_2.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[][]
				{
					{13, 9, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{14, 9, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{3, 23, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				};
				break;
				
			case 23:
				loadMap("map2_3.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[][]
				{
					{0, 5, 24, 7, 0, 0, 0, 0, 0, 0, 0, 0},
					{7, 19, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{12, 3, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{12, 4, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{22, 10, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{23, 10, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{2, 18, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{3, 18, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				};
				
				if(GameData.flags[20][1] == 1)
					entities[0][3] = 1;	
				break;
				
			case 24:
				loadMap("map2_4.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[][]
				{	         
					{11, 8, 24, 7, 0, 0, 0, 0, 0, 0, 0, 0},
					{8, 26, 2, 0, 0, 0, 1, 1, 0, 1, 0, 0, 0},
					{19, 26, 6, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
					{1, 10, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{2, 10, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{13, 9, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{24, 14, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
					{24, 15, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0},
				};		
				
				if(GameData.flags[30][1] == 1)
					entities[0][3] = 1;	
				break;
				
			case 25:
				loadMap("map2_5.dat");
				Renderer.loadTileset(tileNames, 1);
				// Some kind-7 rows carry 1 in column 11, which makes drawEntities pick sparkFrames
				// rows 2 and 3 instead of 0 and 1.
				entities = new short[][]
				{
					{8, 13, 7, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0},
					{15, 15, 3, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
					{20, 13, 7, 0, 0, 0, 2, 1, 0, 0, 0, 1, 0},
					{27, 13, 3, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0},
					{31, 18, 7, 0, 0, 0, 3, 1, 0, 0, 0, 0, 0},
					{35, 12, 6, 1, 0, 0, 3, 0, 0, 0, 0, 0, 0},
					{36, 18, 7, 0, 0, 0, 4, 1, 0, 0, 0, 1, 0},
					{35, 11, 6, 1, 0, 0, 4, 0, 0, 0, 0, 0, 0},
					{35, 10, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{36, 10, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				};
				
				break;
			
			case 26:
				loadMap("map2_6.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[0][];
				
				break;
				
			case 27:
				loadMap("map2_7.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[][]
				{
					{46, 12, 6, 1, 0, 0, 6, 0, 0, 0, 0, 0, 0},
					{29, 23, 6, 1, 0, 0, 13, 0, 0, 0, 0, 0, 0},
					{43, 9, 3, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0},
					{8, 28, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{29, 15, 6, 0, 0, 0, 20, 0, 0, 0, 0, 0, 0},
					{22, 10, 31, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{23, 10, 30, 1, 0, 0, 9, 1, 0, 0, 0, 0, 0},
					{24, 11, 6, 1, 0, 0, 9, 0, 0, 0, 0, 0, 0},
					{26, 46, 7, 0, 0, 0, 2, 1, 0, 0, 0, 0, 0},
					{27, 49, 3, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0},
					{20, 46, 31, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{21, 46, 30, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0},
					{23, 47, 6, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0},
					{34, 46, 7, 0, 0, 0, 3, 1, 0, 0, 0, 1, 0},
					{36, 48, 3, 1, 0, 0, 3, 0, 0, 0, 0, 0, 0},
					{45, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{58, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{24, 35, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{47, 26, 2, 0, 0, 0, 4, 1, 0, 1, 0, 0, 0},
					{50, 31, 6, 1, 0, 0, 4, 0, 0, 0, 0, 0, 0},
					{54, 26, 2, 0, 0, 0, 5, 1, 0, 1, 0, 0, 0},
					{50, 30, 6, 1, 0, 0, 5, 0, 0, 0, 0, 0, 0},
					{25, 14, 7, 0, 0, 0, 10, 1, 0, 0, 0, 0, 0},
					{29, 11, 6, 1, 0, 0, 10, 0, 0, 0, 0, 0, 0},
					{26, 17, 2, 0, 0, 0, 11, 1, 0, 1, 0, 0, 0},
					{22, 19, 6, 1, 0, 0, 11, 0, 0, 0, 0, 0, 0},
					{26, 21, 2, 0, 0, 0, 14, 1, 0, 1, 0, 0, 0},
					{22, 25, 6, 1, 0, 0, 14, 0, 0, 0, 0, 0, 0},
					{18, 38, 7, 0, 0, 0, 15, 1, 0, 0, 0, 1, 0},
					{16, 38, 3, 1, 0, 0, 15, 0, 0, 0, 0, 0, 0},
					{15, 38, 2, 0, 0, 0, 16, 1, 0, 1, 0, 0, 0},
					{14, 32, 3, 1, 0, 0, 16, 0, 0, 0, 0, 0, 0},
					{36, 39, 7, 0, 0, 0, 18, 1, 0, 0, 0, 0, 0},
					{35, 32, 6, 1, 0, 0, 18, 0, 0, 0, 0, 0, 0},
					{29, 39, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{30, 39, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{24, 21, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{42, 32, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{42, 33, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{61, 32, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{61, 33, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{45, 7, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{47, 7, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				};
				
				// This flag patches row 3, the kind-32 row, rather than row 0.
				if(GameData.flags[26][1] == 1)
					entities[3][3] = 1;	
				
				break;
				
			case 28:
				loadMap("map2_8.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[][]
				{
					{37, 28, 33, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{40, 12, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{20, 26, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{3, 35, 29, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{2, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{9, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{32, 6, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{33, 6, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{18, 7, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{19, 7, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{34, 24, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{32, 24, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{11, 6, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{12, 6, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{1, 27, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{13, 29, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{14, 29, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{44, 36, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{43, 36, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{42, 36, 23, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				};
				
				// Entering level 28 sets this flag. loadBoxes reads flags[27][1] for stage 26
				// and moves box 1 up to y 224.
				GameData.flags[27][1] = 0x01;
				
				 break;
				
		case 29:
				loadMap("map2_9.dat");
				Renderer.loadTileset(tileNames, 1);
				entities = new short[][]
				{                           
					{11, 16, 34, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{15, 13, 35, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
					{9, 13, 35, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				};		
				
				break;	
				
		default:
				break;
		}
		
		// convert tile coordinates to pixels
		for(int i=0;i< entities.length;i++)
		{
			if(Camera.entities != null)
			{
				// Shifting by 4 multiplies by 16, the tile size createBuffer sets.
				entities[i][0]<<= 4;
				entities[i][1]<<= 4;
				// Adding 16 moves y from the tile's top to its bottom edge, which the hit tests
				// use as the lower bound; tile (9, 6) ends at x 144, y 112.
				entities[i][1]+= 16;				
			}	
		}	
	}
		
	/**
	 * Fills a fixed 240×320 rectangle at the camera origin in black, whatever viewWidth and
	 * viewHeight are.
	 */
	public void clearScreen(Graphics graphics)
	{
		graphics.setColor(0);
		
		graphics.fillRect(cameraX, cameraY, 240, 320);
	}
	
	/**
	 * Draws straight from tileMap without the back buffer, starting at the camera's top-left cell
	 * and walking viewWidth/tileWidth + 2 columns of viewHeight/tileHeight + 2 cells each, so
	 * partly visible edge tiles are covered.
	 */
	public void drawTiles(Graphics graphics)
	{		
		int y = 0;
		// Column-major index: column times the row count plus the row. Example: camera (40, 50) on
		// a 20-row map gives 2*20 + 3 = 43.
		int index = (cameraX/(tileWidth)*mapSize[1])+(cameraY/tileHeight);
		for(int x = 0;x<(viewWidth/tileWidth)+2;x++)
		{
			// Adding x*rows moves one column to the right in the column-major map.
			y = index+(x*mapSize[1]);
			
			for(int i=y;i<y+(viewHeight/tileHeight)+2;i++)
			{
				// Only array bounds are checked here; tileAt does the fuller coordinate check.
				if(i<tileMap.length && i>=0)
				{
					// i / rows recovers the column and i % rows the row; tile image ids are 200
					// plus the low six bits of the map byte.
					if(tileMap[i]!=-1)
						{Renderer.drawTileImage(graphics , 200+tileIndex(tileMap[i]), (i/(mapSize[1]))*tileHeight, (i%mapSize[1])*tileWidth, 0, 0, tileWidth, tileHeight, Graphics.TOP | Graphics.LEFT, tileVariant(tileMap[i]));}
				}
			}
		}
	}
	
	/**
	 * The order sets the layering: black fill, direct tiles, the cached buffer copied over them,
	 * then overlays.
	 */
	public void paint(Graphics graphics)
	{		
		clearScreen(graphics);

		if(tileMap != null)
			drawTiles(graphics);
		
		drawScrolledBuffer(graphics,cameraX,cameraY);
		
		drawOverlays();
	}	
	
	/**
	 * Door decor is skipped in canvas states 14 and 15. drawBoxes also moves the boxes. The
	 * flash is drawn last so it lies above everything.
	 */
	public void drawOverlays()
	{
		if(GameCanvas.currentState != GameCanvas.STATE_STAGE_OVERVIEW && GameCanvas.currentState != GameCanvas.STATE_STAGE_START)
		drawLevelDecor(currentGame.stage);	
		
		drawEntities();
		drawBoxes();
		
		drawActors();
		
		if(flashActive)
			drawFlashEffect();
	}	
	
	/**
	 * Subtracts the focus offset and clamps to 0..(map width − view width), with short casts along
	 * the way. Example: 30 columns of 16 px and a 240-px view give an upper bound of 240; x 100
	 * with focus 90 gives 10 and x 500 gives 240.
	 */
	public int clampCameraX(int x)
	{
		return (short) Math.min((short) Math.max((short) (x - focusOffsetX), 0), (mapSize[0] * tileWidth) - viewWidth);
	}
	
	/**
	 * Vertical counterpart of clampCameraX, using the row count and focusOffsetY; y 50 with focus
	 * 120 clamps up to 0.
	 */
	public int clampCameraY(int y)
	{
		return (short) Math.min((short) Math.max((short) (y - focusOffsetY), 0), (mapSize[1] * tileHeight) - viewHeight);
	}		
	
	/**
	 * Each enabled axis moves toward target − focus by at most scrollSpeed, snapping when within
	 * that distance, then clamps to the map. Example with speed 6 and focus 90: camera 0 and
	 * target 200 leave a gap of 110, so the camera moves to 6; at camera 106 the gap is 4 and it
	 * snaps to 110.
	 */
	public void followTarget(int targetX, int targetY)
	{
   		// Scroll.followX and Scroll.followY gate each axis separately, so one axis can stay still
   		// while the other follows.
   		if(Scroll.followX)
   		{
   			if(Math.abs((targetX - cameraX) - focusOffsetX) > scrollSpeed)
   			{
   				if((targetX - cameraX) - focusOffsetX >= scrollSpeed)
   					cameraX += scrollSpeed;
   				else
   					cameraX -= scrollSpeed;
   			}
   			else
   				cameraX = (short) (targetX - focusOffsetX);
   		
   			// Clamping after the step keeps the view inside the map even when the target stands
   			// near an edge.
   			cameraX = (short) Math.max(cameraX, 0);
   		
   			cameraX = (short) Math.min(cameraX, (mapSize[0] * tileWidth) - viewWidth);
   		}	
		
   		if(Scroll.followY)
   		{
   			if(Math.abs((targetY - cameraY) - focusOffsetY) > scrollSpeed)
   			{
   				if((targetY - cameraY) - focusOffsetY >= scrollSpeed)
   					cameraY += scrollSpeed;
   				else
   					cameraY -= scrollSpeed;
   			}
   			else
   				cameraY = (short) (targetY - focusOffsetY);
   		
   			cameraY = (short) Math.max(cameraY, 0);
   			cameraY = (short) Math.min(cameraY, (mapSize[1] * tileHeight) - viewHeight);
   		}	
	}
	
	/**
	 * Standable when y is at least 8 and inside the map, x leaves room for one tile on the right,
	 * and the tile is not empty (-1) and has flag 1.
	 */
	public boolean canStandAt(int x, int y)
	{
		if (y >= 8 
			&& y<=mapSize[1] * tileWidth
			&& x>=0 && x<=mapSize[0] * tileWidth-tileWidth
				&& tileAt(x, y) != -1
				&& Renderer.hasTileFlag(tileFlags[tileIndex(tileAt(x, y))], 1))
			return true;
		
		return false;
	}
	
	/**
	 * True when the tile under (x, y) exists and has flag bit 3; as a side effect it sets the
	 * static facingDir from that tile's variant bits.
	 */
	public boolean tryPickAt(int x, int y)
	{
		if(tileAt(x, y)!= -1 && 
		   Renderer.hasTileFlag(tileFlags[tileIndex(tileAt(x, y))], 3))
		{
			if(tileVariant(tileAt(x, y))==1)
				facingDir = 0;
			else
				facingDir=1;	
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Clear means empty (-1, which includes every point off the map) or carrying flag bit 15; with
	 * no map loaded every point is clear. moveBox probes box edges with it.
	 */
	public boolean isClearOfObstacle(int x, int y)
	{
		if (tileMap == null)			
			return true;
		
		if(tileAt(x, y)== -1 || 
		   Renderer.hasTileFlag(tileFlags[tileIndex(tileAt(x, y))], 15))	
			return true;
		
		return false;
	}
	
	/**
	 * Same test as isClearOfObstacle but with flag bit 14.
	 */
	public boolean isFree(int x, int y) 
	{
		if (tileMap == null)			
			return true;
		
		if(tileAt(x, y)== -1 || 
		   Renderer.hasTileFlag(tileFlags[tileIndex(tileAt(x, y))], 14))	
			return true;
		
		return false;
	}
	
	/**
	 * Returns the map byte under a pixel, or -1 outside the map. The coordinate checks matter
	 * beyond the index check: x −5 divides to column 0, and a y one row past the bottom lands in
	 * the next column's first cell, both valid indexes. On a 20-row map, y 320 gives row 20 and
	 * index col*20 + 20, which y < 320 rejects.
	 */
	private byte tileAt(int x, int y)
	{
		int idx= (x/tileWidth*mapSize[1])+(y/tileHeight);
		
		if(idx>=0 && idx<tileMap.length && y<mapSize[1] * tileHeight && y>=0 && x<=mapSize[0] * tileWidth && x>=0)
			return tileMap[idx];
		else
			return -1;			
	}
			
	/**
	 * Returns the first row sharing index's group with role 0, which can be index itself if its
	 * role is 0; -1 when entities is null or nothing matches.
	 */
	public int findPairedActor(byte index)
	{
		if(Camera.entities == null)
			return -1;
		
		for(int i=0; i<Camera.entities.length;i++)
		{
			if(Camera.entities[i][6]== Camera.entities[index][6]
			   && Camera.entities[i][7]== 0)
			{
				return i;				
			}			
		}	
		
		return -1;
	}
	
	/**
	 * Bits 6 and 7 of a map byte, 0..3. Example: 0x45 (69) gives variant 1 with tile index 5; the
	 * empty marker -1 gives 3.
	 */
	public static int tileVariant(int tile) {
		return ((tile >> 6) & 0x3);
	}
	
	/**
	 * Shifting left 1 then right 7 leaves bit 6 of the value in bit 0, so this returns bit 6: 0x45
	 * gives 1.
	 */
	public static int tileFlagBit(int tile) {
		return ((tile << 1) >> 7) & 0x1;
	}

	/**
	 * Low six bits, 0..63, used as the index into tileFlags and tileNames and, plus 200, as the
	 * tile image id.
	 */
	public static int tileIndex(int tile) {
		return (tile & 0x3F);
	}  	
	
	/**
	 * Maps bytes −128..−1 to 128..255 so map sizes above 127 read correctly; (byte) −56 gives 200.
	 */
	static int toUnsigned(byte value) { int result = value; if (value < 0) result += 256; return result; }
	
	 /**
	  * Tiles one image horizontally across the view at y = screenY with parallax: the first copy's
	  * x is cameraX × parallaxDepth / 100 (the ×10/1000 reduces to that), then advanced by whole
	  * image widths.
	  */
	 public static void drawRepeatingStrip(int imageID, int screenY,
	   int parallaxDepth, int depth) {
		 
		 int w = Renderer.loadImage(imageID).getWidth();
		 int h = Renderer.loadImage(imageID).getHeight();
		 
		 // Two extra copies cover the partly visible images at both edges.
		 int times = (viewWidth/w)+2;
		 int offsetX = (cameraX * parallaxDepth) * 10 / 1000;
	    		    
		 // Advances the start until it lies less than one image width left of the camera. Example:
		 // width 100, cameraX 250, depth 50 give 125, then 225; the four copies land at 225, 325,
		 // 425 and 525, covering the view from 250 to 490.
		 while(cameraX-offsetX >= w)
			 offsetX+=w;
		 
		 for(int i=0;i<times;i++)
		 Renderer.drawSprite (imageID , offsetX+i*w, screenY, 
				 0, 0, w, h, Graphics.TOP | Graphics.LEFT, (byte) 0, depth);
	 }
	 
	 /**
	  * Draws one image at every row's position scaled by pad, skipping rows left of the view; it
	  * stops at the first row past the right edge, so rows must be sorted by ascending x.
	  */
	 public void drawActorRow(int imgId,short[][] list,boolean hor,int depth, int pad)
	 {
		 short width = (short) Renderer.loadImage(imgId).getWidth();
		 short height = (short) Renderer.loadImage(imgId).getHeight();
		 
		 int pos;
		 		 
		 for (int i=0;i < list.length;i++)
		 {	
			 // Example: row {5, 3} with pad 16 draws at (80, 48).
			 pos = list[i][0]* pad;

			if (pos <= cameraX + viewWidth)
			 {
				if (pos + width >= cameraX)
				Renderer.drawSprite (imgId , pos, list[i][1]*pad,
						 0, 0, width, height, Graphics.TOP | Graphics.LEFT, (byte) 0, depth);
			 }			 
			 else
				 return;
		 }
	 }
	 
	 /**
	  * Rows are {x, y} or {x, y, count}; the layout is chosen from the first row's length and
	  * count copies are drawn side by side, anchored at their bottom-left. Like drawActorRow it
	  * stops at the first row past the right edge, so rows must be sorted by x.
	  */
	 public void drawSpriteRow(int imgId,short[][] list,boolean hor,int depth)
	 {
		 short width = (short) Renderer.loadImage(imgId).getWidth();
		 short height = (short) Renderer.loadImage(imgId).getHeight();
		 byte amount;
		 
		 int pos;
		 		 
		 for (int i=0;i < list.length;i++)
		 {	
			 pos = list[i][0];
						
			 if (list[0].length == 2)			 
				 amount = 1;
			 else
				 amount = (byte) list[i][2];
			 
			 if (pos <= cameraX + viewWidth)
			 {
				// A run of count images is culled as a whole: {100, 200, 3} with a 32-px image
				// spans 100..196 and is drawn while cameraX is at most 196.
				if (pos + width*amount >= cameraX)
				for (int c=0; c < amount;c++)
					 Renderer.drawSprite (imgId , pos+(c * width), list[i][1],
							 0, 0, width, height, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, depth);
			 }			 
			 else
				 return;
		 }
	 }
		
	 /**
	  * Same mask as tileIndex; through tileIndexAt an off-map point gives 63, because -1 masks to
	  * 63.
	  */
	 public static int maskTileIndex(int entry) {
	  return (entry & 0x3F);
	 }	
  
	 public int tileIndexAt(int x, int y) { return maskTileIndex(tileAt(x, y)); }
	 
	 /**
	  * Resource layout: unsigned column and row counts, signed tile width and height bytes,
	  * columns*rows map bytes, a big-endian short tile count, then per tile a length byte, that
	  * many name bytes and a short flag word. An IOException is printed, not rethrown, and the
	  * stream is closed in every case.
	  */
	 public void loadMap(String name)
	 {
		 // Nulling the old arrays before reading lets their memory be reclaimed while the new map
		 // is allocated.
		 tileMap=null;
		 tileFlags=null;
		
		 DataInputStream loadStream = new DataInputStream(getClass().getResourceAsStream(name));
		 
		 try
		 {
			 mapSize[0]=toUnsigned(loadStream.readByte());
			 mapSize[1]=toUnsigned(loadStream.readByte());
			
			 // Tile size comes from the map header, replacing the 16 that createBuffer set.
			 tileWidth = loadStream.readByte();
			 tileHeight= loadStream.readByte();
			 
			 tileMap = new byte[mapSize[0]*mapSize[1]];
			 loadStream.readFully(tileMap);		
			
			 short tileCount= loadStream.readShort();
			 
			 tileNames = new String[tileCount];
			 tileFlags = new short[tileCount];
			 byte nameSize;
			 
			 for (int i=0;i<tileCount;i++)
			 {
				 nameSize = loadStream.readByte();
				 
				 byte[] nameByteArray = new byte[nameSize];				
				 loadStream.readFully(nameByteArray);
				 // new String(bytes) decodes with the platform default character encoding.
				 tileNames[i]= new String(nameByteArray);
				 
				 tileFlags[i]=loadStream.readShort();
			 }
		 }
		 catch (IOException ex) { ex.printStackTrace(); }
		 finally { try { loadStream.close(); } catch (IOException ex) { } }
	 }
	 
	 /**
	  * Advances each active actor (column 11 is 1): an optional indicator cycle, then per-kind
	  * phase logic driven by the step in column 4, writing the frame into column 5 that drawActors
	  * reads.
	  */
	 public void updateActors()
	 {
		 if(actorTable==null)
			 return ;
		 
		for (int i=0;i<actorTable.length;i++)
		{
		  if(actorTable[i][11]==1)
		  {
		   // While the selected actor is in a dialog and the game reports a swing, it is forced to
		   // phase 8, which for kind 27 shows frame 0.
		   if (currentGame.isSwinging() && i==currentGame.selectedIndex && GameCanvas.currentState == GameCanvas.STATE_DIALOG)
			   actorTable[i][3]=8;
		   
		   // Column 12 runs 0, 1, 2, 3, 0 and so on; drawActors maps it through {0, 1, 2, 1} to
		   // pick the indicator frame.
		   if (actorTable[i][9]==1)
			   actorTable[i][12]=(actorTable[i][12]+1)%4;
		   
		            	switch(actorTable[i][2])
		            	{
		            	case 21:
		            		switch(actorTable[i][3])
		            		{
		            		case 3 :
		            		case 4 :

		                	// Phases 3 and 4 walk 2 px per call, phase 4 to the right and phase 3
		                	// to the left, over an eight-step cycle of player frames; drawActors
		                	// mirrors the frame in phase 3.
		                	byte[] frames ={3,3,2,2,4,4,2,2};	
		  		            
		                	if (actorTable[i][3] == 4)
		                	{			                	 				                		 
		                		actorTable[i][0] += 2;		                		
		                		
		                		frameOffsets = new byte[][]
		                		                         {{-3,-2},{-3,-2},{-1,0},{-1,0},
		                		                    {-2,-2},{-2,-2},{-1,0},{-1,0}};
		                	}	
		                	else
		                	{
		                		actorTable[i][0] -= 2;
		                		
		                		frameOffsets = new byte[][]	           
		                				                {{-1,-2},{-1,-2},{0,0},{0,0},
		                             					 {-1,-2},{-1,-2},{0,0},{0,0}};
		                	}            
		                        
		                	// Example at step 4: frame 4 and, in phase 4, offset (-2, -2).
		                	actorTable[i][5] = frames[actorTable[i][4]]; 
		                	
			  	            offsetDx = frameOffsets[actorTable[i][4]][0];
			  	            offsetDy = frameOffsets[actorTable[i][4]][1];
			  	            
			  	            // Increment then wrap keeps column 4 in 0..7, matching both
			  	            // eight-entry tables.
			  	            if(++actorTable[i][4] >= frames.length)
			  	            	actorTable[i][4]=0;
		                	break;
		            		
		            		// Phase 5 holds frame 1 while column 4 repeats 1..5: a step of 5
		            		// becomes 5 % 5 + 1 = 1.
		            		case 5:
		            			actorTable[i][5] = 1;
		            			
		            			actorTable[i][4] = actorTable[i][4]%5;
		            			actorTable[i][4]++;
		            			break;
		            			
		            		// Phase 7 holds frame 0 while column 4 repeats 1..20.
		            		case 7:
		            			actorTable[i][5] = 0;
		            			actorTable[i][4] = actorTable[i][4]%20;
		            			actorTable[i][4]++;
		            			break; 	
		            		}
		                	break;
		                	
		            	// Kind 26 cycles frames 0..3 here; drawActors also advances and wraps
		            	// column 4 for this kind, reading it through its own tables.
		            	case 26:

		            		byte[] loopFrames = { 0, 1, 2, 3 }; 		            		
		                    
		                    actorTable[i][5] = loopFrames[actorTable[i][4]]; 
		            		
		  	            	if(++actorTable[i][4] >= loopFrames.length)
		  	            	actorTable[i][4]=0;
		            		
		            		break;
		            		
		            	case 27:
		            		switch(actorTable[i][3])
		            		{
		            			// Phase 1 plays 13 steps that alternate frame 2 with frames 0 and
		            			// 4, where fxFrames row 4 is all zero and draws nothing, then
		            			// moves the actor to (-100, -100) in phase 7.
		            			case 1:
		            		
		            			byte[] frames2 = { 0, 2, 0, 2, 0, 2, 0, 2,
		            					           4, 2, 4, 2, 4};
		            			
		            			actorTable[i][5] = frames2[actorTable[i][4]]; 
			  	            	if(++actorTable[i][4] >= frames2.length)
			  	            	{
			  	            		actorTable[i][4]=0;
			  	            		
			  	            		// At (-100, -100) no point with x of 0 or more can hit the
			  	            		// actor in findHitActorAt.
			  	            		actorTable[i][0] =-100;			  	            		
			  	            		actorTable[i][1] =-100;
			  	            		
			  	            		actorTable[i][3] = 7;
			  	            	}
			  	            		break;
			  	            		
		            		// Phase 0 plays 14 steps ending on frame 0, then settles in phase 7.
		            		case 0:
		            		
		            			byte[] frames3 = { 2, 4, 2, 4, 2, 4, 2, 0,			            					          
		            					 2, 0, 2, 0, 2, 0};
		            		    				            			
		            			actorTable[i][5] = frames3[actorTable[i][4]]; 
			  	            	if(++actorTable[i][4] >= frames3.length)
			  	            	{
			  	            		actorTable[i][4]=0;
			  	            		
			  	            		actorTable[i][3] = 7;
			  	            	}			  	            		
			  	           break;
			  	           
		            		case 7:
		            			actorTable[i][5] = 0;	
			  	            break;
		            		case 8:
		            			actorTable[i][5] = 0;	
			  	            break;	
		            		}			  	            		
			  	            	
			  	            break;		  	            		
		            	}
		  }
		 }
	 }
	 
	 /**
	  * Steps every entity row once by kind: counters in column 4, frames in column 5 and states in
	  * column 3. Kinds 3, 6 and 33 fire their pending trigger when the current player touches, and
	  * kind-2 countdowns run here.
	  */
	 public void updateBehaviors()
	 {
		 if(entities==null)
			 return ;
		 
	        for (int i=0;i < entities.length;i++)
	        {
	                switch(entities[i][2]) {

	                // Kind 0 cycles column 4 through 0..3, the bob phase drawEntities reads.
	                case 0:
	                        entities[i][4]++;
	                        entities[i][4]= (short) (entities[i][4]%4);
	                break;

	                case 2:
	                	switch(entities[i][3])
	                	{
	                	case 0:
	                		// While column 8 is 0 the hover index advances; the modulo 7 keeps it
	                		// inside the eight-entry hover table drawEntities reads.
	                		if(entities[i][8]==0)
	                		entities[i][4]++;

	                		entities[i][4]= (short) (entities[i][4]%7);
	                		break;
	                	case 1:
	                		entities[i][4]= 0;
	                		break;
	                		
	                	case 2:
	                		entities[i][4]= 0;
	                		
	                		// Column 11 is a countdown, reloaded from column 10 by setGroupState,
	                		// that runs only while currentGame.solved is false. At 0 the orb
	                		// hovers again.
	                		if (!currentGame.solved)
	                		{
	                		if(--entities[i][11] <=0)	                				                			 
	                			setActorState((byte)i,(byte)0);
	                		}
	                		break;	                		
	                	}
	                	break;

	                case 3:
	                case 6:
	                	switch(entities[i][3])
	                	{
	                	// State 0 winds the frame in column 4 down to 0 and state 1 winds it up to
	                	// 3; only at the end of that travel can a pending trigger (column 8 of 1)
	                	// fire.
	                	case 0:
	                		if(entities[i][4] > 0)
	                		entities[i][4]--;
                			                                                                    
	                		if(entities[i][4] == 0 
	                		   && entities[i][8] == 1
	                		   && currentGame.touchesPlayer(currentGame.players[GameData.playerIndex].posX,currentGame.players[GameData.playerIndex].posY))
	                		{
	                			// clearTriggers zeroes column 8 on every row, not only on this
	                			// one.
	                			clearTriggers();
	                			
	                			currentGame.solved = false;
	                			
	                			entities[i][8] = 0;
	                			
	                			currentGame.triggered = false;
	                		}
	                	break;
	                	
	                	case 1:
	                		if(entities[i][4] < 3)
	                		entities[i][4]++;
	                		
	                		if(entities[i][4] == 3
	                		   && entities[i][8] == 1
	                		   && currentGame.touchesPlayer(currentGame.players[GameData.playerIndex].posX,currentGame.players[GameData.playerIndex].posY))
	                		{	
	                			clearTriggers();
	                			
	                			currentGame.solved = false;
	                			
	                			entities[i][8] = 0;
	                			
	                			currentGame.triggered = false;
	                		}
	                		break;
	                	}
	                	break;
	                	
	                case 14:
	                	switch(entities[i][3])
	                	{
	                	// State 2 runs ten steps, matching the ten-entry slide table drawEntities
	                	// uses, then waits in state 7.
	                	case 2:
	                		  if(++entities[i][4] >= 10)
	                		  {
		            			entities[i][4]= 0;
		            			entities[i][3]=7;
	                		  }
        		            break;      		
        		            
	                	// State 7 counts to 100 before returning to state 2 and rerolls the shake
	                	// at step 90. Example: a row starting at 80 leaves state 7 after 20 calls.
	                	case 7:
	    	            	if(entities[i][4] == 90)
	    	            	{
		    	            	// Each offset is randomInt(30) with a sign taken from signTable at
		    	            	// index randomInt(7).
		    	            	shakeX = (byte)  (currentGame.randomInt(30)*signTable[(byte) currentGame.randomInt(7)]);
	    	         			
		    	            	shakeY = (byte) (currentGame.randomInt(30)*signTable[(byte) currentGame.randomInt(7)]);
	    	            	}	                			                		 
	    	            	
	    	            	if(++entities[i][4] >= 100)
	    	            	{
	    	            		entities[i][4] = 0;
	    	            		entities[i][3] =2;
	    	            	}
	                		break;	   
	                	}
	                	break;

	                case 21:
	                	// The frame is the counter while it is at most 5, otherwise 0, and the
	                	// counter runs 0..81 then wraps. Example: counter 3 gives frame 3, counter
	                	// 40 gives 0, and 81 becomes 0 on the next call.
	                	entities[i][5] = entities[i][4] > 5 ? (short) 0 : entities[i][4];
	                	entities[i][4] = (short) (entities[i][4] > 80 ? 0 : entities[i][4] + 1);
	                	break;

	                case 22:
	                	// Kind 22 pulses through nine frames in state 0, then rests on frame 0 in
	                	// state 1 for 31 calls before pulsing again.
	                	byte[] pulseFrames = {1, 2, 3, 3, 3, 3, 3, 2, 1};
	                	switch(entities[i][3])
	                	{
	                	case 0:
	                		entities[i][5] = (short) pulseFrames[entities[i][4]];
	                		if(++entities[i][4] >= pulseFrames.length)
	                		{
	                			entities[i][4] = 0;
	                			entities[i][3] = 1;
	                		}
	                		break;
	                	case 1:
	                		entities[i][5] = 0;
	                		if(++entities[i][4] > 30)
	                		{
	                			entities[i][4] = 0;
	                			entities[i][3] = 0;
	                		}
	                		break;
	                	}
	                	break;
	                	
	                case 23:
	                	switch(entities[i][3])
	                	{
	                	// States 0 and 7 hold frame 3 with the counter at 0; state 1 plays the
	                	// six-step burst and returns to state 0; state 2 shows frame 0.
	                	case 0:
	                	case 7:
	                		entities[i][5] = 3;
	                		entities[i][4] = 0;
	                		break;
	                	case 1:
	                		byte[] burstFrames = { 0, 1, 2, 4, 2, 4};		                
	                		entities[i][5] = (short) burstFrames[entities[i][4]];		
	                		if(++entities[i][4] >= burstFrames.length)
	                		{
	                			entities[i][4]=0;			  	            	
	                			entities[i][3] = 0;			  	            	
	                		}
	                		break;
	                	case 2:
	                		entities[i][5] = 0;
	                		entities[i][4] = 0;
	                		break;
	                	}
	                	break;
			  	            
			  	case 24:
	                	switch(entities[i][3])
	                	{
	                	// Kind 24 alternates 8 steps in state 2, matching the eight-entry rope
	                	// tables in drawEntities, with 20 steps in state 7; state 1 holds the
	                	// counter at 0.
	                	case 1:
	                		entities[i][4] = 0;	                		
	                		break;
	                		
	                	case 2:
		                	if(++entities[i][4] >= 8)
		                	{
		                		entities[i][4]=0;
		                		entities[i][3]=7;
		                	}
	                		break;
	                		
	                	case 7:
		                	if(++entities[i][4] >= 20)
		                	{
		                		entities[i][4]=0;
		                		entities[i][3]=2;
		                	}
	                		break;
	                	}
	                	break;
	                	
	                // State 1 clears counter, frame and column 10; state 0 is animated inside
	                // drawEntities.
	                case 28:
	                	switch(entities[i][3])
	                	{
	                	case 1:
	                		entities[i][4] = 0;
	                		entities[i][5] = 0;
	                		entities[i][10] = 0;
	                		break;
	                	}
	                	break;
	                	
	                // State 0 shows ghost frame 0 and state 1 frame 4; state 2 is animated inside
	                // drawEntities.
	                case 29:
	                	switch(entities[i][3])
	                	{
	                	case 0:
	                		entities[i][4] = 0;
	                		entities[i][5] = 0;
	                		break;
	                	case 1:
	                		entities[i][4] = 0;
	                		entities[i][5] = 4;
	                		break;
	                	}
	                	break;
	                	
	                // Kind 33 fires its pending trigger on touch without any frame condition.
	                case 33:
	                	if(entities[i][8] == 1
	                	   && currentGame.touchesPlayer(currentGame.players[GameData.playerIndex].posX,currentGame.players[GameData.playerIndex].posY))
	                	{
	                		clearTriggers();
	                		
	                		currentGame.solved = false;
	                		
	                		entities[i][8] = 0;
	                		
	                		currentGame.triggered = false;
	                	}
	                	break;
	            }	            
	        } 	        
	 }
	 
	 public void clearTriggers()
	 {				
		 for(int i=0;i<entities.length;i++)
			 entities[i][8] = 0;	
	 }
	 
	 /**
	  * Writes column 3 only; the step counter keeps its value, unlike setActorPhase.
	  */
	 public void setActorState(byte index,byte newState)
	 {
		 entities[index][3] = (short) newState;
	 }		 
	 
	 /**
	  * Resetting the step matters because each phase indexes its own frame table by it: a step of
	  * 13 left over from phase 0 would overrun phase 1's 13-entry table.
	  */
	 public void setActorPhase(byte index,byte newPhase)
	 {
		 actorTable[index][3] = newPhase;
		 actorTable[index][4] = 0;		 
	 }	 
	 
	 /**
	  * For each kind-30 row, sets it and its role-0 partner to state 1, and when the partner's
	  * column 12 is 1 also sets the row right after the partner to state 0; the partner rows in
	  * the tables are 13 columns long, which reading column 12 needs.
	  */
	 public void linkPairedActors()
	 {
		 int y;
			for (int i=0;i< entities.length;i++)
			{
				  	if(Camera.entities[i][2]== 30)
				  	{		
				  		setActorState((byte)i, (byte)1);
				  		y = findPairedActor((byte)i);
				  		setActorState((byte)y,(byte)1);
				  		
				  		if(entities[y][12]==1)
				  		setActorState((byte)(y+1),(byte)0);
				  	}
			}	
	 }
	 
	 /**
	  * Measured between the current player and boxTable[heldBox]. Direction 0 needs the
	  * player's y at least 8 above the target's, and 1 the target's y at least 32 above the
	  * player's. Direction 2 needs the player's x at least 32 past the target's, and 3 the
	  * target's x at least 16 past the player's. These are the 16×8 player and 32×32 box sizes
	  * used elsewhere here.
	  */
	 public boolean isTargetInDirection(byte direction)
	 {
			switch(direction)
			{
			case 0x0 :
				if (currentGame.players[GameData.playerIndex].posY-boxTable[currentGame.heldBox][1] >= 8)
					return true;
				break;
				
			case 0x1 :
				if(boxTable[currentGame.heldBox][1]-currentGame.players[GameData.playerIndex].posY >= 32)
					return true;
				break;
				
			case 0x2 :
				if (currentGame.players[GameData.playerIndex].posX-boxTable[currentGame.heldBox][0] >= 32)
					return true;
				break;
				
			case 0x3 :
				if(boxTable[currentGame.heldBox][0]-currentGame.players[GameData.playerIndex].posX >= 16)
					return true;
				break;
			}			
			
			return false;
		}
	 
	 /**
	  * Zeroes column 7 of every box together with the game's box count and box timer.
	  */
	 public void resetBoxes()
	 {
		 for (int i=0;i < boxTable.length;i++)
			 boxTable[i][7] = 0;
			 
		 currentGame.boxCount = 0;
		 currentGame.boxTimer = 0;		 		 
	 }	
	 
	 /**
	  * Restarting the step count gives the new direction a full eight 2-px steps in updateBoxes;
	  * direction 7 is the stopped value.
	  */
	 public void setBoxDir(int index,byte dir) 	 
	 {
		boxTable[index][9] = 0;
		boxTable[index][8] = dir;		 		 		 
	 }
	 
	 /**
	  * Strict point test against a 16×8 area whose bottom-left is the actor's position; the first
	  * active match wins. Example: an actor at (224, 224) is hit by (230, 220) but not by (224,
	  * 220).
	  */
	 public int findHitActorAt(int x, int y)
	 {
		 if(actorTable == null)
			 return -1;
		 		
		 hitWidth=16;
		 hitHeight=8;
		 
		 for (int i=0;i < actorTable.length;i++)
		 {
				if (x > actorTable[i][0] && x < actorTable[i][0] + hitWidth
					&& y > actorTable[i][1] - hitHeight && y < actorTable[i][1]
					&& actorTable[i][11]==1)				
				return i;					
		 }	
		 
		return -1;
	     }
	 
	 /**
	  * Only kinds 3 and 6 in state 0 count: kind 3 uses a 30×14 area and kind 6 a 14×30 one, both
	  * placed 1 px right and 1 px up, tested against every player not marked inactive with a 16×8
	  * box.
	  */
	 public boolean isPlayerInHazard()
	 {				
		 for (int i=0;i < entities.length;i++)
			 for(int p=0;p < currentGame.players.length;p++)
       		  if(entities[i][3]==0 && (entities[i][2]==3 || entities[i][2]==6))
       		  {
		        switch(entities[i][2])
		        {
		        case 3 :
		        	hitWidth=30;
		        	hitHeight=14;		        	
		        	break;
		        	
		        case 6 :
		        	hitWidth=14;
			        hitHeight=30;
			        break;		        	
		        }		        	
		        
					if (Renderer.rectsOverlap(entities[i][0]+1,entities[i][1]-1,hitWidth,hitHeight,
								 currentGame.players[p].posX, currentGame.players[p].posY,16,8) 
								 && !currentGame.players[p].inactive)				
					return true;	 	
       		  }
			
			return false;	
	}
	 
	 /**
	  * Two passes per row: the first sets hitWidth and hitHeight for the kind, the second tests
	  * the point with x strictly inside (x, x+w) and y strictly inside (y−h, y), because an
	  * entity's y is its bottom edge. The sizes stay in the fields after a hit.
	  */
	 public int findEntityAt(int x, int y)
	 {
		 if(entities == null)
			 return -1;
		
		 for (int i=0;i < entities.length;i++)
		 {
		        switch(entities[i][2])
		        {
		        case 2 :
		        case 23 :
		        case 30 :
		        case 35 :
		        	hitWidth=16;
		        	hitHeight=16;	        	
		        	break;
		        	
		        case 3 :
		        case 29 :
		        	hitWidth=16;
			        hitHeight=32;	
			        break;
			        
		        case 6 :
		        case 33 :
		        	hitWidth=32;
			        hitHeight=16;	
			        break;			        	
			        
		        case 16 :
		        	hitWidth=64;
			        hitHeight=16;	
			        break;		        
			    
		        case 17 :
		        	hitWidth=32;
			        hitHeight=48;	
			        break; 
			        
		        case 18 :
		        	hitWidth=64;
			        hitHeight=16;	
			        break;
			        
		        case 19 :
		        	hitWidth=32;
			        hitHeight=16;	
			        break;
			        
		        case 26 :
		        	// Kind 26 takes its size from its own columns 4 and 5.
		        	hitWidth=entities[i][4];
			        hitHeight=entities[i][5];	
			        break;
			        
		        case 32 :
		        	hitWidth=32;
			        hitHeight=32;		        	
			        break;
			        
		        case 34 :
		        	hitWidth=48;
			        hitHeight=16;	
			        break;		        					        
		        }
		        
		        switch(entities[i][2])
		        {
		        case 2 :
		        case 16 :
		        case 17 :
		        case 18 :
		        case 19 :
		        case 30 :
		        case 32 :
		        case 33 :
		        case 35 :
					if (x > entities[i][0] && x < entities[i][0] + hitWidth
									 && y < entities[i][1] && y > entities[i][1] - hitHeight)				
					return i;	
					
					break;
		                
		        case 3 :
		        case 6 :
		        case 26 :
		        case 34 :
						// These kinds block only in state 1. Example: a kind-3 row at (80, 240) in
						// state 1 catches (88, 230) but not (88, 240).
						if (x > entities[i][0] && x < entities[i][0] + hitWidth
								 && y < entities[i][1] && y > entities[i][1] - hitHeight 
								 && entities[i][3]==1)
						return i;	
						
						 break;
						    
				// Kind 23 blocks only in state 2, and kind 29 below only in state 0.
				case 23 :
						if (x > entities[i][0] && x < entities[i][0] + hitWidth
								 && entities[i][3]==2
								 && y > entities[i][1] - hitHeight && y < entities[i][1])
						return i;			
						
						break;
						
				case 29 :
		    	if (x > entities[i][0] && x < entities[i][0] + hitWidth
						 && entities[i][3]==0
						 && y > entities[i][1] - hitHeight && y < entities[i][1])
				return i;			
				
				break;
		        }
		 }	
		 
		return -1;	 	
	 }
	 
	 /**
	  * Rectangle overlap through Renderer.rectsOverlap, each box taken as 32×32 at its stored (x,
	  * y); the first overlapping box wins.
	  */
	 public int findBoxAt(int x, int y,int w,int h)
	 {	
		 if(boxTable == null)
			 return -1;
		 
		 for (int i=0;i < boxTable.length;i++)
		 {	
			 if(Renderer.rectsOverlap (boxTable[i][0],boxTable[i][1],
					 32,32,
					 x,y,w,h))
				 return i;							
		 }	
		 
		return -1;
	 }
	 
	 /**
	  * Strict point test with x in (bx, bx+32) and y in (by−32, by), matching the bottom-anchored
	  * boxes. Example: a box at (256, 176) contains (260, 170) but not (256, 170).
	  */
	 public int findBoxAtPoint(int x, int y)
	 {	
		 if(boxTable == null)
			 return -1;
		 
		 for (int i=0;i < boxTable.length;i++)
		 {
				if (x > boxTable[i][0] && x < boxTable[i][0] + 32
						 && y < boxTable[i][1] && y > boxTable[i][1] - 32)				
				return i;							
		 }	
		 
		return -1;
	 }
	 
	 /**
	  * Same box as findBoxAtPoint, skipping the box at index.
	  */
	 public int findOtherBoxAt(int index, int x, int y)
	 {	
		 if(boxTable == null)
			 return -1;
		 
		 for (int i=0;i < boxTable.length;i++)
		 {
					if (x > boxTable[i][0] && x < boxTable[i][0] + 32
							 && y < boxTable[i][1] && y > boxTable[i][1] - 32 && i != index)				
					return i;		
		 }	
		 
		return -1;
	 }
	
	 /**
	  * boxTable row layout:
	  */
	 public void loadBoxes()
	 {
		 // Row layout: 0 x, 1 bottom y, 2 lowest x, 3 highest right edge, 4 highest top edge, 5
		 // lowest bottom y, 6 decor (2 and 3 draw an icon), 7 cleared by resetBoxes, 8 direction,
		 // 9 step count, 10 wide frame when 1. Example for stage 14: x can range over 224..256
		 // (right edge up to 288) while y stays at 176, since top 144 and bottom 176 leave no
		 // room.
		 switch (currentGame.stage) 
		 {
		 case 11:				
		 case 12:		 	
		 case 13:	 	
		 case 21:
		 case 24:
		 case 29:
		 case 31:
		 case 34:
		 boxTable = null;		
		 break;
		
		case 14:
			 boxTable = new int[][]
			 {{256,176, 224,288,144,176, 1, 0,0, 0,0}
			 };
			 break;	
						
			case 15:
			 boxTable = new int[][]
			 {{32,80, 32,192,48,80, 1, 0,0, 0,0}
			 };
			 break;
			
			case 16:
			 boxTable = new int[][]
			 {{128,224, 0,480,0,256, 1, 0,0, 0,0},
			 {400,176, 0,480,0,256, 1, 0,0, 0,0}
			 };
			 break;
			
			case 17:
				 boxTable = new int[][]
			 {{240,256, 0,496,0,384, 1, 0,0, 0,0},
			 {256,176, 0,496,0,384, 1, 0,0, 0,0}
			 };
			 break;
			
			case 18:
			 boxTable = new int[][]
			 {{336,208, 336,400,176,208, 1, 0,0, 0,0},
			 {112,176, 112,144,144,208, 1, 0,0, 0,0},
			 {352,320, 336,416,288,320, 1, 0,0, 0,0}
			 };
			 break;
			 
			case 19:
			 boxTable = new int[][]
			 {{192,352, 192,240,320,352, 1, 0,0, 0,0},
			 {352,336, 352,384,272,368, 2, 0,0, 0,0},
			 {688,176, 688,752,112,192, 2, 0,0, 0,0}
			 };
			 break;		
			
			case 22:
			 boxTable = new int[][]
			 {{112,384, 112,176,352,384, 2, 0,0, 0,0}
			 };
			 break;	
						
			case 23: 
			 boxTable = new int[][]
			 {{320,208, 288,352,176,208, 2, 0,0, 0,0},
			 {272,336, 240,304,304,336, 2, 0,0, 0,0},
			 {96,416, 96,128,272,416, 2, 0,0, 0,0},
			 {32,128, 32,64,96,144, 2, 0,0, 0,0}
			 };
			 break;
			 
			case 25:
			 boxTable = new int[][]
			 {
			 {176,272, 128,208,192,272, 1, 0,0, 0,0},
			 {336,224, 320,400,192,288, 1, 0,0, 0,0},
			 {368,288, 320,400,192,288, 2, 0,0, 0,0},
			 {496,288, 496,608,224,304, 2, 0,0, 0,0},
			 {576,288, 496,608,224,304, 1, 0,0, 0,0}
			 };
			 break;
			 
			case 26:
			 boxTable = new int[][]
			 {	        	
				 {208,368, 208,240,336,368, 2, 0,0, 0,1},
				 {64,256, 64,96,192,256, 1, 0,0, 0,1}
			 };
			 
			 if(GameData.flags[27][1] == 1)
				 boxTable[1][1] = 224;
			 break;
			
			case 27:
			 boxTable = new int[][]
			 {{128,560, 128,160,528,592, 1, 0,0, 0,1},
			 {416,720, 416,448,688,752, 1, 0,0, 0,0},
			 {544,784, 544,576,720,784, 2, 0,0, 0,0}
			 };
			 break; 
			
			case 28:
			 boxTable = new int[][]
			 {{640,176, 608,672,144,208, 1, 0,0, 0,1},
			  {560,208, 560,592,144,208, 2, 0,0, 0,0},
			  {352,400, 352,384,368,432, 1, 0,0, 0,1},
			  {272,432, 272,304,368,432, 2, 0,0, 0,0},
			 {88,352, 80,128,320,352, 1, 0,0, 0,0},
			 {80,400, 80,144,368,400, 1, 0,0, 0,1},
			 {80,448, 80,144,416,448, 1, 0,0, 0,0},
			 {656,480, 656,720,448,480, 2, 0,0, 0,0},
			 {80,480, 80,112,448,496, 2, 0,0, 0,0},
			 };
			 break;
			
			case 32:
			 boxTable = new int[][]
			 {{48,528, 16,144,496,704, 2, 0,0, 0,0},
			  {288,288, 256,320,256,288, 3, 0,0, 0,0}
			 };
			 break;	
			 
			case 33:
			 boxTable = new int[][]
			 {{528,224, 528,560,160,240, 1, 0,0, 0,1}
			 };
			 break;	
			 
			// Stages without a case leave boxTable as the previous stage set it.
			default:
			 break;
		 }
	 }
	 
	 /**
	  * Directions 3-6 move 2 px per call left, right, up or down. After 8 steps (16 px, one tile)
	  * the box stops with direction 7; any other direction leaves it still. drawBoxes calls
	  * this, so movement runs once per drawn frame.
	  */
	 public void updateBoxes()
	 {
		 if (boxTable == null)
			 return;
		 
	                for (int i=0;i < boxTable.length;i++)
	                {
	                        switch(boxTable[i][8]) {

	case 3:
		moveBox(i,-2,0);
		
		if(++boxTable[i][9] >=8)
			setBoxDir(i,(byte)7);
	            break;

	case 4:
		moveBox(i,2,0);
		
		if(++boxTable[i][9] >= 8)
			setBoxDir(i,(byte)7);
	            break;

	case 5:
		moveBox(i,0,-2);

		if(++boxTable[i][9] >= 8)
			setBoxDir(i,(byte)7);
	            break;

	case 6:
		moveBox(i,0,2);
		
		if(++boxTable[i][9] >= 8)
			setBoxDir(i,(byte)7);
	            break;
	                        }
	                }        
	        }
	 
	 /**
	  * Boxes are 32×32 (two tiles), with x at the left edge and y at the bottom. Each direction
	  * probes the leading edge at three points and checks the map, other boxes, entities and
	  * the patrol range. On a hit the box snaps flush and stops (direction 7). The move itself
	  * is applied only if every probe is clear. Later corrections overwrite earlier ones, so the
	  * range check wins.
	  */
	 public void moveBox(int i,int dx,int dy)
	 {
		 if(boxTable==null)
			 return;
		
		 // pt and py are read once, so every probe and correction uses the position from before
		 // this call even after an earlier correction has written the row.
		 int pt = boxTable[i][0];
         int py = boxTable[i][1];
         
		if(dx < 0)
		{
				// Left probes sit on the new left edge x+dx at the bottom (py−1), top (py−31) and
				// middle (py−15) of the box; tileWidth*2 is the 32-px box height.
				if ((!isClearOfObstacle ((pt+dx),py-1)
					   || !isClearOfObstacle ((pt+dx),py-tileWidth*2+1)
						   || (!isClearOfObstacle ((pt+dx),py-tileWidth+1))  ))
				{		
					// Snaps to the right edge of the blocking tile. Example: x 64 moving 2 left
					// probes x 62 in tile 3, giving 48+16 = 64, so the box stays flush.
					boxTable[i][0] = (((pt+dx)/tileWidth)*tileWidth)+tileWidth;
					
					setBoxDir(i,(byte)7);
				}
				
				// Other boxes are probed only at the bottom and top points.
				if(findOtherBoxAt(i,pt+dx,py-1)!=-1)
				{
					int n = findOtherBoxAt(i,pt+dx,py-1);
					
					// Snaps to the blocking box's right edge: a box at x 96 puts this one at 128.
					boxTable[i][0] = boxTable[n][0]+tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
				
				if(findOtherBoxAt(i,pt+dx,py-tileWidth*2+1)!=-1)
				{
					int n = findOtherBoxAt(i,pt+dx,py-tileWidth*2+1);
					
					boxTable[i][0] = boxTable[n][0]+tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
				
					if(findEntityAt((pt+dx),py-1)!=-1)
					{
						int n = findEntityAt((pt+dx),py-1);
						
						// hitWidth still holds the box of the entity just found, because
						// findEntityAt returns at its first hit. This puts the box against
						// that entity's right side; an entity at x 144 with width 16 gives x 160.
						boxTable[i][0] = entities[n][0]+hitWidth;
						
						setBoxDir(i,(byte)7);
					}
					
					if(findEntityAt((pt+dx),py-tileWidth*2+1)!=-1)
					{
						int n = findEntityAt((pt+dx),py-tileWidth*2+1);
						
						boxTable[i][0] = entities[n][0]+hitWidth;
						
						setBoxDir(i,(byte)7);
					}
					
					if(findEntityAt((pt+dx),py-tileWidth+1)!=-1)
					{					
						int n = findEntityAt((pt+dx),py-tileWidth+1);					
						boxTable[i][0] = entities[n][0]+hitWidth;					
						setBoxDir(i,(byte)7);
					}
					
				// Example: limit 224 with x 225 moving 2 left gives 223 < 224, so x becomes 224.
				if (pt+dx<boxTable[i][2])
				{
					boxTable[i][0] = boxTable[i][2];
					
					setBoxDir(i,(byte)7);
				}
				
				// Each term is the negation of one test above, so in one call the box is either
				// corrected or moved by dx, never both.
				if (	isClearOfObstacle ((pt+dx),py-1)
						&& isClearOfObstacle ((pt+dx),py-tileWidth*2+1)
						&& isClearOfObstacle ((pt+dx),py-tileWidth+1)	 
							&& findOtherBoxAt(i,pt+dx,py-1) == -1 
							&& findOtherBoxAt(i,pt+dx,py-tileWidth*2+1) == -1
				     		&& findEntityAt((pt+dx),py-1)==-1
				     		&& findEntityAt((pt+dx),py - tileWidth*2+1) == -1
				     		&& findEntityAt((pt+dx),py - tileWidth+1) == -1
							&& pt+dx>=boxTable[i][2]) 	 
				{		
					boxTable[i][0]+= (dx);
				}
		}	
		
		if(dx > 0)			
		{				               
			 // Right probes sit on the new right edge, x + 32 + dx, at the same three heights.
			 if (	(!isClearOfObstacle ((pt+tileWidth*(2)+dx),py-1) 
					   || !isClearOfObstacle ((pt+tileWidth*(2)+dx),py-tileWidth*2+1)
						   || (!isClearOfObstacle ((pt+tileWidth*(2)+dx),py-tileWidth+1)) ))
			 {		
					// Snaps the right edge to the blocking tile's left edge. Example: x 224 moving
					// 2 right probes 258 in the tile starting at 256, giving x 224 again.
					boxTable[i][0] = (((pt+tileWidth*(2)+dx)/tileWidth)*tileWidth)- tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
				
				if(findOtherBoxAt(i,pt+tileWidth*(2)+dx,py-1)!=-1)
				{					
					int n = findOtherBoxAt(i,pt+tileWidth*(2)+dx,py-1);
					
					// Puts this box's right edge on the other box's left edge: another box at 320
					// gives 288.
					boxTable[i][0] = boxTable[n][0]-tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
				
				if(findOtherBoxAt(i,pt+tileWidth*(2)+dx,py-tileWidth*2+1)!=-1)
				{					
					int n = findOtherBoxAt(i,pt+tileWidth*(2)+dx,py-tileWidth*2+1);
					
					boxTable[i][0] = boxTable[n][0]-tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
					if(findEntityAt((pt+tileWidth*(2)+dx),py-1)!=-1)
					{					
						int n = findEntityAt((pt+tileWidth*(2)+dx),py-1);
										
						// Uses 32 rather than hitWidth, because this box's own width decides where
						// its left edge goes.
						boxTable[i][0] = entities[n][0]-tileWidth*2;					
						setBoxDir(i,(byte)7);
					}
					
					if(findEntityAt((pt+tileWidth*(2)+dx),py-tileWidth*2+1)!=-1)
					{					
						int n = findEntityAt((pt+tileWidth*(2)+dx),py-tileWidth*2+1);
										
						boxTable[i][0] = entities[n][0]-tileWidth*2;					
						setBoxDir(i,(byte)7);
					}
					
					if(findEntityAt((pt+tileWidth*(2)+dx),py-tileWidth+1)!=-1)
					{					
						int n = findEntityAt((pt+tileWidth*(2)+dx),py-tileWidth+1);
										
						boxTable[i][0] = entities[n][0]-tileWidth*2;					
						setBoxDir(i,(byte)7);
					}
					
				// Column 3 bounds the right edge: with limit 288, x 256 moving 2 reaches 290, so x
				// is set to 256.
				if (pt+tileWidth*(2)+dx>boxTable[i][3])
				{
					boxTable[i][0] = boxTable[i][3]-tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
				
				if (	isClearOfObstacle ((pt+tileWidth*(2)+dx),py-1)
						&& isClearOfObstacle ((pt+tileWidth*(2)+dx),py-tileWidth*2+1)
						&&isClearOfObstacle ((pt+tileWidth*(2)+dx),py-tileWidth+1)	 
							&& findOtherBoxAt(i,pt+tileWidth*(2)+dx,py-1) == -1 
							&&	findOtherBoxAt(i,pt+tileWidth*(2)+dx,py-tileWidth*2+1) == -1
							&& findEntityAt((pt+tileWidth*(2)+dx),py-1)==-1
							&& findEntityAt((pt+tileWidth*(2)+dx),py-tileWidth*2+1)==-1
							&& findEntityAt((pt+tileWidth*(2)+dx),py-tileWidth+1)==-1
							&& pt+tileWidth*(2)+dx<=boxTable[i][3]) 	 
				{		
					boxTable[i][0]+= (dx);
				}
		}
		if(dy < 0)
		{
				// Upward probes sit on the new top edge, py + dy − 32, at x+1, x+31 and x+15.
				if ((!isClearOfObstacle ((pt+1),py+(dy-tileWidth*2))
							   || !isClearOfObstacle ((pt+tileWidth*2-1),py+(dy-tileWidth*2))
								   || !isClearOfObstacle ((pt+tileWidth-1),py+(dy-tileWidth*2))  ))
				{		
					// Puts the top flush under the blocking tile: that tile's top plus 16 plus 32.
					// Example: bottom 208 moving 2 up probes 174 in the row starting at 160,
					// giving 160 + 48 = 208.
					boxTable[i][1] =((py+dy-tileWidth*2)/tileWidth*tileWidth)+tileWidth*3;
					
					setBoxDir(i,(byte)7);
				}
					
					 if(findOtherBoxAt(i,pt+1,py-tileWidth*2+dy)!=-1)
					{
						int n = findOtherBoxAt(i,pt+1,py-tileWidth*2+dy);
						
						// This box's top meets the other box's bottom, so its own bottom is the
						// other's y + 32.
						boxTable[i][1] = boxTable[n][1]+tileWidth*2;
						
						setBoxDir(i,(byte)7);
					}
					
					if(findOtherBoxAt(i,pt+tileWidth*2-1,py-tileWidth*2+dy)!=-1)
					{						
						int n = findOtherBoxAt(i,pt+tileWidth*2-1,py-tileWidth*2+dy);					
						boxTable[i][1] = boxTable[n][1]+(tileWidth*2);
						setBoxDir(i,(byte)7);
					}
					
					if( findEntityAt(pt+1,py+dy - tileWidth*2) != -1)
					{					
						int n = findEntityAt((pt+1),py+dy - tileWidth*2);					
						// The entity's y is its bottom edge, so this box's top rests against it.
						boxTable[i][1] = entities[n][1]+tileWidth*2;					
						setBoxDir(i,(byte)7);
					}
					
					if( findEntityAt((pt+tileWidth*2-1),py+dy - tileWidth*2) != -1)
					{					
						int n = findEntityAt((pt+tileWidth*2-1),py+dy - tileWidth*2);					
						boxTable[i][1] = entities[n][1]+tileWidth*2;				
						setBoxDir(i,(byte)7);
					}
					
					if( findEntityAt((pt+tileWidth-1),py+dy - tileWidth*2) != -1)
					{					
						int n = findEntityAt((pt+tileWidth-1),py+dy - tileWidth*2);					
						boxTable[i][1] = entities[n][1]+tileWidth*2;					
						setBoxDir(i,(byte)7);
					}
					
				// Column 4 bounds the top edge; the bottom is set 32 below it.
				if (py+(dy-tileWidth*2)<boxTable[i][4])
				{
					boxTable[i][1] = boxTable[i][4]+tileWidth*2;
					
					setBoxDir(i,(byte)7);
				}
				
				if ( (
					isClearOfObstacle ((pt+1),py+(dy-tileWidth*2))
					&& isClearOfObstacle ((pt+tileWidth*2-1),py+(dy-tileWidth*2))
					&&  isClearOfObstacle ((pt+tileWidth-1),py+(dy-tileWidth*2))
								&& findOtherBoxAt(i,pt+1,py+dy-tileWidth*2) == -1
								&& findOtherBoxAt(i,pt+tileWidth*2-1,py+dy-tileWidth*2) == -1 
								&& findEntityAt(pt+1,py+dy - tileWidth*2)==-1
								&& findEntityAt((pt+tileWidth*2-1),py+dy - tileWidth*2)==-1 
								&& findEntityAt((pt+tileWidth-1),py+dy - tileWidth*2)==-1 
								&& py+(dy-tileWidth*2)>=boxTable[i][4])
								)
				{		
					boxTable[i][1]+= (dy);
				}
			}
		
		if(dy > 0)
		{
					// Downward probes sit at py + dy, just under the current bottom edge.
					if (   (  !isClearOfObstacle ((pt+1),py+(dy))
								   || !isClearOfObstacle ((pt+tileWidth*2-1),py+(dy))
								   || (!isClearOfObstacle ((pt+tileWidth-1),py+(dy) )) ))
					{		
						// Rounds down to the blocking tile's top, where the box's bottom then
						// sits. Example: 176 + 2 = 178 gives 176.
						boxTable[i][1] =((py+dy)/tileWidth*tileWidth);
						
						setBoxDir(i,(byte)7);
					}
					
					 if(findOtherBoxAt(i,pt+1,py+dy)!=-1)
					{
						int n = findOtherBoxAt(i,pt+1,py+dy);
						
						// This box's bottom meets the other box's top, 32 above that box's y.
						boxTable[i][1] = boxTable[n][1]-tileWidth*2;
						
						setBoxDir(i,(byte)7);
					}
					
					if(findOtherBoxAt(i,pt+tileWidth*2-1,py+dy)!=-1)
					{
						int n = findOtherBoxAt(i,pt+tileWidth*2-1,py+dy);
						
						boxTable[i][1] = boxTable[n][1]-tileWidth*2;
						
						setBoxDir(i,(byte)7);
					}
					
					if( findEntityAt(pt+1,py+dy) != -1)
					{
						int n = findEntityAt((pt+1),py+dy);
						
						// hitHeight is that of the entity just found, so the box's bottom
						// rests on the entity's top.
						boxTable[i][1] = entities[n][1]-hitHeight;
						
						setBoxDir(i,(byte)7);
					}
					
					if( findEntityAt((pt+tileWidth*2-1),py+dy) != -1)
					{
						int n = findEntityAt((pt+tileWidth*2-1),py+dy);
						
						boxTable[i][1] = entities[n][1]-hitHeight;
						
						setBoxDir(i,(byte)7);
					}
					
					if( findEntityAt((pt+tileWidth-1),py+dy) != -1)
					{
						int n = findEntityAt((pt+tileWidth-1),py+dy);					
						boxTable[i][1] = entities[n][1]-hitHeight;					
						setBoxDir(i,(byte)7);
					}
					
				// Column 5 is the lowest allowed bottom.
				if (py+dy >boxTable[i][5])
				{
					boxTable[i][1] = boxTable[i][5];
					
					setBoxDir(i,(byte)7);
				}
					
			     if ( (
						isClearOfObstacle ((pt+1),py+(dy))
						&& isClearOfObstacle ((pt+tileWidth*2-1),py+(dy))
						&&  isClearOfObstacle ((pt+tileWidth-1),py+(dy))
							&& findOtherBoxAt(i,pt+1,py+dy) == -1 
							&& findOtherBoxAt(i,pt+tileWidth*2-1,py+dy) == -1   
							&& findEntityAt(pt+1,py+dy)==-1 
							&& findEntityAt((pt+tileWidth*2-1),py+dy)==-1 
							&& findEntityAt((pt+tileWidth-1),py+dy)==-1 
							&& py+dy <= boxTable[i][5])
								)
				{		
					boxTable[i][1]+= (dy);
				}
			}
	 }
	 
	 /**
	  * Draws two nested outlines one pixel apart along the view's edges in one red shade per call,
	  * from a nine-step table that darkens and brightens twice; after the ninth call the flash
	  * switches off and restarts at step 0.
	  */
	 public void drawFlashEffect()
	 {
		 int[] map = {0xff0000,0xc10000,0x8e0002,0xc10000,0xff0000,0xc10000,0x8e0002,0xc10000,0xff0000};
		 
		 Renderer.drawOutline ( (byte)1 , cameraX , cameraY , viewWidth-1 
				 , viewHeight-1 , false,  Graphics.TOP | Graphics.LEFT, map[flashFrame] ,9000);
		 Renderer.drawOutline ( (byte)1 , cameraX +1, cameraY +1, viewWidth-3 
				 , viewHeight-3 , false,  Graphics.TOP | Graphics.LEFT, map[flashFrame] ,9000);
		 
		 if(++flashFrame >= map.length)
		 {
			 flashActive = false;
			 flashFrame = 0;
		 }
	 }
	 
	 /**
	  * Draws each box with frame 0, or with the wider frame 1 shifted 3 px left when column 10 is
	  * 1, and adds an icon 4 px right and 18 px up for decor 2 or 3; the depth argument is the
	  * box's y + 30.
	  */
	 public void drawBoxes()
	 {
		 if (boxTable == null)
			 return;
		 
		byte[][] boxRects = 
		{{  0,  0,32,46 }, 
		  {  32,  0, 38,46 },
		  {  70,  0, 24,24 },
		  {  70,  24, 24,23 },
		}; 
		 
	    updateBoxes();
		 
	     for (int i=0;i < boxTable.length;i++)
	     { 
	    	 if (boxTable[i][10] != 1)
	       Renderer.drawFrame (12, boxTable[i][0], boxTable[i][1], boxRects[0],  36, (byte) 0, boxTable[i][1]+30);
	     else	    
		       Renderer.drawFrame (12, boxTable[i][0]-3, boxTable[i][1], boxRects[1],  36, (byte) 0, boxTable[i][1]+30);
		    
	       if (boxTable[i][6] == 2)
	       	    	  Renderer.drawFrame (12, boxTable[i][0]+4, boxTable[i][1]-18, boxRects[2],  36, (byte) 0, boxTable[i][1]+30);
	       
	       if (boxTable[i][6] == 3)
		       	    	  Renderer.drawFrame (12, boxTable[i][0]+4, boxTable[i][1]-18, boxRects[3],  36, (byte) 0, boxTable[i][1]+30);
	     }
	 }
	 
	 /**
	  * Marks every actor inactive (column 11 to 0), which hides it from updateActors, drawActors
	  * and findHitActorAt.
	  */
	 public void clearHitboxes()
	 {
		for (int i=0;i < actorTable.length;i++)
		       	actorTable[i][11] = 0; 
	 }
	 
	 /**
	  * Starts from all actors inactive, then reactivates the ones the stage and flags call for;
	  * where several flag tests write the same row, the last matching test decides. Example for
	  * stage 14: with flags[9][1] set, actor 5 ends at (416, 160) with column 8 at 86, whatever
	  * earlier tests wrote.
	  */
	 public void spawnLevelActors()
	 {
		 clearHitboxes();
		 
		 currentGame.selectedIndex = 0;
		 
		switch(currentGame.stage)
		{
		// A flags[0][1] of 1 enables actor 1 only and 0 enables actors 0 to 3; the flags[18] tests
		// below then rewrite actor 1.
		case 11:
			if(GameData.flags[0][1] == 1)
				setActorTableEntry(1, 176, 96, 6, 0, 1,-1);
			
			if(GameData.flags[0][1] == 0)
			{
				setActorTableEntry(0, 224, 224, 11, 0, 1, 1);
				setActorTableEntry(1, 176, 96, 6, 0, 1,-1);
				setActorTableEntry(2, 112, 272, 15, 0, 1, 3);
				setActorTableEntry(3, 80, 240, 17, 0, 1, 4);
			}
			
			if(GameData.flags[18][0] == 1)
				if(GameData.flags[18][1] != 1)
					setActorTableEntry(1, 176, 96, 127, 1, 1, 19);
			
			if(GameData.flags[18][1] == 1)
				setActorTableEntry(1, 176, 96, 127, 0, 1,-1);
			
			break;			
			
		case 12:
			if(GameData.flags[10][0] == 1)
			if(GameData.flags[10][1] !=1)
				setActorTableEntry(8,-100,-100, 0, 0, 1,-1);
			
			break;
			
		case 13:
			setActorTableEntry(4, 176, 208,
							   19, 0, 1,-1);
			
	    	setActorTableEntry(7, 96, 184,
					   100, 1, 1,15);
			
			break;		
			
	case 14:
			  if(GameData.flags[2][0] == 1)
			  {
				  if(GameData.flags[2][1] !=1)
					  setActorTableEntry(0, 128, 128,
						     28, 0, 1,-1);
				  else
					  setActorTableEntry(0, 144, 112, 27, 0, 1,-1);
			  }
			  else
	    	  setActorTableEntry(0, 144, 112, 27, 0, 1,-1);
			  
			  if(GameData.flags[2][0] == 0)
			  setActorTableEntry(5, 416, 160,
							     35, 1, 1,6);
			  
			  if(GameData.flags[2][0] == 1)
				  if(GameData.flags[2][1] !=1)
					  setActorTableEntry(5, 416, 160,
									     35, 0, 1,-1);
			 
	    	if(GameData.flags[5][0] == 1)
			  if(GameData.flags[5][1] !=1)
				  setActorTableEntry(5, 416, 160,
					     			61, 1, 1,9);

			  if(GameData.flags[5][1] == 1)
				  if( GameData.flags[6][0] != 1)
					  setActorTableEntry(5, 384, 160,
							     			61, 0, 1,-1);
			  
			  if(GameData.flags[9][0] == 1)
					  if( GameData.flags[9][1] != 1)
						  setActorTableEntry(5, 96, 352,
								     			86, 1, 1,14);
			  
			  if(GameData.flags[9][1] == 1)
				  setActorTableEntry(5, 416, 160,
									     86, 0, 1,-1);
			
			break;
		
	case 18:
			if(GameData.flags[2][0] == 1)
				if(GameData.flags[2][1] != 1)
					setActorTableEntry(6, 304, 272, 44, 1, 1, 7);
			
			break;
			
	case 21:
			if(GameData.flags[18][1] != 1)
				setActorTableEntry(1, 176, 144, 106, 1, 1, 16);
			
			if(GameData.flags[18][1] == 1)
				setActorTableEntry(1, 176, 144, 106, 0, 1, -1);
			break;
			
		case 23:
			if(GameData.flags[19][1] != 1)
			setActorTableEntry(6, 256, 144,
								 139, 1, 1,20);
				
			break;	
			
		case 26:
			setActorTableEntry(4, 208, 256,
							   140, 0, 1,-1);
			
			setActorTableEntry(7, 352, 384,
					   100, 1, 1,15);
				
			if(GameData.flags[29][1] != 1)
				setActorTableEntry(6, 304, 336,
									 183, 1, 1,25);
				
			break;	
			
		case 32:
			setActorTableEntry(7, 544, 304,
							   296, 1, 1,15);
			
			break;
			
		case 34:
			if(GameData.flags[37][1] != 1)
		    	  setActorTableEntry(8, 284, 96,
		    					   0, 0, 1,-1);
								
			break;
			
		default:
			break;
		}
	 }					
	 
	 /**
	  * Draws active actors only. Every kind except 25 and 26 gets a 16×8 shadow at its position.
	  */
	 public void drawActors()
	 {
		 if(actorTable == null)
			 return;
		 
			// Ping-pong order, so the indicator cycles through frames 0, 1, 2, 1.
			byte[] cycleTable = {0, 1, 2, 1};
			
		 for (int i=0;i < actorTable.length;i++)
		 	 if(actorTable[i][11]==1)
		    {
		      // The indicator frame is centred over x + 8 and placed about 45 px above the actor;
		      // cycle value 2 selects the 17×20 frame, drawn at (x, y − 35).
		      if (actorTable[i][9]==1)	
		    Renderer.drawFrame (86, actorTable[i][0]+8- (hudFrames[cycleTable[actorTable[i][12]]][2]/2), actorTable[i][1]-45 + (hudFrames[cycleTable[actorTable[i][12]]][3]/2), hudFrames[cycleTable[actorTable[i][12]]],  36, (byte) 0, actorTable[i][1]+30);
		     
		 switch(actorTable[i][2])
		    {
		    case 9:
		    	currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    Renderer.drawIcon (52, actorTable[i][0]-2, actorTable[i][1]-1,  36, (byte) 0, actorTable[i][1]+29);
		    	
		    	break;
		    			 
		    case 11:
		    	currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    Renderer.drawIcon (54, actorTable[i][0]-2, actorTable[i][1]-1,  36, (byte) 0, actorTable[i][1]+29);
		    				
	    	break;			  
		    			  
		    case 12:
		    	currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    Renderer.drawIcon (55, actorTable[i][0]-2, actorTable[i][1]-1,  36, (byte) 0, actorTable[i][1]+29);
		    break;	
		    
		    case 13:
		    	currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    Renderer.drawIcon (51, actorTable[i][0]-3, actorTable[i][1]-1,  36, (byte) 0, actorTable[i][1]+29);
		    break;
		    
		    case 21:
            currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    	 switch(actorTable[i][3])
				 {
				 case 3 :
		          // offsetDx and offsetDy come from the last kind-21 walking update; phase 3 is
		          // drawn mirrored (flip 1), matching its leftward walk.
		          Renderer.drawFrame (53, actorTable[i][0]+offsetDx, actorTable[i][1]+offsetDy, playerFrames[actorTable[i][5]], 36, (byte) 1, actorTable[i][1]+29);
				  break;
				  
				  case 4 :
			          Renderer.drawFrame (53, actorTable[i][0]+offsetDx, actorTable[i][1]+offsetDy, playerFrames[actorTable[i][5]], 36, (byte) 0, actorTable[i][1]+29);
					  break;
				  
				  case 5:
					  Renderer.drawFrame (53, actorTable[i][0]-3, actorTable[i][1]-2, playerFrames[actorTable[i][5]],  36, (byte) 0, actorTable[i][1]+29);
				  break;
				  
				  case 7:
					  Renderer.drawFrame (53, actorTable[i][0]-3, actorTable[i][1]-2, playerFrames[actorTable[i][5]],  36, (byte) 0, actorTable[i][1]+29);
				  break;
				  
				  case 8:
					  Renderer.drawFrame (53, actorTable[i][0]-3, actorTable[i][1]-2, playerFrames[actorTable[i][5]],  36, (byte) 0, actorTable[i][1]+29);
				  break;				  
				 }
		    	break;
		    	
		    case 22:
		            currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    Renderer.drawIcon (56, actorTable[i][0]-4, actorTable[i][1]-1,  36, (byte) 0, actorTable[i][1]+29);
		     
		    	break;	
		    	
		    case 25:
		    Renderer.drawIcon (79, actorTable[i][0], actorTable[i][1],  36, (byte) 0, actorTable[i][1]+30);
				
			         break;
			         
		    case 26:
		    	byte[] frames = {1,1,2,2};
		    	byte[] yOffsets = {-16,-16,-17,-17};
		    	
		    	// The base frame uses a fixed depth of 29 while the top frame's depth follows y.
		    	Renderer.drawFrame(76 , actorTable[i][0], actorTable[i][1],
		    			portraitFrames[0],  36, (byte) 0 , 29);
		    	
		    	// The top frame alternates between two frames drawn 16 and 17 px above the base
		    	// and 2 px to the left.
		    	Renderer.drawFrame(76 , actorTable[i][0]-2, actorTable[i][1]+yOffsets[actorTable[i][4]],
		    			portraitFrames[frames[actorTable[i][4]]],  36, (byte) 0 , actorTable[i][1]+29);
		    	
				if(++actorTable[i][4] >= frames.length)
					actorTable[i][4]=0;
		    	
		    	break;
		    	
		    case 27:
		    	currentGame.drawShadow(actorTable[i][0],actorTable[i][1],16,8, 0,actorTable[i][1]+29);
		    	
		    // fxFrames row 4 is all zero, so steps that select it draw nothing.
		    Renderer.drawFrame (26, actorTable[i][0]-3, actorTable[i][1], fxFrames[actorTable[i][5]],  36, (byte) 0, actorTable[i][1]+29);
		    	break;
		    }
	}
	 }
	 
	 // side: 0 top, 1 bottom, 2 left, 3 right (mirrored)
	 public void drawDoor(int x, int y, int side)
	 {
		 byte[][] frames = {{0,0,16,16},{16,0,16,16},{32,0,16,16}};
		 int frame = 0;
		 int flip = 0;
		 
		 switch(side)
		 {
		 case 0:
			 frame = 0;
			 flip = 0;
			 break;
		 case 1:
			 frame = 1;
			 flip = 0;
			 break;
		 case 2:
			 frame = 2;
			 flip = 0;
			 break;
		 case 3:
			 frame = 2;
			 flip = 1;
			 break;
		 }
		 
		 // Image 2 at fixed depth 26, mirrored only for side 3.
		 Renderer.drawFrame(2, x, y, frames[frame], 36, (byte) flip, 26);
	 }
	 
	/**
	 * Fixed door positions per stage in world pixels; stages with no case draw no doors.
	 */
	public void drawLevelDecor(byte stage) 
	{
		    switch(stage) 
		    {
		      case 11:		        
		    	  drawDoor(152, 320, 1);
		        break;
		        
		      case 12:		        
		    	  drawDoor(152, 48, 0);
		    	  drawDoor(152, 368, 1);
		        break;
		        
		      case 13:
		    	  drawDoor(168, 64, 0);	    	  
		    	  drawDoor(0, 212, 2);	    
		    	  drawDoor(352, 212, 3);
		        break;
		        
		      case 14:
		    	  drawDoor(0, 420, 2);
		    	  drawDoor(152, 32, 0);
		    	  drawDoor(464, 132, 3);
		        break;        
		        
		      case 15:
		    	  drawDoor(184, 240, 1);		    	      		    	  
		    	  drawDoor(72, 48, 0);
		    	  drawDoor(136, 48, 0);
		        break;
		        
		      case 18:
		    	  drawDoor(416, 356, 3);
		        break;
		        
    	      case 19:
		    	  drawDoor(0, 212, 2);
		        break;
		        
		      case 21:		        
		    	  drawDoor(160, 336, 1);
		        break;
		        
		      case 22: 		  	    	  
		    	  drawDoor(216, 80, 0);	    	  
		    	  drawDoor(0, 368, 2);
		        break;
		        
		      case 23:	    	    		    	 		    	     		    	  
		    	  drawDoor(464, 96, 3);	    	 
		    	  drawDoor(464, 520, 3);
		        break;
		        
		      case 24:	    	    		    	 		    	     		    	  
		    	  drawDoor(0, 112, 2);	    	 
		    	  drawDoor(272, 80, 0);
		    	  drawDoor(336, 480, 1);
		        break;
		        
		      case 25:
		    	  drawDoor(56, 80, 0);	    	  
		    	  drawDoor(568, 80, 0);
		    	  break;
		      case 26:
		    	    drawDoor(216, 480, 1);
		    	    drawDoor(0, 216, 2);
		    	    drawDoor(432, 144, 3);
		    	    drawDoor(216, 80, 0);
		        break;		        
		        
		      case 27:
		    	    drawDoor(0, 544, 2);		    	    
		        break;
		        
		      case 28:
	    	      drawDoor(752, 376, 3);
		        break;
		        
		      case 29:
		    	  drawDoor(192, 400, 1);		    	  
		        break;
		        
		      case 31:		        
		    	  drawDoor(88, 144, 1);
		        break;
		        
		      case 32:
		    	    drawDoor(552, 576, 0);
		    	    drawDoor(56, 144, 0);
		    	    drawDoor(168, 144, 0);
		        break;
		        
		      case 33: 		    	    
		    	    drawDoor(536, 832, 1);
		        break;  
		        
		      case 34:	    	  
		    	    drawDoor(40, 384, 1);
		        break;   
		    }
		  }
	
	 /**
	  * Draws each row by kind from its columns; kinds 28 and 29 also advance their own animation
	  * and state here, so their timing follows drawing, not updateBehaviors. Depth arguments are
	  * either fixed values such as 25 and 26 or derived from y.
	  */
	 public void drawEntities()
	 {		 
		 if(entities == null)
			 return;
		 
			for (int i=0;i < entities.length;i++)
	          switch(entities[i][2])
	            {
			    case 0 :
			    {
			    	// Column 4 (0..3 from updateBehaviors) picks both the chest frame and a
			    	// diagonal shift of at most 1 px.
			    	byte[] frames = {1,2,3,0};
			    	byte[] bob = {0,1,1,-1};
			    	Renderer.drawFrame (44, entities[i][0]+bob[entities[i][4]], entities[i][1]-bob[entities[i][4]],
			    			chestFrames[frames[entities[i][4]]],  36, (byte) 0, 25);
			    	break;
			    }
			    
			    case 2 :
			    	switch(entities[i][3])
			    	{
			    	case 0:
			    		// Hover offsets rise from 14 to 18 px above the base and back down.
			    		byte[] hover = {-14,-15,-16,-17,-18,-17,-16,-15};
			    		Renderer.drawFrame (85, entities[i][0], entities[i][1], spawnFrames[0], 36, (byte) 0, 25);
			    		Renderer.drawFrame (85, entities[i][0]+1, entities[i][1]+hover[entities[i][4]],
			    				spawnFrames[2], 36, (byte) 0, entities[i][1]+30);
			    		break;
			    		
			    	case 1:
			    	case 2:
			    		Renderer.drawFrame (85, entities[i][0], entities[i][1], spawnFrames[0], 36, (byte) 0, 25);
			    		Renderer.drawFrame (85, entities[i][0]+1, entities[i][1]-12, spawnFrames[1], 36, (byte) 0, entities[i][1]+30);
			    		break;
			    	}
			    	break;
			    	
			    case 3 :
			    	Renderer.drawFrame (4, entities[i][0], entities[i][1], bombFrames[0],  36, (byte) 0, 25);
			    	
			    	// Frame 0 is the base; frames 1..3 from the winding counter are drawn over it,
			    	// so a counter of 0 shows only the base.
			    	if (entities[i][4]!=0)
			    	Renderer.drawFrame (4, entities[i][0]+2, entities[i][1]-4, bombFrames[entities[i][4]],  36, (byte) 0, entities[i][1]+30);
			    	break;	       	
	        	
			    case 4 :
		    	Renderer.drawIcon (35, entities[i][0]+1, entities[i][1],  36, (byte) 0, entities[i][1]+30+tileWidth);
		    	break;	

			    case 5 :
		    	Renderer.drawIcon (84, entities[i][0]-8, entities[i][1],  36, (byte) 0, entities[i][1]+30+tileWidth);
        		break;
        		
			    case 6 :
		    	Renderer.drawFrame (5, entities[i][0], entities[i][1],
		    			rockFrames[0],  36, (byte) 0,
		    			25);
        		
			    if(entities[i][4] != 0)
			    Renderer.drawFrame (5, entities[i][0]+3, entities[i][1]-4,
  	    			rockFrames[entities[i][4]],  36, (byte) 0, entities[i][1]+30);
        		break;
        		
			    case 7 :
			    	// Column 11 picks a pair of sparkFrames rows and the state picks within it:
			    	// state 0 takes row 2k, any other state row 2k+1.
			    	Renderer.drawFrame (13, entities[i][0], entities[i][1],
			    			entities[i][3]==0 ? sparkFrames[entities[i][11]*2] : sparkFrames[entities[i][11]*2+1],
			    			36, (byte) 0, 25);
			    	break;
        		
			    case 14 :
			    	switch(entities[i][3])
			    	{
			    	case 2:
			    		byte[] frames = {0,0,1,1,2,2,3,3,4,4};
			    		// Over the ten steps of state 2 the beam slides up to 60 px left, two
			    		// steps per frame, plus the shake offset.
			    		byte[] slide = {0,0,-21,-21,-36,-36,-46,-46,-60,-60};
			    		Renderer.drawFrame (23, entities[i][0]+shakeX+slide[entities[i][4]], entities[i][1]+shakeY,
			    				beamFrames[frames[entities[i][4]]], 36, (byte) 0, entities[i][1]+30+shakeY);
			    		break;
			    	}
			    	break;
			    	
			    case 15 :
		    	Renderer.drawIcon (83, entities[i][0], entities[i][1],  36, (byte) 0, entities[i][1]+30+tileWidth);
        		break;
        		
			    case 16 :
			    case 18 :
			    	Renderer.drawIcon (14, entities[i][0], entities[i][1], 36, (byte) 0, entities[i][1]+30);
			    	break;
			    	
			    case 17 :
			    	Renderer.drawIcon (87, entities[i][0], entities[i][1], 36, (byte) 0, entities[i][1]+30);
			    	break;
			    	
			    case 19 :
			    	Renderer.drawIcon (7, entities[i][0], entities[i][1], 36, (byte) 0, entities[i][1]+30);
			    	break;
			    	
			    case 20 :
			    	Renderer.drawIcon (6, entities[i][0], entities[i][1], 36, (byte) 0, entities[i][1]+30);
			    	break;
			    	
			    case 21 :
			    {
			    	// Column 5 (0..5) picks the frame and offset: 0 draws the all-zero row 3 and
			    	// so nothing, 1 to 3 draw row 0 at 0, 40 and 105 px down, and 4 and 5 draw
			    	// rows 1 and 2 at 112 px down and 5 px left.
			    	byte[] frameTable = {3,0,0,0,1,2};
			    	byte[][] offsets = {{0,0,0,0,5,5},
			    						{0,0,40,105,112,112}};
			    	
			    	Renderer.drawFrame (92, entities[i][0]- offsets[0][entities[i][5]],
			    			entities[i][1]+ offsets[1][entities[i][5]], 
			    			potionFrames[frameTable[entities[i][5]]], 
			    			20, (byte) 0, 25);
			    	break;
			    }
			    
			    case 22 :
			    	Renderer.drawFrame (88, entities[i][0], entities[i][1],
			    			switchFrames[entities[i][5]], 36, (byte) 0, 25);
			    	break;
			    	
			    case 23 :
			    	// State 0 draws two layers offset by the counter, state 7 draws nothing, and
			    	// any other state draws a single frame.
			    	if(entities[i][3]==0)
			    	{
			    		byte[] dxTable = {0,-6,-6,0,-6,0};
			    		byte[] dyTable = {0,0,-9,-6,-3,0};
			    		byte[] topFrames = {4,4,3,3,3,3};
			    		Renderer.drawFrame (43, entities[i][0]+dxTable[entities[i][4]], entities[i][1],
			    				spikeFrames[entities[i][5]], 36, (byte) 0, entities[i][1]);
			    		Renderer.drawFrame (43, entities[i][0], entities[i][1]+dyTable[entities[i][4]],
			    				spikeFrames[topFrames[entities[i][4]]], 36, (byte) 0, entities[i][1]-1);
			    	}
			    	else if(entities[i][3]!=7)
			    		Renderer.drawFrame (43, entities[i][0], entities[i][1],
			    				spikeFrames[entities[i][5]], 36, (byte) 0, 25);
			    	break;
			    	
			    case 24 :
			    {
			    	byte[] leftFrames = {1,2,3,2,1,4,4,4};
			    	byte[] rightFrames = {4,4,4,1,2,3,2,1};
			    	byte[][] leftOffsets = {{2,1,-1,1,2,0,0,0},{-12,-11,-9,-11,-12,0,0,0}};
			    	byte[][] rightOffsets = {{0,0,0,11,10,8,10,11},{0,0,0,-4,-3,-1,-3,-4}};
			    	
			    	// State 1 draws nothing; state 2 adds two moving rope pieces over the base;
			    	// other states draw the base only.
			    	if(entities[i][3]!=1)
			    	{
			    		if(entities[i][3]==2)
			    		{
			    			Renderer.drawFrame (40, entities[i][0]+leftOffsets[0][entities[i][4]],
			    					entities[i][1]+leftOffsets[1][entities[i][4]],
			    					ropeFrames[leftFrames[entities[i][4]]], 36, (byte) 0, 26);
			    			Renderer.drawFrame (40, entities[i][0]+rightOffsets[0][entities[i][4]],
			    					entities[i][1]+rightOffsets[1][entities[i][4]],
			    					ropeFrames[rightFrames[entities[i][4]]], 36, (byte) 0, 26);
			    		}
			    		Renderer.drawFrame (40, entities[i][0], entities[i][1], ropeFrames[0], 36, (byte) 0, 25);
			    	}
			    	break;
			    }
			    
			    case 25 :
			    	Renderer.drawIcon (32, entities[i][0], entities[i][1], 36, (byte) 0, 25);
			    	break;
			    	
			    case 28 :
			    {
			    	short[][] path = {{-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-3,-5,-8},
			    			{-240,-240,-240,-240,-240,-240,-170,-150,-105,-60,-12,0,0},
			    			{0,0,0,0,0,0,0,0,0,-3,-3,-3,-3},
			    			{0,0,0,0,0,0,0,0,0,3,3,3,3},
			    			{0,0,0,0,0,0,0,0,0,0,0,1,2},
			    			{3,3,3,3,3,3,3,3,3,4,4,4,4}};
			    	
			    	// In state 0 the row snaps to the current player on step 0 and sets
			    	// GameData.sceneState to 5, then plays 13 steps of a two-part figure that
			    	// drops from 240 px above; at the end it passes to state 1 only if column 8 is
			    	// 1, otherwise it loops.
			    	if(entities[i][3]==0)
			    	{
			    		if(entities[i][4]==0)
			    		{
			    			entities[i][0] = (short) currentGame.players[GameData.playerIndex].posX;
			    			entities[i][1] = (short) currentGame.players[GameData.playerIndex].posY;
			    			GameData.sceneState = 5;
			    		}
			    		
			    		entities[i][5] = path[4][entities[i][4]];
			    		entities[i][11] = path[5][entities[i][4]];
			    		
			    		Renderer.drawFrame (29, entities[i][0]+path[0][entities[i][4]], entities[i][1]+path[1][entities[i][4]],
			    				bossFrames[entities[i][5]], 36, (byte) 0, entities[i][1]+30);
			    		Renderer.drawFrame (29, entities[i][0]+path[2][entities[i][4]], entities[i][1]+path[3][entities[i][4]],
			    				bossFrames[entities[i][11]], 36, (byte) 0, entities[i][1]+29);
			    		
			    		if(++entities[i][4] >= path[0].length)
			    		{
			    			if(entities[i][8]==1)
			    			{
			    				entities[i][3] = 1;
			    				entities[i][8] = 0;
			    			}
			    			entities[i][4] = 0;
			    		}
			    	}
			    	break;
			    }
			    
			    case 29 :
			    {
			    	byte[][] offsets = {{-11,-15,-20,-17,-17,-17,-17,-17,-17},{0,1,0,-3,0,-3,0,-3,0}};
			    	
			    	if(entities[i][3]==2)
			    	{
			    		// State 2 plays nine ghost frames with their offsets, then settles in
			    		// state 1; other states draw the frame in column 5 set by updateBehaviors.
			    		byte[] frames = {0,1,2,3,4,3,4,3,4};
			    		entities[i][5] = (short) frames[entities[i][4]];
			    		Renderer.drawFrame (89, entities[i][0]+offsets[0][entities[i][4]], entities[i][1]+offsets[1][entities[i][4]],
			    				ghostFrames[entities[i][5]], 36, (byte) 0, entities[i][1]+30);
			    		
			    		if(++entities[i][4] >= frames.length)
			    		{
			    			entities[i][4] = 0;
			    			entities[i][3] = 1;
			    		}
			    		break;
			    	}
			    	
			    	Renderer.drawFrame (89, entities[i][0]-11, entities[i][1],
			    			ghostFrames[entities[i][5]], 36, (byte) 0, entities[i][1]+30);
			    	break;
			    }
			    
			    case 30 :
			    	Renderer.drawFrame (36, entities[i][0]-16, entities[i][1], gateFrames[0], 36, (byte) 0, 25);
			    	
			    	// State 1 draws gateFrames row 1 and other states row 2, both over the row 0
			    	// base.
			    	if(entities[i][3]==1)
			    		Renderer.drawFrame (36, entities[i][0], entities[i][1], gateFrames[1], 36, (byte) 0, entities[i][1]+15);
			    	else
			    		Renderer.drawFrame (36, entities[i][0]-2, entities[i][1], gateFrames[2], 36, (byte) 0, entities[i][1]+15);
			    	break;
			    	
			    case 32 :
			    	Renderer.drawIcon (8, entities[i][0]-2,
			    			entities[i][1],  
			    			36, (byte) 0, entities[i][1]+15);
        		break;
        		
			    case 33 :
        			// doorFrames row 0 in state 0, row 1 in any other state.
        			Renderer.drawFrame (17, entities[i][0],
        						entities[i][1],doorFrames[entities[i][3]==0? 0:1],
        		  36, (byte) 0,  entities[i][1]+29);		    
        		    break;
        		    
			    case 34 :
			    	// Only state 1 draws: the same icon twice, 24 px apart, with the left copy
			    	// mirrored.
			    	if(entities[i][3]==1)
			    	{
			    		Renderer.drawIcon (94, entities[i][0]+24, entities[i][1], 36, (byte) 0, entities[i][1]+29);
			    		Renderer.drawIcon (94, entities[i][0], entities[i][1], 36, (byte) 1, entities[i][1]+29);
			    	}
			    	break;
			    	
			    case 35 :
			    	currentGame.drawShadow(entities[i][0],entities[i][1],16,8, 0,entities[i][1]+29);
			    	
			    	// State 1 draws the icon unmirrored at x − 9; other states draw it mirrored at
			    	// x − 5.
			    	Renderer.drawIcon (57, entities[i][0]+(entities[i][3]==1 ? -9 : -5), entities[i][1]-2, 36,
			    			entities[i][3]==1 ? (byte) 0 : (byte) 1, entities[i][1]+29);
			    	break;
	            }
	 }
	
	/**
	 * Sizes the ring buffer to the view rounded down to whole tiles plus two tiles per axis, after
	 * resetting the tile size to 16. Example: a 240×320 view gives 272×352, i.e. 17 columns and 22
	 * rows, exactly the inclusive tile ranges drawScrolledBuffer keeps.
	 */
	void createBuffer()
	{
		backBuffer = null;
		bufferDirty = true;
		
		tileWidth = 16;
		tileHeight = 16;
		
		bufferWidth = ((viewWidth - (viewWidth % tileWidth)) + (tileWidth * 2));
		bufferHeight = ((viewHeight - (viewHeight % tileHeight)) + (tileHeight * 2));
		
		backBuffer = Image.createImage(bufferWidth , bufferHeight);			
	}

	/**
	 * Copies the buffer rectangle (srcX, srcY, w, h) to view offset (destX, destY) by clipping to
	 * the destination and drawing the whole image shifted by the source offset, then restores the
	 * clip to the full view. Destinations are offset by cameraX and cameraY, so the graphics is
	 * addressed in world coordinates.
	 */
	void drawBufferRegion(Graphics graphics, int srcX, int srcY, int w, int h,
			int destX, int destY) {
		graphics.setClip(destX + cameraX, destY + cameraY, w,
				h);
		
		graphics.drawImage(backBuffer, destX + cameraX - srcX,
				destY + cameraY - srcY, Graphics.TOP | Graphics.LEFT);
		
		graphics.setClip(cameraX, cameraY, viewWidth,
				viewHeight);
	}	
	
	/**
	 * Keeps the ring buffer current and copies the visible part to the screen. Tile column c lives
	 * at buffer x (c*16) % bufferWidth, and rows likewise, so scrolling redraws only the newly
	 * exposed columns or rows.
	 */
	void drawScrolledBuffer(Graphics graphics, int xPos, int yPos) 
	{
		Graphics bufferGraphics = backBuffer.getGraphics();
			
		int startTileX = (xPos / tileWidth);
		// The end index is inclusive: start plus viewWidth/tileWidth plus one covers a partly
		// visible tile on the far side.
		int endTileX = startTileX + (viewWidth / tileWidth) + 1;
		
		int startTileY = (yPos / tileHeight);
		int endTileY = startTileY + (viewHeight / tileHeight) + 1;
		
		if (bufferDirty) {
			bufferDirty = false;
 
			drawTileRegion(bufferGraphics, startTileX, startTileY, endTileX, endTileY);
			
			cachedTileX = startTileX;
			cachedTileY = startTileY;
			
			cachedCols = endTileX;
			cachedRows = endTileY;
		}
		
		if (cachedTileX != startTileX) {				
			int cTileStart, cTileEnd;
			
			if (cachedTileX < startTileX) {			
				// Scrolling right draws only the columns past the old end. Example on a 240-px
				// view: start 5 moving to 6 moves the end from 21 to 22, so column 22 alone is
				// drawn, into the slot column 5 used.
				cTileStart = cachedCols + 1;	
				cTileEnd = endTileX;
			} 
			else {			
				// Scrolling left draws from the new start up to the column before the old start.
				cTileStart = startTileX;
				cTileEnd = cachedTileX - 1;
			}
		
			// New columns are drawn over the full current row range, so a diagonal move is covered
			// before the row pass.
			drawTileRegion(bufferGraphics, cTileStart, startTileY, cTileEnd, endTileY);
			
			cachedTileX = startTileX;	
			cachedCols = endTileX;
		}
		
		if (cachedTileY != startTileY) {					
			int cTileStart, cTileEnd;
			
			if (cachedTileY < startTileY) {			
				cTileStart = cachedRows + 1;	
				cTileEnd = endTileY;
			} 
			else {			
				cTileStart = startTileY;
				cTileEnd = cachedTileY - 1;
			}
		
			drawTileRegion(bufferGraphics, startTileX, cTileStart, endTileX, cTileEnd);
			
			cachedTileY = startTileY;	
			cachedRows = endTileY;
		}
		
		// Where the view starts and ends inside the ring buffer; an end not past the start means
		// the view wraps past the buffer's edge on that axis.
		int startX = (xPos % this.bufferWidth); 
		int startY = (yPos % this.bufferHeight);
		
		int endX = ((xPos + viewWidth) % this.bufferWidth); 
		int endY = ((yPos + viewHeight) % this.bufferHeight);
		
		if (endX > startX) {
			// No wrap on either axis needs a single copy.
			if (endY > startY) {
				this.drawBufferRegion(graphics, startX, startY, 
						viewWidth, viewHeight, 0, 0);				
			}
			else {
				this.drawBufferRegion(graphics, startX, startY, 
						viewWidth, viewHeight - endY, 0, 0);					
				this.drawBufferRegion(graphics, startX, 0, 
						viewWidth, endY, 0, viewHeight - endY);					
			}		
		}
		else {
			// Example of a horizontal wrap: buffer 272, view 240, xPos 100 give start 100 and end
			// 68, so 172 px come from buffer x 100 and 68 px from buffer x 0, placed at 172.
			if (endY > startY) {
				this.drawBufferRegion(graphics, startX, startY, 
						viewWidth - endX, viewHeight, 0, 0);					
				this.drawBufferRegion(graphics, 0, startY, 
						endX, viewHeight, viewWidth - endX, 0);					
			} 
			else {
				// Wrapping on both axes needs four copies, one per quadrant.
				this.drawBufferRegion(graphics, startX, startY, 
						viewWidth - endX, viewHeight - endY, 0, 0);					
				this.drawBufferRegion(graphics, startX, 0, 
						viewWidth - endX, endY, 0, viewHeight - endY);					
				this.drawBufferRegion(graphics, 0, startY, 
						endX, viewHeight - endY, viewWidth - endX, 0);					
				this.drawBufferRegion(graphics, 0, 0, 
						endX, endY, viewWidth - endX, viewHeight - endY);		
			}										
		}		
	}
	
	/**
	 * Draws tile columns startTileX..endTileX and rows startTileY..endTileY, inclusive, into their
	 * wrapped buffer slots; destination positions advance one tile at a time and wrap back by the
	 * buffer size instead of taking a modulo per tile.
	 */
	void drawTileRegion(Graphics graphics, int startTileX, int startTileY,
			  int endTileX, int endTileY) 
	{
		int destY = ((startTileY * tileHeight) % bufferHeight); 
		int destX;
		
		for (int y = startTileY; y <= endTileY; y++) 
		{
			destX = ((startTileX * tileWidth) % bufferWidth);
			
			for (int x = startTileX; x <= endTileX; x++) 
			{			
				// tileAt takes pixels, so the tile indexes are scaled back up; off-map cells come
				// back as -1.
				byte tileId = tileAt(x * tileWidth, y * tileHeight);
				int tileIndex = maskTileIndex(tileId);
				int tileType = tileVariant(tileId);
				
				if (tileId != -1) 
				{
					// Clipping to the cell keeps a tile image from spilling into neighbouring
					// slots.
					graphics.setClip(destX, destY, tileWidth, tileHeight);
					
					Renderer.drawTileImage(graphics ,200+tileIndex, destX, destY, 0, 0,
							tileWidth, tileHeight, Graphics.TOP | Graphics.LEFT,
							tileType);
					
					graphics.setClip(cameraX, cameraY, 240, 320);
				}
				else
				{
					graphics.setClip(destX, destY, tileWidth, tileHeight);									
					// Empty and off-map cells are filled with 0x0000FF so that earlier buffer
					// content in that slot is overwritten.
					graphics.setColor(255);					
					graphics.fillRect(destX , destY, tileWidth, tileHeight);										
					
					graphics.setClip(cameraX, cameraY, 240, 320);						
				}
				
				destX += tileWidth;
			
				if (destX >= bufferWidth) {
					destX -= bufferWidth;
				}
			}
			
			destY += tileHeight;
				
			if (destY >= bufferHeight) {
				destY -= bufferHeight;
			}
		}    				
	}   
}
