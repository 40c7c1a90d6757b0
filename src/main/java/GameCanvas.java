/*
 * Runs the game's screens as one state machine on a full-screen 240 by 320 canvas. paint switches
 * on currentState to draw the current screen, keyPressed switches on the same value to react to
 * input, and setState moves between screens while zeroing frameCounter and remembering the
 * previous state. frameCounter is shared by all screens: it is an animation clock in some, a menu
 * cursor or page number in others, and the phase of the box in STATE_DIALOG. Most drawing goes
 * into Renderer's sprite queue, which paint sorts by depth and draws at the end of every frame.
 * Gameplay, story flags and party data live in GameData, which saveGame and loadGame write to and
 * read from a single record-store record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One canvas is expected. The constructor stores itself in the static instance field. Much of the
 * screen state, such as the current state, the shared frame counter and the dialog position, sits
 * in static fields, so it is shared with any other class that reads them.
 */
public final class GameCanvas extends Canvas {
	public static byte pendingState = 0;
	/**
	 * Logical screen size that every layout number in this class assumes. The wipe grid is derived
	 * from it, for example tileSize = 240 / 8 = 30.
	 */
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;

	/**
	 * 定义字符的大小
	 */
	protected static final Font smallFont = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	protected static final Font mediumFont = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	protected static final Font largeFont = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	/**
	 * Negative values are the device game-key codes that keyPressed receives for the arrows, fire
	 * and soft keys. The digit keys below arrive as their character codes, so KEY_5 equals 53.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_SOFT_LEFT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_FIRE = -5;
	public static final int KEY_MENU = -11;
	public static final byte KEY_0 = '0';
	public static final byte KEY_1 = '1';
	public static final byte KEY_2 = '2';
	public static final byte KEY_3 = '3';
	public static final byte KEY_4 = '4';
	public static final byte KEY_5 = '5';
	public static final byte KEY_6 = '6';
	public static final byte KEY_7 = '7';
	public static final byte KEY_8 = '8';
	public static final byte KEY_9 = '9';
	public static final byte KEY_STAR = '*';
	/**
	 * Screen states held in currentState; paint and keyPressed each switch on them. The three
	 * negative states are the splash screens shown first. A value without a case in those switches
	 * falls to their default branches, which do nothing.
	 */
	protected static final byte STATE_INTRO_A = -3;
	protected static final byte STATE_INTRO_B = -2;
	protected static final byte STATE_INTRO_C = -1;
	protected static final byte STATE_TITLE = 0;
	protected static final byte STATE_STORY = 1;
	protected static final byte STATE_MENU = 2;
	protected static final byte STATE_MAIN_MENU = 3;
	protected static final byte STATE_OPTIONS = 4;
	protected static final byte STATE_HELP = 5;
	protected static final byte STATE_ABOUT = 6;
	protected static final byte STATE_GAME = 7;
	protected static final byte STATE_PAUSED = 9;
	protected static final byte STATE_DIALOG = 10;
	protected static final byte STATE_STAGE_INTRO = 11;
	protected static final byte STATE_CUTSCENE = 13;
	protected static final byte STATE_STAGE_START = 14;
	protected static final byte STATE_STAGE_OVERVIEW = 15;
	protected static final byte STATE_TRANSITION = 16;
	protected static final byte STATE_ENDING = 17;
	protected static final byte STATE_BATTLE_INTRO = 18;
	protected static final byte STATE_RESULT = 19;
	protected static final byte STATE_SKILL_INFO = 20;
	protected static final byte STATE_LOADING = 21;
	protected static final byte STATE_SAVE = 22;
	protected static final byte STATE_RESUME = 28;
	protected static final byte STATE_EXIT = 29;
	/**
	 * Starts on the first splash screen, so the first paint draws image 47 on white. previousState
	 * is the screen that Options, Help and About go back to.
	 */
	static byte currentState = STATE_INTRO_A;
	static byte previousState = STATE_INTRO_A;
	/**
	 * Zeroed by every setState. Its meaning depends on the state: a frame clock for the splash,
	 * exit and wipe screens, the cursor in STATE_MENU (0 to 5) and STATE_MAIN_MENU (0 to 3), the
	 * page in STATE_HELP, and the box phase in STATE_DIALOG.
	 */
	static int frameCounter = 0;
	static int unusedCounter = 0;
	static boolean running = true;
	/**
	 * Counts paints and is never reset. Blinking text tests its parity or its remainder by 3.
	 * STATE_GAME adds a second tick per paint, so there it rises by two each frame.
	 */
	public static int frameCount = 0;

	/**
	 * Sound preference. The start-up sound prompt sets it and the options screen toggles it, and
	 * each options paint then starts or stops music to match.
	 */
	public static boolean soundOn = true;
	GameData game;
	/**
	 * Assigned by the constructor so that other classes can reach the canvas.
	 */
	static GameCanvas instance;
	SoundManager sound = new SoundManager();
	int stageIndex = 0;
	int unusedIndex = 0;
	/**
	 * Walk animation step, cycling 0 to 9. The figure sits at x on steps 0, 3, 6 and 9 and one
	 * pixel further right on the others, which gives a small bob.
	 */
	byte walkFrame = 0;
	private static final String[] keyLabels = { "\u65b9\u5411\u4e0a\u952e", "\u5411\u4e0a\u79fb\u52a8",
	        "\u65b9\u5411\u4e0b\u952e", "\u5411\u4e0b\u79fb\u52a8", "\u65b9\u5411\u5de6\u952e",
	        "\u5411\u5de6\u79fb\u52a8", "\u65b9\u5411\u53f3\u952e", "\u5411\u53f3\u79fb\u52a8", "OK\u952e",
	        "\u53d1\u52a8\u6280\u80fd", "\u952e\u76d81\u53f7\u952e", "\u5207\u6362\u6280\u80fd",
	        "\u952e\u76d80\u53f7\u952e", "\u5207\u6362\u89d2\u8272" };
	byte mode = 1;
	/**
	 * Sine values scaled by 1000 at 10-degree steps from 0 to 90 degrees. sin and cos fold every
	 * angle onto this quarter wave.
	 */
	int[] sinTable = { 0, 174, 342, 500, 643, 766, 866, 940, 985, 1000 };
	/**
	 * Lines that drawIntroCredits scrolls upward, 20 pixels apart. Their count sets that screen's
	 * timing: with these 29 lines the text stops rising at 29 * 10 + 15 = 305 frames and the
	 * screen changes phase after 29 * 10 + 70 = 360.
	 */
	String[] introText = { "\u6eda\u6eda\u957f\u6c5f\u4e1c\u901d\u6c34\uff0c", "\u6d6a\u82b1\u6dd8\u5c3d\u82f1\u96c4\u3002",
	        "\u662f\u975e\u6210\u8d25\u8f6c\u5934\u7a7a\u3002", "\u9752\u5c71\u4f9d\u65e7\u5728\uff0c",
	        "\u51e0\u5ea6\u5915\u9633\u7ea2\u3002", "\u767d\u53d1\u6e14\u6a35\u6c5f\u6e1a\u4e0a\uff0c",
	        "\u60ef\u770b\u79cb\u6708\u6625\u98ce\u3002", "\u4e00\u58f6\u6d4a\u9152\u559c\u76f8\u9022\u3002",
	        "\u53e4\u4eca\u591a\u5c11\u4e8b\uff0c", "\u90fd\u4ed8\u7b11\u8c08\u4e2d\u3002",
	        "\u8bdd\u8bf4\u5929\u4e0b\u5927\u52bf\uff0c",
	        "\u5206\u4e45\u5fc5\u5408\uff0c\u5408\u4e45\u5fc5\u5206\u3002",
	        "\u4e1c\u6c49\u672a\u5e74\uff0c\u671d\u653f\u65e5\u975e\uff0c",
	        "\u4ee5\u81f4\u5929\u4e0b\u4eba\u5fc3\u601d\u4e71\uff0c\u76d7",
	        "\u8d3c\u8702\u8d77\u3002\u4e2d\u5c71\u9756\u738b\u5218\u80dc",
	        "\u4e4b\u540e\uff0c\u6c49\u666f\u5e1d\u9601\u4e0b\u7384\u5b59",
	        "\u59d3\u5218\u540d\u5907\uff0c\u5b57\u7384\u5fb7\u6709\u610f",
	        "\u62ef\u6551\u767e\u59d3\u3002\u6070\u9022\u5e7d\u5dde\u592a",
	        "\u5b88\u5218\u7109\u51fa\u699c\u62db\u52df\u4e49\u5175\uff0c",
	        "\u5f20\u98de\u3001\u5173\u7fbd\u53c8\u613f\u4e0e\u5218\u5907",
	        "\u5171\u5e72\u4e00\u756a\u4e8b\u4e1a\u3002\u4e09\u4eba\u60c5",
	        "\u6295\u610f\u5408\uff0c\u9009\u5b9a\u5f20\u98de\u5e84\u540e",
	        "\u4e00\u6843\u56ed\u3002\u6b64\u65f6\u6b63\u503c\u6843\u82b1",
	        "\u76db\u5f00\uff0c\u5f20\u98de\u4e8e\u56ed\u4e2d\u5907\u4e0b",
	        "\u4e4c\u725b\u767d\u9a6c\u796d\u793c\u7b49\u9879\u4f5c\u4e3a",
	        "\u796d\u54c1\uff0c\u711a\u9999\u793c\u62dc\uff0c\u5ba3\u8a93",
	        "\u5b8c\u6bd5\uff0c\u62dc\u7384\u5fb7\u4e3a\u5144\uff0c\u5173",
	        "\u7fbd\u6b21\u4e4b\uff0c\u5f20\u98de\u4e3a\u5f1f\u3002\u81f3",
	        "\u6b64\uff0c\u4e09\u4eba\u5f00\u59cb\u4e86\u4e09\u56fd\u4e89", "\u9738\u7684\u65c5\u7a0b\u2026\u2026" };
	int unusedH;
	int unusedF;
	/**
	 * Place names shown by scrollChapterTitle at index game.mode - 11. Its 20 entries cover modes
	 * 11 to 30.
	 */
	public static String[] stageNames = { "\u5927\u5174\u6751\u5934", "\u5927\u5174\u6751\u6751\u53e3",
	        "\u6751\u53e3\u4e09\u5c94\u8def", "\u5927\u5174\u6751", "\u7cae\u4ed3\u6d1e\u53e3",
	        "\u9648\u7cae\u7cae\u4ed3", "\u65b0\u7cae\u7cae\u4ed3", "\u5927\u5174\u6751\u897f\u90ca",
	        "\u5927\u5174\u6751\u4e1c\u90ca", "", "\u5927\u5174\u6751\u5916", "\u4e1b\u6797\u5165\u53e3",
	        "\u62a4\u57ce\u6cb3", "\u4e1b\u6797", "\u4e1b\u6797\u5c0f\u5f84", "\u56db\u5c94\u8def", "\u519b\u8425",
	        "\u6c34\u6e20", "\u8425\u5730\u5165\u53e3", "" };

	/**
	 * Step of the chapter title slide, 0 to 13. It is kept between paints and reset to 0 when the
	 * slide ends.
	 */
	byte scrollIndex = 0;
	/**
	 * Five steps of the dialog box opening, paired with dialogBoxOffsets by index. Step 0 is empty
	 * and step 4 is fully open.
	 */
	short[][] dialogBoxRects = { { 0, 0, 0, 0 }, { 102, 93, 32, 5 },
	                             { 0, 92, 100, 9 }, { 0, 65, 176, 27 }, { 0, 0, 240, 65 } };

	/**
	 * Per-step offsets added to the dialog anchor so that each opening rectangle lands in its
	 * place. Step 4 adds nothing, so the fully open box sits exactly at the anchor.
	 */
	byte[][] dialogBoxOffsets = { { 0, 0 }, { 72, -28 }, { 38, -26 }, { 0, -17 },
	                              { 0, 0 } };

	/**
	 * Step of the blinking marker in the dialog box, 0 to 5.
	 */
	byte iconFrame = 0;
	/**
	 * Dialog texts selected by dialogIndex. drawDialogText cuts each one into lines of
	 * charsPerLine characters and shows two lines per page.
	 */
	public static String[] dialogLines = {
	        "\u542c\u95fb\u5df2\u6709\u9ec4\u5dfe\u8d3c\u7edf\u5175\u4e94\u4e07\u6765\u72af\u6dbf\u90e1\uff0c\u4e0d\u77e5\u662f\u5426\u771f\u6709\u5176\u4e8b\u3002",
	        "\u63a2\u5b50\u5df2\u6765\u56de\u62a5\uff0c\u8d3c\u5175\u5df2\u8fdb\u5e7d\u5dde\u8fb9\u754c\u3002",
	        "\u54c8\u54c8\uff01\u6765\u7684\u6b63\u597d\uff0c\u543e\u5144\u5f1f\u4e09\u4eba\u65e9\u4ee5\u6574\u987f\u5b8c\u6bd5\uff0c\u5c31\u7b49\u4e3a\u56fd\u51fa\u529b\u3002",
	        "\u543e\u77e5\u6c5d\u4e09\u4eba\u52c7\u731b\uff0c\u4f46\u8d3c\u5175\u6d69\u5927\uff0c\u4e0d\u77e5\u6709\u4f55\u826f\u7b56\u3002\u4e0d\u7136\u5e7d\u5dde\u767e\u59d3\u82e6\u77e3\u3002",
	        "\u592a\u5b88\u8bf7\u653e\u5fc3\uff0c\u60f3\u90a3\u8d3c\u5175\u53ea\u662f\u4eba\u591a\uff0c\u542c\u95fb\u4e3b\u5c06\u4e43\u65e0\u52c7\u65e0\u8c0b\u4e4b\u8f88\uff0c\u53ea\u4ee5\u5996\u672f\u6765\u6df7\u4e71\u4eba\u5fc3\uff0c\u7ed9\u543e\u5144\u5f1f\u4e94\u5343\u4eba\u9886\u5f53\u5148\u950b\uff0c\u5fc5\u80fd\u7834\u654c\u3002",
	        "\u6709\u6c5d\u4e00\u5e2d\u8bdd\uff0c\u543e\u81ea\u5f53\u5bbd\u5fc3\u3002\u53ea\u662f\u5175\u9a6c\u96be\u7b79\uff0c\u76ee\u524d\u53ea\u6709\u4e24\u4e09\u5343\u5175\u9a6c\u3002\u6c5d\u53ef\u53bb\u6751\u5185\u8be2\u95ee\u5362\u690d\uff0c\u770b\u770b\u5982\u4f55\u8fdb\u884c\u8c03\u914d\u3002",
	        "\u543e\u5df2\u53d1\u53f7\u65bd\u4ee4\uff0c\u58eb\u5175\u5df2\u5728\u96c6\u7ed3\u3002\u6c5d\u5144\u5f1f\u81ea\u5f53\u53bb\u6574\u987f\u59a5\u5f53\u3002",
	        "\u82cf\u53cc\u5144\u3002\u6c5d\u600e\u5728\u6b64\uff1f",
	        "\u542c\u95fb\u4f60\u4eec\u53bb\u62fc\u6740\uff0c\u7279\u6765\u7ed9\u6c5d\u9001\u6765\u9a6c\u5339\u3002",
	        "\u5982\u6b64\u751a\u597d\uff0c\u592a\u5b88\u6b63\u4e3a\u9a6c\u5339\u4e0d\u591f\u800c\u70e6\u607c\uff0c\u6c5d\u6765\u6b63\u4e43\u96ea\u4e2d\u9001\u70ad\u3002",
	        "\u543e\u5e38\u5e74\u4ee5\u9a6c\u5339\u4e3a\u751f\u610f\uff0c\u4f46\u8fd1\u5e74\u6765\u5e38\u906d\u8d3c\u5bc7\u4fb5\u5bb3\uff0c\u4eca\u770b\u6c5d\u7b49\u5144\u5f1f\u4e09\u4eba\u975e\u5e38\u4eba\u4e5f\uff0c\u671b\u6c5d\u80fd\u591f\u527f\u706d\u8d3c\u5bc7\u5b89\u5b9a\u6c11\u5fc3\u3002",
	        "\u671b\u6c5d\u80fd\u591f\u987a\u5229\u527f\u706d\u8d3c\u5bc7\uff0c\u4fdd\u62a4\u57ce\u5185\u767e\u59d3\u3002",
	        "\u8fd9\u4e2a\u64cd\u4f5c\u65b9\u6cd5\u561b\uff0c\u9700\u8981\u6162\u6162\u5b66\u3002",
	        "\u613f\u95fb\u5176\u8be6\uff01",
	        "\u5728\u4f60\u4ee5\u540e\u7684\u5192\u9669\u4e2d\uff0c\u952e\u76d85\u53f7\u952e\u53ef\u4ee5\u7528\u6765\u548c\u4eba\u5bf9\u8bdd\uff0c\u91ca\u653e\u5f53\u524d\u6fc0\u6d3b\u7684\u6280\u80fd\uff0c\u63e1\u4f4f\u67d0\u6837\u4e1c\u897f\u7b49\u7b49\u3002\u5f53\u4f60\u62e5\u6709\u591a\u79cd\u6280\u80fd\u7684\u65f6\u5019\uff0c\u952e\u76d81\u53f7\u62163\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u51c6\u5907\u91ca\u653e\u7684\u6280\u80fd\u3002\u5f53\u4f60\u7684\u961f\u4f0d\u6709\u4e24\u4e2a\u4eba\u6216\u4e24\u4eba\u4ee5\u4e0a\u7684\u65f6\u5019\uff0c\u952e\u76d80\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u5230\u5176\u4ed6\u961f\u5458\uff0c\u4f7f\u7528\u5176\u4ed6\u961f\u5458\u7684\u6280\u80fd\uff0c\u4e00\u8d77\u5408\u4f5c\u89e3\u8c1c\u3002",
	        "\u53e3\u6c34\u90fd\u5e72\u4e86\u2026\u521a\u624d\u8bf4\u7684\u6c5d\u8981\u662f\u8bb0\u4e0d\u4f4f\u5c31\u6253\u5f00\u5e2e\u52a9\u83dc\u5355\u6765\u770b\u4e0b\u3002",
	        "\u671d\u5ef7\u73b0\u5728\u201c\u5341\u5e38\u4f8d\u201d\u72fc\u72c8\u4e3a\u5978\uff0c\u671d\u7eb2\u5927\u4e71\uff0c\u4e3e\u56fd\u5404\u5730\u767e\u59d3\u6028\u58f0\u8f7d\u9053\uff0c\u4e5f\u96be\u602a\u9ec4\u5dfe\u8d3c\u7684\u8d3c\u52bf\u6d69\u5927\u3002\u5e7d\u5dde\u7531\u5218\u592a\u5b88\u5584\u52a0\u6cbb\u7406\u6bd4\u5176\u4f59\u5404\u5dde\u8f83\u4e3a\u5b89\u5b9a\uff0c\u4f46\u662f\u770b\u56fd\u5185\u5404\u592a\u5b88\u62db\u5175\u7eb3\u8d24\u770b\u6765\u4e0d\u4e45\u5929\u4e0b\u8981\u5927\u4e71\u77e3\u3002",
	        "\u8fd9\u5357\u9762\u6709\u4e2a\u4e09\u5c94\u8def\u53e3\uff0c\u5218\u5907\u5c31\u5728\u5c94\u8def\u53e3\u7684\u4e1c\u8fb9\u3002",
	        "\u6211\u5fc5\u987b\u5148\u627e\u6240\u6709\u7684\u4eba\u4e86\u89e3\u5b8c\u60c5\u51b5\u624d\u80fd\u79bb\u5f00\u8fd9\u91cc\u3002",
	        "\u5317\u9762\uff1a\u5927\u5174\u6751\u6751\u53e3 \u4e1c\u9762\uff1a\u5927\u5174\u6751\u6751\u5185 \u897f\u9762\uff1a\u5927\u5174\u6751\u897f\u90ca",
	        "\u5927\u54e5\uff01", "\u4e8c\u5f1f\u95ee\u8fc7\u592a\u5b88\u5426\uff1f",
	        "\u592a\u5b88\u5df2\u5728\u6574\u987f\u5175\u9a6c\uff0c\u51c6\u5907\u59a5\u5f53\u5373\u53ef\u8fce\u6218\u3002",
	        "\u5982\u6b64\u751a\u597d\uff0c\u60f3\u6211\u4eec\u5144\u5f1f\u4e09\u4eba\u6843\u56ed\u7ed3\u4e49\u80fd\u4e3a\u56fd\u51fa\u529b\uff0c\u6b64\u4e43\u5173\u952e\u4e00\u4ed7\uff0c\u5fc5\u8981\u5168\u529b\u653b\u4e4b\u3002",
	        "\u636e\u95fb\u9ec4\u5dfe\u8d3c\u5e26\u5934\u5c06\u9886\u4f1a\u5996\u672f\u800c\u5df2\uff0c\u65e2\u65e0\u52c7\u53c8\u65e0\u8c0b\uff0c\u4e0d\u8db3\u60e7\u4e5f\u3002",
	        "\u8d3c\u52bf\u5f3a\u5927\uff0c\u5207\u4e0d\u53ef\u8f7b\u654c\u3002", "\u662f\u3002",
	        "\u6b64\u4e43\u8981\u9053\uff0c\u5982\u65e0\u6025\u4e8b\u8bf7\u52ff\u9760\u8fd1\u3002",
	        "\u901f\u53bb\u901f\u56de\uff0c\u4e0d\u53ef\u803d\u8bef\u3002",
	        "\u6b64\u4e43\u5173\u4e91\u957f\u5426\uff1f", "\u6b63\u662f\u5728\u4e0b\u3002",
	        "\u543e\u4e43\u4e2d\u90ce\u5c06\u5362\u690d\uff0c\u7384\u5fb7\u4e4b\u53cb\u3002\u4eca\u4e0e\u6c5d\u4e00\u8d77\u8ba8\u4f10\u9ec4\u5dfe\u8d3c\u3002",
	        "\u543e\u5fc5\u5f53\u5c3d\u5168\u529b\u8ba8\u4f10\u4e4b\u3002",
	        "\u6218\u524d\u7cae\u8981\u5907\u8db3\uff0c\u7531\u4e8e\u6b64\u5730\u8f83\u4e3a\u708e\u70ed\uff0c\u6240\u4ee5\u5c06\u519b\u7cae\u653e\u5165\u6d1e\u7a74\u4e4b\u4e2d\uff0c\u6c5d\u53ef\u53bb\u5317\u8fb9\u6d1e\u7a74\u4e2d\u5bdf\u770b\u4e0b\u519b\u7cae\u88c5\u8fd0\u60c5\u51b5\u3002\u8fd8\u6709\u6751\u7684\u897f\u90ca\u4e43\u901a\u6751\u4e4b\u6377\u5f84\uff0c\u4e0d\u5f97\u4e0d\u9632\uff0c\u6c5d\u53ef\u53bb\u5bdf\u4e4b\u5730\u5f62\uff0c\u4ee5\u5907\u4e07\u4e00\u3002",
	        "\u662f\uff0c\u9886\u547d\u3002",
	        "\u53bb\u5317\u8fb9\u5bdf\u770b\u4e0b\u519b\u7cae\u7684\u88c5\u9001\u72b6\u51b5\uff0c\u56de\u6765\u5411\u6211\u6c47\u62a5\u3002",
	        "\u5f53\u5173\u7fbd\u9760\u8fd1\u7a7a\u7bb1\u5b50\u5e76\u4e14\u51fa\u73b0\u63d0\u793a\u65f6\uff0c\u6309\u952e\u76d85\u53f7\u952e\u53ef\u4ee5\u6276\u4f4f\u7bb1\u5b50\uff0c\u6276\u4f4f\u7bb1\u5b50\u540e\u53ef\u4ee5\u6309\u65b9\u5411\u952e\u62d6\u62c9\u7bb1\u5b50\u6216\u518d\u6309\u4e0b5\u53f7\u952e\u677e\u5f00\u7bb1\u5b50\u3002\u6ce8\u610f\uff1a\u6bcf\u4e2a\u7bb1\u5b50\u90fd\u6709\u81ea\u5df1\u53ef\u79fb\u52a8\u7684\u8303\u56f4\u3002",
	        "\u8fd9\u662f\u4ec0\u4e48\u7834\u5730\u65b9\uff1f",
	        "\u6b64\u4e43\u5e7d\u5dde\u8fb9\u754c\u5927\u5174\u6751\u3002\u6c5d\u4e43\u4f55\u4eba\uff1f",
	        "\u543e\u4e43\u6cb3\u4e1c\u592a\u5b88\u8463\u5353\uff0c\u8ffd\u6740\u9ec4\u5dfe\u8d3c\u5230\u8d3c\uff0c\u4e0d\u60f3\u88ab\u5176\u5996\u6cd5\u6240\u56f0\uff0c\u5f15\u5175\u81f3\u6b64\u3002",
	        "\u770b\u6765\u662f\u53cb\u975e\u654c\uff0c\u53ef\u53eb\u5176\u4e0e\u5362\u690d\u76f8\u89c1\u3002\uff09\u543e\u4e43\u5e7d\u5dde\u592a\u5b88\u5218\u7109\u624b\u4e0b\uff0c\u73b0\u5728\u6574\u5175\u653b\u8d3c\u3002\u4e2d\u90ce\u5c06\u4e5f\u5728\u6b64\u5730\uff0c\u4e0d\u5982\u6c47\u5408\u5175\u9a6c\uff0c\u5171\u540c\u6740\u654c\u3002",
	        "\u8fd9\u2026\u2026\u539f\u6765\u5362\u690d\u4e5f\u5728\u6b64\u5730\u3002\u5982\u6b64\u4fbf\u597d\uff0c\u6211\u53bb\u4e0e\u5176\u6c47\u5408\u4e4b\u3002\u6740\u654c\u65f6\uff0c\u62e3\u5230\u9ec4\u5dfe\u8d3c\u4e4b\u4ee4\u724c\uff0c\u6211\u7559\u4e5f\u6ca1\u7528\uff0c\u4ea4\u4e8e\u4e0e\u4f60\u4e86\u3002",
	        "\u83b7\u5f97\u4e00\u4e2a\u3010\u9ec4\u5dfe\u8d3c\u7684\u4ee4\u724c\u3011",
	        "\uff08\u867d\u7136\u770b\u8d77\u6765\u6ca1\u7528\uff0c\u4e5f\u8bb8\u4ee5\u540e\u4f1a\u6709\u7528\u3002\uff09\u591a\u8c22\u592a\u5b88\u3002",
	        "\uff08\u8ba9\u5362\u690d\u770b\u5230\u6211\u8d25\u5175\uff0c\u5c82\u975e\u7b11\u8bdd\uff09\u7b49\u6211\u517b\u5175\u540e\u518d\u62dc\u8bbf\u5362\u690d\u3002",
	        "\u6ca1\u6709\u627e\u6240\u6709\u4eba\u4e86\u89e3\u60c5\u51b5\u524d\uff0c\u6211\u4e0d\u80fd\u79bb\u5f00\u8fd9\u91cc\u3002",
	        "\u6211\u5f97\u53bb\u627e\u5362\u690d\uff0c\u770b\u770b\u6709\u6ca1\u6709\u4e8b\u60c5\u505a\u3002",
	        "\u519b\u7cae\u5df2\u7ecf\u987a\u5229\u8f93\u9001\uff0c\u4e0d\u7528\u56de\u53bb\u4e86\u3002",
	        "\u90a3\u4e2a\u964c\u751f\u4eba\u597d\u751f\u53ef\u7591\uff0c\u5f85\u6211\u53bb\u8be2\u95ee\u4ed6\u3002",
	        "\u62a5\uff01", "\u5982\u4f55\uff1f", "\u519b\u7cae\u5df2\u5168\u90e8\u8f93\u9001\u5b8c\u6bd5\u3002",
	        "\u592a\u597d\u4e86\u3002\u90a3\u897f\u90ca\u4e4b\u5185\u6709\u4f55\u53d1\u73b0\uff1f",
	        "\u89c1\u4e00\u964c\u751f\u4eba\uff0c\u95ee\u66f0\u4e43\u6cb3\u4e1c\u592a\u5b88\u8463\u5353\uff0c\u56e0\u88ab\u8d3c\u5bc7\u88ad\u51fb\u800c\u5f15\u5175\u81f3\u6b64\uff0c\u4e14\u8bf4\u4e0e\u5c06\u519b\u6c47\u5408\u3002",
	        "\u5173\u7fbd\u628a\u8463\u5353\u7ed9\u4ed6\u7684\u4ee4\u724c\u4ea4\u7ed9\u5362\u690d\u3002",
	        "\u54e6\u2026\u2026\uff1f\u539f\u6765\u662f\u4ed6\uff0c\u770b\u6765\u662f\u8d25\u5175\u6240\u4ee5\u9003\u4ea1\u5230\u6b64\u5730\u6765\u3002\u4e0d\u8fc7\u672a\u66fe\u627e\u8fc7\u543e\uff0c\u60f3\u662f\u6ca1\u8138\u9762\u56de\u89c1\u671d\u5ef7\u3002",
	        "\u4f46\u5176\u8bf4\u56e0\u8d3c\u5bc7\u4f7f\u7528\u5996\u672f\uff0c\u90e8\u961f\u5175\u9a6c\u4e0d\u77e5\u4f55\u89e3\uff0c\u56e0\u6b64\u5927\u8d25\u800c\u9000\u3002",
	        "\u96be\u9053\u9ec4\u5dfe\u8d3c\u7684\u5996\u672f\u5982\u6b64\u5389\u5bb3\uff1f\u6570\u4e07\u4e4b\u4f17\u90fd\u672a\u80fd\u5c06\u5176\u6253\u8d25\uff1f",
	        "\u6211\u542c\u6c11\u95f4\u6709\u4e00\u8bf4\u6cd5\uff0c\u53ef\u5c06\u4e00\u4e9b\u79bd\u517d\u4e4b\u8840\u914d\u5408\u6c61\u79fd\u4e4b\u7269\u63ba\u5408\u4e00\u8d77\uff0c\u5219\u53ef\u7834\u5176\u6cd5\u9635\u3002",
	        "\u771f\u6709\u6b64\u8bf4\u6cd5\uff1f",
	        "\u543e\u4e5f\u53ea\u542c\u6c11\u95f4\u4f20\u8bf4\uff0c\u4e0d\u5f97\u786e\u5b9e\u3002",
	        "\u5982\u6b64\u4fbf\u8981\u597d\u597d\u7684\u60f3\u60f3\u5bf9\u7b56\uff0c\u4e0d\u7136\u6127\u5bf9\u671d\u5ef7\u3002\u8d3c\u5175\u5df2\u7136\u9760\u8fd1\uff0c\u6c5d\u53ef\u53eb\u5176\u5144\u5f1f\u4e09\u4eba\u51c6\u5907\u4e0a\u9635\u3002\u5f20\u98de\u5728\u4e1c\u90ca\u8c03\u67e5\uff0c\u6c5d\u901f\u5c06\u5176\u62db\u56de\u51c6\u5907\u5e94\u6218\u3002",
	        "\u5443\uff1f",
	        "\u8fd9\u7834\u7bb1\u5b50\uff0c\u6211\u5c31\u4e0d\u76f8\u4fe1\u6211\u63a8\u4e0d\u52a8\uff01",
	        "\u539f\u6765\u4e09\u5f1f\u5728\u8fd9\uff0c\u5475\u5475\uff01",
	        "\u4e09\u5f1f\uff0c\u6211\u6765\u5e2e\u4f60\u4e00\u628a\uff01",
	        "\u539f\u6765\u662f\u4e8c\u54e5\u554a\uff0c\u4f60\u600e\u6765\u6b64\u4e86\uff1f",
	        "\u4e2d\u90ce\u5c06\u53eb\u6211\u770b\u770b\u4f60\u8fd9\u91cc\u7684\u60c5\u51b5\u5982\u4f55\u3002",
	        "\u8fd9\u91cc\u9698\u9053\u72ed\u7a84\uff0c\u6211\u770b\u4ee5\u8584\u5175\u9632\u5b88\u4e0d\u4f1a\u6709\u4ec0\u4e48\u95ee\u9898\u3002",
	        "\u90a3\u5c31\u597d\uff0c\u4e0d\u7136\u6211\u4eec\u540e\u65b9\u7a7a\u654c\u53ef\u662f\u519b\u4e2d\u5927\u5fcc\u3002",
	        "\u6b64\u9698\u9053\u7559\u6211\u4e00\u4eba\u5b88\u4fbf\u53eb\u4ed6\u4e07\u4eba\u4e5f\u96be\u8fc7\u3002",
	        "\u4e09\u5f1f\uff0c\u867d\u9ec4\u5dfe\u8d3c\u53ea\u9760\u5996\u672f\uff0c\u4f46\u4eba\u591a\u52bf\u4f17\uff0c\u5982\u88ab\u7a81\u7834\u540e\u65b9\u9698\u9053\u5219\u6211\u519b\u5934\u5c3e\u4e0d\u80fd\u7167\u5e94\u77e3\u3002",
	        "\u4e8c\u54e5\u770b\u5230\u5927\u54e5\u6ca1\uff1f",
	        "\u5927\u54e5\u6b63\u5728\u4e3a\u7834\u8d3c\u800c\u70e6\u607c\u3002",
	        "\u6211\u770b\u6709\u5565\u597d\u70e6\u607c\u7684\uff0c\u6765\u4e00\u4e2a\u6740\u4e00\u4e2a\uff0c\u6765\u4e00\u5bf9\u6211\u4eec\u6740\u4ed6\u4e00\u53cc\u3002",
	        "\u884c\u519b\u6253\u4ed7\u4e0d\u4f3c\u6740\u4eba\u90a3\u6837\u7b80\u5355\uff0c\u6765\u65e5\u4f60\u4fbf\u61c2\u5f97\u3002\u4e2d\u90ce\u5c06\u5429\u5490\u6211\u4fe9\u8fc5\u901f\u56de\u6751\u51c6\u5907\u51fa\u5175\uff0c\u8fd9\u91cc\u7559\u6709\u5b88\u5175\u8d1f\u8d23\u3002",
	        "\u597d\uff01",
	        "\u5f20\u98de\u52a0\u5165\u961f\u4f0d\uff01\u5728\u7ec4\u961f\u7684\u65f6\u5019\uff0c\u952e\u76d80\u53f7\u952e\u53ef\u4ee5\u968f\u65f6\u5207\u6362\u89d2\u8272\u3002\u6309\u952e\u76d81\u53f7\u62163\u53f7\u952e\u53ef\u4ee5\u5207\u6362\u89d2\u8272\u5f53\u524d\u7684\u6280\u80fd\uff0c\u5f20\u98de\u62e5\u6709\u3010\u56de\u65cb\u9556\u3011\uff0c\u53ef\u4ee5\u8fdc\u8ddd\u79bb\u5f00\u542f\u673a\u5173\uff0c\u4f46\u662f\u5f20\u98de\u7684\u666e\u901a\u653b\u51fb\u65e0\u6cd5\u5f00\u542f\u673a\u5173\u3002",
	        "\u673a\u5173\u63a7\u5236\u5730\u9762\u7684\u6805\u680f\uff0c\u9632\u6b62\u6709\u5978\u7ec6\u8fdb\u5165\uff0c\u673a\u5173\u51fb\u4e2d\u540e\uff0c\u5219\u6240\u63a7\u5236\u7684\u6805\u680f\u81ea\u52a8\u964d\u4e0b\u3002\u5173\u7fbd\u7684\u6b66\u5668\u53ef\u4ee5\u76f4\u63a5\u5f00\u542f\u673a\u5173\u3002",
	        "\u770b\u6765\u8fd9\u4e9b\u673a\u5173\u8fd8\u633a\u6709\u6548\u679c\u7684\u3002",
	        "\u8fd9\u4e2a\u662f\u592a\u5b88\u4e3a\u4e86\u9632\u6b62\u6709\u5978\u7ec6\u6df7\u8fdb\u6240\u5e03\u7f6e\u7684\u3002",
	        "\u611f\u89c9\u6709\u4e9b\u4e0d\u5bf9\u52b2\u3002",
	        "\u597d\u50cf\u6751\u5185\u6709\u4e8b\u53d1\u751f\uff0c\u8fc7\u53bb\u770b\u770b\uff01",
	        "\u5148\u53bb\u90a3\u8fb9\uff0c\u770b\u770b\u6709\u4ec0\u4e48\u60c5\u51b5\u53d1\u751f\u3002",
	        "\u73b0\u5728\u6ca1\u6709\u5355\u72ec\u884c\u52a8\u7684\u89d2\u8272\u53ef\u4ee5\u5207\u6362\u3002",
	        "\u6211\u5e94\u8be5\u5148\u627e\u5362\u690d\u95ee\u95ee\u53d1\u751f\u4e86\u4ec0\u4e48\u60c5\u51b5\u3002",
	        "\u8fd8\u7ad9\u7740\u5e72\u4ec0\u4e48\uff1f\u5feb\u53bb\u6751\u53e3\u627e\u5218\u7109\u5546\u91cf\u5bf9\u7b56\uff01",
	        "\u8d3c\u519b\u7a81\u7136\u88ad\u51fb\uff0c\u5218\u5907\u53ea\u8eab\u524d\u53bb\u62b5\u6321\u3002",
	        "\u4ec0\u4e48\uff01\uff1f", "\u5927\u54e5\u600e\u4e48\u4e0d\u7b49\u6211\u4eec\u6765\u554a\uff01",
	        "\u8d3c\u519b\u53d1\u73b0\u4e86\u519b\u7cae\uff0c\u4e3a\u4e86\u4fdd\u8bc1\u519b\u7cae\u7684\u5b89\u5168\u6211\u4eec\u4e0d\u5f97\u4e0d\u6d3e\u5175\u524d\u53bb\u652f\u63f4\uff0c\u4f46\u662f\u8d3c\u519b\u5206\u652f\u90e8\u961f\uff0c\u53c8\u524d\u6765\u5077\u88ad\u6211\u4eec\uff0c\u5218\u5907\u4e8e\u662f\u524d\u53bb\u5e94\u6218\uff0c\u4f46\u662f\u5b64\u519b\u96be\u9e23\uff0c\u6050\u6015\u5df2\u88ab\u4fd8\u3002",
	        "\u8fd9\u600e\u4e48\u884c\uff01\u6211\u8981\u53bb\u6551\u5927\u54e5\uff01",
	        "\u4e8c\u54e5\u6211\u4eec\u8d70\uff01",
	        "\u5148\u53bb\u6751\u53e3\u627e\u5218\u7109\u5546\u91cf\u4e0b\u5bf9\u7b56\uff0c\u62a4\u9001\u519b\u7cae\u7684\u90e8\u961f\u5e94\u8be5\u5df2\u7ecf\u56de\u6765\u4e86\uff0c\u8ba9\u4ed6\u8c03\u9063\u70b9\u5175\u9a6c\u968f\u4f60\u4e00\u8d77\u53bb\u3002",
	        "\u5f97\u4ee4\uff01\u4e09\u5f1f\uff0c\u5feb\u70b9\uff01\u6211\u4eec\u53bb\u627e\u5218\u7109\u8981\u5175\u9a6c\u3002",
	        "\u543e\u81ea\u53bb\u627e\u5176\u4ed6\u4eba\u8be2\u95ee\u60c5\u51b5\uff0c\u7384\u5fb7\u5c31\u9760\u4f60\u4eec\u4e86\u2026",
	        "\u5730\u4e0a\u4f1a\u6709\u5730\u523a\uff0c\u8981\u7279\u522b\u7684\u6ce8\u610f\u3002",
	        "\u679c\u7136\u5df2\u5c06\u7cae\u98df\u8f93\u8fd0\u8d70\u2026\uff0c\u5148\u53bb\u897f\u90ca\u6765\u8c03\u67e5\u4e00\u756a\u3002",
	        "\u5f53\u5173\u7fbd\u8e29\u5728\u7279\u6b8a\u5730\u5f62\u4e0a\u7684\u65f6\u5019\uff0c\u6309\u4e0b\u952e\u76d82\u53f7\u952e\u6216\u65b9\u5411\u4e0a\u952e\uff0c\u53ef\u4ee5\u65bd\u5c55\u7279\u6b8a\u7684\u80fd\u529b\u3002",
	        "\u6253\u5f00\u8fd9\u4e9b\u575b\u5b50\u53ef\u80fd\u4f1a\u51fa\u73b0\u8349\u836f\uff0c\u53ef\u4ee5\u8fc5\u901f\u7684\u6cbb\u6108\u4f24\u53e3\u3002",
	        "--\u6e38\u620f\u5df2\u8bb0\u5f55----\u751f\u547d\u503c\u5168\u6ee1--",
	        "\u8c03\u67e5\u795e\u9f9b\u53ef\u4ee5\u5b58\u50a8\u5f53\u524d\u7684\u6e38\u620f\uff0c\u5e76\u4e14\u5168\u961f\u8865\u6ee1\u751f\u547d\u3002",
	        "\u901f\u53bb\u652f\u63f4\u5218\u7384\u5fb7\u3002",
	        "\u8fd8\u671b\u5927\u54e5\u80fd\u591f\u575a\u6301\u4f4f\u3002", "\u4e8c\u54e5\u5feb\u8d70\u5427\uff01",
	        "\u4e8b\u6001\u7d27\u6025\uff0c\u6c5d\u7b49\u5148\u53bb\uff0c\u5362\u690d\u7684\u5175\u9a6c\u968f\u540e\u652f\u63f4\u3002",
	        "\u4e24\u4f4d\u8def\u4e0a\u5c0f\u5fc3\uff0c\u5207\u4e0d\u53ef\u8f7b\u654c\u3002",
	        "\u79bb\u5f00\u4e4b\u524d\u5148\u542c\u5218\u7109\u6709\u751a\u5631\u5490\u3002",
	        "\u53d1\u751f\u4ec0\u4e48\u60c5\u51b5\uff1f", "\u8fd9\u662f\u600e\u4e48\u56de\u4e8b\uff1f",
	        "\u54c8\u54c8\u54c8\uff01\u60f3\u4e24\u4f4d\u4fbf\u662f\u5218\u7384\u5fb7\u7684\u4e49\u5f1f\u5427\u3002",
	        "\u6211\u4fbf\u662f\u71d5\u4eba\u5f20\u7ffc\u5fb7\uff01",
	        "\u4e09\u5f1f\u5207\u83ab\u614c\u5f20\uff0c\u6c5d\u4e43\u4f55\u4eba\uff1f",
	        "\u82cd\u5929\u5df2\u6b7b\uff0c\u9ec4\u5929\u5f53\u7acb\uff1b\u5c81\u5728\u7532\u5b50\uff0c\u5929\u4e0b\u5927\u5409\u3002",
	        "\u539f\u6765\u662f\u9ec4\u5dfe\u8d3c\u5bc7\u3002",
	        "\u54c8\u54c8\uff01\u6c5d\u7b49\u5373\u6b7b\u4e5f\uff01",
	        "\u4e8c\u54e5\uff0c\u8fd9\u7b49\u602a\u7269\u6211\u4eec\u8be5\u5982\u4f55\u653b\u51fb\u3002",
	        "\u8ddd\u79bb\u8fc7\u9ad8\u6211\u65e0\u6cd5\u653b\u51fb\uff0c\u4e0d\u8fc7\u770b\u6765\u4e24\u53ea\u624b\u53ef\u4ee5\u5148\u884c\u653b\u51fb\u3002\u53ea\u8981\u624b\u88ab\u653b\u51fb\u5219\u8eab\u4f53\u81ea\u7136\u843d\u4e0b\u3002",
	        "\u6211\u7684\u3010\u56de\u65cb\u9556\u3011\u53ef\u4ee5\u5c06\u5b83\u7684\u4e24\u53ea\u652f\u6491\u7684\u624b\u6253\u788e\uff0c\u5230\u65f6\u4faf\u5c31\u4ea4\u7ed9\u4e8c\u54e5\u4e86\u3002",
	        "\u597d\uff0c\u4e0a\u4e86\u4e09\u5f1f\u3002", "\u6765\u5427\u3002",
	        "\u7ec8\u4e8e\u5e72\u6389\u4e86\u3002\u4e8c\u54e5\uff0c\u6211\u4eec\u5feb\u53bb\u627e\u5218\u7109\u5427\u3002",
	        "\u592a\u5b88\uff0c\u5927\u54e5\u662f\u4e0d\u662f\u88ab\u9ec4\u5dfe\u8d3c\u5bc7\u6240\u56f4\u56f0\uff1f",
	        "\u6751\u5185\u5175\u9a6c\u865a\u7a7a\uff0c\u53c8\u9022\u654c\u519b\u6765\u72af\uff0c\u7384\u5fb7\u53ea\u5e26\u6570\u767e\u4eba\u524d\u53bb\u5e94\u654c\uff0c\u6050\u6015\u5df2\u7ecf\u88ab\u56f0\u3002",
	        "\u7acb\u5373\u7ed9\u543e\u5175\u9a6c\uff0c\u543e\u53bb\u6551\u5927\u54e5\u3002",
	        "\u5175\u9a6c\u5df2\u7ecf\u51c6\u5907\u5c31\u7eea\u3002",
	        "\u7384\u5fb7\u51fa\u6751\u540e\u5f80\u5317\u5e7d\u5dde\u8fb9\u754c\u963b\u6321\u8d3c\u5bc7\u3002",
	        "\u6751\u5185\u6709\u6211\u548c\u5362\u5c06\u519b\u628a\u5b88\uff0c\u4f60\u4eec\u653e\u5fc3\u7684\u53bb\u5427\u3002",
	        "\u5173\u4e91\u957f\uff0c\u5230\u6b64\u5730\u6709\u4f55\u4e8b\u4e5f\uff1f",
	        "\uff08\u770b\u6765\u662f\u4e2a\u5b98\uff09\u4e8c\u54e5\uff0c\u4f60\u8ba4\u8bc6\u4ed6\uff1f",
	        "\u6b64\u4e43\u6cb3\u4e1c\u592a\u5b88\uff0c\u4e09\u5f1f\u4e0d\u5f97\u65e0\u7406\u3002",
	        "\uff08\u8fd9\u53ae\u5982\u6b64\u4e4b\u56a3\u5f20\uff09",
	        "\u6562\u95ee\u8463\u592a\u5b88\u4f55\u6545\u81f3\u6b64\u3002",
	        "\u521a\u51fa\u6751\u540e\u78b0\u5230\u4e00\u756a\u8d3c\u5bc7\uff0c\u53ae\u6740\u4e00\u9635\uff0c\u770b\u5176\u8fdc\u53bb\u4e0d\u4fbf\u8ffd\u8d76\uff0c\u4fbf\u5728\u6b64\u5730\u4f11\u606f\u3002",
	        "\u4e0d\u77e5\u4e3a\u4f55\u800c\u9003\uff1f",
	        "\u542c\u95fb\u5176\u8425\u906d\u635f\uff0c\u6709\u4e00\u5c06\u53ea\u5e26\u5175\u6570\u767e\uff0c\u5f02\u5e38\u5f3a\u731b\u3002",
	        "\uff08\u83ab\u975e\u662f\u5927\u54e5\uff1f\uff09",
	        "\u6781\u5176\u53ef\u80fd\u662f\u5927\u54e5\u5f15\u5175\u524d\u5f80\u53ae\u6740\uff0c\u6740\u7684\u5174\u8d77\uff0c\u5b64\u519b\u800c\u7acb\u4e86\u3002",
	        "\u8be5\u5c06\u83ab\u975e\u5218\u7384\u5fb7\uff1f\u6c5d\u7b49\u81ea\u884c\u524d\u53bb\u6551\u52a9\u3002\u6211\u519b\u4f11\u606f\u5b8c\u6bd5\u5219\u53ef\u6765\u652f\u63f4\u3002",
	        "\u6211\u519b\u4f11\u606f\u5b8c\u6bd5\u5219\u53ef\u6765\u652f\u63f4\u3002",
	        "\u4e1c\u9762\uff1a\u519b\u8425\u4e1c\u4fa7  \u5357\u9762\uff1a\u4e1b\u6797\u5c0f\u5f84  \u897f\u9762\uff1a\u8425\u5916\u6c34\u6e20  \u5317\u9762\uff1a\u519b\u8425\u91cd\u5730",
	        "\u6728\u5934\u6309\u94ae\u9700\u8981\u4e00\u4e2a\u4eba\u7684\u91cd\u91cf\u5c31\u53ef\u4ee5\u5f00\u542f\u4e86\uff0c\u7a7a\u7bb1\u5b50\u53ef\u4ee5\u4ee3\u66ff\u4e00\u4e2a\u4eba\u7684\u91cd\u91cf\u3002",
	        "\u77f3\u5934\u6309\u94ae\u9700\u8981\u4e24\u4e2a\u4eba\u7684\u91cd\u91cf\u624d\u53ef\u4ee5\u5f00\u542f\uff0c\u534a\u6c34\u7bb1\u5b50\u53ef\u4ee5\u4ee3\u66ff\u4e24\u4e2a\u4eba\u7684\u91cd\u91cf\u3002",
	        "\u5343\u4e07\u522b\u8bd5\u56fe\u7528\u624b\u53bb\u63a8\u5c16\u523a\u7bb1\u5b50\uff0c\u751a\u81f3\u8fde\u9760\u7684\u592a\u8fd1\u90fd\u4f1a\u88ab\u523a\u4f24\u5230\u3002",
	        "\u6709\u540c\u4f34\u7ad9\u5728\u673a\u5173\u4e0a\uff0c\u8bf7\u5148\u79fb\u5f00\u8be5\u540d\u540c\u4f34\uff01",
	        "\u4e09\u5f1f\uff0c\u6b64\u4e43\u4f55\u7269\uff1f",
	        "\u5728\u5bb6\u66fe\u7ecf\u770b\u4eba\u4f7f\u8fc7\uff0c\u4e43\u4e00\u673a\u5173\u628a\u624b\uff0c\u60f3\u6b64\u5904\u543e\u6765\u4f7f\u4e4b\uff0c\u4e8c\u54e5\u53ef\u5411\u524d\u884c\u8fdb\u3002",
	        "\u597d\uff01",
	        "\u5f53\u63a7\u5236\u7684\u89d2\u8272\u4e3a\u5f20\u98de\uff0c\u5e76\u4e14\u8e29\u5728\u673a\u5173\u524d\u7684\u811a\u5370\u4e0a\u65f6\uff0c\u6309\u4e0b\u952e\u76d85\u53f7\u6216\u5bfc\u822aOK\u952e\uff0c\u53ef\u4ee5\u8ba9\u5f20\u98de\u5f00\u542f\u6216\u5173\u95ed\u673a\u5173\u628a\u624b\uff0c\u540c\u65f6\u5f20\u98de\u5982\u679c\u5728\u961f\u4f0d\u4e2d\uff0c\u5219\u5f20\u98de\u5f3a\u5236\u79bb\u5f00\u961f\u4f0d\u3002",
	        "\u7ec4\u961f\u5931\u8d25\uff01\u88ab\u7ec4\u961f\u7684\u540c\u4f34\u4e0d\u662f\u95f2\u7f6e\u72b6\u6001\u3002",
	        "\u8fd8\u6709\u961f\u5458\u4e0d\u5728\u961f\u4f0d\u4e2d\uff0c\u4e0d\u80fd\u79bb\u5f00\uff01",
	        "\u4e8c\u54e5\u5c0f\u5fc3\uff0c\u8fd9\u91cc\u654c\u4eba\u5341\u5206\u5f3a\u5927\uff0c\u5176\u4e2d\u4e00\u4e2a\u5934\u9886\u8fd8\u4eb2\u81ea\u638c\u63a7\u4e00\u4e2a\u673a\u5173\u7684\u5f00\u542f\u3002",
	        "\u8fd9\u4e2a\u2026\u662f\u4ec0\u4e48\u2026\uff1f",
	        "\u543e\u4e5f\u4e0d\u662f\u5f88\u6e05\u695a\uff0c\u4e0d\u8fc7\u770b\u5f97\u51fa\u662f\u79cd\u795e\u5947\u4e4b\u7269\u3002",
	        "\u4e5f\u8bb8\u4f1a\u6709\u7279\u6b8a\u7684\u7528\u5904\u3002", "\u2026\u6ca1\u53cd\u6620\u2026",
	        "\u5f85\u543e\u53bb\u8bd5\u8bd5\u2026",
	        "\u6069\uff1f\u543e\u611f\u89c9\u5230\u6c14\u6d41\uff0c\u5927\u91cf\u7684\u6c14\u6d41\u5728\u8eab\u4f53\u6d8c\u52a8\u2026",
	        "\u5173\u7fbd\u4e60\u5f97\u3010\u6c14\u65cb\u9556\u3011\u6280\u80fd\uff0c\u53ef\u4ee5\u6309\u952e\u76d81\u53f7\u952e\u62163\u53f7\u952e\u5207\u6362\u5f53\u524d\u6280\u80fd\u3002\u4f5c\u7528\u4e3a\u8fdc\u8ddd\u79bb\u63a8\u52a8\u7a7a\u7684\u7bb1\u5b50\uff0c\u5305\u62ec\u65e0\u6cd5\u8fd1\u8eab\u7684\u5c16\u523a\u7bb1\u5b50\u3002",
	        "\u519b\u8425\u91cd\u5730\uff0c\u95f2\u6742\u4eba\u7b49\u4e0d\u5f97\u5165\u5185\uff01\u8d76\u5feb\u79bb\u5f00\uff01",
	        "\u54c8\u54c8\uff0c\u4e8c\u54e5\u770b\u6211\u627e\u5230\u4e86\u4ec0\u4e48\uff1f",
	        "\u8863\u670d\uff1f\u8fd9\u4e9b\u8863\u670d\u6709\u4ec0\u4e48\u7528\uff1f",
	        "\u8fd9\u6837\u6211\u4eec\u53ef\u4ee5\u76f4\u63a5\u6f5c\u5165\u5230\u519b\u8425\u6765\u63a2\u5bdf\u5927\u54e5\u7684\u4f4d\u7f6e\u3002",
	        "\u4e5f\u5bf9\u3002\u73b0\u5728\u654c\u4f17\u6211\u5be1\uff0c\u4e0d\u80fd\u786c\u51b2\uff0c\u53ea\u80fd\u667a\u53d6\u3002",
	        "\u83b7\u5f97\u4e24\u5957\u3010\u9ec4\u5dfe\u58eb\u5175\u8863\u670d\u3011",
	        "\u4e8c\u54e5\uff0c\u7ed9\u6211\u4ef6\u8863\u670d\u3002",
	        "\u6069\u597d\uff01\u6211\u4eec\u8d76\u5feb\u6362\u597d\u3002",
	        "\u8fd9\u8863\u670d\u633a\u5408\u8eab\uff01",
	        "\u518d\u5408\u8eab\u4e5f\u662f\u4e71\u515a\u7684\u8863\u670d\uff0c\u4e0d\u662f\u4e3a\u4e86\u8425\u6551\u5927\u54e5\uff0c\u7edd\u4e0d\u80fd\u7a7f\u6234\u4e4b\u3002",
	        "\u5feb\u5f00\u95e8\uff01",
	        "\u539f\u6765\u662f\u51fa\u5916\u5de1\u903b\u7684\u5175\u9a6c\u5f52\u6765\uff01", "\u5f00\u95e8\uff01",
	        "\u8d76\u7d27\u8fdb\u53bb\uff0c\u4ee5\u9632\u53d1\u751f\u7834\u7efd\u3002",
	        "\u4e0d\u77e5\u5927\u54e5\u662f\u5426\u5df2\u88ab\u56f0\u5165\u6b64\u5730\uff1f",
	        "\u8fd8\u671b\u80fd\u53ca\u65e9\u89c1\u5230\uff0c\u636e\u5218\u592a\u5b88\u6240\u8ff0\uff0c\u5927\u54e5\u4e00\u8def\u671d\u5317\u6297\u654c\uff0c\u800c\u543e\u7b49\u4e00\u8def\u8fc7\u6765\u672a\u66fe\u9047\u8d3c\uff0c\u552f\u6709\u6b64\u5904\u8bbe\u6709\u8d3c\u519b\u5927\u8425\uff0c\u60f3\u6765\u6b64\u5904\u5acc\u7591\u6700\u5927\u3002",
	        "\u4e8c\u54e5\u5206\u6790\u6709\u7406\u3002",
	        "\u4eba\u5728\u654c\u519b\u4e2d\uff0c\u5904\u5904\u8981\u7559\u5fc3\u3002\u543e\u5f53\u7528\u5fc3\u63a2\u7d22\uff0c\u65e9\u6551\u5927\u54e5\u56de\u519b\u4e5f\u3002",
	        "\u8463\u592a\u5b88\uff1f\u6c5d\u600e\u4f1a\u5728\u6b64\uff1f",
	        "\u53c8\u662f\u4f60\u4eec\uff1f\u543e\u63a2\u542c\u6b64\u4e43\u8d3c\u5b58\u7cae\u4e4b\u8981\u5730\uff0c\u7279\u6765\u63a2\u5bdf\u3002",
	        "\u6c5d\u53ef\u89c1\u6211\u5927\u54e5\u5426\uff1f",
	        "\u636e\u6211\u8c03\u67e5\uff0c\u5317\u9762\u7684\u662f\u8d3c\u519b\u5927\u8425\uff0c\u5f88\u96be\u6f5c\u5165\u3002\u4e1c\u8fb9\u662f\u8d3c\u519b\u8bad\u7ec3\u573a\u6240\uff0c\u65e9\u665a\u65f6\u523b\u90fd\u4f1a\u6709\u5de1\u903b\u58eb\u5175\u5728\u90a3\u6f14\u7ec3\u3002\u897f\u8fb9\u7684\u6c34\u6e20\u6709\u4e9b\u5b88\u519b\u8d1f\u8d23\u5f00\u69fd\u5f15\u6c34\u3002",
	        "\u4e8c\u54e5\uff0c\u8d3c\u5175\u5927\u8425\u9632\u5b88\u4e25\u5bc6\uff0c\u6050\u6015\u96be\u4ee5\u8fdb\u5165\u554a\u3002",
	        "(\u4e1c\u8fb9\u662f\u8bad\u7ec3\u8425\uff1f)\u53ea\u6709\u5148\u53bb\u8bad\u7ec3\u8425\u770b\u770b\u6709\u4f55\u53d1\u73b0\uff0c\u518d\u505a\u6253\u7b97\u3002",
	        "\u6c5d\u7b49\u4e8c\u4eba\u5207\u52ff\u5c55\u9732\u950b\u8292\uff01",
	        "\u5f20\u98de\u666e\u901a\u653b\u51fb\u7528\u6765\u780d\u6811\u6700\u5408\u9002\u4e0d\u8fc7\u4e86\uff0c\u5173\u7fbd\u5219\u4e0d\u884c\u3002",
	        "\u83b7\u5f97\u4e00\u628a\u91d1\u94a5\u5319\uff0c\u7528\u6765\u6253\u5f00\u91d1\u8272\u7684\u95e8\u3002",
	        "\u5170\u4fee\u65af\uff01\u4e9a\u745f\uff01\u4f60\u4eec\u600e\u4e48\u6765\u4e86\uff1f\u8fd9\u91cc\u5f88\u5371\u9669\uff0c\u5feb\u9003\u554a\uff01",
	        "\u9732\u53ef\uff0c\u6211\u8ddf\u4e9a\u745f\u662f\u6765\u6551\u4f60\u7684\uff01",
	        "\u653e\u5fc3\uff0c\u9732\u53ef\uff0c\u4f60\u4f1a\u8ddf\u6211\u4eec\u4e00\u8d77\u51fa\u53bb\u7684\u3002",
	        "\u9732\u53ef\uff0c\u662f\u8c01\u628a\u4f60\u6293\u6765\u4e86\uff1f\u4e3a\u4ec0\u4e48\u6293\u4f60\u554a\uff1f",
	        "\u4e0d\u77e5\u9053\u4ed6\u662f\u8c01\u3002\u5f88\u53ef\u6015\uff0c\u8001\u662f\u7a7f\u7740\u6597\u7bf7\uff0c\u50cf\u4e2a\u9b54\u9b3c\uff01",
	        "\u554a\uff1f\uff01\u539f\u6765\u662f\u6211\u4eec\u5728\u5149\u4e4b\u6751\u9047\u5230\u7684\u90a3\u4e2a\u4eba\uff01\u4ed6\u4e3a\u4ec0\u4e48\u6293\u4f60\uff1f",
	        "\u4ed6\u8bf4\u4ec0\u4e48\u2026\u6211\u662f\u6cb3\u6d41\u6d77\u6d0b\u4e4b\u795e\u4fc4\u523b\u963f\u8bfa\u65af\u4e0e\u6ca7\u6d77\u5973\u795e\u6cf0\u897f\u4e1d\u7684\u5973\u513f\uff0c\u8bf4\u70e7\u6b7b\u6211\u5c31\u80fd\u505c\u6b62\u795e\u7f5a\uff0c\u7ed9\u4e9a\u7279\u5170\u4e0b\u96e8\uff01",
	        "\u8352\u8c2c\uff01\u4e9a\u7279\u5170\u8482\u65af\u7684\u5e72\u65f1\u5168\u662f\u56fd\u5e08\u7684\u7f6a\u6076\u62db\u6765\u4e86\u5929\u795e\u7684\u5492\u7f5a\uff01\u70e7\u6b7b\u4f60\u6709\u4ec0\u4e48\u7528\uff1f",
	        "\u522b\u8bf4\u4e86\uff0c\u6211\u4eec\u5148\u79bb\u5f00\u8fd9\u91cc\u5427\uff01",
	        "\u9732\u53ef\u52a0\u5165\u961f\u4f0d\uff0c\u8eab\u4e3a\u5149\u4e4b\u6751\u7684\u796d\u53f8\uff0c\u521d\u59cb\u5177\u6709\u3010\u8840\u7075\u6280\u3011\uff0c\u4f5c\u7528\u4e3a\u5168\u961f\u8865\u6ee1\u751f\u547d\u503c\u3002",
	        "3\u4eba\u961f\u4f0d\u53ef\u4ee5\u63a8\u5f00\u6ee1\u6c34\u7684\u7bb1\u5b50\uff0c\u5230\u8fbe\u4ee5\u5f80\u901a\u4e0d\u8fc7\u7684\u5730\u65b9\u3002",
	        "\u4e0d\u662f\u8fd9\u91cc\u79bb\u5f00\u3002",
	        "\u54fc\u54fc\u2026\u611a\u8822\u7684\u4eba\u4eec\u554a\uff0c\u4e3a\u4ec0\u4e48\u8981\u505a\u5f92\u52b3\u7684\u56f0\u517d\u4e4b\u6597\u5462\uff1f\u4f60\u4eec\u6c38\u8fdc\u9003\u79bb\u4e0d\u4e86\u547d\u8fd0\u7684\u53ec\u5524\uff01\u6210\u4e3a\u796d\u54c1\u5427\uff01\u4e9a\u7279\u5170\u8482\u65af\u5973\u795e\uff01",
	        "\u4f60\u8fd9\u4e2a\u9b54\u5934\uff01\u5c45\u7136\u8981\u70e7\u6b7b\u9732\u53ef\uff0c\u96be\u602a\u5929\u795e\u8981\u5929\u7f5a\u4f60\uff01",
	        "\u54fc\uff01\u9b54\u5934\uff01\u53ea\u8981\u4f60\u80af\u4e3a\u4f60\u72af\u4e0b\u7684\u9519\u800c\u5fcf\u6094\uff01\u4e0a\u5929\u81ea\u7136\u4f1a\u505c\u6b62\u5929\u7f5a\uff01",
	        "\u5e1d\u745f\u738b\u5b50\uff01\u4f60\u7ec8\u4e8e\u80af\u9732\u9762\u4e86\uff01\u54c8\u54c8\u2026\u2026 \u597d\uff01\u6b63\u597d\u4eca\u5929\u8fde\u4f60\u4e00\u8d77\u6536\u62fe\u4e86\uff0c\u8ba9\u4f60\u4ece\u6b64\u5728\u4e9a\u7279\u5170\u8482\u65af\u7684\u5927\u9646\u4e0a\u6d88\u5931\uff01",
	        "\u554a\uff1f\uff01\u5e1d\u745f\u738b\u5b50\uff1f\uff1f\u4e9a\u745f\u2026\u2026",
	        "\u4e9a\u745f\u662f\u5e1d\u745f\u738b\u5b50\u2026\uff1f",
	        "\u5bf9\u4e0d\u8d77\uff0c\u4f19\u4f34\u4eec\uff0c\u6218\u6597\u7ed3\u675f\u540e\u518d\u597d\u597d\u8ddf\u4f60\u4eec\u89e3\u91ca\u5427\uff01\u6211\u4eec\u8981\u5e26\u8d70\u9732\u53ef\uff0c\u4e0d\u60f3\u5403\u82e6\u5934\u7684\u8bdd\u5c31\u8ba9\u5f00\uff01",
	        "\u4eae\u51fa\u4f60\u4eec\u7684\u672c\u4e8b\u5427\uff01\u8ba9\u4e9a\u7279\u5170\u8482\u65af\u7684\u6218\u795e\u739b\u65af\u6765\u88c1\u51b3\u80dc\u8d1f\u5427\uff01",
	        "\u8fd9\u4e2a\u5996\u602a\u662f\u706b\u5c5e\u6027\u7684\uff0c\u53ea\u6709\u6211\u7684\u6c34\u5c5e\u6027\u666e\u901a\u653b\u51fb\u624d\u80fd\u5bf9\u5b83\u9020\u6210\u4f24\u5bb3\u3002\u4f46\u8fd9\u4e2a\u5996\u602a\u5e73\u5e38\u7684\u65f6\u5019\u5200\u67aa\u4e0d\u5165\u7684\uff0c\u600e\u4e48\u529e\u5462\uff1f",
	        "\u9732\u53ef\uff0c\u4f60\u4e0d\u5728\u65f6\u5019\uff0c\u6211\u5b66\u4f1a\u4e86\u65b0\u6280\u80fd\u3010\u6c14\u65cb\u9556\u3011\u3002",
	        "\u96be\u9053\u662f\u4e9a\u7279\u5170\u795e\u8c15\u8bb0\u8f7d\u7684\u3010\u6c14\u65cb\u9556\u3011\uff1f\u592a\u597d\u4e86\uff01\u3010\u6c14\u65cb\u9556\u3011\u53ef\u4ee5\u63a8\u52a8\u67d0\u4e9b\u4e1c\u897f\uff0c\u4e0d\u77e5\u9053\u5bf9\u4ed8\u8fd9\u4e2a\u5996\u602a\u600e\u4e48\u6837\uff1f",
	        "\u5e1d\u745f\uff01\u522b\u4e3a\u4f60\u4eca\u5929\u7684\u80dc\u5229\u800c\u7a83\u559c\uff01\u5b88\u62a4\u8bfa\u65af\u7684\u5929\u795e\u5df2\u7ecf\u88ab\u9ed1\u6697\u6240\u8bc5\u5492\uff01\u53ea\u6709\u6211\u624d\u80fd\u4e3b\u5bb0\u4e9a\u7279\u5170\u8482\u65af\u5e7f\u88a4\u7684\u571f\u5730\u3001\u5929\u7a7a\u751a\u81f3\u6d77\u6d0b\uff01",
	        "\u4f60\u5230\u5e95\u662f\u8c01\uff1f\u4e0d\u7ba1\u4f60\u662f\u8c01\uff0c\u6700\u597d\u505c\u6b62\u4f60\u7f6a\u6076\u7684\u884c\u4e3a\uff01\u5426\u5219\uff0c\u6211\u4ee5\u8bfa\u65af\u7b2c\u5341\u4ee3\u7687\u4f4d\u7ee7\u627f\u4eba\u7684\u8eab\u4efd\u60e9\u7f5a\u4f60\uff0c\u8ba9\u4f60\u6c38\u8fdc\u6d88\u5931\uff01",
	        "\u54fc\uff01\u4e8b\u60c5\u8fd8\u6ca1\u6709\u7ed3\u675f\uff0c\u5c31\u50cf\u592a\u9633\u8fd8\u4f1a\u5347\u8d77\u5728\u4e9a\u7279\u5170\u8482\u65af\u7684\u5929\u7a7a\uff01\u6211\u4f1a\u56de\u6765\u7684\uff01",
	        "\u55ef\u2026\u2026 \u4e9a\u2026\u2026 \u5e1d\u745f\u738b\u5b50\u6bbf\u4e0b\uff0c\u8fd9\u662f\u600e\u4e48\u56de\u4e8b\u554a\uff1f",
	        "\u5170\u4fee\u65af\uff0c\u9732\u53ef\uff0c\u522b\u751f\u6c14\uff0c\u4f60\u4eec\u90fd\u662f\u6211\u7684\u597d\u670b\u53cb\uff0c\u6211\u8fd8\u662f\u4e9a\u745f\u554a\uff0c\u4e00\u5207\u90fd\u6ca1\u6709\u6539\u53d8\u554a\u3002",
	        "\u54fc\uff01\u4e9a\u745f\uff01\u4f60\u9690\u7792\u8eab\u4efd\uff0c\u9a97\u6211\u4eec\u662f\u4ec0\u4e48\u610f\u601d\uff1f",
	        "\u54ce\u2026\u4e8b\u60c5\u662f\u8fd9\u4e48\u7684\u2026",
	        "\u6211\u7236\u738b\u8bfa\u65af\u4e5d\u4e16\u751f\u75c5\u7684\u65f6\u5019\uff0c\u6211\u8fd8\u6ca1\u6210\u5e74\uff0c\u4e0d\u80fd\u6267\u653f\uff0c\u6211\u7236\u738b\u4e00\u901d\u4e16\uff0c\u6211\u77e5\u9053\u653f\u654c\u4eec\u7684\u5e55\u540e\u9ed1\u624b\u80af\u5b9a\u4e0d\u4f1a\u653e\u8fc7\u6211\uff0c\u80af\u5b9a\u4f1a\u627e\u673a\u4f1a\u6740\u6b7b\u6211\u3002\u4e8e\u662f\u5c31\u9003\u4e86\u51fa\u6765\uff0c\u4f46\u662f\u4e00\u8def\u88ab\u4eba\u8ffd\u6740\uff0c\u6211\u9003\u5230\u4e86\u5149\u4e4b\u6751\uff0c\u7ec8\u4e8e\u6709\u4e00\u5929\u6c34\u957f\u8001\u4e5f\u8d76\u6765\u4e86\u5149\u4e4b\u6751\uff0c\u5728\u6751\u5b50\u9644\u8fd1\u8bbe\u4e0b\u4e86\u7ed3\u754c\u3002\u4f46\u662f\u6211\u4e0d\u6e05\u695a\u6c34\u957f\u8001\u5230\u5e95\u662f\u4e0d\u662f\u654c\u4eba\u6d3e\u6765\u7684\uff0c\u5c31\u4e00\u76f4\u6ca1\u6709\u9732\u9762\uff0c\u76f4\u5230\u9732\u53ef\u88ab\u6293\u8fd9\u6b21\u2026",
	        "\u4e9a\u745f\u2026\u2026 \u8c22\u8c22\u4f60\uff0c\u4f60\u5bf9\u6211\u592a\u597d\u4e86\u3002",
	        "\u4e9a\u745f\uff0c\u6211\u7684\u5e08\u7236\u6c34\u957f\u8001\u662f\u4e00\u4e2a\u6b63\u76f4\u7684\u4eba\uff01\u4ed6\u7684\u5fc3\u4e2d\u4e00\u76f4\u60e6\u8bb0\u7740\u627e\u5230\u4f60\uff0c\u62ef\u6551\u4e9a\u7279\u5170\u8482\u65af\u7684\u81e3\u6c11\uff01",
	        "\u6c34\u957f\u8001\u771f\u7684\u662f\u8bfa\u65af\u5bb6\u65cf\u7684\u6069\u4eba\u554a\uff01",
	        "\u4e9a\u745f\uff01\u6211\u4eec\u4e00\u8d77\u56de\u5149\u4e4b\u6751\u627e\u6c34\u957f\u8001\u5546\u91cf\u4e0b\u4ee5\u540e\u600e\u4e48\u529e\u5427\uff1f",
	        "\u662f\u554a\uff0c\u4e9a\u745f\uff01\u4e9a\u7279\u5170\u8482\u65af\u7684\u81e3\u6c11\u4eec\u90fd\u5728\u76fc\u7740\u4f60\u5f53\u56fd\u738b\u7684\u8fd9\u4e00\u5929\u5462\uff01",
	        "\u597d\u5427\u3002\u6211\u4eec\u5148\u56de\u5149\u4e4b\u6751\u518d\u8bf4\u5427\u3002",
	        "\u5728\u4e0b\u4e00\u90e8\u4e2d\uff0c\u5173\u7fbd\u3001\u5f20\u98de\u548c\u5218\u5907\u4e09\u5144\u5f1f\u5c06\u5728\u8d3c\u5927\u8425\u4e2d\u4e0e\u8d3c\u519b\u795e\u79d8\u4eba\u7269\u5c55\u5f00\u9762\u5bf9\u9762\u7684\u6597\u4e89\uff0c\u66f4\u591a\u5267\u60c5\uff0c\u66f4\u591a\u6280\u80fd\uff0c\u66f4\u591a\u7cbe\u5f69\u5c3d\u5728\u4e0b\u4e00\u90e8\u3002",
	        "\u6ee1\u6c34\u7684\u7bb1\u5b50\u5fc5\u987b\u961f\u4f0d\u67093\u4e2a\u4eba\u624d\u80fd\u63a8\u52a8.",
	        "\u6709\u7684\u5149\u4e4b\u7403\u5728\u5173\u95ed\u4e00\u5b9a\u65f6\u95f4\u540e\u53c8\u4f1a\u6253\u5f00\uff0c\u5fc5\u987b\u5728\u5176\u5173\u95ed\u65f6\u5019\u5c06\u6240\u6709\u540c\u7ec4\u7684\u5149\u4e4b\u7403\u4e00\u8d77\u6253\u843d\u624d\u884c\u3002" };
	/**
	 * Source rectangles {x, y, width, height} in sprite 50, chosen by portraitIndex and drawn
	 * above the dialog text. There are 15 entries, so portraitIndex must stay within 0 to 14.
	 */
	byte[][] dialogSprites = { { 0, 36, 34, 12 }, { 0, 12, 34, 12 },
	                           { 35, 0, 35, 12 }, { 35, 12, 35, 12 }, { 70, 0, 34, 12 },
	                           { 70, 12, 34, 12 }, { 70, 24, 34, 12 }, { 35, 36, 35, 12 },
	                           { 105, 24, 35, 12 }, { 0, 24, 34, 12 }, { 0, 0, 34, 12 },
	                           { 70, 36, 34, 12 }, { 107, 36, 33, 12 }, { 105, 12, 35, 12 },
	                           { 0, 48, 34, 12 } };

	/**
	 * Characters typed so far across the two visible lines, from 0 up to 2 * charsPerLine = 26.
	 * The first line fills for values 1 to 13 and the second for 14 to 26.
	 */
	static byte typeCounter;
	/**
	 * Index of the first visible line, counted in lines of charsPerLine characters. It moves by
	 * two because a page shows two lines, so after one advance it is 2 and the view starts at
	 * character 26.
	 */
	static int pageIndex = 0;
	static short dialogIndex;
	static byte portraitIndex;
	/**
	 * Portrait cell drawn above the dialog box by drawPortrait; -1 draws none.
	 */
	static byte hintIndex = -1;

	/**
	 * False while the box opens and types. keyPressed sets it once the last page is done, which
	 * switches drawDialogText to its closing steps.
	 */
	static boolean dialogDone = false;
	/**
	 * Characters per dialog line, so one page holds 2 * 13 = 26.
	 */
	static int charsPerLine = 13;
	static int unusedA;

	/**
	 * Settings of the grid wipe in drawBattleArea. There are 8 columns, and a row begins growing
	 * once the row above it is older than spareSize frames.
	 */
	byte gridCols = 8;
	byte spareSize = 1;
	byte tileAgeLimit = 3;
	/**
	 * Cell side in pixels: 240 / 8 = 30.
	 */
	int tileSize = SCREEN_WIDTH / gridCols;
	/**
	 * Rows needed to cover the height: 320 / 30 is 10 by integer division, plus one row for the
	 * remainder, giving 11.
	 */
	int gridSize = SCREEN_HEIGHT / tileSize + 1;
	/**
	 * Age in frames of each grid row. drawStartFlash also uses the last slot as its own frame
	 * counter, so the wipe and the flash share this array and each resets what it uses.
	 */
	int tileAges[] = new int[gridSize];
	/**
	 * Frames the wipe runs: 11 * 1 + 30 / 2 + 2 = 28. Rows start one frame apart, so by then the
	 * last row has age 28 - 10 = 18, past the 16 frames a square needs to fill its 30-pixel cell.
	 */
	int wipeLimit = gridSize * spareSize + tileSize / 2 + 2;

	private static final String storyPart1[] = { "\u5149\u4e4b\u6751\u7684\u6751\u6c11\uff0c\u68a6\u60f3\u6210\u4e3a",
	        "\u4e00\u4e2a\u5149\u8363\u7684\u9a91\u58eb\uff0c\u6c34\u957f\u8001",
	        "\u7684\u5f1f\u5b50\uff0c\u5728\u8425\u6551\u9732\u53ef\u7684\u8fc7",
	        "\u7a0b\u4e2d\uff0c\u5feb\u901f\u6210\u957f\u6210\u4e86\u4e00\u4e2a",
	        "\u80fd\u4fdd\u62a4\u7231\u4eba\u7684\u52c7\u58eb\u3002\u540e\u6765",
	        "\u6210\u4e3a\u5b88\u62a4\u4e9a\u7279\u5170\u8482\u65af\u7684\u9a91\uff0c",
	        "\u58eb\u3002\u5e2e\u52a9\u597d\u53cb\u5e1d\u745f\u738b\u5b50\u56de",
	        "\u5230\u5bab\u5ef7\u6536\u590d\u4e86\u88ab\u62a2\u5360\u7684\u653f",
	        "\u6743\uff0c\u8ba9\u4e9a\u7279\u5170\u8482\u65af\u5927\u9646\u56de",
	        "\u5230\u7684\u8bfa\u65af\u738b\u65cf\u7684\u7edf\u6cbb\uff0c\u4e5f",
	        "\u5e73\u606f\u4e86\u5929\u795e\u7684\u5929\u7f5a\u3002" };

	private static final String[] storyPart2 = { "\u65e9\u5e74\u88ab\u5978\u81e3\u9a71", "\u9010\u7684\u738b\u5b50\uff0c\u4e9a",
	        "\u7279\u5170\u8482\u65af\u771f\u6b63", "\u7684\u7edf\u6cbb\u8005\u3002\u4e3a",
	        "\u4e86\u4fdd\u62a4\u7231\u4eba\uff0c", "\u4e5f\u4e3a\u4e86\u633d\u6551\u5929",
	        "\u7f5a\u4e0b\u7684\u81e3\u6c11\uff0c", "\u6bc5\u7136\u8d70\u5411\u4e86\u8270",
	        "\u96be\u7684\u6062\u590d\u738b\u6743", "\u7684\u6597\u4e89\u4e2d\u53bb\u3002",
	        "\u4e0e\u5170\u4fee\u65af\u867d\u7136", "\u662f\u60c5\u654c\uff0c\u5374\u60c5",
	        "\u540c\u624b\u8db3\uff0c\u4e8c\u4eba", "\u82f1\u52c7\u7684\u6218\u6597\u7ecf",
	        "\u5386\u88ab\u81e3\u6c11\u4eec\u4f20", "\u9882\uff0c\u5e1d\u745f\u6210\u4e3a",
	        "\u53d7\u4eba\u656c\u4ef0\u7684\u5723", "\u7687\u3002" };

	private static final String[] storyPart3 = { "\u9732\u53ef\u5728\u5e73\u51e1\u4e2d", "\u957f\u5927\u4e86\uff0c\u6210\u4e3a",
	        "\u4e00\u4e2a\u5feb\u4e50\u7684\u5c11", "\u5973\u796d\u53f8\u3002\u5979\u7684",
	        "\u4e0d\u5e73\u51e1\u7684\u751f\u6d3b", "\u88ab\u56fd\u5e08\u6253\u7834\uff0c",
	        "\u56fd\u5e08\u6d1e\u6089\u4e86\u5979", "\u795e\u79d8\u8eab\u4efd\u3002\u5728",
	        "\u6c34\u957f\u8001\u7684\u795d\u798f", "\u4e0b\u957f\u5927\u7684\u9732\u53ef\uff0c",
	        "\u662f\u5b88\u62a4\u4e9a\u7279\u5170", "\u8482\u65af\u7684\u5973\u795e\u3002",
	        "\u9732\u53ef\u662f\u6cb3\u6d41\u6d77", "\u6d0b\u4e4b\u795e\u4fc4\u523b\u963f",
	        "\u8bfa\u65af\u4e0e\u6ca7\u6d77\u5973", "\u795e\u6cf0\u897f\u4e1d\u7684\u5973",
	        "\u513f\uff0c\u56fd\u5e08\u9634\u8c0b", "\u5728\u658b\u5e86\u65e5\u70e7\u6b7b",
	        "\u4e3e\u5979\uff0c\u8ba9\u9732\u53ef", "\u91cd\u56de\u4e8c\u795e\u7684\u6000",
	        "\u62b1\uff0c\u5984\u60f3\u7528\u6b64", "\u6362\u6765\u6df1\u7231\u5973\u513f",
	        "\u7684\u4e8c\u795e\u7684\u601c\u60af\uff0c", "\u80fd\u7ed9\u4e9a\u7279\u5170\u8482",
	        "\u65af\u4e0b\u70b9\u96e8\u3002\u4f46", "\u4e0d\u77e5\uff0c\u9732\u53ef\u5982",
	        "\u679c\u51fa\u4e8b\uff0c\u5c31\u662f", "\u4e9a\u7279\u5170\u8986\u706d\u3002" };

	private static final String[] skillDescriptions = { "\u3010\u666e\u901a\u653b\u51fb\u3011\uff1a\u5149\u5c5e\u6027\uff0c",
	        "\u53ef\u4ee5\u6253\u5f00\u4e9a\u7279\u5170\u5927\u9646\u5149",
	        "\u4e4b\u7403\uff0c\u5a01\u529b\u5c0f\uff0c\u901f\u5ea6\u5feb\u3002",
	        "\u3010\u6c14\u65cb\u9556\u3011\uff1a\u6c14\u5c5e\u6027\uff0c",
	        "\u53ef\u4ee5\u8fdc\u8ddd\u79bb\u63a8\u52a8\u7269\u4f53\u3002", "\u3010\u666e\u901a\u653b\u51fb\u3011",
	        "\uff1a\u98ce\u5c5e\u6027\uff0c\u53ef", "\u4ee5\u780d\u5012\u6811\u6728\u3002",
	        "\u5a01\u529b\u5927\u901f\u5ea6\u6162", "\u3010\u5149\u4e4b\u955c\u3011\uff1a",
	        "\u5149\u5c5e\u6027\uff0c\u53ef\u4ee5", "\u6253\u5f00\u8fdc\u8ddd\u79bb\u5149", "\u4e4b\u7403\u3002",
	        "\u3010\u666e\u901a\u653b\u51fb\u3011", "\uff1a\u6c34\u5c5e\u6027\uff0c\u5a01", "\u529b\u4e2d\u3002",
	        "\u3010\u8840\u7075\u6280\u3011\uff1a", "\u6c34\u5c5e\u6027\uff0c\u5168\u961f",
	        "\u6210\u5458\u8865\u6ee1\u751f\u547d", "\u503c\u3002" };

	/**
	 * Help lines that drawHelpScreen pages 13 at a time. The page count is derived from this
	 * array's length on every paint.
	 */
	private static final String[] helpTexts = { "--\u6e38\u620f\u6982\u8981--", "\u8bdd\u8bf4\u5929\u4e0b\u5927\u52bf\uff0c",
	        "\u5206\u4e45\u5fc5\u5408\uff0c\u5408\u4e45\u5fc5", "\u5206\u3002\u4e1c\u6c49\u672a\u5e74\uff0c\u671d",
	        "\u653f\u65e5\u975e\uff0c\u4ee5\u81f4\u5929\u4e0b", "\u4eba\u5fc3\u601d\u4e71\uff0c\u76d7\u8d3c\u8702",
	        "\u8d77\u3002\u4e2d\u5c71\u9756\u738b\u5218\u80dc", "\u4e4b\u540e\uff0c\u6c49\u666f\u5e1d\u9601\u4e0b",
	        "\u7384\u5b59\u59d3\u5218\u540d\u5907\uff0c\u5b57",
	        "\u7384\u5fb7\u6709\u610f\u62ef\u6551\u767e\u59d3\u3002",
	        "\u6070\u9022\u5e7d\u5dde\u592a\u5b88\u5218\u7109", "\u51fa\u699c\u62db\u52df\u4e49\u5175\uff0c\u5f20",
	        "\u98de\u3001\u5173\u7fbd\u53c8\u613f\u4e0e\u5218", "\u5907\u5171\u5e72\u4e00\u756a\u4e8b\u4e1a\u3002",
	        "\u4e09\u4eba\u60c5\u6295\u610f\u5408\uff0c\u9009",
	        "\u5b9a\u5f20\u98de\u5e84\u540e\u4e00\u6843\u56ed\u3002",
	        "\u6b64\u65f6\u6b63\u503c\u6843\u82b1\u76db\u5f00\uff0c",
	        "\u5f20\u98de\u4e8e\u56ed\u4e2d\u5907\u4e0b\u4e4c", "\u725b\u767d\u9a6c\u796d\u793c\u7b49\u9879\u4f5c",
	        "\u4e3a\u796d\u54c1\uff0c\u711a\u9999\u793c\u62dc", "\u5ba3\u8a93\u5b8c\u6bd5\uff0c\u62dc\u7384\u5fb7",
	        "\u4e3a\u5144\uff0c\u5173\u7fbd\u6b21\u4e4b\uff0c", "\u5f20\u98de\u4e3a\u5f1f\u3002\u81f3\u6b64\uff0c",
	        "\u4e09\u4eba\u5f00\u59cb\u4e86\u4e09\u56fd\u4e89", "\u9738\u7684\u65c5\u7a0b\u2026\u2026", "",
	        "--\u6280\u80fd\u4ecb\u7ecd--", "*\u5173\u7fbd\u6280\u80fd*",
	        "\u3010\u666e\u901a\u653b\u51fb\u3011\uff1a\u53ef\u4ee5", "\u6253\u5f00\u5149\u4e4b\u7403\u3002",
	        "\u3010\u6c14\u65cb\u9556\u3011\uff1a\u53ef\u4ee5\u8fdc", "\u8ddd\u79bb\u63a8\u7269\u54c1", "",
	        "*\u5f20\u98de\u6280\u80fd*", "\u3010\u666e\u901a\u653b\u51fb\u3011\uff1a\u5a01\u529b",
	        "\u5927,\u901f\u5ea6\u6162", "\u3010\u5149\u4e4b\u955c\u3011\uff1a\u53ef\u6253\u5f00",
	        "\u8fdc\u8ddd\u79bb\u5149\u4e4b\u7403", "\u3010\u5149\u4e4b\u8f6e\u3011\uff1a\u5149\u4e4b\u955c",
	        "\u52a0\u5f3a\uff0c\u53ef\u4ee5\u7ed5\u5f00\u969c\u788d", "\u7269\u6253\u5f00\u5149\u4e4b\u7403.",
	        "\u3010\u70bd\u708e\u5f39\u3011\uff1a\u80fd\u591f\u70b8", "\u5f00\u575a\u786c\u7684\u5de8\u77f3.", "",
	        "*\u5218\u5907*", "\u3010\u666e\u901a\u653b\u51fb\u3011\uff1a\u5a01\u529b",
	        "\u4e2d,\u8ddd\u79bb\u8fdc\u3002", "\u3010\u8840\u7075\u6280\u3011\uff1a\u5168\u961f\u6210",
	        "\u5458\u8865\u6ee1\u751f\u547d\u503c\u3002", "\u3010\u9a6d\u6c34\u5492\u3011\uff1a\u53ef\u4ee5\u8f6c",
	        "\u79fb\u4e00\u90e8\u5206\u7684\u6c34\u3002", "\u3010\u51b0\u6676\u9a6d\u3011\uff1a\u5728\u6c34\u9762",
	        "\u5236\u9020\u539a\u51b0\u5c42\u3002", "", "--\u64cd\u4f5c\u4ecb\u7ecd--", "\u952e\u76d8\u952e2468",
	        "\u6216\u65b9\u5411\u952e\u4e0a\u4e0b\u5de6\u53f3", "\u79fb\u52a8\u5f53\u524d\u89d2\u8272",
	        "\u952e\u76d85\u53f7\u952e\u6216OK\u952e", "\u53d1\u52a8\u5f53\u524d\u6280\u80fd",
	        "\u952e\u76d81\u53f7\u952e\u62163\u952e", "\u5207\u6362\u89d2\u8272\u6280\u80fd",
	        "\u952e\u76d80\u53f7\u952e", "\u5207\u6362\u5df2\u6fc0\u6d3b\u7684\u89d2\u8272", "\u5de6\u8f6f\u952e\uff1a",
	        "\u8c03\u51fa\u83dc\u5355", "\u53f3\u8f6f\u952e\uff1a", "\u6682\u505c/\u8fd4\u56de\u524d\u4e00\u72b6\u6001" };

	/**
	 * Lines of the About screen, drawn centred 20 pixels apart starting at y = 90.
	 */
	private static final String[] contactInfo = { "示例工作室", "游戏发行部",
	        "\u5ba2\u670d\u7535\u8bdd\uff1a", "010-00000000", "\u5ba2\u670d\u90ae\u7bb1\uff1a", "support@", "mail.example" };

	public static final String[] EMPTY_STRINGS = new String[0];
	private int helpPages;
	final int charSpacing = 13;
	boolean paused = false;
	boolean busy = false;
	public static final byte MODE_NEW = 0;
	public static final byte MODE_CONTINUE = 1;
	public static final byte MODE_EXIT = 2;
	int saveSlot = 0;
	/**
	 * True between a key press and its release. It is set for every key in every state.
	 */
	static boolean keyHeld;
	/**
	 * When set during STATE_GAME, the next paint switches to STATE_PAUSED directly rather than
	 * through setState, so frameCounter and previousState are kept. The STATE_PAUSED branch clears
	 * it again.
	 */
	boolean resumeRequested = false;
	/**
	 * Cleared at the start of every paint.
	 */
	boolean repaintRequested;
	/**
	 * Record store handle opened by openSave. saveGame and loadGame each close it when they
	 * finish.
	 */
	RecordStore store;
	private Object unusedLock;

	/**
	 * Full-screen mode lets the 240 by 320 layout use the whole display. instance is assigned
	 * before GameData is built, so it is already set while that constructor runs.
	 */
	public GameCanvas() {
		setFullScreenMode(true);
		instance = this;
		game = new GameData();
	}

	/**
	 * Nearly every state change goes through here. The two switches to STATE_PAUSED in paint are
	 * the exception. Zeroing frameCounter gives each screen a fresh clock or cursor, and saving
	 * the old state lets Options, Help and About return with setState(previousState). Only one
	 * level is kept: going back makes previousState the screen that was just left.
	 */
	public static void setState(byte state) {
		frameCounter = 0;
		previousState = currentState;
		currentState = state;
	}

	/**
	 * Queues sprite 68 at the top-left on depth 0, below anything else queued in the same frame.
	 */
	public void drawOverlay() {
		Renderer.drawSprite(68, 0, 0, 20, (byte) 0, 0);
	}

	/**
	 * Shown in STATE_RESULT, which is reached from the last start-menu entry. The message stays up
	 * for ten frames. On the paint where frameCounter goes from 10 to 11 the application exits.
	 */
	private void drawExitMessage(Graphics graphics) {
		graphics.setFont(smallFont);
		String lines[] = { "正在退出游戏" };
		graphics.setFont(smallFont);
		for (int i = 0; i < lines.length; i++) {
			Renderer.drawText((byte) 4, lines[i], SCREEN_WIDTH / 2,
			        60 + i * 20, 16 | 1,
			        16777215, 1);
		}
		if (++frameCounter > 10) {
			GameMIDlet.exit();
		}
	}

	/**
	 * STATE_MENU screen. frameCounter is the cursor, 0 to 5, and selects which 14-pixel-high row
	 * of sprite 46 is drawn as the current label, so cursor 3 shows the row at y = 42. The doubled
	 * walking figure is drawn beside it.
	 */
	private void drawStartScreen(Graphics graphics) {
		Camera.setViewOrigin(0, 0);
		clearScreen(graphics, 0);
		drawOverlay();
		// Maps each cursor value straight to the same row index.
		byte frameIndices[] = { 0, 1, 2, 3, 4, 5 };
		drawWalkingFrame(149, 316, 1, 101);
		graphics.setFont(smallFont);
		Renderer.drawSpriteRegion(46, 94, 316, 0, frameIndices[frameCounter] * 14, 53, 14,
		        36, (byte) 0, 100);
	}

	/**
	 * Queues sprite 93 at (x, y) and, when flip is 1, a mirrored copy about 71 pixels to the left.
	 * On steps not divisible by 3, each copy shifts one pixel outward, so the pair pulses apart
	 * and back. Every call advances walkFrame, so two calls in one frame double the pace.
	 */
	private void drawWalkingFrame(int x, int y, int flip, int alpha) {
		if (flip == 1) {
			Renderer.drawSprite(93, walkFrame % 3 == 0 ? x - 71 : x - 72, y, 36,
			        (byte) 1, alpha);
		}
		Renderer.drawSprite(93, walkFrame % 3 == 0 ? x : x + 1, y, 36, (byte) 0,
		        alpha);
		walkFrame = (byte) (walkFrame > 8 ? 0 : walkFrame + 1);
	}

	/**
	 * In-game menu body (STATE_MAIN_MENU). Four label rows are 26 pixels apart starting at y +
	 * 104. The walking figure marks the row at frameCounter, so cursor 2 puts it at y + 156. x and
	 * y are the camera position, and paint has already translated the Graphics by minus that
	 * position.
	 */
	private void drawMenuScreen(Graphics graphics, int x, int y) {
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY, SCREEN_WIDTH,
		        SCREEN_HEIGHT, true, 20, 0, 0);

		// Rows 6, 2, 3 and 7 of sprite 46. Rows 2 and 3 are the same cells the start menu shows
		// for the entries that open help and options, matching this menu's entries 1 and 2.
		byte frameIndices[] = { 6, 2, 3, 7 };
		for (int k = 0; k < 4; k++) {
			Renderer.drawSpriteRegion(46, x + 120 - 26, y + 64 + k * 26 + 40, 0,
			        frameIndices[k] * 14, 53, 14, 36, (byte) 0, 10);
		}
		drawWalkingFrame(x + 20, y + 64 + frameCounter * 26 + 40, 0, 10);

		drawPageArrows(0, -1);
	}

	/**
	 * Fills the logical screen with one colour straight through Graphics rather than the sprite
	 * queue. Queued sprites are drawn only at the end of paint, so they always land on top of this
	 * fill.
	 */
	public void clearScreen(Graphics graphics, int color) {
		graphics.setColor(color);
		graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/**
	 * STATE_BATTLE_INTRO body. It resets the view origin and hands the frame to game.triggerEvent
	 * with fixed arguments.
	 */
	private void drawStageHud() {
		Camera.setViewOrigin(0, 0);
		game.triggerEvent(223, 2, 7);
	}

	/**
	 * Returns the sine of angle degrees times 1000, working on angle % 360 and rounding to the
	 * table's 10-degree steps. Up to 180 degrees it mirrors about 90: for 30, |90 - 30| / 10 = 6
	 * gives index 3, which is 500. Beyond 180 it mirrors about 270 and negates: for 200, index 9 -
	 * 7 = 2 gives -342.
	 */
	public int sin(int angle) {
		if ((180 - angle % 360) >= 0) {
			return sinTable[9 - (Math.abs((90 - angle % 360)) / 10)];
		} else {
			return -1 * sinTable[9 - (Math.abs((270 - angle % 360)) / 10)];
		}
	}

	/**
	 * Returns the cosine of angle degrees times 1000, picking a quarter-wave lookup by quadrant.
	 * For 0 to 90 it reads the table backwards (60 gives index 3, 500). For 90 to 180 it reads
	 * forwards and negates (120 gives -500). For 180 to 270 it reads backwards from the remainder
	 * by 90 and negates (240 gives -500). For 270 to 360 it reads forwards from that remainder
	 * (300 gives 500).
	 */
	public int cos(int angle) {
		if ((90 - angle % 360) < 0 && (angle % 360 - 270) < 0) {
			if ((180 - angle % 360) >= 0) {
				return -1 * sinTable[(angle % 360 - 90) / 10];
			} else {
				return -1 * sinTable[9 - (angle % 360 % 90) / 10];
			}
		} else if ((90 - angle % 360) >= 0) {
			return sinTable[9 - (angle % 360) / 10];
		} else {
			return sinTable[(angle % 360 % 90) / 10];
		}
	}

	/**
	 * STATE_TITLE animation in two phases, split at frameCounter = introText.length * 10 + 70. In
	 * the first phase eight strip images drift left while the intro lines rise. The black
	 * rectangles at depth 10 sort after the text at depth 5, so they hide it outside the middle of
	 * the screen, and the strips at depth 11 sit above them. After the limit only the background
	 * and a blinking prompt are drawn.
	 */
	private void drawIntroCredits(Graphics graphics) {
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY, SCREEN_WIDTH,
		        SCREEN_HEIGHT, true, 20, 0, 0);
		if (frameCounter <= introText.length * 10 + 70) {
			short strips[][] = { { 60, 61, 62, 63, 64, 65, 66, 67 },
			                     { 0, 112, 222, 339, 468, 585, 704, 823 }, };
			for (int k = 0; k < 8; k++) {
				// The eight strip images move left 3 pixels per frame from their starting offsets
				// in strips[1].
				Renderer.drawSprite(strips[0][k], -frameCounter * 3 + strips[1][k], 15, 20, (byte) 0,
				        11);
			}

			Renderer.drawRect((byte) 1, 0, 0, SCREEN_WIDTH, 110, true, 20, 0, 10);
			Renderer.drawRect((byte) 1, 0, SCREEN_HEIGHT, SCREEN_WIDTH, 15, true, 36, 0, 10);
			// Line i sits at the bottom of the screen plus i * 20, minus twice the clamped frame
			// count. The clamp at 29 * 10 + 15 = 305 stops the rise and leaves the last line (i =
			// 28) at 320 - 610 + 560 = 270.
			for (int i = 0; i < introText.length; i++) {
				Renderer.drawText((byte) 4, introText[i], Camera.cameraX + 120,
				        Camera.cameraY + SCREEN_HEIGHT - Math.min(frameCounter, introText.length * 10 + 15) * 2 + i * 20,
				        16 | 1, 16777215, 5);
			}
			Renderer.drawSprite(3, 0, SCREEN_HEIGHT, 36, (byte) 0, 15);
		} else {
			Renderer.drawSprite(68, 0, 0, 20, (byte) 0, 0);
			byte walkFrames[] = { 0, 1, 2, 3, 4, 3, 2, 1 };
			// The prompt shows on two frames out of every three.
			if (frameCount % 3 != 0) {
				Renderer.drawText((byte) 4, "按任意键继续", SCREEN_WIDTH / 2, 35, 16 | 1, 16777215, 20);
			}
		}

		// Once past the limit, the strip images are released and the counter is pinned at limit +
		// 1. Later frames therefore stay in the second phase, and keyPressed sees a value past the
		// limit.
		if (++frameCounter > introText.length * 10 + 70) {
			Renderer.releaseSprite(60);
			Renderer.releaseSprite(61);
			Renderer.releaseSprite(62);
			Renderer.releaseSprite(63);
			Renderer.releaseSprite(64);
			Renderer.releaseSprite(65);
			Renderer.releaseSprite(66);
			Renderer.releaseSprite(67);
			frameCounter = introText.length * 10 + 71;
		}
	}

	/**
	 * Body of the three splash states and STATE_SKILL_INFO. Each shows its picture, or plain
	 * black, for seven frames. When frameCounter reaches 8 it calls keyPressed(KEY_0), which
	 * advances the state exactly as a real key would, so a key press simply cuts the wait short.
	 */
	private void drawIntroFrame(Graphics graphics, int state) {
		Image bg = null;
		int bgColor = 0;
		switch (state) {
		case STATE_INTRO_A:
			bgColor = 16777215;
			bg = Renderer.loadImage(47);
			break;
		case STATE_INTRO_B:
			bgColor = 16777215;
			bg = Renderer.loadImage(82);
			break;
		case STATE_INTRO_C:
			bgColor = 16777215;
			bg = Renderer.loadImage(82);
			break;
		case STATE_SKILL_INFO:
			// frameCounter is incremented only after this switch, so this block runs on the second
			// paint of the state. It sets the starting mode and action and swaps the splash images
			// for those used by the title and menu. keyPressed leaves this state only when the
			// counter is past 1, which is after this block has run.
			if (frameCounter == 1) {
				this.game.mode = 11;
				this.game.actionId = 11;
				Renderer.releaseSprite(82);
				Renderer.releaseSprite(47);
				Renderer.loadImage(68);
				Renderer.loadImage(60);
				Renderer.loadImage(61);
				Renderer.loadImage(62);
				Renderer.loadImage(63);
				Renderer.loadImage(64);
				Renderer.loadImage(65);
				Renderer.loadImage(66);
				Renderer.loadImage(67);
			}
			bg = null;
			bgColor = 0;
			break;
		default:
			break;
		}
		// The first seven paints draw the picture; on the eighth the state advances.
		if (++frameCounter < 8) {
			clearScreen(graphics, bgColor);
			if (bg != null) {
				graphics.drawImage(bg, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else {
			keyPressed(KEY_0);
		}
	}

	/**
	 * Called for each repaint. frameCount ticks, the current state's routine draws or queues its
	 * picture, and flushSprites then draws the whole queue sorted by depth. Every Renderer draw
	 * made during the frame therefore reaches the screen only at the end of paint, after the
	 * direct Graphics fills and strings.
	 */
	protected void paint(Graphics graphics) {
		frameCount++;
		graphics.setFont(smallFont);

		if (this.repaintRequested) {
			this.repaintRequested = false;
		}

		switch (currentState) {
		case STATE_INTRO_A:
			drawIntroFrame(graphics, STATE_INTRO_A);
			break;
		case STATE_INTRO_B:
			drawIntroFrame(graphics, STATE_INTRO_B);
			break;
		case STATE_INTRO_C:
			drawIntroFrame(graphics, STATE_INTRO_C);
			break;
		case STATE_TITLE:
			clearScreen(graphics, 0);
			Renderer.drawSprite(3, 0, SCREEN_HEIGHT, 36, (byte) 0, 9000);
			drawIntroCredits(graphics);
			break;
		case STATE_STORY:
			clearScreen(graphics, 0);
			drawStageWipe(graphics);
			break;
		case STATE_MENU:
			clearScreen(graphics, 0);
			drawStartScreen(graphics);
			break;
		case STATE_MAIN_MENU:
			// These screens draw in world coordinates. Translating by minus the camera position
			// makes a draw at cameraX land at screen x 0.
			graphics.translate(-Camera.cameraX, -Camera.cameraY);
			drawMenuScreen(graphics, Camera.cameraX, Camera.cameraY);
			break;
		case STATE_OPTIONS:
			graphics.translate(-Camera.cameraX, -Camera.cameraY);
			clearScreen(graphics, 0);
			drawOptionsScreen(graphics);
			break;
		case STATE_HELP:
			graphics.translate(-Camera.cameraX, -Camera.cameraY);
			clearScreen(graphics, 0);
			drawHelpScreen(graphics, Camera.cameraX, Camera.cameraY);
			break;
		case STATE_ABOUT:
			clearScreen(graphics, 0);
			drawAboutScreen(graphics);
			break;
		case STATE_GAME:
			game.restore();
			game.paint(graphics);
			// A second tick in this state, so blinking that reads frameCount runs twice as fast
			// here.
			frameCount++;
			if (resumeRequested) {
				// Assigned directly rather than through setState, so frameCounter and
				// previousState are left as they were.
				currentState = STATE_PAUSED;
			}
			break;
		case STATE_PAUSED:
			graphics.setColor(16777215);
			// The text is drawn over whatever the previous frame left, since this state does not
			// clear the screen.
			graphics.drawString("暂 停", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
			// Clearing the request here stops the next gameplay paint from pausing again right
			// after the player resumes.
			resumeRequested = false;
			break;
		case STATE_DIALOG:
			// When resumeFlag is set, the world is neither drawn nor updated, so the box appears
			// over whatever the screen last showed. Otherwise actors keep moving behind it.
			if (!GameData.resumeFlag) {
				game.paint(graphics);
				game.camera.updateBehaviors();
				game.camera.updateActors();
			}
			// The box is anchored at the bottom-left of the screen in world terms (cameraY + 320).
			// The 4 is the number of opening steps before any text appears.
			drawDialogText(graphics, Camera.cameraX, Camera.cameraY + SCREEN_HEIGHT, 4);
			break;
		case STATE_STAGE_START:
			// The world keeps updating while drawStartFlash opens the view over it.
			game.paint(graphics);
			game.update();
			game.updateFrame();
			drawStartFlash(graphics);
			break;
		case STATE_STAGE_OVERVIEW:
			drawBattleArea(graphics);
			break;
		case STATE_TRANSITION:
			// runStoryEvents may switch to STATE_GAME during this frame, and game.paint still runs
			// for it.
			runStoryEvents(graphics);
			game.paint(graphics);
			break;
		case STATE_BATTLE_INTRO:
			clearScreen(graphics, 0);
			drawStageHud();
			break;
		case STATE_RESULT:
			clearScreen(graphics, 0);
			drawExitMessage(graphics);
			break;
		case STATE_SKILL_INFO:
			drawIntroFrame(graphics, STATE_SKILL_INFO);
			graphics.setColor(16711680);
			// Drawn straight to Graphics after drawIntroFrame's direct black fill.
			graphics.drawString("加载中...", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 16 | 1);
			break;
		case STATE_LOADING:
			clearScreen(graphics, 0);
			drawReturnToMain(graphics);
			break;
		case STATE_RESUME:
			clearScreen(graphics, 0);
			drawWipe(graphics);
			break;
		case STATE_EXIT:
			drawSoundPrompt(graphics);
			break;
		default:
			break;
		}
		// Drawing the queue last puts every Renderer draw of this frame over the direct fills and
		// strings above.
		flushSprites(graphics);
	}

	/**
	 * STATE_TRANSITION body. It advances the chapter title slide one step per frame. On the frame
	 * the slide finishes, it picks a scripted event for the new area from game.mode and the story
	 * flags and returns to gameplay. A choice is queued by setting nextEvent and raising
	 * pendingJump.
	 */
	private void runStoryEvents(Graphics graphics) {
		if (scrollChapterTitle(graphics)) {
			switch (this.game.mode) {
			// Modes 11, 12 and 29 set no flag here, so their events are queued again on every
			// entry while the conditions hold.
			case 11:
				if (GameData.flags[0][1] != 1) {
					this.game.nextEvent = 0;
					this.game.pendingJump = true;
				}
				break;
			case 12:
				if (GameData.flags[10][0] == 1 && GameData.flags[10][1] != 1) {
					this.game.nextEvent = 17;
					this.game.pendingJump = true;
				}
				break;
			// Both tests can pass on the same entry, and the second then replaces event 2 with 5.
			// Setting flags[1][0] limits event 5 to the first entry in this mode.
			case 14:
				if (this.game.actionId == 16) {
					this.game.nextEvent = 2;
					this.game.pendingJump = true;
				}
				if (GameData.flags[1][0] != 1) {
					this.game.nextEvent = 5;
					this.game.pendingJump = true;
					GameData.flags[1][0] = 1;
				}
				break;
			// flags[6][0] marks event 10 as queued, so it is chosen only once.
			case 19:
				if (GameData.flags[6][0] != 1) {
					this.game.nextEvent = 10;
					this.game.pendingJump = true;
					GameData.flags[6][0] = 1;
				}
				break;
			case 29:
				if (GameData.flags[28][1] == 1) {
					this.game.nextEvent = 24;
					this.game.pendingJump = true;
				}
				break;
			default:
				break;
			}
			setState(STATE_GAME);
		}
	}

	/**
	 * STATE_RESUME body. A 2-pixel green bar at y = 300 is fadeStep fifths of the screen wide, so
	 * fadeStep 2 gives 96 pixels. When the game reports the fade complete, the state moves to
	 * STATE_STORY and fadeStep restarts at 0 for the next wipe.
	 */
	private void drawWipe(Graphics graphics) {
		Renderer.drawRect((byte) 1, Camera.cameraX,
		        Camera.cameraY + 300, this.game.fadeStep * SCREEN_WIDTH / 5,
		        2, true, 36, 65280, 9000);
		if (this.game.isFadeComplete()) {
			setState(STATE_STORY);
			this.game.fadeStep = 0;
		}
	}

	/**
	 * Draws the same bar as drawWipe, without the completion check or the state change.
	 */
	private void drawWipeFrame(Graphics graphics) {
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY + 300, this.game.fadeStep * SCREEN_WIDTH / 5, 2,
		        true, 36, 65280, 9000);
	}

	/**
	 * STATE_STORY body. A red bar like drawWipe's is measured in sixths, so fadeLevel 3 gives 120
	 * pixels. When the stage is ready, the camera is clamped around the current player, 8 pixels
	 * right of and 4 above its position, before STATE_STAGE_START. The first gameplay frame is
	 * then already framed on that player.
	 */
	private void drawStageWipe(Graphics graphics) {
		Camera.setViewOrigin(0, 0);
		Renderer.drawRect((byte) 1, Camera.cameraX,
		        Camera.cameraY + 300, this.game.fadeLevel
		                * SCREEN_WIDTH / 6, 2, true, 36, 16711680,
		        9000);
		if (this.game.isStageReady()) {
			Camera.cameraX = this.game.camera.clampCameraX(this.game.players[GameData.playerIndex].posX + 8);
			Camera.cameraY = this.game.camera.clampCameraY(this.game.players[GameData.playerIndex].posY - 4);
			setState(STATE_STAGE_START);
			this.game.fadeLevel = 0;
		}
	}

	/**
	 * Draws one step of the area name sliding through a 20-pixel band from y = 150. The name sits
	 * 140, 90 and 40 pixels right of centre, then eight frames at centre, then 40, 90 and 140 to
	 * the left. It returns true on the fourteenth call, when the step wraps to 0, so the caller
	 * knows the slide is over. game.mode must be 11 to 30 for the stageNames lookup.
	 */
	public boolean scrollChapterTitle(Graphics graphics) {
		short offsets[] = { 140, 90, 40, 0, 0, 0, 0, 0, 0, 0, 0, -40, -90,
		                    -140 };
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY + 160 - 10,
		        SCREEN_WIDTH, 20, true, 20, 5853482, 5001);
		Renderer.drawText((byte) 4, stageNames[this.game.mode - 11],
		        Camera.cameraX + 120 + offsets[scrollIndex], Camera.cameraY + 160 - 10,
		        16 | 1, 16777215, 5002);
		if (++scrollIndex >= offsets.length) {
			scrollIndex = 0;
			return true;
		}
		return false;
	}

	/**
	 * Two-frame icon from sprite 59. frameOrder shows the first cell for four calls and the second
	 * for two, so it blinks with a six-frame period. iconFrame carries the step between calls, so
	 * each call advances it once.
	 */
	public void drawAnimatedIcon(Graphics graphics, int baseX, int baseY) {
		byte iconRects[][] = { { 0, 0, 12, 13 }, { 13, 0, 12, 12 } };
		byte frameOrder[] = { 0, 0, 0, 0, 1, 1 };
		Renderer.drawSprite(59, baseX, baseY, iconRects[frameOrder[iconFrame]], 36,
		        (byte) 0, 9000);
		if (++iconFrame >= frameOrder.length) {
			iconFrame = 0;
		}
	}

	/**
	 * STATE_EXIT body: the start-up sound question. The corner icons come from drawPageArrows(1,
	 * 2), which uses cells 0 and 1 of sprite 95. keyPressed treats the left soft key as turning
	 * sound on and the right as turning it off.
	 */
	private void drawSoundPrompt(Graphics graphics) {
		clearScreen(graphics, 0);
		String choices[] = { "要打开声音吗？" };

		int loadSlot = 0;
		String menuText = choices[loadSlot];
		Renderer.drawText((byte) 4, menuText, Camera.cameraX + SCREEN_WIDTH / 2, Camera.cameraY + 160, 32 | 1, 16777215,
		        50);
		drawPageArrows(1, 2);
	}

	/**
	 * STATE_DIALOG body, run once per frame with the box anchored at (x, y) and lineOffset opening
	 * steps. It has three phases: the box grows while frameCounter is below lineOffset, text is
	 * typed into the open box, and after dialogDone the box shrinks back before the state ends.
	 * The step at the end keeps frameCounter cycling from 5 to 11 once the box is open, so it
	 * never falls back below lineOffset by itself.
	 */
	private void drawDialogText(Graphics graphics, int x, int y, int lineOffset) {
		if (!dialogDone) {
			// Opening phase: for frameCounter 0..3 the growing box is drawn, with dialogBoxOffsets
			// and dialogBoxRects indexed by the counter. Step 4 is the fully open box drawn in the
			// branch below.
			if (frameCounter < lineOffset) {
				Renderer.drawSprite(49, x + dialogBoxOffsets[frameCounter][0],
				        y + dialogBoxOffsets[frameCounter][1], dialogBoxRects[frameCounter], 36, (byte) 0, 5000);
				typeCounter = 0;
			} else {
				// Grows by one each frame until both lines are full; keyPressed can jump it
				// straight to 26.
				typeCounter = (byte) Math.min(++typeCounter, charsPerLine * 2);
				int textLen = dialogLines[dialogIndex].length();
				if (hintIndex != -1) {
					// A hintIndex other than -1 adds a portrait 65 pixels above the anchor, at the
					// same x as the text.
					drawPortrait(x + 14, y - 65, hintIndex);
				}
				Renderer.drawSprite(49, x + dialogBoxOffsets[4][0], y + dialogBoxOffsets[4][1],
				        dialogBoxRects[4], 36, (byte) 0, 5000);
				Renderer.drawSprite(50, x + 14, y - 50, dialogSprites[portraitIndex], 36, (byte) 0, 5000);
				graphics.setFont(smallFont);
				// First line: characters from pageIndex * 13, up to 13 of them as far as typing
				// has reached. Both ends are clamped to the text length, so the substring stays
				// inside a short last page.
				Renderer.drawText((byte) 4, dialogLines[dialogIndex].substring(
				                          Math.min(pageIndex * charsPerLine, textLen),
				                          Math.min(textLen, pageIndex * charsPerLine
				                                   + Math.min(typeCounter, charsPerLine))), x + 14, y - 48, 20, 0, 5001);
				// The second line appears once the first is full and the text has a line after
				// pageIndex. The line count is ceil(length / 13), written as (length + 12) / 13.
				// For a 30-character text that is 3 lines: page 0 shows characters 0 to 12 and 13
				// to 25, and page 2 shows 26 to 29 alone, because 2 < 3 - 1 fails.
				if (typeCounter >= charsPerLine
				        && pageIndex < (dialogLines[dialogIndex].toCharArray().length + charsPerLine - 1)
				        / charsPerLine - 1) {
					Renderer.drawText((byte) 4, dialogLines[dialogIndex].substring(
					                          Math.min((pageIndex + 1) * charsPerLine, textLen),
					                          Math.min(textLen, (pageIndex + 1) * charsPerLine
					                                   + Math.min(typeCounter - charsPerLine, charsPerLine))), x + 14, y - 28,
					                  20, 0, 5001);
				}
				// Blinking marker near the right edge of the box.
				drawAnimatedIcon(graphics, x + 163 + 64, y - 1);
			}
		} else if (frameCounter < lineOffset) {
			Renderer.drawSprite(49, x + dialogBoxOffsets[lineOffset - frameCounter][0],
			        y + dialogBoxOffsets[lineOffset - frameCounter][1],
			        dialogBoxRects[lineOffset - frameCounter], 36, (byte) 0, 5000);
		} else {
			// The box is closed. A dialog shown with resumeFlag set returns to the start menu and
			// clears the flag; any other dialog resumes gameplay.
			if (GameData.resumeFlag) {
				setState(STATE_MENU);
				GameData.resumeFlag = false;
			} else {
				setState(STATE_GAME);
			}

			// Reset so that the next dialog starts on its first page with the opening animation.
			dialogDone = false;
			pageIndex = 0;
			// resultCode is cleared only when no event jump was queued during the dialog.
			if (!this.game.pendingJump) {
				this.game.resultCode = 0;
			}
			// Scene 6 gets group state 2 unless an event jump is pending; every other case gets 7.
			if (this.game.scene == 6 && !this.game.pendingJump) {
				this.game.camera.setGroupState(this.game.scene, (byte) 2);
			} else {
				this.game.camera.setGroupState(this.game.scene, (byte) 7);
			}
		}
		// This also runs after the state change above, so the next state begins with frameCounter
		// 1 rather than 0. While the box is open, values above 10 drop back to 5, which keeps the
		// counter bounded and above lineOffset.
		frameCounter = frameCounter > 10 ? 5 : frameCounter + 1;
	}

	/**
	 * Queues cell frameIndex of sprite 37 at (x, y). Cells are 34 by 40 on a sheet three cells
	 * wide. Entries 4, 6, 8 and 9 are zero-sized, and frameIndex must be 0 to 9.
	 */
	public void drawPortrait(int x, int y, int frameIndex) {
		short portraitRects[][] = {
		        { 0, 0, 34, 40 },
		        { 34, 0, 34, 40 },
		        { 68, 0, 34, 40 },
		        { 0, 40, 34, 40 },
		        { 0, 0, 0, 0 },
		        { 34, 40, 34, 40 },
		        { 0, 0, 0, 0 },
		        { 68, 40, 34, 40 },
		        { 0, 0, 0, 0 },
		        { 0, 0, 0, 0 }
		};
		Renderer.drawSprite(37, x, y, portraitRects[frameIndex], 36,
		        (byte) 0, 5000);
	}

	// Grid wipe: each row of squares grows once the previous row is old enough
	private void drawBattleArea(Graphics graphics) {
		// Cleared on every wipe frame, so no event jump stays queued across the wipe.
		this.game.pendingJump = false;
		// Draws in world coordinates, like the menu screens.
		graphics.translate(-Camera.cameraX, -Camera.cameraY);
		// Growing phase. Every cell of row ty gets a black square of side min(2 * age, 30),
		// centred in the cell. At age 4 the square is 8 pixels wide and starts 4 pixels left of
		// the cell centre.
		if (tileAges[0] < wipeLimit) {
			for (int ty = 0; ty < gridSize; ty++) {
				for (int tx = 0; tx < gridCols; tx++) {
					Renderer.drawRect(
					        (byte) 1,
					        Camera.cameraX + tileSize / 2 + tx *
					                tileSize -
					                (tileAges[ty] > tileSize / 2 ? tileSize / 2
					                        : tileAges[ty]),
					        Camera.cameraY + tileSize / 2 + ty *
					                tileSize -
					                (tileAges[ty] > tileSize / 2 ? tileSize / 2
					                        : tileAges[ty]),
					        tileAges[ty] * 2 > tileSize ? tileSize
					                : tileAges[ty] * 2,
					        tileAges[ty] * 2 > tileSize ? tileSize
					                : tileAges[ty] * 2, true, 20,
					        0, 500);
				}
			}
		} else {
			// The wipe has finished, and the next state depends on how the area ended. If the
			// current player has no health left, the game goes back toward the start menu through
			// STATE_LOADING after resetGame. Otherwise resumeFlag selects STATE_BATTLE_INTRO, and
			// the usual route is STATE_STORY.
			if (this.game.players[GameData.playerIndex].health <= 0) {
				setState(STATE_LOADING);
				this.game.resetGame();
				int i = 0;
				while (true) {
					if (i >= GameData.partyStats.length) {
						break;
					}
					// For each party member, column 10's value is copied over column 12 after
					// resetGame has run.
					GameData.partyStats[i][12] = GameData.partyStats[i][10];
					++i;
				}
			} else if (GameData.resumeFlag) {
				setState(STATE_BATTLE_INTRO);
			} else {
				setState(STATE_STORY);
			}

			// Ages restart so that the next wipe grows from nothing. The last slot is also zero
			// for drawStartFlash, which follows by way of STATE_STORY.
			for (int i = 0; i < gridSize; i++) {
				tileAges[i] = 0;
			}
		}
		// Aging runs on every call, including the one that ended the wipe. Rows are visited
		// top-down, so row j + 1 ages in the same pass once row j is past spareSize, and row k
		// starts on frame k + 1. After frame 4 the first ages are 4, 3, 2, 1 and 0.
		tileAges[0]++;
		for (int j = 0; j < tileAges.length - 1; j++) {
			if (tileAges[j] > spareSize) {
				tileAges[j + 1]++;
			}
		}
	}

	/**
	 * STATE_STAGE_START body, counting frames in the last tileAges slot. Four calls at starting
	 * angles 0, 90, 180 and 270 each get an extent of (10 - t) * 9. That is 90 at t = 0, where the
	 * four together span 360 degrees, and it falls by 9 each frame to 9 at t = 9. After ten frames
	 * the state moves to STATE_TRANSITION.
	 */
	private void drawStartFlash(Graphics graphics) {
		if (tileAges[tileAges.length - 1] < 10) {
			for (int i = 0; i < 4; i++) {
				Renderer.drawBurst((byte) 2, Camera.cameraX - 200 + SCREEN_WIDTH / 2,
				        Camera.cameraY - 200 + SCREEN_HEIGHT / 2, 400, 400, 90 * i,
				        (10 - tileAges[tileAges.length - 1]) * 9, true, 20, 0,
				        9999);
			}
		} else {
			setState(STATE_TRANSITION);
			// Reset before the increment below, so the slot ends this call at 1. drawBattleArea
			// zeroes it again before the next flash.
			tileAges[tileAges.length - 1] = 0;
		}
		tileAges[tileAges.length - 1]++;
	}

	/**
	 * STATE_ABOUT body. The title is row 4 of sprite 46 (y = 56), the same label the start menu
	 * shows for the fifth entry that leads here. A red one-pixel rule sits beneath it at y = 35.
	 */
	private void drawAboutScreen(Graphics graphics) {
		clearScreen(graphics, 0);
		graphics.setFont(smallFont);
		Renderer.drawSpriteRegion(46, 94, 5, 0, 56, 53,
		        14, 20, (byte) 0, 100);
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY + 35, SCREEN_WIDTH,
		        1, true, 20, 16711680, 10);
		// The lines start at y = 90 and step down 20 pixels each.
		for (int i = 0; i < contactInfo.length; i++) {
			Renderer.drawText((byte) 4, contactInfo[i], SCREEN_WIDTH / 2, 40 + i * 20 + 50, 16 | 1, 16777215, 50);
		}
		drawPageArrows(-1, 2);
	}

	private void drawHelpScreen(Graphics graphics, int baseX, int baseY) {
		Renderer.drawRect((byte) 1, baseX, baseY, SCREEN_WIDTH, SCREEN_HEIGHT,
		        true, 20, 0, 0);
		// Recomputed on each paint. keyPressed reads it to limit the forward key, so until help
		// has been painted once that key does nothing.
		this.helpPages = (helpTexts.length - 1) / 13 + 1;
		// Out-of-range pages wrap around: with 6 pages, -1 becomes 5 and 7 becomes 1.
		if (frameCounter >= helpPages || frameCounter < 0) {
			frameCounter = (frameCounter + helpPages) % helpPages;
		}
		int firstLine = frameCounter * 13;
		Renderer.drawSpriteRegion(46, baseX + 93, baseY + 5, 0, 28, 53, 14,
		        20, (byte) 0, 10);
		Renderer.drawRect((byte) 1, baseX, baseY + 25, SCREEN_WIDTH, 1,
		        true, 20, 16711680, 10);
		// The loop stops at the end of the list, so the last page may hold fewer than 13 lines.
		for (int i = 0; i < 13 && (firstLine + i) < helpTexts.length; i++) {
			Renderer.drawText((byte) 4, helpTexts[firstLine + i], baseX + SCREEN_WIDTH / 2, baseY + 30
			        + i * 19, 16 | 1, 16777215, 10);
		}
		// Back and forward markers show only when a page exists on that side. They switch between
		// white and red on alternate paints.
		if (frameCounter != 0) {
			Renderer.drawText((byte) 4, "<<", baseX + SCREEN_WIDTH / 2 - 1 - 20, baseY + SCREEN_HEIGHT - 2, 32 | 8,
			        frameCount % 2 == 0 ? 16777215 : 16711680, 9100);
		}
		if (frameCounter != helpPages - 1) {
			Renderer.drawText((byte) 4, ">>", baseX + SCREEN_WIDTH / 2 + 1 + 20, baseY + SCREEN_HEIGHT - 2, 32 | 4,
			        frameCount % 2 == 0 ? 16777215 : 16711680, 9100);
		}
		// Shows the current page over the last page index, such as 0/5 on the first of six pages.
		Renderer.drawText((byte) 4, frameCounter + "/" + (helpPages - 1), baseX + SCREEN_WIDTH / 2, baseY + SCREEN_HEIGHT - 2, 1 | 32,
		        16777215, 9100);
		drawPageArrows(-1, 2);
	}

	/**
	 * Queues the soft-key icons in the two bottom corners from sprite 95, whose cells are 12
	 * pixels wide. A value v selects the cell at x = (v - 1) * 12, so 1 is the first cell and 2
	 * the second, and 0 leaves that corner empty.
	 */
	public void drawPageArrows(int prevPage, int nextPage) {
		if (prevPage != 0) {
			Renderer.drawSpriteRegion(95, Camera.cameraX + 1, Camera.cameraY + SCREEN_HEIGHT - 1, (prevPage - 1)
			        * 12, 0, 12, 12, 36, (byte) 0, 9999);
		}
		if (nextPage != 0) {
			Renderer.drawSpriteRegion(95, Camera.cameraX + SCREEN_WIDTH - 13, Camera.cameraY + SCREEN_HEIGHT - 1,
			        (nextPage - 1) * 12, 0, 12, 12, 36, (byte) 0, 9999);
		}
	}

	/**
	 * STATE_OPTIONS body with a single setting row at y = 140: the label at x = 70 and the on or
	 * off text at x = 150. The title is row 3 of sprite 46, matching the start-menu entry that
	 * leads here.
	 */
	private void drawOptionsScreen(Graphics graphics) {
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY, SCREEN_WIDTH,
		        SCREEN_HEIGHT, true, 20, 0, 0);
		graphics.setFont(smallFont);
		Renderer.drawSpriteRegion(46, Camera.cameraX + SCREEN_WIDTH / 2 - 26, Camera.cameraY + 5, 0, 42, 53,
		        14, 20, (byte) 0, 100);
		Renderer.drawRect((byte) 1, Camera.cameraX, Camera.cameraY + 35, SCREEN_WIDTH,
		        1, true, 20, 16711680, 10);
		String labels[] = { "声音" };
		String values[] = { "开", "关" };
		for (int i = 0; i < labels.length; i++) {
			Renderer.drawText((byte) 4, labels[i],
			        70 + Camera.cameraX, 90 + 30 * i
			                + Camera.cameraY + 50, 16 | 1, 16777215, 50);
			// soundOn selects the first value text when true and the second when false.
			Renderer.drawText((byte) 4, values[soundOn ? 0 : 1], 110 + Camera.cameraX
			        + 40, 90 + 30 * i + Camera.cameraY + 50, 16 | 1, 16777215, 50);
		}

		// Music follows soundOn on every paint, so a toggle made in keyPressed takes effect on the
		// next frame.
		if (soundOn) {
			sound.playMusic(0);
		} else {
			sound.stopMusic();
		}
		drawPageArrows(-1, 2);
	}

	/**
	 * Input half of the state machine: each state reads the key and may call setState. Because
	 * setState zeroes frameCounter, opening a screen puts its cursor or page at 0, and returning
	 * to a menu leaves its cursor on the first entry.
	 */
	public void keyPressed(int keyCode) {
		keyHeld = true;
		switch (currentState) {
		// Any key skips a splash screen. drawIntroFrame also calls this method itself once the
		// display time is over.
		case STATE_INTRO_A:
			setState(STATE_INTRO_B);
			break;
		case STATE_INTRO_B:
			setState(STATE_INTRO_C);
			break;
		case STATE_INTRO_C:
			Renderer.releaseSprite(18);
			setState(STATE_SKILL_INFO);
			break;
		// Start menu: frameCounter is the cursor over six entries and wraps at both ends.
		case STATE_MENU:
			switch (keyCode) {
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
			case KEY_5:
				switch (frameCounter) {
				case 0:
					// Entry 0 reads the saved record into GameData and then starts the stage wipe.
					// Entry 1 goes to the green wipe of STATE_RESUME, which also ends in
					// STATE_STORY.
					loadGame();
					Renderer.releaseSprite(68);
					setState(STATE_STORY);
					break;
				case 1:
					Renderer.releaseSprite(68);
					setState(STATE_RESUME);
					break;
				case 2:
					setState(STATE_HELP);
					break;
				case 3:
					setState(STATE_OPTIONS);
					break;
				case 4:
					setState(STATE_ABOUT);
					break;
				case 5:
					setState(STATE_RESULT);
					break;
				default:
					break;
				}
				break;
			case KEY_RIGHT:
			case KEY_6:
				// Right wraps from 5 to 0; left wraps from 0 to 5.
				frameCounter = frameCounter == 5 ? 0 : frameCounter + 1;
				break;
			case KEY_LEFT:
			case KEY_4:
				frameCounter = frameCounter == 0 ? 5 : frameCounter - 1;
				break;
			default:
				break;
			}
			break;
		// In-game menu: four entries on the up and down keys, wrapping 3 to 0 and 0 to 3. Entry 3
		// leads through STATE_LOADING back to the start menu.
		case STATE_MAIN_MENU:
			switch (keyCode) {
			case KEY_SOFT_LEFT:
			case KEY_FIRE:
			case KEY_5:
				switch (frameCounter) {
				case 0:
					setState(STATE_GAME);
					break;
				case 1:
					setState(STATE_HELP);
					break;
				case 2:
					setState(STATE_OPTIONS);
					break;
				case 3:
					setState(STATE_LOADING);
					break;
				default:
					break;
				}
				break;
			case KEY_DOWN:
			case KEY_8:
				frameCounter = frameCounter == 3 ? 0 : frameCounter + 1;
				break;
			case KEY_UP:
			case KEY_2:
				frameCounter = frameCounter == 0 ? 3 : frameCounter - 1;
				break;
			default:
				break;
			}
			break;
		// Left and right both flip the one setting. The exit keys return to whichever screen
		// opened options.
		case STATE_OPTIONS:
			switch (keyCode) {
			case KEY_RIGHT:
			case KEY_6:
				soundOn = !soundOn;
				break;
			case KEY_LEFT:
			case KEY_4:
				soundOn = !soundOn;
				break;
			case KEY_5:
			case KEY_SOFT_RIGHT:
			case KEY_MENU:
				setState(previousState);
				break;
			default:
				break;
			}
			break;
		// Here the help page is held within 0 to helpPages - 1, while drawHelpScreen wraps values
		// outside that range.
		case STATE_HELP:
			switch (keyCode) {
			case KEY_LEFT:
			case KEY_4:
				if (frameCounter > 0) {
					--frameCounter;
				}
				break;
			case KEY_RIGHT:
			case KEY_6:
				if (frameCounter < this.helpPages - 1) {
					++frameCounter;
				}
				break;
			case KEY_SOFT_RIGHT:
				setState(previousState);
				break;
			default:
				break;
			}
			break;
		case STATE_ABOUT:
			switch (keyCode) {
			case KEY_SOFT_RIGHT:
			case KEY_MENU:
				setState(previousState);
				break;
			default:
				break;
			}
			break;
		// Every key reaches the game first, so game.pressKey also sees the soft keys before they
		// pause the game or open the menu.
		case STATE_GAME:
			game.pressKey(keyCode);
			switch (keyCode) {
			case KEY_SOFT_RIGHT:
				setState(STATE_PAUSED);
				sound.stopMusic();
				break;
			case KEY_SOFT_LEFT:
				setState(STATE_MAIN_MENU);
				break;
			default:
				break;
			}
			break;
		// Only the right soft key resumes, and music restarts only when sound is on.
		case STATE_PAUSED:
			switch (keyCode) {
			case KEY_SOFT_RIGHT:
				setState(STATE_GAME);
				if (soundOn) {
					sound.playMusic(0);
				}
				break;
			default:
				break;
			}
			break;
		// Fire or 5 is ignored until frameCounter is past 4, that is until the box has opened and
		// one frame of text has been drawn, and also while the box closes. While the text
		// continues past the two lines shown, a press first completes the typing and the next
		// moves on two lines. On the last page the second press starts the closing animation.
		case STATE_DIALOG:
			switch (keyCode) {
			case KEY_FIRE:
			case KEY_5:
				if (dialogDone || frameCounter <= 4) {
					// the box is still opening or already closing
				} else if (pageIndex < (dialogLines[dialogIndex].toCharArray().length + charsPerLine - 1)
				        / charsPerLine - 2) {
					if (typeCounter < charsPerLine * 2) {
						typeCounter = (byte) (charsPerLine * 2);
					} else {
						pageIndex += 2;
						typeCounter = 0;
					}
				} else if (typeCounter < charsPerLine * 2) {
					typeCounter = (byte) (charsPerLine * 2);
				} else {
					dialogDone = true;
					// Zero restarts the box animation, this time in reverse.
					frameCounter = 0;
				}
				break;
			default:
				break;
			}
			break;
		// Waits until drawIntroFrame's preload at frameCounter 1 has run.
		case STATE_SKILL_INFO:
			if (frameCounter > 1) {
				setState(STATE_EXIT);
			}
			break;
		// Sound prompt: the left soft key turns sound on and starts music, the right turns it off,
		// and both go on to the title.
		case STATE_EXIT:
			switch (keyCode) {
			case KEY_SOFT_RIGHT:
				soundOn = false;
				setState(STATE_TITLE);
				break;
			case KEY_SOFT_LEFT:
				soundOn = true;
				setState(STATE_TITLE);
				sound.playMusic(0);
				break;
			default:
				break;
			}
			break;
		// After the intro has finished, any key opens the start menu. While it is still running,
		// only the left soft key skips it. Both paths release the eight strip images before
		// leaving.
		case GameCanvas.STATE_TITLE:
			if (frameCounter > introText.length * 10 + 70) {
				Renderer.releaseSprite(60);
				Renderer.releaseSprite(61);
				Renderer.releaseSprite(62);
				Renderer.releaseSprite(63);
				Renderer.releaseSprite(64);
				Renderer.releaseSprite(65);
				Renderer.releaseSprite(66);
				Renderer.releaseSprite(67);
				setState(STATE_MENU);
			} else {
				switch (keyCode) {
				case KEY_SOFT_LEFT:
					Renderer.releaseSprite(60);
					Renderer.releaseSprite(61);
					Renderer.releaseSprite(62);
					Renderer.releaseSprite(63);
					Renderer.releaseSprite(64);
					Renderer.releaseSprite(65);
					Renderer.releaseSprite(66);
					Renderer.releaseSprite(67);
					setState(STATE_MENU);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * No key code is passed on: the game is only told that a key went up, and only during
	 * gameplay.
	 */
	public void keyReleased(int key) {
		keyHeld = false;

		if (currentState == STATE_GAME) {
			game.releaseKey();
		}
	}

	/**
	 * STATE_LOADING body. It shows a message and, after eleven paints, opens the start menu. On
	 * the second paint (frameCounter 1) it calls Renderer's sprite load and unload with empty ID
	 * lists.
	 */
	private void drawReturnToMain(Graphics graphics) {
		Camera.setViewOrigin(0, 0);
		graphics.setFont(smallFont);
		Renderer.drawText((byte) 4, "正在返回主界面", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 16 | 1, 16777215, 1);
		if (frameCounter == 1) {
			Renderer.loadSprites(new int[0]);
			Renderer.unloadSprites(new int[0]);
		}

		if (++frameCounter > 10) {
			setState(STATE_MENU);
		}
	}

	/**
	 * Draws every queued entry in depth order and then empties the queue, so each frame starts
	 * with nothing queued.
	 */
	private void flushSprites(Graphics graphics) {
		sortSprites();
		for (int i = 0; i < Renderer.queueCount; i++) {
			Renderer.drawQueued(graphics, Renderer.queue[i]);
		}
		Renderer.queueCount = 0;
	}

	// Insertion sort of the draw queue by depth
	private void sortSprites() {
		int i = 0;
		for (i = 1; i < Renderer.queueCount; i++) {
			if (Renderer.depth[Renderer.queue[i]] < Renderer.depth[Renderer.queue[i - 1]]) {
				int insertedValue = Renderer.queue[i];
				int j = i - 1;
				// A do-while is enough here, because the outer test has already shown that at
				// least one shift is needed.
				do {
					Renderer.queue[j + 1] = Renderer.queue[j];
				} while (--j >= 0 && Renderer.depth[insertedValue] < Renderer.depth[Renderer.queue[j]]);
				Renderer.queue[j + 1] = insertedValue;
			}
		}
	}

	/**
	 * Runs when the canvas becomes visible. Music stops and gameplay is paused, so the player
	 * resumes with the right soft key, which restarts music if sound is on.
	 */
	public void showNotify() {
		sound.stopMusic();
		switch (currentState) {
		case STATE_GAME:
			setState(STATE_PAUSED);
			break;
		}
		GameCanvas gameCanvas = this;
		gameCanvas.repaint();
	}

	/**
	 * Runs when the canvas is hidden, for instance when another displayable is shown. Music stops
	 * and gameplay pauses until the player resumes.
	 */
	public void hideNotify() {
		sound.stopMusic();
		switch (currentState) {
		case STATE_GAME:
			setState(STATE_PAUSED);
			break;
		}
		GameCanvas gameCanvas = this;
		gameCanvas.repaint();
	}

	/**
	 * Deletes the whole store so that saveGame starts from an empty one. The exception thrown when
	 * no store exists yet is printed and ignored.
	 */
	public void deleteSave() {
		try {
			RecordStore.deleteRecordStore("Atlantis");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the store and creates it when it is missing. On failure the exception is printed and
	 * store keeps its previous value.
	 */
	private void openSave() {
		try {
			store = RecordStore.openRecordStore("Atlantis", true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the complete save as one record. game.resetGame runs first, then the store is deleted
	 * and recreated. In a fresh record store the first record added gets ID 1, which is the ID
	 * loadGame reads.
	 */
	public void saveGame() throws Exception {
		game.resetGame();
		this.deleteSave();
		openSave();
		ByteArrayOutputStream save = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(save);
		// Record layout, which loadGame must read in the same order and widths. First come mode,
		// actionId, saveTag, chapterIndex and playerIndex, each as a byte. Then every unlocks
		// entry as a byte, then flags as bytes row by row, then partyStats as shorts row by row.
		data.writeByte(this.game.mode);
		data.writeByte(this.game.actionId);
		data.writeByte(this.game.saveTag);
		data.writeByte(GameData.chapterIndex);
		data.writeByte(GameData.playerIndex);
		// Row widths come from row 1, so every row of flags and partyStats is expected to match
		// it, and each table needs at least two rows.
		for (int i = 0; i < GameData.unlocks.length; i++) {
			data.writeByte(GameData.unlocks[i]);
		}
		for (int j = 0; j < GameData.flags.length; j++) {
			for (int k = 0; k < GameData.flags[1].length; k++) {
				data.writeByte(GameData.flags[j][k]);
			}
		}
		for (int i = 0; i < GameData.partyStats.length; i++) {
			for (int j = 0; j < GameData.partyStats[1].length; j++) {
				data.writeShort(GameData.partyStats[i][j]);
			}
		}
		// The record is 5 + unlocks.length bytes, plus one byte per flags cell, plus two bytes per
		// partyStats cell.
		byte record[] = save.toByteArray();
		save.close();
		data.close();
		// Anything thrown while writing or closing propagates to the caller of saveGame; the store
		// is closed either way, so the next save can delete it.
		try {
			store.addRecord(record, 0, record.length);
		} finally {
			store.closeRecordStore();
		}
	}

	/**
	 * Reads record 1 back in the order saveGame wrote it and returns true when the whole record
	 * was read. On any failure, such as no store, no record or a record too short (EOFException),
	 * it closes the store, prints the error and returns false. Values read before the failure keep
	 * their new contents.
	 */
	public boolean loadGame() {
		openSave();
		try {
			ByteArrayInputStream saved = new ByteArrayInputStream(this.store.getRecord(1));
			DataInputStream data = new DataInputStream(saved);
			// Closing a ByteArrayInputStream has no effect, so the reads below still see the whole
			// record.
			saved.close();
			data.close();
			// Reads must match saveGame field for field. A change of width or order on one side
			// shifts every later value.
			this.game.mode = data.readByte();
			this.game.actionId = data.readByte();
			this.game.saveTag = data.readByte();
			GameData.chapterIndex = data.readByte();
			GameData.playerIndex = data.readByte();
			for (int i = 0; i < GameData.unlocks.length; i++) {
				GameData.unlocks[i] = data.readByte();
			}
			for (int j = 0; j < GameData.flags.length; j++) {
				for (int k = 0; k < GameData.flags[1].length; k++) {
					GameData.flags[j][k] = data.readByte();
				}
			}
			for (int i = 0; i < GameData.partyStats.length; i++) {
				for (int j = 0; j < GameData.partyStats[1].length; j++) {
					GameData.partyStats[i][j] = data.readShort();
				}
			}
			this.store.closeRecordStore();
		} catch (Exception ex) {
			try {
				this.store.closeRecordStore();
			} catch (RecordStoreException ex2) {
			}
			ex.printStackTrace();
			System.out.println("READ ERROR!");
			return false;
		}
		return true;
	}

}
