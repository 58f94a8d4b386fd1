/*
 * Plays games through Dealer on a windowless MicroEmulator device with an in-memory record store.
 * The class sets this up once, then loads the strings and starts the resource thread. Before each
 * test the profile is reset to a 5000 bankroll and avatar 3; after each test the debug, cheat and
 * demo modes are turned off. start seats a game, and frame runs one 100 ms frame with key bits.
 * play, runTo and toHuman step frames until the game ends, a phase is reached or the human is to
 * act. key sends phone key codes through GameScreen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvovio.game.GameMIDletWSOP;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import javax.microedition.rms.RecordStore;

/** Games and betting rules played through Dealer on MicroEmulator's headless device (no window). */
public class DealerTest
{
    /**
     * Key bits the human seat's handleInput takes as call and fold in these tests.
     */
    private static final int CALL = 0x1000;
    private static final int FOLD = 0x4000;
    private static GameMIDletWSOP midlet;

    @BeforeClass
    public static void host() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        final Headless headless = new Headless();
        // Headless keeps its emulator in a private field; reflection reaches it so the device can
        // be set up without opening a window.
        final Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        final List<String> args = new ArrayList<String>();
        // --rms memory keeps record stores in memory, so no store carries over between runs.
        args.add("--rms");
        args.add("memory");
        ((Common) f.get(headless)).initParams(args, new DeviceEntry("d", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        midlet = new GameMIDletWSOP();
        GameMIDletWSOP.gameView = new GameScreen2(midlet);
        midlet.loadLanguage("lang.dat");
        ResourceManager.init(midlet);
        ResourceManager.runResourceThread();
    }

    @Before
    public void profile()
    {
        Dealer.stats = new int[14];
        Dealer.stats[0] = 5000;
        Dealer.stats[1] = 3;
        GameMIDletWSOP.playerName = "Me";
        midlet.currentScreen = 16;
    }

    @After
    public void modesOff()
    {
        GameMIDletWSOP.debugMode = GameMIDletWSOP.cheatsEnabled = BettingPlayer.choosing = false;
        GameMIDletWSOP.demoMode = GameMIDletWSOP.demoTime = 0;
        GameMIDletWSOP.initCards();
        GameMIDletWSOP.usedChips.clear();
    }

    private static void start(final int mode, final int type, final int opponents)
    {
        // Settings are mode, betting type, table 1, the number of opponents, and 0. A ring game
        // buys in for 1000, a tournament for buyIns[1].
        GameMIDletWSOP.playerSettings = new int[] {mode, type, 1, opponents, 0};
        GameMIDletWSOP.buyIn = mode == 0 ? 1000 : GameTables.buyIns[1];
        Dealer.startGame();
        midlet.switchScreen(16);
    }

    /** One frame; a painted table would end the chips' slide to the pot, so that is done here. */
    private static void frame(final int keys)
    {
        Dealer.frameMillis = 100;
        // Key bits are ORed into pressedMask, and runFrame clears them after one frame.
        Dealer.pressedMask |= keys;
        Dealer.runFrame();
        if (GameScreen.dimmed)
        {
            GameScreen.highlightActive = false;
        }
    }

    private static boolean humanToAct()
    {
        if (PokerTable.waitingForInput && TurnManager.current == Dealer.humanSeat)
        {
            // past handleInput's 500 ms guard
            TurnManager.slots[Dealer.humanSeat].decisionStart = 1L;
            return true;
        }
        return false;
    }

    /** Plays until the game ends or hands hands are over; the human always gives key. */
    private static int play(final int key, final int hands)
    {
        int over = 0;
        for (int i = 0; i < 300000 && Dealer.activeHand != -1 && over < hands; i++)
        {
            // At each hand's end, a ring game checks that baseChips plus the human's stack equals
            // the bankroll, and a tournament checks that no chips were made or lost. The 0x10 key
            // then deals the next hand, and the 300000-frame cap ends a game that never finishes.
            int keys = humanToAct() ? key : 0;
            if (PokerTable.phase == 15)
            {
                if (TurnManager.getGameMode() == 0)
                {
                    assertEquals(GameMIDletWSOP.baseChips + TurnManager.slots[Dealer.humanSeat].chips, Dealer.stats[0]);
                }
                else
                {
                    int sum = 0;
                    for (int s = 0; s < 8; s++)
                    {
                        sum += TurnManager.slots[s].chips;
                    }
                    // With seven opponents every seat started with 1000, so the total must be
                    // 8000.
                    assertEquals(Dealer.startChipsMax * (GameMIDletWSOP.playerSettings[3] + 1), sum);
                }
                over++;
                keys = 0x10;
            }
            frame(keys);
        }
        return over;
    }

    private static void runTo(final int phase)
    {
        // At most 1000 frames with no keys; if the phase is never reached, the test goes on from
        // wherever play stopped.
        for (int i = 0; i < 1000 && PokerTable.phase != phase; i++)
        {
            frame(0);
        }
    }

    @Test
    public void freedArchiveResourcesReloadTheirOwnBytes()
    {
        // start-up frees palette 1 after the card images; palette 1 is red from its second entry
        final byte[] red = ResourceManager.getBytes(6, 1);
        // Bytes 3..5 are the second three-byte entry, 255 0 0. Freeing the resource and reading it
        // again must give the same bytes.
        assertArrayEquals(new byte[] {-1, 0, 0}, Arrays.copyOfRange(red, 3, 6));
        ResourceManager.freeResource(6, 1);
        assertArrayEquals(red, ResourceManager.getBytes(6, 1));
    }

    @Test
    public void nameEntryCyclesLettersAndTypesANewOneAfterADelete()
    {
        GameMIDletWSOP.nameBuffer = null;
        midlet.switchScreen(11);
        key('2');
        key('2');
        key('3');
        assertEquals("BD", GameMIDletWSOP.nameBuffer.toString());
        // -8 deletes the D; the next 3 starts a new letter rather than cycling the one before it,
        // so the text is BD again.
        key(-8);
        key('3');
        assertEquals("BD", GameMIDletWSOP.nameBuffer.toString());
        key(-8);
        key(-8);
        key('2');
        assertEquals("A", GameMIDletWSOP.nameBuffer.toString());
        ok();
        assertEquals("A", GameMIDletWSOP.playerName);
    }

    @Test
    public void ringGameBankrollFollowsTheChips()
    {
        // 5000 minus the 1000 buy-in leaves 4000 off the table.
        start(0, 2, 3);
        assertEquals(4000, GameMIDletWSOP.baseChips);
        final int hands = play(CALL, 6);
        // Either six hands are played, or the human lost the whole buy-in and landed on screen 29
        // with 4000 left.
        assertTrue(hands == 6 || midlet.currentScreen == 29 && Dealer.stats[0] == 4000);
        // stats[10] counts at least every hand played.
        assertTrue(Dealer.stats[10] >= hands);
    }

    @Test
    public void brokeRingPlayerIsOfferedABuyInOrARefill()
    {
        start(0, 2, 3);
        // A broke human with 4000 still in the bankroll goes to screen 29; after buying in with
        // only 1000, the bankroll is 0 and the human goes to screen 25.
        TurnManager.slots[Dealer.humanSeat].chips = 0;
        PokerTable.checkGameOver();
        assertEquals(29, midlet.currentScreen);

        Dealer.stats[0] = 1000;
        start(0, 2, 3);
        TurnManager.slots[Dealer.humanSeat].chips = 0;
        midlet.addChips(0);
        PokerTable.checkGameOver();
        assertEquals(25, midlet.currentScreen);
    }

    @Test
    public void tournamentEndsWithPlaceAndPrize()
    {
        start(1, 2, 7);
        // The tournament buy-in came off at once, 5000 to 4800, and stats[3] counted the entry.
        assertEquals(4800, Dealer.stats[0]);
        assertEquals(1, Dealer.stats[3]);
        for (int i = 0; i < 8; i++)
        {
            assertEquals(TurnManager.slots[i].chips, TurnManager.slots[Dealer.humanSeat].chips);
        }
        // The human folds every hand until the game ends; the place and prize must then match
        // PokerTable.getPrize and the bankroll.
        play(FOLD, 1000);
        assertEquals(-1, Dealer.activeHand);
        assertEquals(28, midlet.currentScreen);
        assertTrue(Dealer.finishPlace >= 1 && Dealer.finishPlace <= 8);
        assertEquals(PokerTable.getPrize(Dealer.finishPlace), Dealer.prize);
        assertEquals(4800 + Dealer.prize, Dealer.stats[0]);
    }

    @Test
    public void buttonPostsSmallBlindHeadsUpElseTheNextSeat()
    {
        start(0, 2, 1);
        runTo(3);
        final int button = TurnManager.buttonSeat;
        // On table 1 the blinds are 10 and 20. Heads-up, the button posts the 10 (code s), and the
        // other seat posts 20.
        assertEquals('s', TurnManager.slots[button].actionCode);
        assertEquals(10, TurnManager.slots[button].currentBet);
        assertEquals(20, TurnManager.slots[TurnManager.nextSlot(button)].currentBet);

        start(0, 2, 3);
        runTo(3);
        // With more players the seat after the button posts the small blind, the next seat posts
        // the big blind (B), and the button puts in nothing.
        final int small = TurnManager.nextSlot(TurnManager.buttonSeat);
        assertEquals('s', TurnManager.slots[small].actionCode);
        assertEquals('B', TurnManager.slots[TurnManager.nextSlot(small)].actionCode);
        assertEquals(0, TurnManager.slots[TurnManager.buttonSeat].currentBet);
    }

    @Test
    public void fixedLimitRaisesOneBetAndCapsAtFour()
    {
        // Type 0 is fixed limit. A raise adds one bet of 20 to the 20 blind, making 40; with
        // betCount already 4, a further raise turns into a call (c) and highBet stays 40.
        start(0, 0, 1);
        runTo(6);
        BettingPlayer p = TurnManager.slots[TurnManager.current];
        p.pendingAction = 1;
        p.setRaiseTarget();
        PokerTable.playTurn();
        assertEquals(40, TurnManager.highBet);
        TurnManager.betCount = 4;
        p = TurnManager.slots[TurnManager.nextSlot(TurnManager.current)];
        TurnManager.current = p.seat;
        p.pendingAction = 1;
        p.setRaiseTarget();
        PokerTable.playTurn();
        assertEquals('c', p.actionCode);
        assertEquals(40, TurnManager.highBet);
    }

    @Test
    public void potLimitRaiseStopsAtThePot()
    {
        start(0, 1, 1);
        runTo(6);
        final BettingPlayer small = TurnManager.slots[TurnManager.current];
        small.pendingAction = 1;
        // The small blind raises to 40, which makes the pot 60. Calling the 20 owed makes it 80,
        // so the human's largest raise is 40 + 80 = 120, and the sent keys end there.
        small.raiseTo = 40;
        PokerTable.playTurn();
        int i = 0;
        while (!humanToAct() && i++ < 1000)
        {
            frame(0);
        }
        final int[] keys = {0x20, 2, 8, 8, 8, 8, 8, 8, 8, 8, 0x10};
        for (i = 0; i < keys.length; i++)
        {
            humanToAct();
            frame(keys[i]);
        }
        assertEquals(120, TurnManager.highBet);
        assertEquals(120, TurnManager.slots[Dealer.humanSeat].currentBet);
    }

    @Test
    public void onlyAnAllInAboveTheBetReopensBetting()
    {
        start(0, 2, 3);
        runTo(6);
        BettingPlayer p = TurnManager.slots[TurnManager.current];
        // A 15-chip all-in is below the 20 already bet, so it counts as no new bet and uses only
        // its own turn.
        p.chips = 15;
        p.pendingAction = 5;
        final int turns = TurnManager.remainingTurns;
        PokerTable.playTurn();
        assertEquals(1, TurnManager.betCount);
        assertEquals(turns - 1, TurnManager.remainingTurns);
        assertEquals(20, TurnManager.highBet);

        p = TurnManager.slots[TurnManager.nextSlot(p.seat)];
        TurnManager.current = p.seat;
        // A 100-chip all-in raises: betCount goes to 2, highBet to 100, and every other active
        // seat must act again.
        p.chips = 100;
        p.pendingAction = 5;
        PokerTable.playTurn();
        assertEquals(2, TurnManager.betCount);
        assertEquals(TurnManager.activeCount - 1, TurnManager.remainingTurns);
        assertEquals(100, TurnManager.highBet);
    }

    @Test
    public void eliminationPaysThePlace()
    {
        start(1, 2, 7);
        // Everyone but seats 2 and 6 is out; the first check records the lowest place still open
        // as 2. When the human then busts, the human finishes second.
        for (int i = 0; i < 8; i++)
        {
            PokerTable.ranks[i] = 0;
            if (i != Dealer.humanSeat && i != 2)
            {
                TurnManager.slots[i].chips = 0;
            }
        }
        PokerTable.checkGameOver();
        assertEquals(2, PokerTable.lastPlace);
        TurnManager.slots[Dealer.humanSeat].chips = 0;
        PokerTable.checkGameOver();
        assertEquals(2, Dealer.finishPlace);
        // The expected prize is 30% of eight buy-ins of 200: 200*8*3/10 = 480.
        assertEquals(200 * 8 * 3 / 10, Dealer.prize);
        assertEquals(4800 + 480, Dealer.stats[0]);
        assertEquals(28, midlet.currentScreen);
    }

    private static void ok()
    {
        midlet.commandAction(midlet.okCommand, Dealer.view);
    }

    /** OK on the item showing string id. */
    private static void choose(final int id)
    {
        // Moves the menu cursor to the item whose text is string id, then presses OK.
        GameScreen.setMenuCursor((byte) Arrays.asList(GameScreen.items).indexOf(Strings.get(id)));
        ok();
    }

    /** A phone key pressed and released, with one frame between at the table. */
    private static void key(final int code)
    {
        GameScreen.keyPressed(code);
        // gameState 3 is the table, where a key only acts during runFrame, so one frame is run
        // while the key is down.
        if (GameScreen.gameState == 3)
        {
            humanToAct();
            frame(0);
        }
        GameScreen.keyReleased(code);
    }

    private static void toHuman()
    {
        for (int i = 0; i < 5000 && !humanToAct(); i++)
        {
            // Sends 0x10 at each hand's end so that play goes on to the next hand.
            frame(PokerTable.phase == 15 ? 0x10 : 0);
        }
    }

    /** Seats 0, 2 and 6 put in bets and show cards (board included), or fold (null). */
    private static String showdown(final String[] cards, final int[] bets)
    {
        // Every seat is reset, seat 2 is the button, and the three seats have no chips left. Their
        // bets are all that the showdown pays from, and a folded seat's bet stays in the pot.
        start(0, 2, 2);
        TurnManager.activeCount = 0;
        TurnManager.buttonSeat = 2;
        for (int i = 0; i < 8; i++)
        {
            TurnManager.slots[i].reset();
        }
        for (int i = 0; i < 3; i++)
        {
            final BettingPlayer p = TurnManager.slots[i == 2 ? 6 : i * 2];
            p.chips = 0;
            p.currentBet = bets[i];
            if (cards[i] == null)
            {
                p.fold();
            }
            else
            {
                PokerTable.hands[p.seat] = HandEvaluatorTest.hand(cards[i]);
                TurnManager.activeCount++;
            }
        }
        return PokerTable.resolveShowdown();
    }

    @Test
    public void showdownSplitsTiesAndPaysSidePots()
    {
        // Seats 2 and 6 both hold a 5-to-9 straight. The main pot of 5+50+50 = 105 splits 52 and
        // 53, and seat 2 also takes back the 50 nobody matched, 102 in all.
        showdown(new String[] {null, "2c 3d 5h 6d 7c 8s 9h", "2d 3h 5h 6d 7c 8s 9h"}, new int[] {5, 100, 50});
        assertEquals(102, TurnManager.slots[2].chips);
        assertEquals(53, TurnManager.slots[6].chips);

        final String board = " Ks 9d 4s 3h 2c";
        // Seat 6's three kings take the 150 main pot. In the 300 side pot between seats 0 and 2,
        // two pair (nines and fours) beats king high.
        final String text = showdown(new String[] {"Qh Jh" + board, "9h 4d" + board, "Kh Kd" + board}, new int[] {200, 200, 50});
        assertEquals(150, TurnManager.slots[6].chips);
        assertEquals(300, TurnManager.slots[2].chips);
        assertEquals(0, TurnManager.slots[0].chips);
        assertTrue(text, text.contains("Two Pair") && text.contains("3 of a Kind"));
    }

    @Test
    public void playerCallsRaisesGoesAllInOrFoldsWithTheKeys()
    {
        // 5 fire, 8 down, 2 up, 6 and 4 move the amount
        final String[] keys = {"5", "856645", "8525", "885"};
        // Each key string must leave an action code among its expected ones: check or call, raise
        // or bet, all-in, fold.
        final String[] codes = {"kc", "rb", "a", "f"};
        for (int i = 0; i < keys.length; i++)
        {
            start(0, 2, 1);
            final BettingPlayer me = TurnManager.slots[Dealer.humanSeat];
            me.chips = 5000;
            toHuman();
            // For i == 1 the bet must end at highBet plus the limit plus 10, rounded down to tens;
            // with 20 and 20 that is 50.
            final int raise = (TurnManager.highBet + TurnManager.getLimit() + 10) / 10 * 10;
            for (int k = 0; k < keys[i].length(); k++)
            {
                key(keys[i].charAt(k));
            }
            assertTrue(keys[i], codes[i].indexOf(me.actionCode) >= 0);
            if (i == 1)
            {
                assertEquals(raise, me.currentBet);
            }
        }
    }

    @Test
    public void advisorShowsStrengthAndPotOddsOfTheCards()
    {
        final String[] cards = {"Ad Ac", "7d 2c"};
        String shown = null;
        for (int i = 0; i < 2; i++)
        {
            start(0, 2, 1);
            toHuman();
            final int[] hand = HandEvaluatorTest.hand(cards[i]);
            System.arraycopy(hand, 0, PokerTable.hands[Dealer.humanSeat], 0, 3);
            // '*' opens the advisor menu and a second '*' closes it. Item 1 shows preFlopStrength
            // as a percent. Item 2 shows pot odds as pot/owed with one decimal, e.g. 30 and 10
            // give 3.0:1, or string 173 when nothing is owed.
            key('*');
            assertTrue(BettingPlayer.choosing);
            final String[] o = BettingPlayer.menuOptions;
            assertEquals(Strings.get(171) + HandEvaluator.preFlopStrength(hand[1], hand[2]) + "%", o[1]);
            final int owed = TurnManager.getCallAmount(Dealer.humanSeat);
            final int pot = TurnManager.getPot();
            assertEquals(Strings.get(172) + (owed == 0 ? Strings.get(173) : pot / owed + "." + pot * 10 / owed % 10 + ":1"), o[2]);
            // AA and 72 offsuit must give different strength texts.
            assertFalse(o[1].equals(shown));
            shown = o[1];
            key('*');
            assertFalse(BettingPlayer.choosing);
        }
    }

    @Test
    public void hashFastForwards()
    {
        start(0, 2, 3);
        // '#' turns fast forward on at once, before any hand is dealt (phase 2); it stops once the
        // human is asked to act.
        key('#');
        assertTrue(Dealer.fastForward);
        assertEquals(2, PokerTable.phase);
        toHuman();
        assertFalse(Dealer.fastForward);
        frame(FOLD);
        runTo(15);
        // # once the hand is over must not leave the 5 that deals the next hand ignored
        key('#');
        // runFrame turns fast forward off at phase 15, so the 5 after '#' still deals the next
        // hand.
        key('5');
        assertTrue(PokerTable.phase < 15);
    }

    @Test
    public void seatLabelsFitTheSeatBoxInEveryLanguage()
    {
        final String[] files = {"lang.dat", "fr.dat", "de.dat", "es.dat", "it.dat", "pt.dat"};
        try
        {
            for (int i = 0; i < files.length; i++)
            {
                midlet.loadLanguage(files[i]);
                // hand names (112-120), actions (128-140), and the blinds with the most chips a
                // seat can post, 8 x 1000 in a tournament
                for (int id = 112; id <= 140; id++)
                {
                    // Ids 121..125 are skipped. Ids 126 and 127 are tested with 8000 added, the
                    // largest blind text a seat can show.
                    if (id < 121 || id > 125)
                    {
                        final String label = id == 126 || id == 127 ? Strings.get(id) + " 8000" : Strings.get(id);
                        assertTrue(files[i] + ": " + label, GameScreen.smallFont.stringWidth(label) <= GameScreen.slotWidth);
                    }
                }
            }
        }
        finally
        {
            // Reloads lang.dat, so later tests see the usual table whether or not this one failed.
            midlet.loadLanguage("lang.dat");
        }
    }

    @Test
    public void pauseMenuResumesOrQuitsPayingThePlaceReached()
    {
        start(1, 2, 7);
        // Seats 2..7 except the human's are emptied, which leaves seats 0, 1 and 6 with 1000 each.
        for (int i = 2; i < 8; i++)
        {
            TurnManager.slots[i].chips = i == Dealer.humanSeat ? 1000 : 0;
        }
        PokerTable.checkGameOver();
        midlet.commandAction(midlet.newGameCommand, Dealer.view);
        assertEquals(17, midlet.currentScreen);
        // Item 96 resumes play at screen 16 and pays nothing. Item 97 with yes ends the game, and
        // the human takes third place, as three players were left.
        choose(96);
        assertEquals(16, midlet.currentScreen);
        assertEquals(4800, Dealer.stats[0]);
        midlet.commandAction(midlet.newGameCommand, Dealer.view);
        choose(97);
        assertEquals(0, midlet.currentScreen);
        midlet.commandAction(midlet.skipCommand, Dealer.view);
        assertEquals(17, midlet.currentScreen);
        choose(97);
        midlet.commandAction(midlet.yesCommand, Dealer.view);
        assertEquals(28, midlet.currentScreen);
        assertEquals(-1, Dealer.activeHand);
        assertEquals(3, Dealer.finishPlace);
        assertEquals(PokerTable.getPrize(3), Dealer.prize);
        assertEquals(4800 + Dealer.prize, Dealer.stats[0]);
    }

    @Test
    public void statisticsScreenShowsTheGamesPlayed()
    {
        start(1, 2, 7);
        // Two folded hands make stats[10] 2. The statistics screen, 18, shows one game under
        // string 68 and the bankroll after string 190.
        play(FOLD, 2);
        assertEquals(2, Dealer.stats[10]);
        GameScreen.endGame();
        midlet.showMainMenu();
        choose(33);
        assertEquals(18, midlet.currentScreen);
        final String shown = Arrays.asList(GameScreen.items).toString();
        assertTrue(shown, shown.contains(Strings.get(68) + ", 1,"));
        assertTrue(shown, shown.contains(Strings.get(190) + Dealer.stats[0] + ","));
    }

    @Test
    public void lostShowdownLowersTheWinPercentages()
    {
        start(0, 2, 3);
        Dealer.stats[10] = 4;
        Dealer.stats[11] = 2;
        Dealer.stats[12] = 1;
        Dealer.stats[13] = 1;
        // With no winners recorded at street 4, the update counts a lost showdown; from the counts
        // set here, stats[7] and stats[8] both come out 50.
        TurnManager.winners.clear();
        TurnManager.street = 4;
        PokerTable.updateStats();
        assertEquals(50, Dealer.stats[7]);
        assertEquals(50, Dealer.stats[8]);
    }

    @Test
    public void bankruptScreensRefillTheBankroll()
    {
        GameMIDletWSOP.playerSettings = new int[] {1, 2, 1, 7, 0};
        // Each route is a main-menu string id (or -1 for OK on screen 28), the screen that refills
        // a 0 bankroll to 2000, and the screen after OK.
        final int[][] routes = {{28, 26, 9}, {31, 27, 7}, {-1, 25, 1}};
        for (int i = 0; i < routes.length; i++)
        {
            Dealer.stats[0] = 0;
            if (routes[i][0] < 0)
            {
                midlet.switchScreen(28);
                ok();
            }
            else
            {
                midlet.showMainMenu();
                choose(routes[i][0]);
            }
            assertEquals(routes[i][1], midlet.currentScreen);
            assertEquals(2000, Dealer.stats[0]);
            ok();
            assertEquals(routes[i][2], midlet.currentScreen);
        }
    }

    @Test
    public void messageOkReturnsToTheGameElseTheMenu()
    {
        start(0, 2, 1);
        // processMessage sends OK back to screen 16 while a game is running; after endGame it
        // shows the main menu, screen 1.
        midlet.showTitledMessage(21, "\n\nOops", "EXCEPTION");
        ok();
        assertEquals(16, midlet.currentScreen);
        GameScreen.endGame();
        midlet.showTitledMessage(21, "\n\nOops", "EXCEPTION");
        ok();
        assertEquals(1, midlet.currentScreen);
    }

    @Test
    public void demoPlaysAreCountedAndSavedThenExpire() throws Exception
    {
        GameMIDletWSOP.demoMode = 1;
        GameMIDletWSOP.demoTime = 1;
        assertTrue(GameMIDletWSOP.hasDemoTime());
        GameMIDletWSOP.playerSettings = new int[] {0, 2, 1, 1, 0};
        GameScreen.endGame();
        midlet.showMainMenu();
        // With one demo play left, item 450 leads to screen 40, and OK starts a game that uses the
        // play up; the next try goes to screen 39.
        choose(450);
        assertEquals(40, midlet.currentScreen);
        ok();
        assertEquals(16, midlet.currentScreen);
        assertEquals(0, Dealer.activeHand);
        assertFalse(GameMIDletWSOP.hasDemoTime());
        GameScreen.endGame();
        midlet.showMainMenu();
        choose(450);
        assertEquals(39, midlet.currentScreen);
        // asking for a record that isn't there leaves the store closed, so it can be deleted
        assertEquals(-1, RecordStoreUtil.getRecordSize("wsopm", 2));
        RecordStore.deleteRecordStore("wsopm");
    }

    @Test
    public void debugKeysAddChipsOpenTheEditorAndScriptTheNextGame()
    {
        GameMIDletWSOP.cheatsEnabled = true;
        midlet.switchScreen(7);
        // '*' then '0' on screen 7 adds 10000 to the 5000 bankroll.
        key('*');
        key('0');
        assertEquals(15000, Dealer.stats[0]);
        start(0, 2, 1);
        midlet.commandAction(midlet.newGameCommand, Dealer.view);
        // During a game, '0' on the pause screen opens the editor (22), and choosing the human's
        // seat opens its card and chip rows (23).
        key('0');
        assertEquals(22, midlet.currentScreen);
        GameScreen.setMenuCursor((byte) Dealer.humanSeat);
        ok();
        assertEquals(23, midlet.currentScreen);
        // first card up from none to 0, second down to 51, bankroll up to 50
        for (int row = 0; row < 3; row++)
        {
            GameScreen.setMenuCursor((byte) row);
            key(row == 1 ? '4' : '6');
        }
        // boardCards[1] is dealt as the second board card, history[2], once the flop comes; the
        // loop calls until three board cards are down.
        GameMIDletWSOP.boardCards[1] = 7;
        GameScreen.endGame();
        start(0, 2, 1);
        assertEquals(50, TurnManager.slots[Dealer.humanSeat].chips);
        for (int i = 0; i < 3000 && TurnManager.history[0] < 3; i++)
        {
            humanToAct();
            frame(CALL);
        }
        assertEquals(0, PokerTable.hands[Dealer.humanSeat][1]);
        assertEquals(51, PokerTable.hands[Dealer.humanSeat][2]);
        assertEquals(7, TurnManager.history[2]);
    }
}
