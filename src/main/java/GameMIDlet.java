/*
 * Starts the game: startApp shows one GameCanvas and starts a single thread that repaints it every
 * 80 ms until GameCanvas.running becomes false.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the one GameCanvas and repaints it every 80 ms while GameCanvas.running.
 * GameCanvas has no loop of its own; every state advances once per paint.
 */
public class GameMIDlet extends MIDlet implements Runnable {
	static GameMIDlet instance;
	GameCanvas canvas;
	Thread loop;

	protected void startApp() {
		instance = this;
		// startApp runs again after a pause; these checks keep one canvas and one loop thread.
		if (canvas == null) {
			canvas = new GameCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
		if (loop == null) {
			loop = new Thread(this);
			loop.start();
		}
	}

	public void run() {
		while (GameCanvas.running) {
			canvas.repaint();
			// Waits for the paint to finish, so frames never overlap and each sleep follows a
			// finished frame.
			canvas.serviceRepaints();
			try {
				Thread.sleep(80);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameCanvas.running = false;
	}

	/**
	 * Ends the MIDlet; called from GameCanvas on the exit screen.
	 */
	public static void exit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
