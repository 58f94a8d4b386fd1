/*
 * Runs a game of hold'em one frame at a time and holds the int-array card helpers. startGame reads
 * GameMIDletWSOP.playerSettings and buyIn. It seats the human at seat 6 and the opponents in
 * SEAT_ORDER, gives out the stacks, sets activeHand to 0 and calls nextHand, which clears the pots
 * and sets PokerTable.phase to 1. Each runFrame then takes the key masks under inputLock, hands
 * them to the seat's handleInput, and advances PokerTable and GameScreen by frameMillis. Once a
 * hand ends at phase 15, a 0x10 key deals the next one unless checkGameOver ends the game;
 * finishGame pays out and changes screens.
 */
package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

/**
 * The game controller: seats a game, runs it one frame at a time and ends it; and the card-array
 * helpers: a hand is int[8] ([0] the count, then cards), a history int[6] (board).
 */
public final class Dealer
{
    /**
     * Opponent i sits at SEAT_ORDER[i], so the seven entries cap settings[3] at 7; seat 6, the
     * human's, is not among them.
     */
    private static final int[] SEAT_ORDER = {2, 0, 4, 1, 3, 7, 5};
    /**
     * Every seat, the human's included, starts a tournament with this stack; the table's chip
     * total then stays 1000 times the number of players.
     */
    private static final int TOURNAMENT_STACK = 1000;

    public static final int humanSeat = 6;
    /**
     * The shown code reads [0] as the bankroll, [1] as the human's avatar and [3] as a count of
     * tournaments entered.
     */
    public static int[] stats = new int[14];
    public static int[] bestHand = {-1, 0, 0, 0, 0, 0, 0, 0};
    public static int startingChips;
    /**
     * -1 while no game runs; startGame sets it to 0, and processMessage tests it.
     */
    public static int activeHand = -1;
    public static int finishPlace;
    public static int prize;
    public static boolean fastForward;
    public static GameScreen2 view;
    public static GameMIDletWSOP midlet;
    /**
     * Bounds of the random opponent stacks; ring games draw them from the table's bet limit,
     * tournaments fix both at 1000.
     */
    public static int startChipsMin;
    public static int startChipsMax;

    /**
     * Guards the three key masks, which are set from the key side and read and cleared in
     * runFrame.
     */
    public static final Object inputLock = new Object();
    public static int pressedMask;
    public static int heldMask;
    public static int releasedMask;

    public static long frameStart;
    public static int frameCount;
    public static int frameMillis;

    public static int dealerState;
    public static boolean humanTurnFlag;
    public static boolean menuMode;

    public static final void init(final GameMIDletWSOP midlet)
    {
        Dealer.midlet = midlet;
    }

    public static final void setMenuMode(final boolean on)
    {
        menuMode = on;
    }

    public static final void setInputBlocked(final boolean on)
    {
        // Only turning the block on does anything: it drops every pending key bit, so no stale key
        // acts afterwards.
        if (on)
        {
            synchronized (inputLock)
            {
                pressedMask = 0;
                heldMask = 0;
                releasedMask = 0;
            }
        }
    }

    public static final void startGame()
    {
        // Layout used here: [0] the mode (0 ring, else tournament), [1] the betting type, [2] the
        // table index into GameTables, [3] the number of opponents.
        final int[] settings = GameMIDletWSOP.playerSettings;
        final boolean ring = settings[0] == 0;
        PokerTable.initSlots();
        TurnManager.setGameMode(settings[0], GameMIDletWSOP.buyIn);
        TurnManager.setMode(settings[1]);
        TurnManager.paused = false;
        if (ring)
        {
            // In a ring game only the buy-in goes to the table: baseChips plus the human's stack
            // stays equal to stats[0], so a 5000 bankroll with a 1000 buy-in gives baseChips 4000.
            GameMIDletWSOP.baseChips = stats[0] - GameMIDletWSOP.buyIn;
            startChipsMax = GameTables.betLimits[settings[2]];
            // Opponents bring between a fifth of the table limit and all of it; a limit of 1000
            // would give stacks from 200 to 1000.
            startChipsMin = startChipsMax / 5;
            TurnManager.setBlinds(GameTables.blinds[settings[2]], GameTables.blinds[settings[2]] * 2);
        }
        else
        {
            // A tournament takes the buy-in from the bankroll at once; in DealerTest, 5000 becomes
            // 4800.
            stats[3]++;
            midlet.addChips(-GameMIDletWSOP.buyIn);
            startChipsMin = TOURNAMENT_STACK;
            startChipsMax = TOURNAMENT_STACK;
        }
        // Every seat starts empty, folded and chipless, so the seats the loops below don't fill
        // sit the game out.
        for (int i = 0; i < TurnManager.MAX_SLOTS; i++)
        {
            TurnManager.setSlot("", i);
            TurnManager.slots[i].folded = true;
            TurnManager.slots[i].chips = 0;
        }
        BettingPlayer p = TurnManager.slots[humanSeat];
        p.avatar = (byte) stats[1];
        p.folded = false;
        p.chips = ring ? GameMIDletWSOP.buyIn : TOURNAMENT_STACK;
        TurnManager.setSlot(GameMIDletWSOP.playerName, humanSeat);
        // Each opponent gets a free avatar, its name from that avatar, fresh weights, a random
        // range table and a random stack.
        for (int i = 0; i < settings[3]; i++)
        {
            final int seat = SEAT_ORDER[i];
            p = TurnManager.slots[seat];
            p.avatar = (byte) BettingPlayer.pickFreeAvatar(seat);
            p.folded = false;
            TurnManager.setSlot(Strings.avatarNames[p.avatar], seat);
            p.resetWeights();
            p.selectRangeTable(RecordStoreUtil.randomInt(BettingPlayer.rangeTables.length));
            p.chips = RecordStoreUtil.randomInRange(startChipsMin, startChipsMax);
        }
        GameScreen.layoutPieces();
        GameScreen.introPos = 0;
        GameScreen.introTime = 0;
        GameScreen.introStart = System.currentTimeMillis();
        // activeHand 0 marks the game as running, and the scripted chips are loaded before the
        // first hand as they are before each later one.
        activeHand = 0;
        fastForward = false;
        PokerTable.loadScriptedChips();
        nextHand();
    }

    private static void nextHand()
    {
        // Resets the banner, the bar and every pot, then sets phase 1, from which
        // PokerTable.advancePhase deals the hand.
        GameScreen.clearBannerText();
        GameScreen.barPhase = 0;
        GameScreen.barOffset = 0;
        for (int i = 0; i < PokerTable.potAmounts.length; i++)
        {
            PokerTable.potAmounts[i] = 0;
        }
        PokerTable.phaseTimer = 0;
        PokerTable.phase = 1;
    }

    public static final void runFrame()
    {
        // frameMillis must be set before the call. Pressed and released bits are cleared once
        // read, so each press acts in one frame only; held bits stay for as long as the key is
        // down.
        final int pressed;
        final int held;
        synchronized (inputLock)
        {
            pressed = pressedMask;
            held = heldMask;
            pressedMask = 0;
            releasedMask = 0;
        }
        // The 0x8000 bit, which the '#' key sets in DealerTest, turns on fast forward.
        if ((pressed & 0x8000) != 0)
        {
            fastForward = true;
        }
        // In debug mode the keys drive whichever seat is to act; otherwise they drive the human's
        // seat.
        TurnManager.slots[GameMIDletWSOP.debugMode ? TurnManager.current : humanSeat].handleInput(pressed, held, frameMillis);
        PokerTable.advancePhase(frameMillis);
        // Keys are ignored while fast forwarding, so it stops where a seat or the hand's end waits for a key.
        if (PokerTable.waitingForInput || PokerTable.phase == 15)
        {
            fastForward = false;
        }
        GameScreen.advanceCursor(frameMillis);
        GameScreen.advanceBanner(frameMillis);
        GameScreen.updateCursor();
        // Only after the hand is over (phase 15) does a 0x10 key deal the next hand, and only if
        // checkGameOver reports that the game goes on.
        if (PokerTable.phase == 15 && (pressed & 0x10) != 0 && !PokerTable.checkGameOver())
        {
            PokerTable.loadScriptedChips();
            nextHand();
        }
    }

    public static final void announceAction()
    {
        // Builds a banner of the form name, space, action label; for a call, bet, raise or all-in
        // (codes c b r a) it adds string 190 and the seat's currentBet.
        final BettingPlayer p = TurnManager.slots[TurnManager.current];
        final StringBuffer text = new StringBuffer().append(p.playerName).append(' ').append(p.getActionLabel(false));
        final char c = p.actionCode;
        if (c == 'c' || c == 'b' || c == 'r' || c == 'a')
        {
            text.append(' ').append(Strings.get(190)).append(p.currentBet);
        }
        GameScreen.showBanner(text.toString());
    }

    public static final void finishGame(final int amount, final int place)
    {
        // A place of -1 pays nothing: it goes to screen 25 when the bankroll stats[0] is 0 or
        // less, else to screen 29. Any other place is stored with its prize and paid into the
        // bankroll before screen 28.
        GameScreen.endGame();
        if (place == -1)
        {
            midlet.switchScreen(stats[0] <= 0 ? 25 : 29);
            return;
        }
        finishPlace = place;
        prize = amount;
        midlet.addChips(amount);
        midlet.switchScreen(28);
    }

    public static final int processMessage(final int message)
    {
        // Returns 16 while a game is running and leaves the menus alone; otherwise it shows the
        // main menu and returns 1.
        if (activeHand != -1)
        {
            return 16;
        }
        midlet.showMainMenu();
        return 1;
    }

    public static final int[] newHand()
    {
        // A hand array holds its count in [0] and up to seven cards in [1..7]: two hole cards and
        // five board cards.
        return new int[8];
    }

    public static final void dealCard(final int[] hand, final int card)
    {
        // The count goes up first, so the first card lands in [1] and [0] always equals the number
        // of cards.
        hand[++hand[0]] = card;
    }

    public static final int[] buildHand(final int[] data)
    {
        // data must hold at least 8 entries; the hand is a separate copy of the first 8.
        final int[] hand = new int[8];
        System.arraycopy(data, 0, hand, 0, 8);
        return hand;
    }

    public static final int[] newHistory()
    {
        // A board history holds its count in [0] and up to five cards in [1..5], filled by
        // appendHistory the same way as dealCard.
        return new int[6];
    }

    public static final void appendHistory(final int[] history, final int card)
    {
        history[++history[0]] = card;
    }
}
