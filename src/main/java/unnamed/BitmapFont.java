package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A proportional font drawn from the glyph sheet glyphImage. The .dat holds a byte line height, a
 * short glyph count, then per glyph, sorted by char: short char, short x, short y, byte width
 * (big-endian); each glyph is width x lineHeight at (x, y). Chars not in it draw as '?'.
 */
public final class BitmapFont
{
    public Image   glyphImage;
    public int     lineHeight;
    private char[] chars;
    private int[]  glyphX;
    private int[]  glyphY;
    private int[]  widths;
    private int    unknownGlyph;

    public final void load( final byte[] data )
    {
        // The line height is one unsigned byte, so it is 0..255; every glyph is drawn this tall.
        lineHeight = data[0] & 0xFF;
        final int count = ( ( data[1] & 0xFF ) << 8 ) | ( data[2] & 0xFF );
        chars  = new char[count];
        glyphX = new int[count];
        glyphY = new int[count];
        widths = new int[count];
        // Each glyph record is 7 bytes and the first starts after the 3-byte header, so glyph i
        // starts at 3 + 7i (glyph 2 at byte 17).
        for( int i = 0, p = 3; i < count; i++, p += 7 )
        {
            chars[i]  = (char) ( ( ( data[p] & 0xFF ) << 8 ) | ( data[p + 1] & 0xFF ) );
            glyphX[i] = ( ( data[p + 2] & 0xFF ) << 8 ) | ( data[p + 3] & 0xFF );
            glyphY[i] = ( ( data[p + 4] & 0xFF ) << 8 ) | ( data[p + 5] & 0xFF );
            widths[i] = data[p + 6] & 0xFF;
        }
        // Reset before the lookup so a font without '?' falls back to glyph 0, not to an index
        // left over from a previous load.
        unknownGlyph = 0;
        unknownGlyph = glyph( '?' );
    }

    /** Binary search of the sorted chars; unknownGlyph when absent. */
    private int glyph( final char c )
    {
        int lo = 0;
        int hi = chars.length - 1;
        while( lo <= hi )
        {
            // The count is at most 65535, so lo + hi cannot overflow.
            final int mid = ( lo + hi ) >> 1;
            if( chars[mid] < c )
            {
                lo = mid + 1;
            }
            else if( chars[mid] > c )
            {
                hi = mid - 1;
            }
            else
            {
                return mid;
            }
        }
        return unknownGlyph;
    }

    public final int charWidth( final char c )
    {
        return widths[ glyph( c ) ];
    }

    public final int stringWidth( final String text )
    {
        int width = 0;
        for( int i = text.length() - 1; i >= 0; i-- )
        {
            width += widths[ glyph( text.charAt( i ) ) ];
        }
        return width;
    }

    /** anchor: TOP with LEFT, HCENTER or RIGHT. */
    public final void drawText( final Graphics g, final String text, int x, final int y, final int anchor )
    {
        if( ( anchor & Graphics.HCENTER ) != 0 )
        {
            // Half the width rounds down: a 25-pixel string starts 12 pixels left of x.
            x -= stringWidth( text ) >> 1;
        }
        else if( ( anchor & Graphics.RIGHT ) != 0 )
        {
            x -= stringWidth( text );
        }
        final int length = text.length();
        for( int i = 0; i < length; i++ )
        {
            final int k = glyph( text.charAt( i ) );
            // Zero-width glyphs are not drawn and do not move the pen.
            if( widths[k] > 0 )
            {
                g.drawRegion( glyphImage, glyphX[k], glyphY[k], widths[k], lineHeight, 0, x, y, Graphics.TOP | Graphics.LEFT );
            }
            x += widths[k];
        }
    }
}
