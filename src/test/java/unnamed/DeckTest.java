/*
 * Checks that a shuffled Deck deals each card code 0..51 exactly once and then reports exhaustion
 * with -1, and that cards taken out with removeCard are never dealt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeckTest
{
    @Test
    public void everyHandDealsAllCardsOnce()
    {
        final Deck deck = new Deck();
        // Two passes show that shuffling again makes all 52 cards available after the deck was
        // emptied.
        for (int hand = 0; hand < 2; hand++)
        {
            deck.shuffle();
            final boolean[] seen = new boolean[52];
            for (int i = 0; i < 52; i++)
            {
                final int c = deck.draw();
                assertTrue(!seen[c]);
                seen[c] = true;
            }
            assertEquals(-1, deck.draw());
        }
    }

    @Test
    public void removedCardsAreNeverDrawn()
    {
        final Deck deck = new Deck();
        deck.shuffle();
        deck.removeCard(7);
        deck.removeCard(51);
        // Removing two cards leaves exactly 50 draws before -1.
        for (int i = 0; i < 50; i++)
        {
            final int c = deck.draw();
            assertTrue(c != 7 && c != 51);
        }
        assertEquals(-1, deck.draw());
    }
}
