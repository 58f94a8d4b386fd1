/*
 * Ties FrameTable's frame indexes to cardName: a name's first letter is the rank at rankFrame in
 * 2..A order, and a suit frame is even exactly when the suit letter is d or h.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameTableTest
{
    @Test
    public void framesMatchNames()
    {
        assertEquals("2d", FrameTable.cardName(0));
        assertEquals("As", FrameTable.cardName(51));
        for (int c = 0; c < 52; c++)
        {
            final String name = FrameTable.cardName(c);
            assertEquals("23456789TJQKA".charAt(FrameTable.rankFrame(c)), name.charAt(0));
            assertEquals(FrameTable.suitFrame(c) % 2 == 0, "dh".indexOf(name.charAt(1)) >= 0);
        }
    }
}
