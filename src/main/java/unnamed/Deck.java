/*
 * Holds the 52 cards in dealing order: shuffle rebuilds 0..51 and mixes it, and draw hands cards
 * out from index next onward. removeCard lets scripted cards be dealt by hand, moving such a card
 * in front of next so that draw never returns it.
 */
package unnamed;

/** The 52 cards (0..51, -1 none), dealt from the front. */
public final class Deck
{
    private final int[] cards = new int[52];
    private int next;

    public final void reset()
    {
        for (int i = 0; i < 52; i++)
        {
            cards[i] = i;
        }
        next = 0;
    }

    public final void shuffle()
    {
        reset();
        // Fisher–Yates: slot i swaps with a random slot j in 0..i, so every order is equally
        // likely if randomInt is uniform.
        for (int i = 51; i > 0; i--)
        {
            final int j = RecordStoreUtil.randomInt(i + 1);
            final int c = cards[i];
            cards[i] = cards[j];
            cards[j] = c;
        }
    }

    public final int draw()
    {
        // After 52 draws it returns -1 and no longer moves next.
        return next < 52 ? cards[next++] : -1;
    }

    /** Takes c out of the undealt cards: the script deals it. */
    public final void removeCard(final int c)
    {
        // The found card swaps into slot next and next advances, as though it had just been drawn;
        // a card already dealt or absent leaves the deck unchanged.
        for (int i = next; i < 52; i++)
        {
            if (cards[i] == c)
            {
                cards[i] = cards[next];
                cards[next++] = c;
                return;
            }
        }
    }
}
