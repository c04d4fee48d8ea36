import javax.microedition.midlet.MIDlet;

/**
 * The game's settings, read by BitmapFont to choose its widths and drawing path. Each is on when
 * its application property (from the JAD) is true, and off when it is absent.
 */
public final class GameConfig {
    public static boolean useMetricWidths;
    public static boolean glyphCacheEnabled;
    public static boolean pixelByPixel;

    /**
     * Call before the first paint. Any value other than exactly "true" turns a setting off,
     * including a missing property.
     */
    public static void read(MIDlet midlet) {
        useMetricWidths = "true".equals(midlet.getAppProperty("Metric-Widths"));
        glyphCacheEnabled = "true".equals(midlet.getAppProperty("Glyph-Cache"));
        pixelByPixel = "true".equals(midlet.getAppProperty("Pixel-By-Pixel"));
    }
}
