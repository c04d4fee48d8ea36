import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

public class BitmapFontTest {
    // The shipped 'I': # fill, o outline, . transparent.
    private static final String[] GLYPH_I = {
        "ooooo", "o###o", "oo#oo", ".o#o.", ".o#o.", ".o#o.", "oo#oo", "o###o", "ooooo"};
    /**
     * Untouched pixels of a fresh mutable image read back as opaque white.
     */
    private static final int WHITE = 0xffffffff;
    private static final int RED = 0xff0000;
    private static final int BLUE = 0x0000ff;
    private static final int GREEN = 0x00ff00;
    private BitmapFont font;
    private int[] pixels;

    @Before
    public void setUp() throws InterruptedException {
        MidpHost.start();
        // These statics outlive each test and are shared with the host, so every test starts with
        // all settings off and no cache.
        GameConfig.useMetricWidths = false;
        GameConfig.glyphCacheEnabled = false;
        GameConfig.pixelByPixel = false;
        BitmapFont.cacheSize = 0;
        font = new BitmapFont();
        font.load("/font.bin");
        font.setColor(RED);
    }

    private static void setUpCache(int size) {
        BitmapFont.cacheImages = new Image[size];
        BitmapFont.cacheStyles = new int[size];
        // The string holds four spaces, so size must be 0..4. Every slot starts free.
        BitmapFont.cacheChars = "    ".substring(0, size);
        // Starting at index 0 makes the slot order fixed, which the reuse assertion relies on.
        BitmapFont.cacheIndex = 0;
        BitmapFont.cacheSize = size;
        GameConfig.glyphCacheEnabled = true;
    }

    /** Draws ch at (0,0) of a white 10x10 image and returns the advance. */
    private int draw(BitmapFont f, char ch) {
        Image image = Image.createImage(10, 10);
        int advance = f.drawChar(image.getGraphics(), ch, 0, 0);
        pixels = new int[100];
        image.getRGB(pixels, 0, 10, 0, 0, 10, 10);
        return advance;
    }

    /** Checks the drawn 'I'; outline -1 means outline pixels stay untouched. */
    private void assertI(int fill, int outline, boolean checkTransparent) {
        for (int y = 0; y < 10; ++y) {
            for (int x = 0; x < 10; ++x) {
                char c = y < 9 && x < 5 ? GLYPH_I[y].charAt(x) : '.';
                // Colours are plain RGB, so the alpha byte is OR-ed in to match the opaque pixels
                // from getRGB.
                int expected = c == '#' ? 0xff000000 | fill : c == 'o' && outline >= 0 ? 0xff000000 | outline : WHITE;
                // Pixels outside the 5x9 glyph box are always checked, so nothing drawn may spill
                // past it.
                if (checkTransparent || expected != WHITE || x >= 5 || y >= 9) {
                    assertEquals("pixel " + x + "," + y, Integer.toHexString(expected), Integer.toHexString(pixels[y * 10 + x]));
                }
            }
        }
    }

    private void assertNothingDrawn() {
        for (int i = 0; i < pixels.length; ++i) {
            assertEquals(WHITE, pixels[i]);
        }
    }

    @Test
    public void drawsAGlyphThroughEachPath() {
        // Pixel by pixel: outline pixels are drawn only after setOutlineColor.
        GameConfig.pixelByPixel = true;
        assertEquals(5, draw(font, 'I'));
        assertI(RED, -1, true);
        font.setOutlineColor(BLUE);
        assertEquals(5, draw(font, 'I'));
        assertI(RED, BLUE, true);
        // Plain drawRgb. MicroEmulator's drawRGB writes alpha pixels without blending them, so
        // transparent pixels inside the glyph's box are not checked on this host.
        GameConfig.pixelByPixel = false;
        assertEquals(5, draw(font, 'I'));
        assertI(RED, BLUE, false);
        // Through the glyph cache.
        setUpCache(4);
        assertEquals(5, draw(font, 'I'));
        assertI(RED, BLUE, true);
    }

    @Test
    public void glyphCacheKeepsStylesAndFontsApartAndReusesSlots() {
        setUpCache(2);
        draw(font, 'I');
        font.setColor(GREEN);
        font.setStyle(1);
        draw(font, 'I');
        assertI(GREEN, -1, true);
        // Style 0 comes back as cached, in the colour it was drawn in.
        font.setStyle(0);
        draw(font, 'I');
        assertI(RED, -1, true);
        BitmapFont other = new BitmapFont();
        other.load("/font.bin");
        other.setColor(BLUE);
        // Same char and style but another font misses the cache and draws in its own colour.
        draw(other, 'I');
        assertI(BLUE, -1, true);
        // Two slots, four misses: slot 1, slot 0, slot 1, then slot 0 again.
        draw(font, 'B');
        // One char per slot: 'B' in slot 0 and the other font's 'I' in slot 1.
        assertEquals("BI", BitmapFont.cacheChars);
        // A negative style bypasses the cache.
        font.setStyle(-1);
        // The advance is still returned when the cache is bypassed, and no slot changes.
        assertEquals(7, draw(font, 'C'));
        assertEquals("BI", BitmapFont.cacheChars);
    }

    @Test
    public void widthsOfSpacesMarkersAndMissingChars() {
        // '!' has no glyph in the shipped font, so it gets width 0 like the marker.
        char[] chars = {'I', ' ', TextFormat.markerChar, '!'};
        int[] widths = {5, 4, 0, 0};
        int[] metricWidths = {4, 3, 0, 0};
        for (int i = 0; i < chars.length; ++i) {
            GameConfig.useMetricWidths = false;
            assertEquals(widths[i], font.getCharWidth(chars[i]));
            GameConfig.useMetricWidths = true;
            assertEquals(metricWidths[i], font.getCharWidth(chars[i]));
            // Drawing advances by the metric width. The space draws nothing yet still advances 3.
            assertEquals(metricWidths[i], draw(font, chars[i]));
            // 'I' is skipped because it is the only char here that draws pixels.
            if (i > 0) {
                assertNothingDrawn();
            }
        }
    }

    @Test
    public void missingResourceDrawsNothing() {
        BitmapFont missing = new BitmapFont();
        missing.load("/missing.bin");
        missing.setColor(RED);
        assertEquals(0, missing.getCharWidth('I'));
        // A failed load leaves every width at 0 and drawChar draws nothing, without throwing.
        assertEquals(0, draw(missing, 'I'));
        assertNothingDrawn();
    }
}
