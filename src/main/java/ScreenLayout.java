/**
 * The origin of the play area, set from the screen size before LayoutConstants is first read.
 */
public final class ScreenLayout {
    /**
     * Zero until GameScreen's constructor sets them. originY may be negative.
     */
    public static int originX;
    public static int originY;
}
