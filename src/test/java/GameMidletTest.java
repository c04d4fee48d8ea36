/*
 * Starts the game through the headless host, checks the settings the JAD gives, then paints the
 * shared GameScreen into an offscreen image and counts coloured pixels in the glyph rows of the
 * UPPER, LOWER and BOTTOM texts. After ten LEFT key presses it paints again and expects the UPPER
 * text to change from green IN to red OUT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameMidletTest {
    /**
     * Opaque forms of GameScreen's state and text colours, since getRGB returns pixels with their
     * alpha byte set.
     */
    private static final int IN_COLOR = 0xff00ff00;
    private static final int OUT_COLOR = 0xffff0000;
    private static final int TEXT_COLOR = 0xffffffff;

    /** Counts the pixels of a colour in the glyph-high row that starts at y. */
    private static int count(int[] pixels, int width, int y, int color) {
        int found = 0;
        // Scans rows y to y+8, nine rows, the height of the shipped 'I' glyph.
        for (int i = y * width; i < (y + 9) * width; ++i) {
            if (pixels[i] == color) {
                ++found;
            }
        }
        return found;
    }

    private static int[] paint(GameScreen screen) {
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        image.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return pixels;
    }

    @Test
    public void startShowsTheGameAndArrowKeysMoveTheBoxOutOfTheZone() throws InterruptedException {
        GameScreen screen = MidpHost.start();
        // The settings as the shipped game.jad sets them, read again in case another test changed them.
        GameConfig.read(MIDletBridge.getCurrentMIDlet());
        assertTrue(GameConfig.glyphCacheEnabled && GameConfig.useMetricWidths && !GameConfig.pixelByPixel);
        int width = screen.getWidth();
        int[] pixels = paint(screen);
        assertTrue(count(pixels, width, LayoutConstants.UPPER_Y, IN_COLOR) > 0);
        assertTrue(count(pixels, width, LayoutConstants.LOWER_Y, TEXT_COLOR) > 0);
        assertTrue(count(pixels, width, LayoutConstants.BOTTOM_Y, TEXT_COLOR) > 0);
        for (int i = 0; i < 10; ++i) {
            // Each press moves the box 6 left: from x 70 to 10, so its right edge at 26 lies left
            // of the zone's leftmost vertex at 30.
            screen.keyPressed(screen.getKeyCode(Canvas.LEFT));
        }
        // The host paints what keyPressed asked for before the test paints.
        screen.serviceRepaints();
        pixels = paint(screen);
        assertEquals(0, count(pixels, width, LayoutConstants.UPPER_Y, IN_COLOR));
        assertTrue(count(pixels, width, LayoutConstants.UPPER_Y, OUT_COLOR) > 0);
    }
}
