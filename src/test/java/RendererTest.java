/*
 * Checks the draw-queue order and sprite transforms by stopping the frame loop and calling
 * GameCanvas.paint by hand on a 4x4 offscreen image, then reading its top-left pixel. Setup sets
 * up a 2x2 four-colour image in Renderer.images slot 250 so each transform shows a different
 * corner. Every test queues draws and then paints them once.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The draw queue as GameCanvas.paint flushes it, painted into an offscreen image with the frame
 * loop stopped.
 */
public class RendererTest {

    @BeforeClass
    public static void stopTheLoop() throws Exception {
        Emulator.start();
        // running is cleared and the thread sleeps 300 ms before any test paints, so the loop
        // stops before paint is called here.
        GameCanvas.running = false;
        Thread.sleep(300);
        GameCanvas.currentState = GameCanvas.STATE_ENDING;
        // a 2x2 image: red, green over blue, white
        Renderer.images[250] = Image.createRGBImage(
                new int[] { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff }, 2, 2, false);
    }

    static int paintAndRead() {
        Image img = Image.createImage(4, 4);
        GameCanvas.instance.paint(img.getGraphics());
        int[] px = new int[1];
        img.getRGB(px, 0, 1, 0, 0, 1, 1);
        // The mask drops alpha, so the tests compare plain RGB.
        return px[0] & 0xffffff;
    }

    @Test
    public void deeperDrawsLandOnTopAndEqualDepthsKeepQueueOrder() {
        Renderer.drawRect((byte) 1, 0, 0, 4, 4, true, 20, 0xff0000, 5);
        Renderer.drawRect((byte) 1, 0, 0, 4, 4, true, 20, 0x00ff00, 5);
        Renderer.drawRect((byte) 1, 0, 0, 4, 4, true, 20, 0x0000ff, 1);
        // The two depth-5 rectangles keep their queue order, so green covers red; the depth-1 blue
        // one was queued last but still lands beneath them.
        assertEquals(0x00ff00, paintAndRead());
    }

    @Test
    public void transformBitZeroMirrorsAndBitOneFlips() {
        int[] corner = { 0xff0000, 0x00ff00, 0x0000ff, 0xffffff };
        // With tr 0 the top-left pixel is red; 1 mirrors it to green (top-right), 2 flips it to
        // blue (bottom-left), and 3 does both to show white.
        for (int tr = 0; tr < 4; tr++) {
            Renderer.drawSprite(250, 0, 0, 20, (byte) tr, 0);
            assertEquals(corner[tr], paintAndRead());
        }
    }

    @Test
    public void emptyOrOutsideSourceRectanglesAreSkipped() {
        Renderer.drawRect((byte) 1, 0, 0, 4, 4, true, 20, 0x123456, 0);
        Renderer.drawSprite(250, 0, 0, new byte[] { 0, 0, 0, 0 }, 20, (byte) 0, 1);
        Renderer.drawSpriteRegion(250, 0, 0, -24, 0, 12, 12, 20, (byte) 0, 1);
        // The zero-size region and the region at x -24 draw nothing, so the depth-0 background
        // colour stays visible.
        assertEquals(0x123456, paintAndRead());
    }
}
