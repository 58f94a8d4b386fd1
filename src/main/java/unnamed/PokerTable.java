/*
 * Drives an eight-seat community-card poker table as a timed state machine. advancePhase is called
 * repeatedly with the elapsed milliseconds and, keyed on the static phase, posts blinds, deals two
 * hole cards one at a time, runs four betting rounds through playTurn and the do* helpers, deals
 * the board up to three, four and five cards, and settles the hand. Settlement adds the board to
 * each active hand, ranks the hands, splits the stakes into main and side pots in buildPots, and
 * pays each pot to its best-ranked eligible seats. All state is static and shared with
 * TurnManager, Dealer, GameScreen and BettingPlayer, so initArrays must run before initSlots and
 * before any hand. checkGameOver, getPrize and updateStats handle places, prizes and the human's
 * statistics between hands.
 */
package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import java.util.Vector;

/**
 * Every member is static, so one table's state lives here for the whole program; arrays are
 * allocated by initArrays and per-game values are reset by initSlots.
 */
public final class PokerTable {

    /** number of tournament hands dealt; the blinds go up every ten hands */
    public static int dealCount = 0;

    /** the human's game is over (broke in a ring game, out of or won the tournament) */
    public static boolean gameOver = false;

    /** prize for the place the human player finished in */
    public static int lastPrize = 0;

    /** finishing place of the human player */
    public static int lastPlace = 8;

    /** index of the next scripted board card */
    public static int scriptIndex;

    /** current step of the hand */
    public static int phase = 15;
    /**
     * Milliseconds spent in the current phase. Each phase resets it to 0 when it moves on, and
     * several phases treat 0 as the first tick, when their entry work runs.
     */
    public static int phaseTimer = 0;
    /**
     * Cleared at the start of every betting-phase tick; the betting phases only run their 1400 ms
     * timer while it is still false after the turn has been handled.
     */
    public static boolean waitingForInput = false;
    /** phase entered after the board has been built */
    public static int nextPhase;
    /** no more betting is possible, the remaining cards are dealt out */
    public static boolean allInRunout = false;

    /** showdown rank of each seat, 0 for seats not in the showdown */
    public static int[] ranks;
    /**
     * Seats scanned when settling a showdown; resolveShowdown sets it to 8 before use.
     */
    public static int playerCount;
    /** number of pots in the round*/
    public static int potCount;

    /** part of each seat's bet not yet put into a pot */
    public static int[] remainingBets;
    /**
     * Chips won by each seat in the current showdown, summed over every pot it takes.
     */
    public static int[] payouts;
    /**
     * Chips in each pot built by buildPots, from the lowest layer of stakes at index 0 upward;
     * there are nine slots against eight seats.
     */
    public static int[] potAmounts;
    /**
     * Seat numbers (as Integer) that may win each pot, added in ascending seat order by buildPots;
     * isFirstWinner depends on that order.
     */
    public static Vector[] potEligible;

    /** deck the cards are drawn from */
    public static Deck deck;

    /**
     * Resets per-game values. hands must already be allocated by initArrays, because each empty
     * slot is filled here; hands that already exist are kept.
     */
    public static final void initSlots() {
        TurnManager.reset();
        // The human starts in the worst place, the number of players: with 6 opponents in
        // playerSettings[3], lastPlace is 7, and checkGameOver lowers it.
        lastPlace = GameMIDletWSOP.playerSettings[3] + 1;
        lastPrize = 0;
        TurnManager.blindLevel = 0;
        deck.reset();
        dealCount = 0;
        gameOver = false;
        phaseTimer = 0;
        waitingForInput = false;

        for (int i = 0; i < 8; i++) {
            if (hands[i] == null) {
                hands[i] = Dealer.newHand();
            }
        }
    }

    /** cards of each seat */
    public static int[][] hands;

    /**
     * Allocates every table array and a new deck; must run before initSlots, which dereferences
     * hands and deck. ranks, remainingBets and payouts have one entry per seat, while the two pot
     * arrays have nine.
     */
    public static final void initArrays() {
        ranks = new int[8];
        remainingBets = new int[8];
        payouts = new int[8];
        potAmounts = new int[9];
        potEligible = new Vector[9];
        hands = new int[8][];
        deck = new Deck();
    }

    /**
     * Decides whether the human's game is over. In a ring game, it ends only when the human has
     * no chips left. Otherwise every seat with no chips left is marked folded, the human's
     * finishing place is worked out, and the prize is paid.
     */
    public static final boolean checkGameOver() {
        // Game mode 0 is the ring game: the game ends, with no prize and place -1, only when the
        // human's stack is empty.
        if (TurnManager.getGameMode() == 0) {

            if (TurnManager.slots[Dealer.humanSeat].chips <= 0) {
                gameOver = true;
                Dealer.finishGame(0, -1);
            }
        } else {
            // Tournament: one pass over the eight seats counts seats still in. A seat with no
            // chips or already marked folded counts as out and is marked folded. An out seat with
            // lastAmount above 0 sets pendingSwitch, and an out button seat sets paused, which
            // makes phase 2 take the blinds from the seat after the button.
            boolean humanOut = false;
            int playersLeft = 0;
            for (int n = 0; n < 8; n++) {
                if (TurnManager.slots[n].chips <= 0 || TurnManager.slots[n].folded) {
                    TurnManager.slots[n].folded = true;
                    if (TurnManager.slots[n].lastAmount > 0) {
                        TurnManager.pendingSwitch = true;
                    }
                    if (n == Dealer.humanSeat) {
                        humanOut = true;
                    }
                    if (n == TurnManager.buttonSeat) {
                        TurnManager.paused = true;
                    }
                } else {
                    playersLeft++;
                }
            }
            final int humanSeat = Dealer.humanSeat;

            // The human is still in and is the only seat left, so the human finishes first: the
            // prize is counted in stats[4] and stats[9], replaces the human's stack and ends the
            // game.
            if (!humanOut) {
                if (playersLeft == 1) {
                    lastPlace = 1;

                    lastPrize = getPrize(lastPlace);
                    Dealer.stats[4]++;
                    Dealer.stats[9] += lastPrize;
                    TurnManager.slots[humanSeat].chips = lastPrize;
                    gameOver = true;
                    Dealer.finishGame(lastPrize, lastPlace);

                    return gameOver;
                }
            }

            // lastPlace starts from the current place and is lowered once for each other showdown
            // seat that also dropped out and ranked no better than the human.
            if (humanOut) {
                // Example: lastPlace 5 and human rank 2, with two other out seats ranked 2 and 4,
                // gives lastPlace 3. A seat with rank 0 took no part in the showdown and is
                // skipped.
                for (int i = 0; i < 8; i++) {
                    if (ranks[i] == 0) {
                        continue;
                    }

                    if (ranks[Dealer.humanSeat] <= ranks[i]
                            && i != Dealer.humanSeat
                            && TurnManager.slots[i].folded) {
                        lastPlace--;
                        continue;
                    }
                }

            } else {
                // While the human survives, the place is the number of seats still holding chips;
                // with 4 left it is fourth. The prize below is then computed but not paid, since
                // the game goes on.
                lastPlace = playersLeft;
            }

            lastPrize = getPrize(lastPlace);

            // The human is out: the prize for the final place replaces the human's stack and the
            // game ends.
            if (humanOut) {
                gameOver = true;
                TurnManager.slots[humanSeat].chips = lastPrize;
                Dealer.finishGame(lastPrize, lastPlace);
                return gameOver;
            }

        }

        return gameOver;
    }

    /**
     * Updates the human's statistics after a hand. A hand that reached street 4 counts in
     * stats[12], a won one also in stats[13], and stats[8] is the integer percentage, so 3 of 4
     * gives 75 and 2 of 3 gives 66. The human's hand replaces bestHand when it evaluates higher,
     * or when bestHand[0] is -1. The copy covers the whole hand array, so bestHand must be at
     * least that long. Every hand then updates stats[11], stats[6] and stats[7] against stats[10]
     * (counted in phase 1) before saving.
     */
    public static final void updateStats() {
        if (TurnManager.getStreet() == 4) {
            Dealer.stats[12]++;
            if (TurnManager.isWinner(Dealer.humanSeat)) {
                Dealer.stats[13]++;
            }
            Dealer.stats[8] = (Dealer.stats[12] == 0) ? 0 : (Dealer.stats[13] * 100) / Dealer.stats[12];

            boolean better = false;
            if (Dealer.bestHand[0] == -1) {
                better = true;
            } else {
                int bestScore = HandEvaluator.evaluate(Dealer.bestHand);
                if (HandEvaluator.evaluate(hands[Dealer.humanSeat]) > bestScore) {
                    better = true;
                }
            }
            if (better) {
                for (int i = 0; i < hands[Dealer.humanSeat].length; i++) {
                    Dealer.bestHand[i] = hands[Dealer.humanSeat][i];
                }
            }
        }

        if (TurnManager.isWinner(Dealer.humanSeat)) {
            Dealer.stats[11]++;
            Dealer.stats[6] = Math.max(Dealer.stats[6], TurnManager.getPot());
        }
        Dealer.stats[7] = (Dealer.stats[10] == 0) ? 0 : (Dealer.stats[11] * 100) / Dealer.stats[10];

        Dealer.midlet.saveHandStats();

    }

    /**
     * Prize for a finishing place, as a share of the buy-in (GameMIDletWSOP.buyIn) × the number of
     * players (opponents + 1). Example: buy-in 1000 with 6 opponents gives a pool of 7000, paid as
     * 3500 / 2100 / 1400 for places 1 to 3. With up to 3 opponents only first place is paid, and
     * gets the whole pool. Any other place returns 0. This also sets

     * TurnManager.prizePool as a side effect.
     */
    public static final int getPrize(int place) {
        // playerSettings[3] is read as the opponent count. First place takes half the pool with 6
        // or more opponents, 70% with 4 or 5, and everything with up to 3. Example: buy-in 1000
        // and 4 opponents give a pool of 5000, paid as 3500 and 1500, and nothing for third.
        int opponents = GameMIDletWSOP.playerSettings[3];
        TurnManager.prizePool = GameMIDletWSOP.buyIn * (opponents + 1);
        int amount;
        switch (place) {
            case 1:
                if (opponents > 5) {
                    // The shift halves the pool and drops an odd chip: 7001 gives 3500.
                    amount = TurnManager.prizePool >> 1;
                } else if (opponents > 3) {
                    // Multiplying before dividing keeps the share exact in whole chips: 5000 * 7 /
                    // 10 = 3500.
                    amount = TurnManager.prizePool * 7 / 10;
                } else {
                    amount = TurnManager.prizePool;
                }
                break;
            case 2:
                if (opponents > 3) {
                    amount = TurnManager.prizePool * 3 / 10;
                } else {
                    amount = 0;
                }
                break;
            case 3:
                if (opponents > 5) {
                    amount = TurnManager.prizePool * 2 / 10;
                } else {
                    amount = 0;
                }
                break;
            default:
                amount = 0;
        }

        return amount;
    }

    /**
     * Logs a header with the end state, then one line per seat: "B> " marks the button seat, then
     * the name padded to 14 columns, then the chip count.
     */
    public static final void printGameState() {
        logLine("");
        logLine(new StringBuffer().append("\n--- NEW GAME --- ").append(TurnManager.getEndState()).append(" ")
                .append("---").toString());
        for (int i = 0; i < 8; i++) {
            logLine(new StringBuffer()
                    .append((i == TurnManager.getButtonSeat()) ? "B> " : " > ").append(padRight(TurnManager.getSlotName(i), 14)).append(" ")
                    .append(TurnManager.slots[i].chips).toString());
        }
        logLine("-----------------------");
    }

    /**
     * Sets element 0 of each allocated hand back to 0; the deal compares that element against 1
     * and 2 to decide who still needs a card. In debug mode each seat with a nonzero scripted
     * bankroll also gets that stack, and seats with 0 keep theirs.
     */
    public static final void loadScriptedChips() {
        for (int i = 0; i < 8; i++) {
            if (hands[i] != null)
                hands[i][0] = 0;
            if (GameMIDletWSOP.debugMode && GameMIDletWSOP.bankrolls[i] != 0)
                TurnManager.slots[i].chips = GameMIDletWSOP.bankrolls[i];
        }
    }

    /**
     * Shuffles three times. In debug mode it rewinds scriptIndex for nextCard and passes every
     * scripted board and hole card (-1 meaning no card is set) to deck.removeCard before any card
     * is drawn. Phase 2 calls it just before the deal in phase 3.
     */
    public static final void prepareDeck() {
        deck.shuffle();
        deck.shuffle();
        deck.shuffle();
        if (GameMIDletWSOP.debugMode) {
            scriptIndex = 0;
            for (int i = 0; i < 5; i++) {
                int card;
                if ((card = GameMIDletWSOP.boardCards[i]) != -1)
                    deck.removeCard(card);
            }
            for (int i = 0; i < 8; i++) {
                int card;
                if ((card = GameMIDletWSOP.holeCard1[i]) != -1)
                    deck.removeCard(card);
                int secondCard;
                if ((secondCard = GameMIDletWSOP.holeCard2[i]) != -1)
                    deck.removeCard(secondCard);
            }
        }
    }

    /**
     * True whenever the current screen is not 16; dealNextCard then deals nothing, so the deal
     * waits while another screen is shown.
     */
    public static final boolean isTableHidden() {
        if (Dealer.midlet.currentScreen != 16) {
            return true;
        }
        return false;
    }

    /**
     * True once every unfolded seat's element 0 equals 2. Folded seats are skipped, and all eight
     * hands must be allocated.
     */
    public static final boolean holeCardsDealt() {
        for (int i = 0; i < 8; i++) {
            if (TurnManager.slots[i].folded) {
                continue;
            }
            if (hands[i][0] != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deals one hole card per call, or none. Seats are visited clockwise from the one after the
     * button, wrapping with % 8, so button 2 gives 3, 4, 5, 6, 7, 0, 1, 2. The first unfolded seat
     * without a first card gets one. Second cards are dealt in the same order only after every
     * seat has its first. allInRunout is cleared here for the new hand.
     */
    public static final void dealNextCard() {
        allInRunout = false;
        int start = (TurnManager.getButtonSeat() + 1) % 8;

        // first card to every seat, starting left of the selected seat
        for (int seat = start; seat < start + 8; seat++) {
            if (!TurnManager.slots[seat % 8].folded && hands[seat % 8][0] < 1) {
                if (isTableHidden()) {
                    return;
                }

                // In debug mode the seat's scripted first card is used when set; otherwise a card
                // comes from the deck as usual.
                if (GameMIDletWSOP.debugMode) {
                    int card;
                    if ((card = GameMIDletWSOP.holeCard1[seat % 8]) != -1) {
                        Dealer.dealCard(hands[seat % 8], card);
                        return;
                    }
                    Dealer.dealCard(hands[seat % 8], deck.draw());
                } else {
                    Dealer.dealCard(hands[seat % 8], deck.draw());
                }
                return;
            }

        }

        // then the second card
        for (int seat = start; seat < start + 8; seat++) {
            if (!TurnManager.slots[seat % 8].folded && hands[seat % 8][0] < 2) {
                if (isTableHidden()) {
                    return;
                }
                if (GameMIDletWSOP.debugMode) {
                    int card;
                    if ((card = GameMIDletWSOP.holeCard2[seat % 8]) != -1) {
                        Dealer.dealCard(hands[seat % 8], card);
                        return;
                    }
                    Dealer.dealCard(hands[seat % 8], deck.draw());
                } else {
                    Dealer.dealCard(hands[seat % 8], deck.draw());
                }
                return;
            }
        }

    }

    /**
     * Supplies the next board card. In debug mode scripted boardCards are consumed in order, and
     * scriptIndex advances even for a -1 slot, so each scripted slot stays tied to its position. A
     * -1 slot falls through to a deck draw. The sound plays only for deck draws and only when
     * optionFlags[0] is set.
     */
    public static final int nextCard() {
        if (GameMIDletWSOP.debugMode) {
            int card = GameMIDletWSOP.boardCards[scriptIndex];
            scriptIndex++;

            if (card != -1) {
                return card;
            }
        }
        if (GameMIDletWSOP.optionFlags[0]) {
            GameMIDletWSOP.playSound(2);
        }
        return deck.draw();
    }

    /**
     * Shows a prompt only on the human's turn, before a decision, and while no banner is up. In
     * menu states 3 and 4 the prompt is string 189 when nothing is owed and actionType is not 4,
     * else 188. Otherwise it is 187 alone when nothing is owed or a choice is in progress, or 186
     * with the amount to call followed by 187.
     */
    public static final void showActionHint() {
        int seat = TurnManager.current;
        BettingPlayer player = TurnManager.slots[TurnManager.current];
        if (seat == Dealer.humanSeat && !player.decided && GameScreen.bannerText == null) {
            int toCall = TurnManager.getCallAmount(Dealer.humanSeat);
            if (BettingPlayer.menuState == 4 || BettingPlayer.menuState == 3) {
                if (toCall == 0 && player.actionType != 4) {
                    GameScreen.showBanner(Strings.get(189));
                    return;
                }
                GameScreen.showBanner(Strings.get(188));
                return;
            }
            if (toCall == 0 || BettingPlayer.choosing) {
                GameScreen.showBanner(Strings.get(187));
                return;
            }
            GameScreen.showBanner(new StringBuffer().append(Strings.get(186, String.valueOf(toCall))).append(", ").append(Strings.get(187)).toString());
        }
    }

    /**
     * Advances the hand by one tick; elapsed is the milliseconds since the last call. Each phase
     * either does its entry work while phaseTimer is 0 or waits for a banner, the cursor or a
     * timer before changing phase. Phase 15, the initial value, matches no case, so calls do
     * nothing until phase is set to 1.
     */
    public static final void advancePhase(int elapsed) {
        if (Dealer.fastForward) {
            // Fast-forward adds 5000 ms, more than any wait below (2000, 1400 or 150 ms), so each
            // timed wait ends on the same tick.
            elapsed += 5000;
        }
        switch (phase) {
            // Phase 1 starts a hand. On its first tick it resets the human's menu and the screen
            // flags, refills or raises blinds by mode, starts the hand in TurnManager and counts
            // it in stats[10]. It then waits just over 2000 ms before the blinds.
            case 1:
                if (phaseTimer == 0) {
                    TurnManager.slots[Dealer.humanSeat].setMenuState(0);
                    GameScreen.highlightActive = false;
                    GameScreen.dimmed = false;

                    if (TurnManager.getGameMode() == 0) {
                        // broke opponents are replaced by new ones
                        for (int seat = 0; seat < 8; seat++) {
                            BettingPlayer player;
                            if (!((player = TurnManager.slots[seat]).chips <= 0) || player.folded || player.seat == Dealer.humanSeat) {
                                continue;
                            }
                            player.avatar = (byte) BettingPlayer.pickFreeAvatar(seat);
                            player.playerName = Strings.avatarNames[player.avatar];
                            player.avatarImages = GameScreen.seatImages[BettingPlayer.normalizeIndex(player.avatar)];
                            player.chips = RecordStoreUtil.randomInRange(Dealer.startChipsMin, Dealer.startChipsMax);
                        }

                    } else if (TurnManager.getGameMode() == 1) {

                        dealCount++;
                        // In a tournament, the blinds rise at hands 1, 11, 21 and so on. The
                        // level is dealCount/10, which indexes tournamentBlinds, and the big blind is
                        // twice the small one.
                        if (dealCount % 10 == 1) {
                            // tournamentBlinds needs an entry for every level reached, because
                            // dealCount keeps rising for the whole tournament.
                            int level = dealCount / 10;
                            int smallBlind;
                            TurnManager.setBlinds(smallBlind = GameTables.tournamentBlinds[level], smallBlind * 2);
                            TurnManager.blindLevel = level;
                        }
                    }
                    TurnManager.startHand();
                    Dealer.stats[10]++;
                    GameScreen.cursorOffsetX = GameScreen.cursorTargetForIndex(TurnManager.current);
                    printGameState();
                }
                phaseTimer += elapsed;
                if (phaseTimer > 2000) {
                    phase = 2;
                    phaseTimer = 0;
                }
                break;

            // Phase 2 posts the blinds. When remainingTurns exceeds 2 or the button was paused,
            // the turn first moves to the seat after the button, which pays the small blind. The
            // seat after the small blind pays the big blind, and the turn is then set back to the
            // button.
            case 2:
                if (phaseTimer == 0) {
                    if (TurnManager.remainingTurns > 2 || TurnManager.paused) {
                        TurnManager.setCurrent(TurnManager.nextSlot(TurnManager.getButtonSeat()));
                        if (TurnManager.paused) {
                            TurnManager.paused = false;
                        }
                    }
                    TurnManager.takeSmallBlind();
                    logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" blinds $").append(TurnManager.slots[TurnManager.current].lastAmount).toString());
                    TurnManager.setCurrent(TurnManager.nextSlot(TurnManager.smallBlindSeat));
                    TurnManager.takeBigBlind();
                    logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" blinds $").append(TurnManager.slots[TurnManager.current].lastAmount).toString());
                    TurnManager.slots[Dealer.humanSeat].setMenuState(0);
                    TurnManager.current = TurnManager.buttonSeat;
                    GameScreen.captureCursorTarget();
                    GameScreen.clearBannerText();
                }
                phaseTimer += elapsed;
                // After 2000 ms the deck is prepared and the deal begins under banner 180.
                if (phaseTimer > 2000) {
                    prepareDeck();
                    phase = 3;
                    GameScreen.showBanner(Strings.get(180));
                    phaseTimer = 0;
                }
                break;

            // Phase 3 deals one hole card every 150 ms. Once every unfolded seat has two, street
            // becomes 0 and phase 5 follows. With remainingTurns above 2, the turn steps once,
            // once more for a small blind that is neither folded nor all in, and once more for a
            // big blind that is not all in.
            case 3:
                phaseTimer += elapsed;
                if (phaseTimer < 150) {
                    break;
                }
                phaseTimer = 0;
                dealNextCard();
                if (holeCardsDealt()) {
                    phase = 5;
                    TurnManager.street = 0;
                    GameScreen.clearBannerText();

                    if (TurnManager.remainingTurns > 2) {
                        TurnManager.advanceTurn();
                        if (!TurnManager.slots[TurnManager.smallBlindSeat].folded
                                && !TurnManager.slots[TurnManager.smallBlindSeat].isAllIn()) {
                            TurnManager.advanceTurn();
                        }
                        if (!TurnManager.slots[TurnManager.bigBlindSeat].isAllIn()) {
                            TurnManager.advanceTurn();
                        }
                    }
                    // With two active seats and either blind all in, remainingTurns becomes 0, so
                    // the first betting phase never calls playTurn.
                    if (TurnManager.activeCount == 2
                            && (TurnManager.slots[TurnManager.smallBlindSeat].isAllIn()
                            || TurnManager.slots[TurnManager.bigBlindSeat].isAllIn())) {
                        TurnManager.remainingTurns = 0;
                    }
                    phaseTimer = 0;
                    return;
                }
                break;

            // Phase 4 builds the board through TurnManager and jumps to the betting phase (8, 10
            // or 12) that the card phase stored in nextPhase.
            case 4:
                TurnManager.buildBoard();
                phase = nextPhase;
                GameScreen.clearBannerText();
                break;

            // Phase 5 leads to the first betting round (6), or in an all-in runout straight to the
            // first card phase (7) with street 1.
            case 5:
                for (int i = 0; i < 8; i++) {
                    BettingPlayer.selectedOption = 0;
                }
                if (!allInRunout) {
                    phase = 6;
                } else {
                    phase = 7;
                    TurnManager.street = 1;
                }
                break;

            // Phases 6, 8, 10 and 12 are the four betting rounds, each followed by card phases 7,
            // 9, 11 or the showdown. A tick first lets a finished action banner move the turn on
            // and waits for the cursor. It then ends the hand if one player is left, switches to a
            // runout, plays one turn, or with no turns left moves to the next street.
            case 6:
            case 8:
            case 10:
            case 12:

                waitingForInput = false;

                if (phaseTimer == 0) {

                    int seat = TurnManager.current;
                    BettingPlayer player = TurnManager.slots[TurnManager.current];
                    // The banner of a computer seat's action, or of the human's once decided, must
                    // finish before the turn advances; until then the tick ends here.
                    if ((seat != Dealer.humanSeat || seat == Dealer.humanSeat && player.decided)
                            && GameScreen.bannerText != null) {
                        if (GameScreen.bannerDone()) {
                            if (TurnManager.remainingTurns > 0) {
                                TurnManager.advanceTurn();
                            }
                            GameScreen.clearBannerText();

                        } else {
                            break;
                        }
                    }
                    if (!GameScreen.cursorAtTarget()) {
                        return;
                    }
                    showActionHint();
                    // Only one player is left: the turn moves to that seat, which takes the whole
                    // pot with no showdown, and phase 14 settles the hand at once.
                    if (TurnManager.activeCount == 1) {
                        TurnManager.advanceTurn();
                        TurnManager.slots[TurnManager.current].addChips(TurnManager.getPot());
                        TurnManager.addWinner(TurnManager.current, TurnManager.getCurrentName());
                        GameScreen.pendingMessage = (new StringBuffer()).append(TurnManager.getCurrentName()).append(Strings.get(175)).append(TurnManager.getPot()).append(".  ").append(Strings.get(21, Strings.promptSuffix))
                                .toString();
                        logLine(GameScreen.pendingMessage);
                        TurnManager.markShowdown();
                        GameScreen.captureCursorTarget();
                        phase = 14;
                        return;
                    }
                    // Counts seats that can still bet (actionType not 2, not folded, chips above
                    // 0). If at most one is left and none of them owes a call, no more betting is
                    // possible. allInRunout is then set, and the rest of the board is dealt
                    // without betting.
                    if (!allInRunout) {
                        int bettingPlayers = 0;
                        BettingPlayer other;
                        for (int i = 0; i < 8; i++) {
                            if ((other = TurnManager.slots[i]).actionType != 2
                                    && !other.folded
                                    && other.chips > 0) {
                                bettingPlayers++;
                            }
                        }
                        if (bettingPlayers <= 1) {
                            boolean nothingToCall = true;
                            for (int i = 0; i < 8; i++) {
                                if (TurnManager.slots[i].actionType != 2
                                        && !TurnManager.slots[i].folded
                                        && TurnManager.slots[i].chips > 0
                                        && TurnManager.getCallAmount(i) > 0) {
                                    nothingToCall = false;
                                }
                            }
                            if (nothingToCall) {
                                allInRunout = nothingToCall;
                                GameScreen.showBanner(Strings.get(184));
                                return;
                            }
                        }
                    }
                    if (TurnManager.remainingTurns > 0) {
                        if (playTurn())
                            return;
                    } else if (GameScreen.highlightActive || GameScreen.dimmed) {
                        if (!GameScreen.highlightActive || !GameScreen.dimmed) {
                            TurnManager.startStreet();
                            GameScreen.dimmed = false;
                            GameScreen.captureCursorTarget();
                            GameScreen.clearBannerText();

                            Dealer.fastForward = false;
                            switch (phase) {
                                case 6:
                                    phase = 7;
                                    TurnManager.street = 1;
                                    break;
                                case 8:
                                    phase = 9;
                                    TurnManager.street = 2;
                                    break;
                                case 10:
                                    phase = 11;
                                    TurnManager.street = 3;
                                    break;
                                case 12:
                                    // After the last betting round the board is added to each
                                    // active hand before resolveShowdown ranks them; its message
                                    // is kept for phase 14.
                                    addBoardToHands();
                                    phase = 13;
                                    TurnManager.street = 4;
                                    GameScreen.pendingMessage = resolveShowdown();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        GameScreen.updateHighlight();
                    }
                }
                // After a tick that handled a turn, the timer runs past 1400 ms and is reset to 0,
                // which lets the block above run again, so one turn is played about every 1.4 s.
                if (!waitingForInput) {
                    phaseTimer += elapsed;
                    if (phaseTimer > 1400) {
                        phaseTimer = 0;
                        return;
                    }
                }
                break;

            // Phases 7, 9 and 11 deal the board. Each shows its banner, waits for it, then adds
            // one card per tick. Only phase 7 spaces its cards 150 ms apart. Without a runout,
            // phase 4 builds the board and the next betting round follows. In a runout the card
            // phases chain straight on, and phase 11 ends in the showdown.
            case 7:
                if (GameScreen.bannerText == null) {
                    GameScreen.showBanner(Strings.get(181));
                    return;
                }
                if (!GameScreen.bannerDone()) {
                    return;
                }
                phaseTimer += elapsed;
                if (phaseTimer < 150) {
                    return;
                }
                phaseTimer = 0;
                // history[0] counts the board cards recorded so far; addBoardToHands later reads
                // them from history[1] to history[5]. Cards are added until it reaches 3 here, 4
                // in phase 9 and 5 in phase 11.
                if (TurnManager.getHistory()[0] < 3) {
                    TurnManager.recordHistory(nextCard());
                    return;
                }
                for (int i = 0; i < 8; i++) {
                    BettingPlayer.selectedOption = 0;
                }
                GameScreen.clearBannerText();

                if (!allInRunout) {
                    phase = 4;
                    nextPhase = 8;
                    return;
                }
                phase = 9;
                TurnManager.street = 2;
                break;

            case 9:
                if (GameScreen.bannerText == null) {
                    GameScreen.showBanner(Strings.get(182));
                    return;
                }
                if (!GameScreen.bannerDone()) {
                    return;
                }
                if (TurnManager.getHistory()[0] < 4) {
                    TurnManager.recordHistory(nextCard());
                    return;
                }
                for (int i = 0; i < 8; i++) {
                    BettingPlayer.selectedOption = 0;
                }
                GameScreen.clearBannerText();

                if (!allInRunout) {
                    phase = 4;
                    nextPhase = 10;
                    return;
                }
                phase = 11;
                TurnManager.street = 3;
                break;

            case 11:
                if (GameScreen.bannerText == null) {
                    GameScreen.showBanner(Strings.get(183));
                    return;
                }
                if (!GameScreen.bannerDone()) {
                    return;
                }
                if (TurnManager.getHistory()[0] < 5) {
                    TurnManager.recordHistory(nextCard());
                    return;
                }
                for (int i = 0; i < 8; i++) {
                    BettingPlayer.selectedOption = 0;
                }
                GameScreen.clearBannerText();

                if (!allInRunout) {
                    phase = 4;
                    nextPhase = 12;
                    return;
                }
                addBoardToHands();
                phase = 13;
                TurnManager.street = 4;
                GameScreen.pendingMessage = resolveShowdown();
                break;

            // Phase 13 shows the showdown banner, except in a runout, where no new banner is shown
            // here. When the banner is done it marks the showdown, updates every seat's weights
            // and sets the cursor state to the end state before phase 14.
            case 13:
                if (GameScreen.bannerText == null && !allInRunout) {
                    GameScreen.showBanner(Strings.get(184));
                    return;
                }
                if (!GameScreen.bannerDone()) {
                    return;
                }

                Dealer.fastForward = false;
                TurnManager.markShowdown();
                for (int i = 0; i < 8; i++) {
                    TurnManager.slots[i].updateWeights();
                }
                GameScreen.hintVisible = false;
                GameScreen.cursorState = TurnManager.getEndState();
                phase = 14;
                return;

            // Phase 14 settles once: a win sound if enabled, the ring bankroll sync, the pending
            // message as a banner, and the statistics. It then clears allInRunout and sets phase
            // 15, which leaves the machine idle.
            case 14:
                if (TurnManager.isWinner(Dealer.humanSeat) && GameMIDletWSOP.optionFlags[0]) {
                    GameMIDletWSOP.playSound(7);
                }
                updateBankroll();
                Dealer.fastForward = false;
                GameScreen.showBanner(GameScreen.pendingMessage);
                updateStats();
                allInRunout = false;
                phase = 15;
                break;

            default:
                break;
        }
    }

    /**
     * Plays one turn for the current seat and returns true only when a fold ends the hand, which
     * makes the betting phase return at once. In a runout no decision is asked for: the turn moves
     * on and remainingTurns counts down. decide() codes: 0 call, 1 raise, 2 fold, 5 all in; 6 and
     * any other code act on nothing.
     */
    public static final boolean playTurn() {
        if (allInRunout) {
            TurnManager.advanceTurn();
            TurnManager.remainingTurns--;
        } else {
            switch (TurnManager.slots[TurnManager.current].decide()) {
                case 0:
                    doCall();
                    Dealer.announceAction();
                    break;
                case 1:
                    // In fixed limit (limit type 0), once four bets have been made this street, a
                    // raise is turned into a call.

                    if (TurnManager.getMode() == 0 && TurnManager.getBetCount() >= 4) {
                        doCall();
                    } else {
                        doRaise();
                    }
                    Dealer.announceAction();
                    break;
                case 2:
                    logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" folds")
                            .toString());
                    boolean handOver = TurnManager.foldCurrent();
                    Dealer.announceAction();
                    if (handOver) {
                        return true;
                    }
                    break;
                case 5:
                    doAllIn();
                    Dealer.announceAction();
                    break;
                case 6:
                    return false;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * callCurrent returns the chips put in, and 0 is logged as a check. The human's ring bankroll
     * is synced only when chips moved. The wording is an all-in call when the seat is all in
     * afterwards, else a plain call.
     */
    public static final void doCall() {
        int amount = TurnManager.callCurrent();
        int seat = TurnManager.current;
        if ((seat == Dealer.humanSeat) && (amount > 0)) {
            updateBankroll();
        }
        if (amount == 0) {
            logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" checks").toString());
        } else if (TurnManager.slots[TurnManager.current].isAllIn()) {
            logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" all in (call) $").append(amount).toString());
        } else {
            logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" calls $").append(amount).toString());
        }
    }

    /**
     * raiseCurrent's result only picks the "bets" or "raises" wording; the logged amount is the
     * seat's currentBet afterwards, and an all-in seat is logged as an all-in raise.
     */
    public static final void doRaise() {
        boolean isBet = TurnManager.raiseCurrent();
        if (TurnManager.current == Dealer.humanSeat) {
            updateBankroll();
        }
        if (TurnManager.slots[TurnManager.current].isAllIn()) {
            logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" all in (raise) $").append(TurnManager.slots[TurnManager.current].currentBet).toString());
        } else if (isBet) {
            logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" bets $").append(TurnManager.slots[TurnManager.current].currentBet).toString());
        } else {
            logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" raises $").append(TurnManager.slots[TurnManager.current].currentBet).toString());
        }
    }

    /**
     * Puts the current seat all in, syncs the human's ring bankroll if it was the human, and logs
     * the seat's currentBet.
     */
    public static final void doAllIn() {
        TurnManager.allInCurrent();
        if (TurnManager.current == Dealer.humanSeat) {
            updateBankroll();
        }
        logLine(new StringBuffer().append(TurnManager.getCurrentName()).append(" all in (all in) $").append(TurnManager.slots[TurnManager.current].currentBet).toString());
    }

    /**
     * All log output goes to standard output.
     */
    public static final void logLine(String msg) {
        System.out.println(msg);
    }

    /**
     * Pads with spaces on the right, one recursive call per missing space: ("Ann", 6) gives "Ann
     * ". Longer text is returned unchanged, never cut.
     */
    public static final String padRight(String text, int width) {
        if (text.length() < width) {
            text = padRight(new StringBuffer().append(text).append(" ").toString(), width);
        }
        return text;
    }

    /**
     * Settles a showdown. Each seat's stake, currentBet plus paidAmount, goes into remainingBets,
     * while payouts and ranks are cleared and eligibility lists emptied. rankHands and buildPots
     * run next. Each ranked seat is then paid from every pot it wins and credited at once.
     * potCount allows one pot per active seat plus one. The returned text joins the win messages
     * and the closing prompt.
     */
    public static final String resolveShowdown() {
        playerCount = 8;
        potCount = TurnManager.getActiveCount() + 1;
        int soloPotAmount = -1;
        int soloPotSeat = -1;
        for (int seat = 0; seat < playerCount; seat++) {
            remainingBets[seat] = TurnManager.slots[seat].currentBet + TurnManager.slots[seat].paidAmount;
            payouts[seat] = 0;
            ranks[seat] = 0;

            if (potEligible[seat] == null) {
                potEligible[seat] = new Vector();
            } else {
                potEligible[seat].removeAllElements();
            }
        }
        rankHands();
        buildPots();
        String message = "";

        for (int seat = 0; seat < playerCount; ++seat) {
            if (ranks[seat] > 0) {
                for (int pot = 0; pot < potCount; ++pot) {
                    if (potAmounts[pot] > 0) {
                        Vector eligible;
                        // a pot with a single player is returned bet money
                        if ((eligible = potEligible[pot]).size() == 1) {
                            // Only the last single-seat pot is remembered; a payout no larger than
                            // it is worded with strings 177 and 178 instead of naming a winning
                            // hand.
                            soloPotAmount = potAmounts[pot];
                            soloPotSeat = (Integer) eligible.lastElement();
                        }

                        // winners counts eligible seats tied with this one. An eligible seat with
                        // a lower, better rank resets it to 0 and stops the scan, so this seat
                        // takes nothing. The seat must also be eligible itself.
                        int winners = 0;
                        boolean inPot = false;

                        int other;
                        for (int i = 0; i < eligible.size(); ++i) {
                            if ((other = (Integer) eligible.elementAt(i)) == seat) {
                                inPot = true;
                            }

                            if (ranks[other] < ranks[seat]) {
                                winners = 0;
                                break;
                            }

                            if (ranks[other] == ranks[seat]) {
                                ++winners;
                            }
                        }

                        if (winners != 0 && inPot) {
                            if (seat == 0) {
                                System.out.println(pot);
                            }

                            // Ties split evenly and the remainder goes to one winner: pot 301
                            // between two tied seats pays 150 each, plus 1 to the seat
                            // isFirstWinner picks.
                            payouts[seat] += potAmounts[pot] / winners;
                            if (winners > 1 && isFirstWinner(seat, eligible)) {
                                payouts[seat] += potAmounts[pot] % winners;
                            }
                        }
                    }
                }

                // A seat with payout 0 gets no message; each paid seat adds one, separated from
                // the previous one.
                TurnManager.slots[seat].addChips(payouts[seat]);
                if (payouts[seat] > 0) {
                    if (message.length() > 1) {
                        message = (new StringBuffer()).append(message).append(".      ").toString();
                    }

                    if (seat == soloPotSeat && payouts[seat] <= soloPotAmount) {
                        message = (new StringBuffer()).append(message).append(Strings.get(177)).append(payouts[seat]).append(Strings.get(178)).append(TurnManager.getSlotName(seat)).toString();
                    } else {
                        TurnManager.addWinner(seat, TurnManager.getSlotName(seat));
                        message = (new StringBuffer()).append(message).append(TurnManager.getSlotName(seat)).append(Strings.get(175)).append(payouts[seat]).append(Strings.get(176)).append(HandEvaluator.describe(hands[seat])).toString();
                    }


                    logLine(message);
                }
            }
        }

        message = (new StringBuffer()).append(message).append(".  ").append(Strings.get(21, Strings.promptSuffix)).toString();
        return message;
    }

    /**
     * Adds the five board cards from history[1] to history[5] to each active hand, visiting seats
     * in nextPlayable order starting from -1. It must run before rankHands, so hole and board
     * cards are evaluated together.
     */
    public static final void addBoardToHands() {
        int seat = TurnManager.nextPlayable(-1);
        for (int i = 0; i < TurnManager.getActiveCount(); i++) {
            logLine(new StringBuffer().append(TurnManager.getSlotName(seat)).append(": ").append(hands[seat].toString()).toString());
            // add the board cards to the hand
            for (int boardIndex = 1; boardIndex <= 5; boardIndex++) {
                Dealer.dealCard(hands[seat], TurnManager.history[boardIndex]);
            }
            seat = TurnManager.nextPlayable(seat);
        }
    }

    /**
     * The rank is 1 plus the number of active hands that evaluate strictly higher. Equal hands
     * therefore get equal ranks, for example 1, 1, 3. Hands must already contain the board cards
     * (see addBoardToHands) before this runs.
     */
    public static final void rankHands() {
        // Each active seat is compared with every active seat, itself included, which never counts
        // as higher; both hands are evaluated on every comparison. Seats outside this walk keep
        // the rank 0 set by resolveShowdown, which buildPots and the payout loop treat as out of
        // the showdown.
        int seat = TurnManager.nextPlayable(-1);
        for (int i = 0; i < TurnManager.getActiveCount(); i++) {
            int other = TurnManager.nextPlayable(-1);
            int better = 0;
            for (int j = 0; j < TurnManager.getActiveCount(); j++) {
                if (HandEvaluator.evaluate(hands[other]) > HandEvaluator.evaluate(hands[seat])) {
                    better++;
                }
                other = TurnManager.nextPlayable(other);
            }
            ranks[seat] = better + 1;

            seat = TurnManager.nextPlayable(seat);
        }
        //debug
        for (int i = 0; i < 8; i++) {
            System.out.println(new StringBuffer().append("rank of ").append(i).append(": ").append(ranks[i]).toString());
        }
    }

    /**
     * Splits remainingBets into layered pots. Each pass takes the first positive stake as the
     * threshold, then lowers it to any smaller positive stake. Seats with rank 0 put their whole
     * remainder into the current pot and are not eligible. Each ranked seat with a stake adds up
     * to the threshold and becomes eligible. Passes stop when the threshold is 0 or potCount pots
     * are used.
     */
    public static final void buildPots() {
        //finds minimum betamounts for each player, then removes them for all of the players that remain.
        int pot = 0;

        int threshold;
        // Example: ranked A 100, B 300, C 300 and unranked D 50 give threshold 50, so pot 0 gets
        // 200 for A, B and C. The next threshold of 50 gives pot 1 150 for A, B and C. The one
        // after, 200, gives pot 2 400 for B and C; the final pass finds 0 and stops.
        do {
            threshold = 0;
            for (int i = 0; i < playerCount; i++) {
                if (threshold > 0 && remainingBets[i] > 0) {
                    threshold = Math.min(remainingBets[i], threshold);
                } else {
                    threshold = Math.max(remainingBets[i], threshold);
                }
            }

            for (int seat = 0; seat < playerCount; seat++) {
                if (ranks[seat] == 0) {
                    potAmounts[pot] += remainingBets[seat];
                    remainingBets[seat] = 0;
                } else if (remainingBets[seat] != 0) {
                    if (remainingBets[seat] <= threshold) {
                        potAmounts[pot] += remainingBets[seat];
                        remainingBets[seat] = 0;
                    } else {
                        potAmounts[pot] += threshold;
                        remainingBets[seat] -= threshold;
                    }
                    potEligible[pot].addElement(new Integer(seat));
                }
            }
            pot++;
        } while (threshold > 0 && pot < potCount);

        // Logs each nonempty pot with its eligible seats.
        for (int i = 0; i < potCount; i++) {
            if (potAmounts[i] > 0) {
                System.out.print(new StringBuffer().append("pot ").append(potAmounts[i]).append(": ").toString());
                for (int j = 0; j < potEligible[i].size(); j++) {
                    System.out.print(new StringBuffer().append(potEligible[i].elementAt(j)).append(" ").toString());
                }
                System.out.println();
            }
        }
    }

    /**
     * Picks the tied winner that gets the odd chips. It is the first eligible seat, in buildPots'
     * ascending order, numbered above the button and ranked no worse than this seat; if there is
     * none, the first eligible seat. Example: button 3 with eligible 1 and 5 tied gives seat 5;
     * button 6 gives seat 1.
     */
    public static final boolean isFirstWinner(int seat, Vector eligible) {
        int index = -1;
        for (int i = 0; i < eligible.size(); i++) {
            int other;
            if ((other = (Integer) eligible.elementAt(i)) > TurnManager.getButtonSeat() && (ranks[other] <= ranks[seat])) {
                index = i;
                break;
            }
        }
        int first;
        if (index == -1) {
            first = (Integer) eligible.elementAt(0);
        } else {
            first = (Integer) eligible.elementAt(index);
        }
        if (first == seat) {
            return true;
        }
        return false;
    }

    /**
     * In ring games only, passes the human's chip count to the midlet's addChips; tournaments
     * leave it alone.
     */
    private static void updateBankroll() {
        if (TurnManager.getGameMode() == 0) {
            Dealer.midlet.addChips(TurnManager.getHumanChips());
        }
    }
}
