/*
 * Exercises HandEvaluator and OddsCalculator on hands written as two-letter card names. card turns
 * a name into a card code, hand deals the codes into a fresh Dealer hand, and score evaluates that
 * hand. The tests fix the order of hand categories, kicker and wheel handling, and the relative
 * order of pre-flop and post-flop strength figures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandEvaluatorTest
{
    static int card(final String s)
    {
        // The code is rank index times 4 plus suit index in d c h s order, so "2d" is 0 and "As"
        // is 12 * 4 + 3 = 51, the same codes FrameTableTest checks.
        return "23456789TJQKA".indexOf(s.charAt(0)) * 4 + "dchs".indexOf(s.charAt(1));
    }

    static int[] hand(final String s)
    {
        final int[] h = Dealer.newHand();
        for (final String c : s.split(" "))
        {
            Dealer.dealCard(h, card(c));
        }
        return h;
    }

    static int score(final String s)
    {
        return HandEvaluator.evaluate(hand(s));
    }

    @Test
    public void eachCategoryBeatsTheOneBelow()
    {
        // Seven-card hands ordered from high card up to a straight flush; each one must outscore
        // the hand before it.
        final String[] hands = {
            "Ad Kc 9h 7s 5d 3c 2h",
            "2d 2c 9h 7s 5d Jc Kh",
            "2d 2c 3h 3s 5d Jc Kh",
            "2d 2c 2h 3s 5d Jc Kh",
            "Ad 2c 3h 4s 5d Jc Kh",
            "2h 4h 6h 8h Th Jc Ks",
            "2d 2c 2h 3s 3d Jc Kh",
            "2d 2c 2h 2s 3d Jc Kh",
            "Ah 2h 3h 4h 5h Jc Ks",
        };
        for (int i = 1; i < hands.length; i++)
        {
            assertTrue(hands[i], score(hands[i]) > score(hands[i - 1]));
        }
    }

    @Test
    public void kickersAndWheel()
    {
        assertTrue(score("9d 9c Ah Ks Qd 3c 2h") > score("9d 9c Ah Ks Jd 3c 2h"));
        assertTrue(score("9d 9c 4h 4s Qd 3c 2h") > score("9d 9c 4h 4s Jd 3c 2h"));
        assertEquals(score("9d 9c Ah Ks Qd 3c 2h"), score("9h 9s Ac Kd Qs 4c 2d"));
        // A five-card hand scores the same as that hand plus two low cards, so only the best five
        // cards count.
        assertEquals(score("Ad Kd Qd Jd 9c"), score("Ad Kd Qd Jd 9c 2s 3s"));
        // A 2-to-6 straight beats the ace-to-5 wheel, and a 2-to-6 straight flush beats a wheel
        // straight flush even when a 6 in another suit is present.
        assertTrue(score("2d 3c 4h 5s 6d Ac Kh") > score("Ad 2c 3h 4s 5d Jc Kh"));
        assertTrue(score("6h 2h 3h 4h 5h Jc Ks") > score("Ah 2h 3h 4h 5h 6c Ks"));
    }

    @Test
    public void strengthsAreOrdered()
    {
        final int aces = HandEvaluator.preFlopStrength(card("Ad"), card("Ac"));
        final int junk = HandEvaluator.preFlopStrength(card("7d"), card("2c"));
        assertTrue(aces >= 95 && junk <= 5);
        assertTrue(HandEvaluator.preFlopStrength(card("Kh"), card("Qh")) > HandEvaluator.preFlopStrength(card("Kh"), card("Qd")));

        final int[] board = Dealer.newHistory();
        Dealer.appendHistory(board, card("4h"));
        Dealer.appendHistory(board, card("9h"));
        Dealer.appendHistory(board, card("Jh"));
        // With three hearts on the board, two hearts in hand score above an unsuited draw, and
        // raising the last argument from 1 to 3 lowers the same hand's figure.
        final int flush = HandEvaluator.postFlopProbability(card("2h"), card("3h"), null, board, 1);
        final int draw = HandEvaluator.postFlopProbability(card("2h"), card("3c"), null, board, 1);
        assertTrue(flush > draw);
        assertTrue(HandEvaluator.postFlopProbability(card("2h"), card("3h"), null, board, 3) < flush);
        assertTrue(OddsCalculator.handPotential(card("2h"), card("3c"), board) > OddsCalculator.handPotential(card("2s"), card("3c"), board));
    }
}
