/**
 * The game's settings, read by BitmapFont to choose its widths and drawing path.
 */
public final class GameConfig {
    public static boolean useMetricWidths;
    public static boolean glyphCacheEnabled;
    public static boolean pixelByPixel;
}
