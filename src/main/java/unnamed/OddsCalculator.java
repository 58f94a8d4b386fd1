/*
 * Counts the opponent hands that are ahead of or tied with ours and, for each next card, whether
 * we then win. HandEvaluator supplies the masks and scores. Our score with each possible next card
 * is worked out once and reused for every opponent hand.
 */
package unnamed;

/** Positive hand potential: the chance that the next card puts a behind or tied hand ahead. */
public final class OddsCalculator
{
    /** In 1/1024, over every opponent hand and next card among the unseen cards; 0 on the river. */
    public static final int handPotential(final int c1, final int c2, final int[] board)
    {
        if (board[0] >= 5)
        {
            // At five board cards no card is to come, so there is no potential.
            return 0;
        }
        final long common = HandEvaluator.cards(board);
        final long known = common | HandEvaluator.bit(c1) | HandEvaluator.bit(c2);
        final int own = HandEvaluator.score(known);
        // next[c] is our score once card c falls; known cards keep 0 and are never read.
        final int[] next = new int[52];
        for (int c = 0; c < 52; c++)
        {
            if ((known & HandEvaluator.bit(c)) == 0)
            {
                next[c] = HandEvaluator.score(known | HandEvaluator.bit(c));
            }
        }
        int gained = 0;
        int chances = 0;
        for (int a = 0; a < 52; a++)
        {
            if ((known & HandEvaluator.bit(a)) != 0)
            {
                continue;
            }
            for (int b = a + 1; b < 52; b++)
            {
                if ((known & HandEvaluator.bit(b)) != 0)
                {
                    continue;
                }
                final long opp = common | HandEvaluator.bit(a) | HandEvaluator.bit(b);
                final int now = HandEvaluator.score(opp);
                // Hands we already beat are skipped, so only behind or tied hands count.
                if (now < own)
                {
                    continue;
                }
                for (int c = 0; c < 52; c++)
                {
                    // The next card can't be a known card or one of the opponent's two.
                    if (c == a || c == b || (known & HandEvaluator.bit(c)) != 0)
                    {
                        continue;
                    }
                    final int later = HandEvaluator.score(opp | HandEvaluator.bit(c));
                    // A behind start weighs 2, with a tie afterwards earning 1 of those 2. A tied
                    // start weighs 1 and earns it only if we then win.
                    if (now > own)
                    {
                        gained += next[c] > later ? 2 : next[c] == later ? 1 : 0;
                        chances += 2;
                    }
                    else
                    {
                        gained += next[c] > later ? 1 : 0;
                        chances++;
                    }
                }
            }
        }
        // chances is 0 when we beat every possible opponent hand now.
        return chances == 0 ? 0 : gained * 1024 / chances;
    }
}
