/*
 * Keeps at most one MIDI Player. playMusic closes the current one through stopMusic before opening
 * the next, and stopMusic clears music and musicId together so a later call starts afresh. Errors
 * are printed and never passed on.
 */
import java.io.InputStream;

/**
 * Plays the music track /music{id}.mid looped. The media Player is named in full because the
 * game has a Player class of its own.
 */
public class SoundManager {
	javax.microedition.media.Player music;
	int musicId = -1;

	/**
	 * Does nothing while track id is already playing, so it can be called on every frame.
	 */
	public void playMusic(int id) {
		try {
			if (music != null && musicId == id
			        && music.getState() == javax.microedition.media.Player.STARTED) {
				return;
			}
			stopMusic();
			InputStream in = getClass().getResourceAsStream("/music" + id + ".mid");
			if (in == null) {
				return;
			}
			music = javax.microedition.media.Manager.createPlayer(in, "audio/midi");
			if (music == null) {
				return;
			}
			// musicId is set before realize. If a later step throws, the next call with this id
			// finds a Player that is not STARTED, so it stops it and tries again.
			musicId = id;
			music.realize();
			music.prefetch();
			music.setLoopCount(-1);
			music.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void stopMusic() {
		if (music == null) {
			return;
		}
		try {
			music.stop();
			music.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		music = null;
		musicId = -1;
	}
}
