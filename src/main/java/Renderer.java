/*
 * Collects draw calls during a paint into parallel arrays indexed by slot and replays them one
 * slot at a time through drawQueued. Because the items never move, the caller can reorder the
 * queue array by depth and still read every item through its slot number. Images come from a cache
 * that fills on first use and is keyed by id. Tile ids map onto the current tileset names, and
 * loadTileset clears that part of the cache. drawTileImage skips the queue and draws at once, and
 * the remaining helpers do overlap, flag and byte arithmetic.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The draw queue that GameCanvas.flushSprites sorts by depth and empties at the end of every
 * paint, and the image cache. Every draw except drawTileImage is queued at the coordinates given:
 * states that show the world have translated the Graphics already. Image id N is the resource
 * /N.png; tile image 200 + i is the map's tileNames[i]. Images load on first use.
 */
public final class Renderer {
	/**
	 * These codes are stored in item[0] and matched by drawQueued. The draw methods take the type
	 * from the caller, so any other code is queued but never drawn.
	 */
	static final byte TYPE_RECT = 1;
	static final byte TYPE_ARC = 2;
	static final byte TYPE_IMAGE = 3;
	static final byte TYPE_TEXT = 4;

	/**
	 * The game's transform code is bit 0 mirror x and bit 1 flip y.
	 */
	static final int[] TRANSFORMS = { Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180,
	        Sprite.TRANS_ROT180 };

	/**
	 * queue holds slot numbers; depth and items are indexed by slot. An item is {type, id or
	 * colour, x, y, sx or start angle, sy or arc angle, w, h, anchor, transform, fill}.
	 */
	public static int[] queue = new int[256];
	/**
	 * The sort reorders only queue, so depth and items must always be read through the slot number
	 * found in queue.
	 */
	public static int[] depth = new int[256];
	/**
	 * This is also the next free slot. add grows all four arrays together, so they always share
	 * one length.
	 */
	public static int queueCount;
	static int[][] items = new int[256][];
	static String[] texts = new String[256];

	/**
	 * Ids run from 0 to 299. Ids 200 to 299 are tile images, which limits a tileset to 100 names.
	 */
	static Image[] images = new Image[300];
	static String[] tileNames = new String[0];

	/**
	 * All eleven item fields are stored whatever the type, with zeros in the unused ones. Growth
	 * doubles every array and copies only the live entries, so 256 slots become 512 on the 257th
	 * call. queue[slot] is reset to its own slot because the previous frame's sort may have left
	 * another slot number there.
	 */
	private static void add(int type, int idOrColour, int x, int y, int sx, int sy, int w, int h, int anchor,
	        int transform, boolean fill, String text, int z) {
		if (queueCount == queue.length) {
			int size = queue.length * 2;
			int[] newQueue = new int[size];
			int[] newDepth = new int[size];
			int[][] newItems = new int[size][];
			String[] newTexts = new String[size];
			System.arraycopy(queue, 0, newQueue, 0, queueCount);
			System.arraycopy(depth, 0, newDepth, 0, queueCount);
			System.arraycopy(items, 0, newItems, 0, queueCount);
			System.arraycopy(texts, 0, newTexts, 0, queueCount);
			queue = newQueue;
			depth = newDepth;
			items = newItems;
			texts = newTexts;
		}
		int slot = queueCount++;
		queue[slot] = slot;
		depth[slot] = z;
		items[slot] = new int[] { type, idOrColour, x, y, sx, sy, w, h, anchor, transform, fill ? 1 : 0 };
		texts[slot] = text;
	}

	/**
	 * The whole image.
	 */
	public static void drawSprite(int id, int x, int y, int anchor, byte transform, int depth) {
		// A width and height of -1 make drawImage use the image's full size when the item is
		// drawn.
		add(TYPE_IMAGE, id, x, y, 0, 0, -1, -1, anchor, transform, false, null, depth);
	}

	public static void drawIcon(int id, int x, int y, int anchor, byte transform, int depth) {
		drawSprite(id, x, y, anchor, transform, depth);
	}

	/**
	 * rect is {sx, sy, w, h} on the image.
	 */
	public static void drawSprite(int id, int x, int y, byte[] rect, int anchor, byte transform, int depth) {
		// Bytes are signed, so this form reaches only offsets and sizes up to 127; the short[]
		// form below takes larger sheets.
		drawSprite(id, x, y, rect[0], rect[1], rect[2], rect[3], anchor, transform, depth);
	}

	public static void drawSprite(int id, int x, int y, short[] rect, int anchor, byte transform, int depth) {
		drawSprite(id, x, y, rect[0], rect[1], rect[2], rect[3], anchor, transform, depth);
	}

	public static void drawFrame(int id, int x, int y, byte[] rect, int anchor, byte transform, int depth) {
		drawSprite(id, x, y, rect, anchor, transform, depth);
	}

	public static void drawSprite(int id, int x, int y, int sx, int sy, int w, int h, int anchor,
	        byte transform, int depth) {
		add(TYPE_IMAGE, id, x, y, sx, sy, w, h, anchor, transform, false, null, depth);
	}

	public static void drawSpriteRegion(int id, int x, int y, int sx, int sy, int w, int h, int anchor,
	        byte transform, int depth) {
		drawSprite(id, x, y, sx, sy, w, h, anchor, transform, depth);
	}

	/**
	 * A rectangle; outlines go to Graphics.drawRect as they are, covering w + 1 by h + 1 pixels.
	 */
	public static void drawRect(byte type, int x, int y, int w, int h, boolean fill, int anchor, int rgb,
	        int depth) {
		// The anchor is not applied here; drawQueued turns it into a top-left corner at draw time.
		add(type, rgb, x, y, 0, 0, w, h, anchor, 0, fill, null, depth);
	}

	public static void drawBar(byte type, int x, int y, int w, int h, boolean fill, int anchor, int rgb, int depth) {
		drawRect(type, x, y, w, h, fill, anchor, rgb, depth);
	}

	public static void drawOutline(byte type, int x, int y, int w, int h, boolean fill, int anchor, int rgb,
	        int depth) {
		drawRect(type, x, y, w, h, fill, anchor, rgb, depth);
	}

	public static void drawBurst(byte type, int x, int y, int w, int h, int startAngle, int arcAngle, boolean fill,
	        int anchor, int rgb, int depth) {
		// The angles travel in the sx and sy fields. drawQueued ignores the anchor for arcs, so x
		// and y are the top-left of the bounding box.
		add(type, rgb, x, y, startAngle, arcAngle, w, h, anchor, 0, fill, null, depth);
	}

	public static void drawText(byte type, String s, int x, int y, int anchor, int rgb, int depth) {
		add(type, rgb, x, y, 0, 0, 0, 0, anchor, 0, false, s, depth);
	}

	/**
	 * The colour is set again for every shape and text, because the Graphics keeps whatever the
	 * previous item left.
	 */
	public static void drawQueued(Graphics g, int slot) {
		int[] item = items[slot];
		int x = item[2];
		int y = item[3];
		int w = item[6];
		int h = item[7];
		int anchor = item[8];
		switch (item[0]) {
		case TYPE_RECT:
			g.setColor(item[1]);
			// Example: BOTTOM | RIGHT at (100, 50) with w 20 and h 10 draws from (80, 40). A
			// centred odd size rounds down, so h 5 moves y up by 2.
			if ((anchor & Graphics.BOTTOM) != 0) {
				y -= h;
			} else if ((anchor & Graphics.VCENTER) != 0) {
				y -= h / 2;
			}
			if ((anchor & Graphics.RIGHT) != 0) {
				x -= w;
			} else if ((anchor & Graphics.HCENTER) != 0) {
				x -= w / 2;
			}
			if (item[10] == 1) {
				g.fillRect(x, y, w, h);
			} else {
				g.drawRect(x, y, w, h);
			}
			break;
		case TYPE_ARC:
			g.setColor(item[1]);
			if (item[10] == 1) {
				g.fillArc(x, y, w, h, item[4], item[5]);
			} else {
				g.drawArc(x, y, w, h, item[4], item[5]);
			}
			break;
		case TYPE_TEXT:
			g.setColor(item[1]);
			g.setFont(GameCanvas.smallFont);
			g.drawString(texts[slot], x, y, anchor);
			break;
		case TYPE_IMAGE:
			// The image is loaded only here, so a queued image that fails to load is dropped at
			// draw time.
			drawImage(g, loadImage(item[1]), x, y, item[4], item[5], w, h, anchor, item[9]);
			break;
		default:
			break;
		}
	}

	/**
	 * w < 0 is the whole image. A source area of zero size or outside the image is skipped.
	 */
	private static void drawImage(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor,
	        int transform) {
		if (img == null) {
			return;
		}
		if (w < 0) {
			w = img.getWidth();
			h = img.getHeight();
		}
		// Example: on a 64 by 32 image, sx 48 with w 32 ends at 80, past the width, so nothing is
		// drawn.
		if (w <= 0 || h <= 0 || sx < 0 || sy < 0 || sx + w > img.getWidth() || sy + h > img.getHeight()) {
			return;
		}
		// transform & 3 keeps the index inside TRANSFORMS for any code.
		g.drawRegion(img, sx, sy, w, h, TRANSFORMS[transform & 3], x, y, anchor);
	}

	/**
	 * Draws at once on g, at exactly (x, y); the variant is the transform code of the sprites.
	 */
	public static void drawTileImage(Graphics g, int id, int x, int y, int sx, int sy, int w, int h, int anchor,
	        int variant) {
		// This draw is not ordered by depth: anything drawn on g after it covers it.
		drawImage(g, loadImage(id), x, y, sx, sy, w, h, anchor, variant);
	}

	public static Image loadImage(int id) {
		// A failed load leaves the entry null, so every later call tries the resource again and
		// prints again. An id of 200 or more needs loadTileset to have given at least id - 199
		// names.
		if (images[id] == null) {
			String name = id >= 200 ? tileNames[id - 200] : String.valueOf(id);
			try {
				images[id] = Image.createImage("/" + name + ".png");
			} catch (Exception ex) {
				System.out.println("no image " + name);
			}
		}
		return images[id];
	}

	public static void loadSprite(int id) {
		loadImage(id);
	}

	/**
	 * Preloads the sheet of a player role.
	 */
	public static void selectSheet(int id) {
		loadImage(id);
	}

	/**
	 * Safe to repeat, and for ids never loaded.
	 */
	public static void releaseSprite(int id) {
		// This only drops the cache entry; the next use of the id reads the resource again.
		images[id] = null;
	}

	public static void loadSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			loadImage(ids[i]);
		}
	}

	public static void unloadSprites(int[] ids) {
		for (int i = 0; i < ids.length; i++) {
			releaseSprite(ids[i]);
		}
	}

	/**
	 * Tile image 200 + i is named by names[i]; the old tile images are dropped.
	 */
	public static void loadTileset(String[] names, int mode) {
		tileNames = names;
		// Clearing from 200 to the end makes each tile id load its new name instead of keeping the
		// old tileset's image.
		for (int i = 200; i < images.length; i++) {
			images[i] = null;
		}
	}

	public static boolean hasTileFlag(int flags, int bit) {
		// Example: flags 5 (binary 101) with bit 2 gives (5 >> 2) & 1 = 1, so true; bit 1 gives 0.
		return ((flags >> bit) & 1) != 0;
	}

	/**
	 * Boxes reach right from x and up from y, as Camera stores bottom edges.
	 */
	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Example: (0, 20, 10, 10) spans x 0 to 10 and y 10 to 20, and (5, 25, 10, 10) spans x 5
		// to 15 and y 15 to 25, so all four tests hold. The comparisons are strict, so boxes that
		// only share an edge do not overlap.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 - h1 < y2 && y2 - h2 < y1;
	}

	public static int toUnsigned(byte b) {
		return b & 0xFF;
	}
}
