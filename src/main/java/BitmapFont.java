/*
 * Draws text glyphs from a packed pixel table read by load, and returns each glyph's advance so
 * callers can place the next character. drawChar sorts each character: a space or the TextFormat
 * marker only yields a width. Other glyphs go to a static image cache shared by all fonts, to
 * pixel-by-pixel line drawing, or to an RGB buffer draw, as the GameConfig flags and the style
 * choose. Each path decodes the same packed pixels into fillColor and outlineColor, which setColor
 * and setOutlineColor set. Until load succeeds, every glyph but the space draws nothing and
 * measures 0.
 */
import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public int instanceId;
    public int glyphHeight;
    public int fillColor;
    public int outlineColor;
    public int spaceWidth;
    /**
     * Space advance used instead of spaceWidth when GameConfig.useMetricWidths is set; load reads
     * it as a signed byte.
     */
    public byte spaceWidthMapped = 0;
    public boolean outlined;
    private String charset;
    private int[] alphaBuffer;
    private byte[] glyphWidths;
    private byte[] glyphAlpha;
    private byte[] glyphMetrics;
    private int[] glyphAlphaOffset;
    /**
     * The number of pixels per byte, as a power of two: pixel >> shiftR gives the byte, pixel &
     * pixelMaskBits gives the slot within it, and << pixelShift turns that slot into a bit shift.
     */
    private int shiftR;
    private int pixelMaskBits;
    private int pixelMask;
    private int pixelShift;
    private boolean loaded = false;
    private int style;
    /**
     * Parallel static arrays indexed by slot 0..cacheSize-1: the image, its character in
     * cacheChars and its style/instance key in cacheStyles. They are never allocated here, and
     * cacheChars must be at least cacheSize long for setCharAt to work.
     */
    public static Image[] cacheImages;
    public static int[] cacheStyles;
    public static String cacheChars;
    public static int cacheSize = 0;
    public static int cacheIndex;
    /**
     * Gives each font a distinct instanceId starting at 1, so glyphs from two fonts in the same
     * style get different cache keys.
     */
    private static int instanceCount = 0;

    public BitmapFont() {
        ++instanceCount;
        this.instanceId = instanceCount;
    }

    /**
     * Reads the packed pixel table from a resource of the program's jar: the charset (writeUTF);
     * one byte each of glyphHeight, spaceWidth, spaceWidthMapped and bits per pixel (1, 2, 4 or 8);
     * a width byte per glyph, then a metric byte per glyph; then each glyph's pixels, row by row,
     * starting on a new byte. The font is loaded only when the whole table was read.
     */
    public final void load(String resourceName) {
        try {
            DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(resourceName));
            this.charset = in.readUTF();
            int count = this.charset.length();
            this.glyphHeight = in.readUnsignedByte();
            this.spaceWidth = in.readUnsignedByte();
            this.spaceWidthMapped = in.readByte();
            int bitsPerPixel = in.readUnsignedByte();
            this.pixelShift = 0;
            // Finds the exponent of bitsPerPixel: for 2 bits, pixelShift=1, shiftR=2 (four pixels
            // per byte), pixelMaskBits=3 and pixelMask=3.
            while (1 << this.pixelShift < bitsPerPixel) {
                ++this.pixelShift;
            }
            this.shiftR = 3 - this.pixelShift;
            this.pixelMaskBits = (1 << this.shiftR) - 1;
            this.pixelMask = (1 << bitsPerPixel) - 1;
            this.glyphWidths = new byte[count];
            this.glyphMetrics = new byte[count];
            in.readFully(this.glyphWidths);
            in.readFully(this.glyphMetrics);
            this.glyphAlphaOffset = new int[count];
            int size = 0;
            int widest = 0;
            for (int i = 0; i < count; ++i) {
                this.glyphAlphaOffset[i] = size;
                // Bytes taken by this glyph, rounded up to a whole byte because each glyph starts
                // on a new byte: height 10 and width 5 give 50 pixels, and with 2-bit pixels
                // (50+3)>>2 = 13 bytes.
                size += this.glyphHeight * this.glyphWidths[i] + this.pixelMaskBits >> this.shiftR;
                widest = Math.max(widest, this.glyphWidths[i]);
            }
            this.glyphAlpha = new byte[size];
            in.readFully(this.glyphAlpha);
            in.close();
            // Sized for the widest glyph so that one buffer serves every glyph on the cached path
            // and on the plain path.
            this.alphaBuffer = new int[this.glyphHeight * widest];
            this.loaded = true;
        }
        catch (Exception exception) {
            // ignored: a missing or short resource leaves the font unloaded, drawing nothing
        }
    }

    public final void setColor(int color24) {
        this.fillColor = color24 | 0xff << 24;
    }

    public final void setOutlineColor(int color24) {
        this.outlined = true;
        this.outlineColor = color24 | 0xff << 24;
    }

    public final int drawChar(Graphics gfx, char ch, int x, int y) {
        if (ch == ' ') {
            if (GameConfig.useMetricWidths) {
                return this.spaceWidthMapped;
            }
            return this.spaceWidth;
        }
        if (ch == TextFormat.markerChar) {
            return 0;
        }
        // A negative style skips the cache, and cacheSize 0 means no cache slots exist.
        if (GameConfig.glyphCacheEnabled && cacheSize > 0 && this.style >= 0) {
            return this.drawCachedChar(gfx, ch, x, y);
        }
        if (GameConfig.pixelByPixel) {
            return this.drawOutlinedChar(gfx, ch, x, y);
        }
        return this.drawPlainChar(gfx, ch, x, y);
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    private int drawCachedChar(Graphics gfx, char ch, int x, int y) {
        if (!this.loaded) {
            return 0;
        }
        int glyphIndex;
        if ((glyphIndex = this.indexOfChar(ch)) == -1) {
            return 0;
        }
        byte width = this.glyphWidths[glyphIndex];
        int cacheSlot = cacheChars.indexOf(ch);
        // cache key combines the style and the font instance
        int key = this.style | this.instanceId << 8;
        // The first slot holding this character may belong to another style or font, so the search
        // moves past each mismatch until it finds the same key or reaches cacheSize. For example,
        // style 2 on font 3 needs key 2 | 3<<8 = 770.
        if (cacheSlot >= 0 && cacheStyles[cacheSlot] != key) {
            boolean notFound = true;
            while (cacheSlot >= 0 && cacheSlot < cacheSize) {
                if ((cacheSlot = cacheChars.indexOf(ch, cacheSlot)) < 0) {
                    continue;
                }
                if (cacheStyles[cacheSlot] == key) {
                    notFound = false;
                    break;
                }
                ++cacheSlot;
            }
            if (notFound) {
                cacheSlot = -1;
            }
        }
        if (cacheSlot < 0) {
            // On a miss the next slot is reused round-robin, whatever it held, and it is rewritten
            // with this character, key and image.
            cacheIndex = (cacheIndex + 1) % cacheSize;
            StringBuffer stringBuffer = new StringBuffer(cacheChars);
            stringBuffer.setCharAt(cacheIndex, ch);
            cacheChars = stringBuffer.toString();
            cacheStyles[cacheIndex] = key;
            // fillGlyphBuffer lays the glyph's rows out from index 0 with a stride of the glyph's
            // own width, which matches the width passed for the image.
            this.fillGlyphBuffer(glyphIndex, this.alphaBuffer);
            try {
                cacheImages[cacheIndex] = GraphicsUtil.createRgbImage(this.alphaBuffer, width, this.glyphHeight, true);
            }
            catch (Exception exception) {
                // ignored: the slot keeps its previous image
            }
            gfx.drawImage(cacheImages[cacheIndex], x, y, 0);
        } else {
            gfx.drawImage(cacheImages[cacheSlot], x, y, 0);
        }
        if (GameConfig.useMetricWidths) {
            return this.glyphMetrics[glyphIndex];
        }
        return width;
    }

    private int drawPlainChar(Graphics gfx, char ch, int x, int y) {
        if (!this.loaded) {
            return 0;
        }
        int glyphIndex;
        if ((glyphIndex = this.indexOfChar(ch)) == -1) {
            return 0;
        }
        this.fillGlyphBuffer(glyphIndex, this.alphaBuffer);
        byte width = this.glyphWidths[glyphIndex];
        // Offset 0 and a scan length equal to the glyph width match the row layout that
        // fillGlyphBuffer writes.
        GraphicsUtil.drawRgb(gfx, this.alphaBuffer, 0, width, x, y, width, this.glyphHeight, true);
        if (GameConfig.useMetricWidths) {
            return this.glyphMetrics[glyphIndex];
        }
        return width;
    }

    private int drawOutlinedChar(Graphics gfx, char ch, int x, int y) {
        if (!this.loaded) {
            return 0;
        }
        int glyphIndex;
        if ((glyphIndex = this.indexOfChar(ch)) == -1) {
            return 0;
        }
        byte width = this.glyphWidths[glyphIndex];
        int pixelCount = this.glyphHeight * width;
        int px = x;
        // Each pixel is plotted as a one-pixel line in the current color, so the caller's color is
        // saved here and restored after the loop.
        int color = gfx.getColor();
        gfx.setColor(this.fillColor);
        for (int pixel = 0; pixel < pixelCount; ++pixel) {
            int byteOffset = pixel >> this.shiftR;
            int bitShift = (pixel & this.pixelMaskBits) << this.pixelShift;
            int value = this.glyphAlpha[this.glyphAlphaOffset[glyphIndex] + byteOffset] >> bitShift & this.pixelMask;
            // The decrement maps raw 1 to 0 (fill) and raw 2 or more to a positive value
            // (outline), while raw 0 becomes -1 and draws nothing.
            if (--value == 0) {
                gfx.drawLine(px, y, px, y);
            } else if (this.outlined && value > 0) {
                gfx.setColor(this.outlineColor);
                gfx.drawLine(px, y, px, y);
                gfx.setColor(this.fillColor);
            }
            ++px;
            // After width pixels, px goes back to x and y moves down one row; y is the local copy
            // of the parameter.
            if (px - x >= width) {
                px = x;
                ++y;
            }
        }
        gfx.setColor(color);
        if (GameConfig.useMetricWidths) {
            return this.glyphMetrics[glyphIndex];
        }
        return width;
    }

    public final int getCharWidth(char ch) {
        if (ch == ' ') {
            if (GameConfig.useMetricWidths) {
                return this.spaceWidthMapped;
            }
            return this.spaceWidth;
        }
        if (ch == TextFormat.markerChar) {
            return 0;
        }
        if (!this.loaded) {
            return 0;
        }
        int glyphIndex;
        if ((glyphIndex = this.indexOfChar(ch)) == -1) {
            return 0;
        }
        if (GameConfig.useMetricWidths) {
            return this.glyphMetrics[glyphIndex];
        }
        return this.glyphWidths[glyphIndex];
    }

    private int indexOfChar(char ch) {
        return this.charset.indexOf(ch);
    }

    // Glyph pixels are packed into bytes: 0 is transparent, 1 is fill, higher values are outline.
    private void fillGlyphBuffer(int glyphIndex, int[] buffer) {
        int pixelCount = this.glyphHeight * this.glyphWidths[glyphIndex];
        if (buffer == null) {
            buffer = new int[pixelCount];
        }
        // Decodes from the last pixel down, with the first pixel in the low bits. With 2-bit
        // pixels, pixel 6 is in byte 1 at bit shift (6&3)<<1 = 4.
        int pixel = pixelCount;
        while (--pixel >= 0) {
            int byteOffset = pixel >> this.shiftR;
            int bitShift = (pixel & this.pixelMaskBits) << this.pixelShift;
            int value = this.glyphAlpha[this.glyphAlphaOffset[glyphIndex] + byteOffset] >> bitShift & this.pixelMask;
            if (--value == 0) {
                buffer[pixel] = this.fillColor | 0xf000000;
                continue;
            }
            if (this.outlined && value > 0) {
                buffer[pixel] = this.outlineColor | 0xf000000;
                continue;
            }
            // Transparent pixels, and outline pixels of a font without an outline color, are set
            // to 0 so that no data from an earlier glyph remains in the shared buffer.
            buffer[pixel] = 0;
        }
    }
}
