package unnamed;

/** Card-array helpers: a hand is int[8] ([0] the count, then cards), a history int[6] (board). */
public final class Dealer
{
    public static final int[] newHand()
    {
        return new int[8];
    }

    public static final void dealCard(final int[] hand, final int card)
    {
        hand[++hand[0]] = card;
    }

    public static final int[] buildHand(final int[] data)
    {
        final int[] hand = new int[8];
        System.arraycopy(data, 0, hand, 0, 8);
        return hand;
    }

    public static final int[] newHistory()
    {
        return new int[6];
    }

    public static final void appendHistory(final int[] history, final int card)
    {
        history[++history[0]] = card;
    }
}
