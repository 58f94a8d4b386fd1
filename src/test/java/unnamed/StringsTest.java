/*
 * Loads Strings tables from a byte stream and checks lookup and argument formatting. The first
 * test builds a small table inline. The second loads the packaged lang.dat resource and requires
 * every id the game looks up, and every entry of each named array, to hold text.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.junit.Test;

public class StringsTest
{
    @Test
    public void loadsLinesAndFormatsArguments() throws Exception
    {
        // Lines may end in CRLF or LF, and a backslash followed by n in the text becomes a real
        // newline, as the get(2) check shows. The loop fills ids 3..159 with "s" plus the id, so
        // "s144" proves that avatarNames starts at id 144 and "s97" that pauseMenuItems[3] is id
        // 97.
        final StringBuffer text = new StringBuffer("first\r\n%1 and %0 of %9\nline\\nbreak\n");
        for (int i = 3; i < 160; ++i)
        {
            text.append('s').append(i).append('\n');
        }
        Strings.load(new DataInputStream(new ByteArrayInputStream(text.toString().getBytes("UTF-8"))));
        assertEquals("first", Strings.get(0));
        assertEquals("line\nbreak", Strings.get(2));
        // format swaps each %N for the N-th argument and leaves %9 untouched when there is no
        // ninth argument; get with a single argument fills only %0.
        assertEquals("b and a of %9", Strings.format(1, new String[] {"a", "b"}));
        assertEquals("%1 and x of %9", Strings.get(1, "x"));
        assertEquals("s144", Strings.avatarNames[0]);
        assertEquals("s97", Strings.pauseMenuItems[3]);
    }

    @Test
    public void shippedTableHoldsEveryNamedId() throws Exception
    {
        Strings.load(new DataInputStream(StringsTest.class.getResourceAsStream("/lang.dat")));
        // Ids the game looks up directly; each must map to non-empty text.
        final int[] ids = {0, 1, 5, 6, 7, 21, 22, 23, 24, 25, 26, 27, 28, 31, 32, 33, 34, 35, 36, 37, 38, 41,
            49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73,
            78, 79, 85, 86, 87, 88, 89, 90, 91, 92, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 108,
            109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 125, 126, 127, 128, 129, 130, 131,
            132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 171, 172, 173, 174, 175, 176, 177,
            178, 180, 181, 182, 183, 184, 186, 187, 188, 189, 190, 191, 447, 448, 449, 450, 451, 452, 453, 454};
        for (int i = 0; i < ids.length; ++i)
        {
            assertTrue("id " + ids[i], Strings.get(ids[i]).length() > 0);
        }
        final String[][] arrays = {Strings.modeNames, Strings.gameTypeNames, Strings.tableNames, Strings.avatarNames,
            Strings.exitItems, Strings.optionOnNames, Strings.optionOffNames,
            {Strings.helpText, Strings.waitPrefix, Strings.promptSuffix, Strings.messageText}};
        for (int i = 0; i < arrays.length; ++i)
        {
            for (int j = 0; j < arrays[i].length; ++j)
            {
                assertTrue(arrays[i][j].length() > 0);
            }
        }
        // The main menu's profile item leads to the screen the MIDlet matches by id 59.
        assertEquals(Strings.get(59), Strings.get(32));
    }
}
