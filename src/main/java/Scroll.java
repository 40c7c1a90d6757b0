/**
 * Which axes Camera.followTarget moves the view on.
 */
public final class Scroll {
	/**
	 * Both flags start true, so the view follows both axes until one is cleared.
	 */
	public static boolean followX = true;
	public static boolean followY = true;
}
