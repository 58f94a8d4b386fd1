package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvovio.game.GameMIDletWSOP;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Games and betting rules played through Dealer2 on MicroEmulator's headless device (no window). */
public class Dealer2Test
{
    private static final int CALL = 0x1000;
    private static final int FOLD = 0x4000;
    private static GameMIDletWSOP midlet;

    @BeforeClass
    public static void host() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        final Headless headless = new Headless();
        final Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        final List<String> args = new ArrayList<String>();
        args.add("--rms");
        args.add("memory");
        ((Common) f.get(headless)).initParams(args, new DeviceEntry("d", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        midlet = new GameMIDletWSOP();
        GameMIDletWSOP.gameView = new GameScreen2(midlet);
        Strings.load(new DataInputStream(Dealer2Test.class.getResourceAsStream("/lang.dat")));
        final InputStream in = Dealer2Test.class.getResourceAsStream("/1.dat");
        final byte[] font = new byte[in.available()];
        new DataInputStream(in).readFully(font);
        GameScreen.smallFont = new BitmapFont();
        GameScreen.smallFont.load(font);
        GameScreen.listFont = GameScreen.smallFont;
        GameScreen.lineSpacing = GameScreen.smallFont.lineHeight;
        GameScreen.scrollCapLeft = GameScreen.scrollCapRight = GameScreen.rowBackground = Image.createImage(8, 8);
        Dealer2.init(midlet);
        Dealer2.view = GameMIDletWSOP.gameView;
        PokerTable.initializeOptions();
    }

    @Before
    public void profile()
    {
        Dealer2.stats = new int[14];
        Dealer2.stats[0] = 5000;
        Dealer2.stats[1] = 3;
        GameMIDletWSOP.playerName = "Me";
        midlet.currentScreen = 16;
    }

    private static void start(final int mode, final int type, final int opponents)
    {
        GameMIDletWSOP.playerSettings = new int[] {mode, type, 1, opponents, 0};
        GameMIDletWSOP.bet = mode == 0 ? 1000 : GameTables.buyIns[1];
        Dealer2.startGame();
    }

    /** One frame; a painted table would end the chips' slide to the pot, so that is done here. */
    private static void frame(final int keys)
    {
        Dealer2.frameMillis = 100;
        Dealer2.pressedMask = keys;
        Dealer2.clearInput();
        if (GameScreen.dimmed)
        {
            GameScreen.highlightActive = false;
        }
    }

    private static boolean humanToAct()
    {
        if (PokerTable.waitingForInput && TurnManager.current == Dealer2.humanSeat)
        {
            // past handleInput's 500 ms guard
            TurnManager.slots[Dealer2.humanSeat].decisionStart = 1L;
            return true;
        }
        return false;
    }

    /** Plays until the game ends or hands hands are over; the human always gives key. */
    private static int play(final int key, final int hands)
    {
        int over = 0;
        for (int i = 0; i < 300000 && Dealer2.activeHand != -1 && over < hands; i++)
        {
            int keys = humanToAct() ? key : 0;
            if (PokerTable.phase == 15)
            {
                if (TurnManager.getTimeLimit() == 0)
                {
                    assertEquals(GameMIDletWSOP.baseChips + TurnManager.slots[Dealer2.humanSeat].chips, Dealer2.stats[0]);
                }
                else
                {
                    int sum = 0;
                    for (int s = 0; s < 8; s++)
                    {
                        sum += TurnManager.slots[s].chips;
                    }
                    assertEquals(Dealer2.startChipsMax * (GameMIDletWSOP.playerSettings[3] + 1), sum);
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
        for (int i = 0; i < 1000 && PokerTable.phase != phase; i++)
        {
            frame(0);
        }
    }

    @Test
    public void ringGameBankrollFollowsTheChips()
    {
        start(0, 2, 3);
        assertEquals(4000, GameMIDletWSOP.baseChips);
        final int hands = play(CALL, 6);
        assertTrue(hands == 6 || midlet.currentScreen == 29 && Dealer2.stats[0] == 4000);
        assertTrue(Dealer2.stats[10] >= hands);
    }

    @Test
    public void brokeRingPlayerIsOfferedABuyInOrARefill()
    {
        start(0, 2, 3);
        TurnManager.slots[Dealer2.humanSeat].chips = 0;
        PokerTable.checkBettingRound();
        assertEquals(29, midlet.currentScreen);

        Dealer2.stats[0] = 1000;
        start(0, 2, 3);
        TurnManager.slots[Dealer2.humanSeat].chips = 0;
        midlet.addChips(0);
        PokerTable.checkBettingRound();
        assertEquals(25, midlet.currentScreen);
    }

    @Test
    public void tournamentEndsWithPlaceAndPrize()
    {
        start(1, 2, 7);
        assertEquals(4800, Dealer2.stats[0]);
        assertEquals(1, Dealer2.stats[3]);
        for (int i = 0; i < 8; i++)
        {
            assertEquals(TurnManager.slots[i].chips, TurnManager.slots[Dealer2.humanSeat].chips);
        }
        play(FOLD, 1000);
        assertEquals(-1, Dealer2.activeHand);
        assertEquals(28, midlet.currentScreen);
        assertTrue(Dealer2.finishPlace >= 1 && Dealer2.finishPlace <= 8);
        assertEquals(PokerTable.computeBetAmount(Dealer2.finishPlace), Dealer2.prize);
        assertEquals(4800 + Dealer2.prize, Dealer2.stats[0]);
    }

    @Test
    public void buttonPostsSmallBlindHeadsUpElseTheNextSeat()
    {
        start(0, 2, 1);
        runTo(3);
        final int button = TurnManager.selected;
        assertEquals('s', TurnManager.slots[button].actionCode);
        assertEquals(10, TurnManager.slots[button].currentBet);
        assertEquals(20, TurnManager.slots[TurnManager.nextSlot(button)].currentBet);

        start(0, 2, 3);
        runTo(3);
        final int small = TurnManager.nextSlot(TurnManager.selected);
        assertEquals('s', TurnManager.slots[small].actionCode);
        assertEquals('B', TurnManager.slots[TurnManager.nextSlot(small)].actionCode);
        assertEquals(0, TurnManager.slots[TurnManager.selected].currentBet);
    }

    @Test
    public void fixedLimitRaisesOneBetAndCapsAtFour()
    {
        start(0, 0, 1);
        runTo(6);
        BettingPlayer p = TurnManager.slots[TurnManager.current];
        p.pendingAction = 1;
        p.setRaiseTarget();
        PokerTable.playTurn();
        assertEquals(40, TurnManager.position);
        TurnManager.phase = 4;
        p = TurnManager.slots[TurnManager.nextSlot(TurnManager.current)];
        TurnManager.current = p.seat;
        p.pendingAction = 1;
        p.setRaiseTarget();
        PokerTable.playTurn();
        assertEquals('c', p.actionCode);
        assertEquals(40, TurnManager.position);
    }

    @Test
    public void potLimitRaiseStopsAtThePot()
    {
        start(0, 1, 1);
        runTo(6);
        final BettingPlayer small = TurnManager.slots[TurnManager.current];
        small.pendingAction = 1;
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
        assertEquals(120, TurnManager.position);
        assertEquals(120, TurnManager.slots[Dealer2.humanSeat].currentBet);
    }

    @Test
    public void onlyAnAllInAboveTheBetReopensBetting()
    {
        start(0, 2, 3);
        runTo(6);
        BettingPlayer p = TurnManager.slots[TurnManager.current];
        p.chips = 15;
        p.pendingAction = 5;
        final int turns = TurnManager.remainingTurns;
        PokerTable.playTurn();
        assertEquals(1, TurnManager.phase);
        assertEquals(turns - 1, TurnManager.remainingTurns);
        assertEquals(20, TurnManager.position);

        p = TurnManager.slots[TurnManager.nextSlot(p.seat)];
        TurnManager.current = p.seat;
        p.chips = 100;
        p.pendingAction = 5;
        PokerTable.playTurn();
        assertEquals(2, TurnManager.phase);
        assertEquals(TurnManager.activeCount - 1, TurnManager.remainingTurns);
        assertEquals(100, TurnManager.position);
    }

    @Test
    public void eliminationPaysThePlace()
    {
        start(1, 2, 7);
        for (int i = 0; i < 8; i++)
        {
            PokerTable.ranks[i] = 0;
            if (i != Dealer2.humanSeat && i != 2)
            {
                TurnManager.slots[i].chips = 0;
            }
        }
        PokerTable.checkBettingRound();
        assertEquals(2, PokerTable.shareCount);
        TurnManager.slots[Dealer2.humanSeat].chips = 0;
        PokerTable.checkBettingRound();
        assertEquals(2, Dealer2.finishPlace);
        assertEquals(200 * 8 * 3 / 10, Dealer2.prize);
        assertEquals(4800 + 480, Dealer2.stats[0]);
        assertEquals(28, midlet.currentScreen);
    }
}
