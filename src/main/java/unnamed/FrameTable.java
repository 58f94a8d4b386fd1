package unnamed;

/** Card faces: card = rank * 4 + suit, rank 0..12 is 2..A, suits d c h s (0 and 2 red). */
public final class FrameTable
{
    public static final int rankFrame(final int c)
    {
        return c >> 2;
    }

    public static final int suitFrame(final int c)
    {
        return c & 3;
    }

    public static final String cardName(final int c)
    {
        // e.g. card 50 is rank 12, suit 2: "Ah".
        return new String(new char[] {"23456789TJQKA".charAt(c >> 2), "dchs".charAt(c & 3)});
    }
}
