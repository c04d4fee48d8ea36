import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen: a convex zone and a box that the arrow keys move. UPPER tells whether the box
 * lies wholly in the zone, partly or outside, LOWER gives its position, and the BOTTOM row (just
 * above LOWER) the drawing path and where widths come from, as the settings chose them.
 */
public final class GameScreen extends Canvas implements LayoutConstants {
    private static final int PLAY_HEIGHT = 170;
    private static final int CACHE_SIZE = 32;
    private static final int BOX_SIZE = 16;
    private static final int STEP = 6;
    private static final short[] ZONE = {40, 60, 130, 50, 150, 110, 110, 160, 30, 140};
    private static final String[] STATE_TEXTS = {"IN", "PART", "OUT"};
    // Each state has its own colour and its own style, so the glyph cache keeps them apart.
    private static final int[] STATE_COLORS = {0x00ff00, 0xffff00, 0xff0000};
    private static final int TEXT_STYLE = 3;
    private final BitmapFont font = new BitmapFont();
    private int boxX = 70;
    private int boxY = 90;

    public GameScreen() {
        // Full screen comes first, so getWidth and getHeight below give the whole canvas.
        this.setFullScreenMode(true);
        // LayoutConstants is first read in paint, after its screen size and origin are set here.
        GraphicsUtil.screenWidth = this.getWidth();
        GraphicsUtil.screenHeight = this.getHeight();
        ScreenLayout.originX = 0;
        // This centres the play area vertically: a height of 200 gives 15. A screen shorter than
        // PLAY_HEIGHT gives a negative origin.
        ScreenLayout.originY = (this.getHeight() - PLAY_HEIGHT) / 2;
        // A space never goes through the cache, so it marks a free slot.
        StringBuffer freeSlots = new StringBuffer();
        for (int i = 0; i < CACHE_SIZE; ++i) {
            freeSlots.append(' ');
        }
        BitmapFont.cacheChars = freeSlots.toString();
        BitmapFont.cacheImages = new Image[CACHE_SIZE];
        BitmapFont.cacheStyles = new int[CACHE_SIZE];
        // cacheSize equals the length of the arrays and the free-slot string. All are CACHE_SIZE
        // long.
        BitmapFont.cacheSize = CACHE_SIZE;
        this.font.load("/font.bin");
        this.font.setOutlineColor(0x606060);
    }

    protected void paint(Graphics gfx) {
        gfx.setColor(0x000000);
        gfx.fillRect(0, 0, this.getWidth(), this.getHeight());
        gfx.setColor(0x808080);
        for (int i = 0; i < ZONE.length; i += 2) {
            // Wraps to the first vertex so the last edge closes the zone. With 10 values, i=8
            // gives next=0.
            int next = (i + 2) % ZONE.length;
            gfx.drawLine(ZONE[i], ZONE[i + 1], ZONE[next], ZONE[next + 1]);
        }
        gfx.setColor(0x00ffff);
        gfx.drawRect(this.boxX, this.boxY, BOX_SIZE, BOX_SIZE);
        // Four x,y pairs, which is the count the containment test needs. Any other count gives
        // OUT.
        int[] corners = {this.boxX, this.boxY, this.boxX + BOX_SIZE, this.boxY, this.boxX + BOX_SIZE, this.boxY + BOX_SIZE, this.boxX, this.boxY + BOX_SIZE};
        // The second test reuses the zone that the first one built.
        int state = 2;
        // All four corners in gives IN, at least one gives PART, and none leaves OUT.
        if (PolygonContainment.hasMinPointsInside(corners, ZONE, true, 4)) {
            state = 0;
        } else if (PolygonContainment.hasMinPointsInside(corners, ZONE, false, 1)) {
            state = 1;
        }
        this.font.setStyle(state);
        this.font.setColor(STATE_COLORS[state]);
        this.write(gfx, STATE_TEXTS[state], UPPER_X, UPPER_Y);
        // Style 3 differs from every state index 0..2, so the white text never shares cached
        // glyphs with the coloured state text.
        this.font.setStyle(TEXT_STYLE);
        this.font.setColor(0xffffff);
        this.write(gfx, new StringBuffer().append(this.boxX).append(' ').append(this.boxY).toString(), LOWER_X, LOWER_Y);
        String path = GameConfig.glyphCacheEnabled ? "CACHE" : GameConfig.pixelByPixel ? "PIXEL" : "RGB";
        this.write(gfx, path, BOTTOM_X, BOTTOM_Y);
        String widths = GameConfig.useMetricWidths ? "METRIC" : "WIDTH";
        int width = 0;
        for (int i = 0; i < widths.length(); ++i) {
            width += this.font.getCharWidth(widths.charAt(i));
        }
        // Right-aligned by subtracting the summed advances, which equal what drawChar returns for
        // each char.
        this.write(gfx, widths, RIGHT_X - width, BOTTOM_Y);
    }

    private void write(Graphics gfx, String text, int x, int y) {
        for (int i = 0; i < text.length(); ++i) {
            // Each char starts where the previous advance ended. Markers and missing chars add 0.
            x += this.font.drawChar(gfx, text.charAt(i), x, y);
        }
    }

    protected void keyPressed(int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case LEFT:
                this.boxX -= STEP;
                break;
            case RIGHT:
                this.boxX += STEP;
                break;
            case UP:
                this.boxY -= STEP;
                break;
            case DOWN:
                this.boxY += STEP;
                break;
        }
        // Repaints after any key, moved or not. The box has no bounds and can leave the screen.
        this.repaint();
    }
}
