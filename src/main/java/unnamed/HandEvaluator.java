/*
 * Scores hold'em hands from a 64-bit card mask, one 16-bit lane per suit. score splits the mask
 * into four 13-bit rank masks and finds the category with ANDs and ORs across suits. cards turns a
 * hand or board array into the mask; evaluate and describe build on that. preFlopStrength ranks
 * two hole cards against all 1326 starting hands with doubled Chen points. postFlopProbability
 * scores every unseen opponent pair against the board.
 */
package unnamed;

/**
 * Hand scores: category << 26, then rank masks (bit r for rank r) of the deciding cards, so
 * higher is better and equal hands score equal. Cards are held as a long, bit suit * 16 + rank.
 */
public final class HandEvaluator
{
    static final long bit(final int c)
    {
        // Card rank*4+suit becomes bit suit*16+rank; card 51 (rank 12, suit 3) is bit 60.
        return 1L << (((c & 3) << 4) + (c >> 2));
    }

    private static final int count(int m)
    {
        int n = 0;
        // Each pass clears the lowest set bit, so the loop runs once per set bit.
        for (; m != 0; n++)
        {
            m &= m - 1;
        }
        return n;
    }

    /** The n highest ranks of m. */
    private static final int top(int m, final int n)
    {
        // Drops the lowest ranks until n remain; a mask with n bits or fewer comes back unchanged.
        while (count(m) > n)
        {
            m &= m - 1;
        }
        return m;
    }

    /** The highest straight's top card (bit 0 for the wheel), 0 for none. */
    private static final int straight(final int m)
    {
        // e shifts every rank up one bit and copies the ace (bit 12) to bit 0, so the ace also
        // plays low. A bit k in the AND means e-bits k..k+4 are all set. Thus 5-4-3-2-A gives bit
        // 0, 6-5-4-3-2 bit 1 and A-K-Q-J-T bit 9, and a higher straight always gets a higher bit.
        final int e = (m << 1) | (m >> 12);
        return top(e & (e >> 1) & (e >> 2) & (e >> 3) & (e >> 4), 1);
    }

    static final int score(final long h)
    {
        // s0..s3 are the rank masks of suits 0 to 3; all is every rank held.
        final int s0 = (int) h & 0x1FFF;
        final int s1 = (int) (h >>> 16) & 0x1FFF;
        final int s2 = (int) (h >>> 32) & 0x1FFF;
        final int s3 = (int) (h >>> 48) & 0x1FFF;
        final int all = s0 | s1 | s2 | s3;
        // With seven cards at most one suit can hold five or more, so taking the first such suit
        // loses nothing.
        final int flush = count(s0) >= 5 ? s0 : count(s1) >= 5 ? s1 : count(s2) >= 5 ? s2 : count(s3) >= 5 ? s3 : 0;
        int r;
        if (flush != 0 && (r = straight(flush)) != 0)
        {
            return 8 << 26 | r;
        }
        // A rank present in all four suits is a four of a kind; its kicker is the best other rank.
        final int four = s0 & s1 & s2 & s3;
        if (four != 0)
        {
            return 7 << 26 | four << 13 | top(all & ~four, 1);
        }
        // Ranks held in at least three suits; top keeps the highest when two sets are held.
        final int three = top((s0 & s1 & s2) | (s0 & s1 & s3) | (s0 & s2 & s3) | (s1 & s2 & s3), 1);
        // Ranks held in at least two suits. This includes the set itself, hence the ~three masks
        // below; a second set also counts as the pair of a full house.
        final int two = (s0 & s1) | (s0 & s2) | (s0 & s3) | (s1 & s2) | (s1 & s3) | (s2 & s3);
        if (three != 0 && (two & ~three) != 0)
        {
            return 6 << 26 | three << 13 | top(two & ~three, 1);
        }
        if (flush != 0)
        {
            return 5 << 26 | top(flush, 5);
        }
        if ((r = straight(all)) != 0)
        {
            return 4 << 26 | r;
        }
        if (three != 0)
        {
            return 3 << 26 | three << 13 | top(all & ~three, 2);
        }
        // Two pair keeps the best two pairs, and the kicker is the best remaining rank, which may
        // be a third pair.
        if (count(two) >= 2)
        {
            r = top(two, 2);
            // Scores pack the category at bit 26 and the deciding rank masks at bits 13 and 0, so
            // comparing the ints compares the hands.
            return 2 << 26 | r << 13 | top(all & ~r, 1);
        }
        if (two != 0)
        {
            return 1 << 26 | two << 13 | top(all & ~two, 3);
        }
        return top(all, 5);
    }

    /** The cards of a hand or board array ([0] the count) as a mask. */
    static final long cards(final int[] hand)
    {
        long h = 0;
        for (int i = 1; i <= hand[0]; i++)
        {
            h |= bit(hand[i]);
        }
        return h;
    }

    public static final int evaluate(final int[] hand)
    {
        return score(cards(hand));
    }

    public static final String describe(final int[] hand)
    {
        // Category 0..8 picks string 112..120, the hand names.
        return Strings.get(112 + (evaluate(hand) >> 26));
    }


    /** Chen-formula points, doubled, of two ranks. */
    private static final int chen(final int a, final int b, final boolean suited)
    {
        // Returns twice the Chen points, so halves stay integers. Ace counts 20, king 16, queen
        // 14, jack 12 and lower ranks r+2. A pair doubles that with a floor of 10. Suited adds 4,
        // gaps of 1, 2, 3 and more subtract 2, 4, 8 and 10, and a gap of 0 or 1 below a queen adds
        // 2. Examples: AKs 24, 72 offsuit -3, 22 gives 10.
        final int hi = Math.max(a, b);
        final int gap = hi - Math.min(a, b) - 1;
        int s = hi == 12 ? 20 : hi == 11 ? 16 : hi == 10 ? 14 : hi == 9 ? 12 : hi + 2;
        if (gap < 0)
        {
            return Math.max(2 * s, 10);
        }
        if (suited)
        {
            s += 4;
        }
        s -= gap == 0 ? 0 : gap == 1 ? 2 : gap == 2 ? 4 : gap == 3 ? 8 : 10;
        if (gap <= 1 && hi < 10)
        {
            s += 2;
        }
        return s;
    }

    /** Percent of all 1326 starting hands no better than this one. */
    public static final int preFlopStrength(final int c1, final int c2)
    {
        // Each rank pair is weighted by its combos: 6 for a pair, 4 suited and 12 offsuit, so the
        // weights sum to 13*6 + 78*16 = 1326. AA scores 40, the highest, so it gives 100.
        final int own = chen(c1 >> 2, c2 >> 2, (c1 & 3) == (c2 & 3));
        int n = 0;
        for (int a = 0; a < 13; a++)
        {
            for (int b = 0; b <= a; b++)
            {
                if (a == b)
                {
                    n += chen(a, b, false) <= own ? 6 : 0;
                }
                else
                {
                    n += (chen(a, b, true) <= own ? 4 : 0) + (chen(a, b, false) <= own ? 12 : 0);
                }
            }
        }
        return n * 100 / 1326;
    }

    /** Chance in 1/1024 to beat (ties half) every one of that many random hands right now. */
    public static final int postFlopProbability(final int c1, final int c2, final Deck deck, final int[] board, final int opponents)
    {
        // Every two unseen cards form one opponent hand, scored against the same board. Wins count
        // 2 and ties 1 out of 2, so p is a share in 1/1024.
        final long common = cards(board);
        final long known = common | bit(c1) | bit(c2);
        final int own = score(known);
        int wins = 0;
        int total = 0;
        for (int a = 0; a < 52; a++)
        {
            if ((known & bit(a)) != 0)
            {
                continue;
            }
            for (int b = a + 1; b < 52; b++)
            {
                if ((known & bit(b)) != 0)
                {
                    continue;
                }
                final int opp = score(common | bit(a) | bit(b));
                wins += own > opp ? 2 : own == opp ? 1 : 0;
                total += 2;
            }
        }
        final int p = wins * 1024 / total;
        int result = 1024;
        // p is raised to the power of opponents as though the hands were independent; p 512
        // against two opponents gives 256.
        for (int i = 0; i < opponents; i++)
        {
            result = result * p >> 10;
        }
        return result;
    }

    /** The board's rank counts and suit counts. */
    public static final int[][] evaluateBoard(final int[] history)
    {
        // Rank counts go in [0], indexed 0..12, and suit counts in [1], indexed 0..3.
        final int[][] counts = new int[2][];
        counts[0] = new int[13];
        counts[1] = new int[4];
        for (int i = 1; i <= history[0]; i++)
        {
            counts[0][history[i] >> 2]++;
            counts[1][history[i] & 3]++;
        }
        return counts;
    }
}
