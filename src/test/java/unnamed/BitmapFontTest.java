/*
 * Loads the shipped 1.dat font and checks a line height of 12, that widths vary by glyph, that é
 * has a glyph, that an unlisted CJK character takes the width of '?', and that stringWidth sums
 * the character widths.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class BitmapFontTest
{
    @Test
    public void widthsComeFromTheShippedFont() throws Exception
    {
        final BitmapFont font = new BitmapFont();
        font.load(Files.readAllBytes(Paths.get("src/main/resources/1.dat")));
        assertEquals(12, font.lineHeight);
        assertTrue(font.charWidth('W') > font.charWidth('i'));
        assertTrue(font.charWidth('\u00e9') > 0);
        assertEquals(font.charWidth('?'), font.charWidth('\u4e00'));
        assertEquals(font.charWidth('H') + font.charWidth('\u00e9') + font.charWidth(' ') + font.charWidth('\u4e00'),
                font.stringWidth("H\u00e9 \u4e00"));
    }
}
