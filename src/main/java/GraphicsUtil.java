import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * RGB drawing through MIDP 2.0, and the size of the game's canvas, which the start hands in.
 */
public final class GraphicsUtil {
    /**
     * Set by GameScreen's constructor from the full-screen canvas. They stay zero until then.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Passes straight to createRGBImage. With processAlpha false, every pixel is opaque.
     */
    public static Image createRgbImage(int[] rgb, int width, int height, boolean processAlpha) {
        return Image.createRGBImage(rgb, width, height, processAlpha);
    }

    public static void drawRgb(Graphics gfx, int[] rgb, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
        gfx.drawRGB(rgb, offset, scanlength, x, y, width, height, processAlpha);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
