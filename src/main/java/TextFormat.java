/**
 * Formatting inside a text. The marker char is never drawn and has no width, so no glyph uses it.
 */
public final class TextFormat {
    /**
     * getCharWidth returns 0 for it, and drawChar draws nothing for it.
     */
    public static final char markerChar = '^';
}
