/*
 * Keeps one seat's stack and betting totals for the current hand, applies calls, bets, raises,
 * folds and all-ins to them, and picks the seat's next action. For the human seat, handleInput
 * turns key bits into pendingAction and raiseTo, while setMenuState rebuilds the static menu
 * fields; decide then returns 6 until pendingAction is set. For other seats decide calls
 * chooseAction, which weighs a hand strength against the style table chosen by selectRangeTable
 * and the opponent estimates in weightTable, and setRaiseTarget with chooseBetSize sizes any
 * raise. Hand, board, pot and seat data come from static state in TurnManager and PokerTable.
 */
package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import javax.microedition.lcdui.Image;

public final class BettingPlayer {

    /**
     * '/' means no action recorded, and getActionLabel then returns null; the methods below set
     * 'k', 'c', 'b', 'r', 'f', 's', 'B' or 'a'.
     */
    public char actionCode;
    public long decisionStart = 0L;
    /**
     * Static, so shared by all seats: decide sets it false when a computer seat takes an action
     * queued in pendingAction and true when chooseAction picked it, and in debug mode
     * setRaiseTarget reads it to choose the minimum raise.
     */
    public static boolean ready = true;
    /**
     * Strength from the last chooseAction call, shown on the hint menu followed by a percent sign.
     */
    public int handStrength;
    /**
     * Cumulative amount the seat's bet would be raised to, set by setRaiseTarget or by the amount
     * editor in handleInput.
     */
    public int raiseTo = 0;
    public int decisionCount;
    public int paidAmount = 0;
    public int seat;
    public int chips;
    public int actionCount = 0;
    /**
     * Sum of chips paid since the last clearAction or markActed.
     */
    public int totalBet = 0;
    /**
     * This seat's cumulative bet in the current round; callBet, bet and raise take targets in the
     * same cumulative terms and charge only the difference.
     */
    public int currentBet = 0;
    /**
     * Size of the last single payment; check sets it to 0 and the blind methods copy currentBet
     * into it.
     */
    public int lastBet;
    public int roundBets;
    public int actionsTaken = 0;
    /**
     * -1 none, 0 check or call, 1 bet or raise, 2 fold, 3 small blind, 4 big blind, 5 all-in;
     * getOptionText and chooseAction test for 4 so the big blind is never offered an opening bet.
     */
    public int actionType;
    public int lastAmount;
    public int pendingRaise;
    public int lastCallAmount;
    /**
     * Amount to call as a whole percent of the pot after calling, set by chooseAction from
     * computeBetRatio.
     */
    public int potOdds;
    public boolean hasActed = false;
    public boolean decided = false;
    public boolean folded = false;
    /**
     * Action queued by a key for decide to return, in chooseAction's codes plus 5 for all-in; -1
     * means nothing queued, and decide puts it back to -1 after use.
     */
    public int pendingAction = -1;
    public Image avatarImages[];
    /**
     * Menu fields are static and shared by every instance: menuOptions holds optionCount labels,
     * selectedOption the highlighted index and menuState the screen last built by setMenuState.
     */
    public static String menuOptions[];
    public static int optionCount;
    public static int selectedOption = 0;
    public static int menuState = 0;
    /**
     * Time an adjust key has been held, summed by computeScrollStep and zeroed by handleInput once
     * neither adjust key is held.
     */
    public int heldMillis = 0;
    public int pointerY;
    public int pointerX;
    public static boolean autoMode = false;
    /**
     * Estimated strength of each opponent, indexed by [opponent offset from this seat minus 1, 0
     * to 6][opponent offset from the button, 0 to 7][0 pre-flop, 1 post-flop].
     */
    public byte weightTable[][][] = new byte[7][8][2];
    public String playerName;
    /**
     * Action suggested on the hint screen, -1 until chooseAction(true) fills it; reset and decide
     * clear it.
     */
    public static int selectMode;
    /**
     * Label of the suggested action, so closing the hint screen can highlight the matching
     * main-menu entry.
     */
    public static String lastChoice;
    /**
     * Strength chooseAction recorded when the first history entry was 3; updateWeights reads it.
     */
    public int postFlopStrength;
    /**
     * True while the hint screen (menu state 5) is open; handleInput then ignores every key except
     * the two that close it.
     */
    public static boolean choosing = false;
    public long lastDecisionTime = 0L;

    /**
     * Rows are indexed by the seat's offset from the button. Column 0 is the pre-flop strength a
     * hand must exceed before chooseAction uses its random fold, call and raise split, column 3
     * the same bar after the flop, column 4 the call window that sizes the call share, and column
     * 5 the percent chance chooseBetSize goes to the whole bound with a short stack.
     */
    public static final byte[][] tightRanges = {
        {40, 50, 25, 60, 20, 50},
        {70, 80, 0, 80, 10, 25},
        {60, 80, 0, 80, 10, 25},
        {80, 80, 0, 80, 10, 50},
        {70, 70, 10, 75, 10, 50},
        {60, 70, 10, 75, 10, 25},
        {50, 60, 25, 70, 20, 25},
        {40, 60, 25, 70, 20, 25}
    };

    public static final byte[][] looseRanges = {
        {40, 50, 25, 55, 20, 25},
        {60, 70, 10, 65, 20, 25},
        {60, 70, 10, 65, 20, 25},
        {60, 70, 10, 65, 10, 25},
        {50, 60, 10, 55, 10, 25},
        {50, 60, 10, 55, 10, 25},
        {40, 50, 25, 55, 20, 25},
        {40, 50, 25, 55, 20, 25}
    };

    public static final byte[][] mediumRanges = {
        {70, 70, 25, 75, 20, 25},
        {70, 70, 25, 75, 20, 25},
        {80, 80, 10, 80, 10, 75},
        {80, 80, 10, 80, 10, 75},
        {80, 80, 10, 80, 10, 75},
        {70, 70, 25, 75, 20, 25},
        {70, 70, 25, 75, 20, 50},
        {70, 70, 25, 75, 20, 50}
    };

    public static final byte[][] aggressiveRanges = {
        {20, 30, 25, 40, 10, 50},
        {60, 60, 5, 50, 5, 25},
        {50, 60, 5, 50, 5, 25},
        {60, 60, 5, 50, 5, 50},
        {50, 50, 10, 45, 5, 50},
        {40, 50, 10, 45, 5, 25},
        {30, 50, 25, 45, 10, 25},
        {20, 40, 25, 40, 10, 25}
    };

    public static final byte[][] cautiousRanges = {
        {70, 60, 0, 60, 5, 50},
        {70, 70, 0, 70, 5, 25},
        {80, 70, 0, 60, 5, 50},
        {80, 70, 0, 90, 0, 25},
        {80, 60, 0, 80, 0, 25},
        {70, 60, 0, 70, 0, 50},
        {70, 50, 0, 60, 5, 50},
        {70, 50, 0, 60, 5, 50}
    };

    // Betting style tables, each row indexed by the seat offset from the selected seat
    public static final byte[][][] rangeTables = {
        tightRanges, looseRanges, mediumRanges, aggressiveRanges, cautiousRanges
    };

    /**
     * Starting estimate of an opponent per offset from the button, [0] pre-flop and [1] post-flop,
     * copied into every row of weightTable by resetWeights.
     */
    public static final byte[][] defaultWeights = {
        {30, 50},
        {70, 80},
        {60, 80},
        {80, 80},
        {70, 70},
        {60, 70},
        {50, 60},
        {40, 60}
    };
    /**
   * Style table chosen with selectRangeTable.
   */
    public byte currentWeights[][] = null;
    /**
     * Value 0 to 9, normally drawn with pickFreeAvatar.
     */
    public byte avatar = 0;

    /**
     * currentWeights stays null until selectRangeTable is called, so chooseAction(false), decide
     * and chooseBetSize need that call first.
     */
    public BettingPlayer(final String name, final int i) {
        playerName = name;
        seat = i;
        folded = false;
    }

    /**
     * Clears per-hand betting state; actionCount instead counts resets, and because selectMode is
     * static, any seat's reset clears the suggestion for all.
     */
    public final void reset() {

        actionCode = '/';
        currentBet = 0;
        totalBet = 0;
        lastBet = 0;

        hasActed = false;

        actionType = -1;
        actionCount++;
        lastAmount = 0;
        actionsTaken = 0;
        paidAmount = 0;

        decisionStart = 0L;
        pendingAction = -1;
        selectMode = -1;
    }

    public final void setNameAndSeat(final String name, final int seating) {
        playerName = name;
        seat = seating;
    }

    /**
     * Treats amount as the new cumulative bet, capped at the stack, and charges only the part
     * above currentBet. Example: currentBet 20, amount 50 and chips 100 give newBet 50, a payment
     * of 30 and 70 chips left. Unlike callBet it sets no action code.
     */
    public final int collectBet(final int amount) {

        final int newBet = Math.min(amount, chips);
        lastAmount = newBet;

        final int betParticipation = newBet - currentBet;

        currentBet = newBet;//sets current bet to money bet
        chips -= betParticipation;//removes money bet from player chips
        totalBet += betParticipation;
        actionsTaken++;
        return betParticipation;
    }

    /**
   * determines if player has no more chips to bet
   * @return true if we don't have money
   */
    public final boolean isAllIn() {
        if (this.chips == 0) {
            return true;
        }

        return false;

    }

    /**
     * Moves the whole stack in; currentBet grows by the stack even when that stays below the high
     * bet, and the return value is the old stack size.
     */
    public final int allIn() {

        final int betParticipation = chips;//money bet equal to chips

        actionType = 5;
        actionCode = 'a';

        currentBet += chips;//sets currentBet to itself + chips
        totalBet += betParticipation;
        chips = 0;//sets chips to 0
        actionsTaken++;
        return betParticipation;
    }

    public final void fold() {
        actionCode = 'f';
        actionType = 2;
        actionsTaken++;
    }

    public final void postSmallBlind() {

        actionCode = 's';
        lastBet = currentBet;
        actionType = 3;
    }

    public final void postBigBlind() {

        actionCode = 'B';
        lastBet = currentBet;
        actionType = 4;
    }

    /**
     * curBet is the cumulative high bet. Example: curBet 100, currentBet 40 and chips 500 pay 60
     * and leave 440; with 60 chips or fewer the same call becomes allIn, so a call that exactly
     * empties the stack is recorded as 'a'.
     */
    public final int callBet(final int curBet) {

        final int betParticipation;
        // Nothing owed becomes a check that returns 0.
        if ((betParticipation = curBet - currentBet) == 0) {

            check();//if we don't have to bet anything
            return 0;
        }
        if (chips <= betParticipation) {
            return allIn();//if we can't bet as much
        }

        actionType = 0;
        currentBet = curBet;
        chips -= betParticipation;
        totalBet += betParticipation;
        actionCode = 'c';
        lastBet = betParticipation;
        actionsTaken++;
        return betParticipation;

    }

    /**
     * Same cumulative rule as callBet without the check case; a target the stack cannot exceed
     * becomes allIn.
     */
    public final int bet(final int cumulativeBet) {

        final int betParticipation = cumulativeBet - currentBet;
        if (chips <= betParticipation) {
            return allIn();
        }

        currentBet = cumulativeBet;
        chips -= betParticipation;
        totalBet += betParticipation;
        actionType = 1;
        actionCode = 'b';
        lastBet = betParticipation;
        actionsTaken++;
        return betParticipation;
    }

    public final void check() {
        actionType = 0;
        actionCode = 'k';
        lastBet = 0;
        actionsTaken++;
    }

    /**
     * Same steps as bet except the code 'r', so actionLabel shows the raise label.
     */
    public final int raise(final int cumulativeBet) {

        final int betParticipation = cumulativeBet - currentBet;
        if (chips <= betParticipation) {
            return allIn();
        }

        chips -= betParticipation;
        totalBet += betParticipation;
        currentBet = cumulativeBet;

        actionType = 1;
        actionCode = 'r';
        lastBet = betParticipation;
        actionsTaken++;
        return betParticipation;
    }

    /**
     * Resets the action marker and round totals but leaves currentBet and chips as they are.
     */
    public final void clearAction() {
        actionCode = '/';
        totalBet = 0;
        lastBet = 0;
        actionType = -1;
    }

    /**
     * showForMyself picks between two label sets for check, call, bet, raise and fold; blinds and
     * all-in share one label either way, and any other code, '/' included, gives null.
     */
    public final String actionLabel(final char action, final boolean showForMyself) {
        if (showForMyself) {
            switch (action) {
                case 'b':
                    return Strings.get(131);
                case 'c':
                    return Strings.get(130);
                case 'f':
                    return Strings.get(128);
                case 'k':
                    return Strings.get(129);
                case 'r':
                    return Strings.get(132);
            }
        } else {
            switch (action) {
                case 'b':
                    return Strings.get(138);
                case 'c':
                    return Strings.get(137);
                case 'f':
                    return Strings.get(135);
                case 'k':
                    return Strings.get(136);
                case 'r':
                    return Strings.get(139);
            }
        }
        switch (action) {
            case 'B':
                return Strings.get(127);
            case 'a':
                return Strings.get(133);
            case 's':
                return Strings.get(126);
        }

        return null;
    }

    public final String getActionLabel(final boolean mine) {
        if (actionCode == '/') {
            return null;
        }
        return actionLabel(actionCode, mine);
    }

    public final void addChips(final int chipCount) {
        chips += chipCount;
    }

    public final int remainingTo(final int handScore) {
        return handScore - currentBet;
    }

    /**
     * Returns toCall / (pot + toCall) scaled by 1024. Example: pot 300 and 100 to call give 102400
     * / 400 = 256, which chooseAction turns into potOdds 256 * 100 >> 10 = 25. A pot and call of
     * both zero would divide by zero.
     */
    public final int computeBetRatio() {
        final int toCall = remainingTo(TurnManager.getHighBet());

        return (toCall << 10) / (TurnManager.getPot() + toCall);

    }

    public final void markActed() {
        hasActed = true;
        totalBet = 0;
    }

    /**
     * handScore is only an index into GameTables.tournamentAntes; the seat pays that amount or its
     * whole stack if smaller, so 50 owed with 30 chips pays 30, and paidAmount keeps the running
     * total until reset.
     */
    public final int payFromStack(final int handScore) {
        int money;
        money = GameTables.tournamentAntes[handScore];
        money = Math.min(chips, money);
        chips -= money;
        paidAmount += money;
        return money;
    }

    /**
     * Builds menuOptions and optionCount for the state and clears the banner only when the state
     * changes. Some states hand off by calling this again: 0 goes to 1 or 2, and 4 goes to 6 or 3.
     */
    public final void setMenuState(final int state) {
        if (menuState != state) {
            GameScreen.clearBannerText();
        }

        switch (menuState = state) {
            case 0:
                // Tests the human seat's slot, not this instance, and offers only all-in and fold
                // when the call would take the whole stack.
                if (TurnManager.getCallAmount(Dealer.humanSeat) >= TurnManager.slots[Dealer.humanSeat].chips) {
                    setMenuState(1);
                    return;
                }
                // In mode 0, once four bets are in, the raise entry is dropped (state 2).
                if (TurnManager.getMode() == 0 && TurnManager.getBetCount() >= 4) {
                    setMenuState(2);
                    return;
                }

                // Main menu: check or call, bet or raise, then fold.
                optionCount = 3;
                menuOptions = new String[optionCount];

                menuOptions[0] = getOptionText(0);
                menuOptions[1] = getOptionText(1);
                menuOptions[2] = Strings.get(128);
                return;

            case 1:
                optionCount = 2;
                menuOptions = new String[optionCount];

                menuOptions[0] = Strings.get(133);
                menuOptions[1] = Strings.get(128);
                return;

            case 2:
                optionCount = 2;
                menuOptions = new String[optionCount];

                menuOptions[0] = getOptionText(0);
                menuOptions[1] = Strings.get(128);
                return;

            // Raise amount editor; entry 1 shows what the player would add: raiseTo minus the high
            // bet plus the call amount and totalBet, so raiseTo 200, high bet 100, 50 to call and
            // totalBet 0 show 150.
            case 3:
                optionCount = 3;
                menuOptions = new String[optionCount];

                menuOptions[0] = "";
                menuOptions[1] = String.valueOf(raiseTo - TurnManager.getHighBet() + TurnManager.getCallAmount(seat) + totalBet);
                menuOptions[2] = Strings.get(22);
                return;

            case 4:// bet amount menu
                // When all-in is allowed and the minimum raise allowance already covers the stack
                // left after calling, only all-in and back are offered (state 6).
                if (TurnManager.canGoAllIn()) {

                    if (TurnManager.computeAllowance(seat) >= chips - TurnManager.getCallAmount(seat)) {
                        setMenuState(6);
                        return;
                    }

                    optionCount = 3;
                    menuOptions = new String[optionCount];

                    menuOptions[0] = Strings.get(133);
                    menuOptions[1] = String.valueOf(raiseTo - TurnManager.getHighBet() + TurnManager.getCallAmount(seat) + totalBet);
                    menuOptions[2] = Strings.get(22);
                    return;
                }
                // Mode 1 writes a different first label, which handleInput maps to raising to
                // computeLimit; the existing menuOptions array is reused, so it must already have
                // three slots.
                if (TurnManager.mode == 1) {
                    menuOptions[0] = Strings.get(174);
                    menuOptions[1] = String.valueOf(raiseTo - TurnManager.getHighBet() + TurnManager.getCallAmount(seat) + totalBet);
                    menuOptions[2] = Strings.get(22);
                    return;
                }
                setMenuState(3);
                return;

            case 5:// suggested action with strength and pot odds
                optionCount = 3;
                menuOptions = new String[optionCount];

                // Entry 0 turns selectMode into text: for 0, check, all-in or call by what is
                // owed; for 1, a raise after four bets is shown as a call and selectMode is
                // rewritten to 0.
                if (selectMode == 0) {
                    if (TurnManager.getCallAmount(seat) == 0) {
                        menuOptions[0] = Strings.get(129);
                    } else if (TurnManager.getCallAmount(seat) >= chips) {
                        menuOptions[0] = Strings.get(133);
                    } else {
                        menuOptions[0] = Strings.get(130);
                    }
                } else if (selectMode == 1) {
                    if (TurnManager.getBetCount() >= 4) {
                        menuOptions[0] = Strings.get(130);
                        selectMode = 0;
                    } else if (TurnManager.getCallAmount(seat) >= chips) {
                        menuOptions[0] = Strings.get(133);
                    } else {
                        menuOptions[0] = getOptionText(selectMode);
                    }
                } else {
                    menuOptions[0] = getOptionText(selectMode);
                }
                menuOptions[1] = Strings.get(171) + handStrength + "%";

                if (potOdds == 0) {
                    menuOptions[2] = Strings.get(172) + Strings.get(173);
                } else {
                    // Pot odds as whole.tenths to one: pot 250 against 100 to call gives 2 and
                    // 2500 / 100 % 10 = 5, shown as 2.5:1.
                    final int ratioWhole = TurnManager.getPot() / TurnManager.getCallAmount(seat);
                    final int ratioTenths = ((TurnManager.getPot() * 10) / TurnManager.getCallAmount(seat)) % 10;

                    menuOptions[2] = Strings.get(172) + ratioWhole + "." + ratioTenths + ":1";
                }
                // Remembered so that closing the hint screen can highlight the same entry.
                lastChoice = menuOptions[0];
                return;

            case 6:
                menuState = 6;
                optionCount = 2;
                menuOptions = new String[optionCount];

                menuOptions[0] = Strings.get(133);
                menuOptions[1] = Strings.get(22);
                break;
        }
    }

    /**
     * Option 0 is check when nothing is owed, otherwise the call label with ": " and the amount, a
     * text handleInput rebuilds to recognise the entry. Option 1 is bet only when nothing is owed
     * and the seat is not the big blind, else raise. Options outside 0 to 2 give null.
     */
    public final String getOptionText(final int option) {
        String result = null;
        final int context = TurnManager.getCallAmount(seat);

        switch (option) {
            case 0:
                if (context == 0) {
                    result = Strings.get(129);
                    break;
                }
                result = Strings.get(130) + ": " + context;
                break;

            case 1:
                if (context == 0 && actionType != 4) {
                    result = Strings.get(131);
                    break;
                }
                result = Strings.get(132);
                break;

            case 2:
                result = Strings.get(128);
                break;
        }
        return result;
    }

    public final int computeScrollStep(final int frameMillis) {
        int count;

        // The time the key has been held is added up across calls and reset by handleInput once
        // neither key 4 nor 8 is held.
        heldMillis = heldMillis + frameMillis;

        // Below 200 ms held, no step is taken.
        if (heldMillis < 200) {
            return 0;
        }

        // Roughly 2 * heldMillis * frameMillis / 1000, rounded down to a multiple of 10. Example:
        // 500 ms held at 50 ms frames gives 51,200,000 / 1000 = 51200, then >> 10 = 50; at 1000 ms
        // held it is 100, so the step grows with hold time.
        count = 2048 * heldMillis * frameMillis / 1000 >> 10;
        count = Math.abs(count);
        count = count / 10 * 10;
        return count;
    }

    public final void setPointer(final int x, final int y) {
        pointerX = x;
        pointerY = y;
    }

    /**
     * Acts for the human seat, or in debug mode for other seats; keysJust carries bits for keys
     * just pressed and held for keys held down. Human input is dropped until decide has stamped
     * decisionStart and 500 ms have passed, so keys from before the turn or its first half second
     * do nothing.
     */
    public final void handleInput(final int keysJust, final int held, final int frameMillis) {

        if (seat == Dealer.humanSeat) {
            // While the hint screen is open only bits 0x10000 and 0x10 get through.
            if (choosing
                    && (keysJust & 0x10000) == 0
                    && (keysJust & 0x10) == 0) {
                return;
            }
            if (decisionStart != 0L && System.currentTimeMillis() - decisionStart > 500L) {

                if (TurnManager.current == seat
                        && ((keysJust & 0x10000) != 0 || (keysJust & 0x10) != 0 && choosing)) {

                    // Opening the hint screen computes the suggestion only when selectMode is -1,
                    // so it stays fixed for the turn until decide or reset clears it.
                    choosing = !choosing;

                    if (choosing) {
                        if (selectMode == -1) {
                            selectMode = chooseAction(true);
                        }

                        GameScreen.nameScroll = 0;
                        GameScreen.detailScroll = 0;

                        setMenuState(5);
                    } else {

                        setMenuState(0);

                        selectedOption = 0;

                        // Highlights the last entry whose label equals lastChoice, or entry 0 if
                        // none does.
                        for (int i = 0; i < optionCount; i++) {
                            if (menuOptions[i].equals(lastChoice)) {
                                selectedOption = i;
                            }
                        }
                    }
                } else if ((keysJust & 2) != 0) {
                    // Bits 2 and 1 move the highlight down and up with wraparound; up from 0 goes
                    // to optionCount - 1.
                    selectedOption = (selectedOption + 1) % optionCount;
                } else if ((keysJust & 1) != 0) {
                    if ((--selectedOption) < 0) {
                        selectedOption += optionCount;
                    }
                } else if ((keysJust & 4) != 0) {
                    // Bit 4 lowers the amount to the multiple of 10 below, not under the minimum
                    // raise (high bet plus allowance, capped at computeLimit): 135 becomes (125) /
                    // 10 * 10 = 120.
                    if ((menuState == 4 || menuState == 3) && selectedOption == 1) {
                        final int minimumOriginalBet = Math.max((raiseTo - 10) / 10 * 10, Math.min(TurnManager.getHighBet() + TurnManager.computeAllowance(seat), TurnManager.computeLimit(seat)));
                        raiseTo = minimumOriginalBet;
                        setMenuState(4);
                    }
                } else if ((keysJust & 8) != 0) {
                    // Bit 8 raises it to the next multiple of 10, capped at computeLimit: 135
                    // becomes 140.
                    if ((menuState == 4 || menuState == 3) && selectedOption == 1) {
                        final int maximumRaise = Math.min((raiseTo + 10) / 10 * 10, TurnManager.computeLimit(seat));
                        raiseTo = maximumRaise;
                        setMenuState(4);
                    }
                } else if ((keysJust & 0x10) != 0) {
                    final String option;

                    // Select (0x10) matches the highlighted label against known labels; the call
                    // entry matches only when rebuilt with the current call amount, and a numeric
                    // amount entry in state 3 or 4 commits a raise to raiseTo.
                    option = menuOptions[selectedOption];
                    if (option.equals(Strings.get(133))) {
                        pendingAction = 5;
                    } else if (option.equals(Strings.get(174))) {
                        raiseTo = TurnManager.computeLimit(seat);
                        pendingAction = 1;
                        selectedOption = 0;
                    } else if (option.equals(Strings.get(22))) {
                        // Back returns to the main menu with the raise entry highlighted.
                        setMenuState(0);
                        selectedOption = 1;
                        choosing = false;
                    } else if (option.equals(Strings.get(130) + ": " + TurnManager.getCallAmount(seat))) {
                        pendingAction = 0;
                    } else if (option.equals(Strings.get(129))) {
                        pendingAction = 0;
                    } else if (option.equals(Strings.get(128))) {
                        pendingAction = 2;
                    } else if (option.equals(Strings.get(131)) || option.equals(Strings.get(132))) {
                        startRaise();
                    } else if (menuState == 4 || menuState == 3) {
                        pendingAction = 1;
                        selectedOption = 0;
                    }
                } else if ((keysJust & 0x1000) != 0) {
                    // Shortcut bits skip the menu: 0x1000 checks or calls, 0x4000 folds and 0x20
                    // starts a raise.
                    pendingAction = 0;
                } else if ((keysJust & 0x4000) != 0) {
                    pendingAction = 2;
                } else if ((keysJust & 0x20) != 0) {
                    startRaise();
                }

                // holding left/right keeps moving the bet amount by a step that grows with hold time
                if ((held & 4) != 0 && (keysJust & 4) == 0) {
                    // The held branches skip the frame the key went down, which the single-step
                    // branches above already handled.
                    if ((menuState == 4 || menuState == 3) && selectedOption == 1) {
                        raiseTo = Math.max(raiseTo - computeScrollStep(frameMillis), Math.min(TurnManager.getHighBet() + TurnManager.computeAllowance(seat), TurnManager.computeLimit(seat)));
                        setMenuState(4);
                    }
                } else if ((held & 8) != 0 && (keysJust & 8) == 0
                        && (menuState == 4 || menuState == 3) && selectedOption == 1) {
                    raiseTo = Math.min(raiseTo + computeScrollStep(frameMillis), TurnManager.computeLimit(seat));
                    setMenuState(4);
                }

                // With neither adjust key held, the hold time starts over.

                if ((held & 4) == 0 && (held & 8) == 0) {
                    heldMillis = 0;
                    return;
                }
            }
        } else if (GameMIDletWSOP.debugMode) {
            // In debug mode keys pick actions for computer seats, and decide waits up to 5 s for
            // one.
            if ((keysJust & 0x1000) != 0) {
                pendingAction = 0;
                return;
            }

            if ((keysJust & 0x2000) != 0) {
                pendingAction = 1;
                setRaiseTarget();
                return;
            }

            if ((keysJust & 0x4000) != 0) {
                pendingAction = 2;
                return;
            }

            // 0x20 goes all-in in mode 2; in mode 1 it raises with autoMode set, so setRaiseTarget
            // goes to the pot-and-stack bound.
            if ((keysJust & 0x20) != 0) {
                if (TurnManager.getMode() == 2) {
                    pendingAction = 5;
                    return;
                }

                if (TurnManager.getMode() == 1) {
                    pendingAction = 1;
                    autoMode = true;
                    setRaiseTarget();
                }
            }
        }
    }

    /**
     * In modes 1 and 2 opens the amount editor at the minimum raise, capped at computeLimit; in
     * other modes it commits a raise at setRaiseTarget's amount. Nothing happens while the editor
     * is already open.
     */
    private void startRaise() {
        if (menuState != 4) {
            if (TurnManager.getMode() == 2
                    || TurnManager.getMode() == 1) {
                raiseTo = Math.min(TurnManager.getHighBet() + TurnManager.computeAllowance(seat), TurnManager.computeLimit(seat));
                setMenuState(4);
                return;
            }
            pendingAction = 1;
            setRaiseTarget();
            selectedOption = 0;
        }
    }

    /**
   * @return the chosen action, or 6 while still waiting for one
   */
    public final int decide() {
        int action;

        decided = false;

        if (GameMIDletWSOP.debugMode) {
            autoMode = false;
        }

        // The first call stamps decisionStart for handleInput's 500 ms delay; decide then returns
        // 6 with waitingForInput set on every call until a key fills pendingAction.
        if (seat == Dealer.humanSeat) {
            Dealer.humanTurnFlag = false;

            if (decisionStart == 0L) {
                decisionStart = System.currentTimeMillis();
            }

            if (pendingAction == -1) {
                PokerTable.waitingForInput = true;
                return 6;
            }
            action = pendingAction;
            pendingAction = -1;
            selectMode = -1;
            GameScreen.promptDone = false;
        } else {
            if (GameMIDletWSOP.debugMode) {
                if (decisionStart == 0L) {
                    decisionStart = System.currentTimeMillis();
                }
                // give a key press up to five seconds to pick this seat's action
                if (pendingAction == -1 && System.currentTimeMillis() - decisionStart < 5000L) {
                    PokerTable.waitingForInput = true;
                    return 6;
                }
            }
            // A queued key action is used as is; in debug mode chooseAction still runs to refresh
            // handStrength and potOdds, and ready false makes a later debug setRaiseTarget use the
            // minimum raise.
            if (pendingAction != -1) {
                if (GameMIDletWSOP.debugMode) {
                    chooseAction(false);
                }
                ready = false;
                action = pendingAction;
                pendingAction = -1;

            } else {

                // A fold with nothing owed becomes a check, and a raise when chips equal the high
                // bet becomes a call: 200 chips against a high bet of 200 give 0.
                action = chooseAction(false);

                if (action == 1) {
                    setRaiseTarget();
                }
                ready = true;
                if (action == 2 && TurnManager.getCallAmount(seat) == 0) {
                    action = 0;
                }
                if (action == 1 && (chips - TurnManager.getHighBet() == 0)) {
                    action = 0;
                }
            }
        }

        // Clearing decisionStart restarts the 500 ms and 5 s timers on the seat's next turn.
        decisionCount = 0;
        decisionStart = 0L;
        lastDecisionTime = System.currentTimeMillis();

        decided = true;

        return action;
    }

    /**
     * allowance from computeAllowance is the minimum raise size. Mode 0 raises by exactly that;
     * mode 1 bounds the size by the smaller of pot and stack, mode 2 by the stack, with
     * chooseBetSize picking within. raiseTo is cumulative, high bet plus size; any other mode
     * leaves it unchanged.
     */
    public final void setRaiseTarget() {

        final int allowance = TurnManager.computeAllowance(seat);

        switch (TurnManager.mode) {
            case 0:
                raiseTo = TurnManager.highBet + allowance;
                return;

            case 1: {
                // Math.max keeps a negative pot or stack from giving a negative bound.
                final int walletBound = Math.max(0, Math.min(TurnManager.pot, chips));

                if (GameMIDletWSOP.debugMode) {
                    if (autoMode) {
                        raiseTo = TurnManager.highBet + walletBound;
                        return;
                    }
                    if (!ready) {
                        raiseTo = TurnManager.highBet + allowance;
                        return;
                    }

                    raiseTo = TurnManager.highBet + chooseBetSize(allowance, walletBound);
                    return;
                }

                raiseTo = TurnManager.highBet + chooseBetSize(allowance, walletBound);
                return;
            }

            case 2: {
                final int walletBound = Math.max(0, chips);

                if (GameMIDletWSOP.debugMode && !ready) {
                    raiseTo = TurnManager.highBet + allowance;
                    return;
                }

                final int walletLimit = chooseBetSize(allowance, walletBound);

                raiseTo = TurnManager.highBet + walletLimit;
                break;
            }

            default:
                break;
        }
    }

    /**
     * Copies defaultWeights into all seven opponent rows, dropping whatever updateWeights had
     * lowered.
     */
    public final void resetWeights() {
        for (int seatID = 0; seatID < 7; seatID++) {
            for (int index = 0; index < 8; index++) {
                for (int pair = 0; pair < 2; pair++) {
                    weightTable[seatID][index][pair] = defaultWeights[index][pair];
                }
            }
        }
    }

    // Lowers the opponents' weights toward the strength they showed
    public final void updateWeights() {

        int strength = 0;

        final int global = TurnManager.getButtonSeat();

        // Walks other seats in falling index order from seat - 1, wrapping at 8, until back at
        // this seat, skipping inactive and folded ones. A weight above the shown strength moves
        // halfway down to it, so 70 against 40 becomes 55; a weight at or below it is kept.
        for (int localPlayer = (seat - 1 + 8) % 8;
            localPlayer != seat;
            localPlayer = (localPlayer - 1 + 8) % 8) {

            if (!TurnManager.isActive(localPlayer) || TurnManager.slots[localPlayer].folded) {
                continue;
            }

            // Uses the opponent's actual hole cards from PokerTable.hands.
            strength = HandEvaluator.preFlopStrength(PokerTable.hands[localPlayer][1], PokerTable.hands[localPlayer][2]);

            final int relativeHandToHero = (localPlayer - global + 8) % 8;
            final int d = (localPlayer - seat + 8) % 8 - 1;

            if (weightTable[d][relativeHandToHero][0] > strength) {
                weightTable[d][relativeHandToHero][0] = (byte) ((weightTable[d][relativeHandToHero][0] + strength) / 2);
            }

            // The post-flop slot is compared with this seat's own postFlopStrength.
            strength = postFlopStrength;
            if (weightTable[d][relativeHandToHero][1] > strength) {
                weightTable[d][relativeHandToHero][1] = (byte) ((weightTable[d][relativeHandToHero][1] + strength) / 2);
            }
        }
    }

    /**
     * Stores a reference to one of the five shared tables, so every seat given the same depth
     * reads the same arrays; depth outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public final void selectRangeTable(final int depth) {
        currentWeights = rangeTables[depth];
    }

    /**
     * With a short stack (at most 10 big blinds and at most 4 pots) a roll below column 5 takes
     * the whole bound, otherwise 2 to 4 big blinds; the size is then raised to at least twice the
     * pot and clamped to [allowance, walletLimit], walletLimit winning if allowance exceeds it.
     * Example: big blind 20, pot 100, random 1 gives 60, raised to 200, within allowance 40 and
     * bound 500.
     */
    public final int chooseBetSize(final int allowance, final int walletLimit) {
        int betSize;
        final int global = TurnManager.getButtonSeat();

        final int d = (seat - global + 8) % 8;

        final byte bluff = currentWeights[d][5];
        final int unit = TurnManager.getBigBlind();

        if (chips <= 10 * unit && chips <= 4 * TurnManager.getPot()) {

            final int roll = RecordStoreUtil.randomInt(100);

            if (roll < bluff) {
                betSize = walletLimit;
            } else {
                betSize = (2 + RecordStoreUtil.randomInt(3)) * unit;
            }
        } else {
            betSize = (2 + RecordStoreUtil.randomInt(3)) * unit;
        }

        if (betSize < 2 * TurnManager.pot) {
            betSize = 2 * TurnManager.pot;
        }

        return Math.min(walletLimit, Math.max(allowance, betSize));

    }

    /**
   * @return 0 to call or check, 1 to bet or raise, 2 to fold
   */
    public final int chooseAction(final boolean showPot) {
        // The first history entry is read as the count of board cards: 0 means pre-flop, and 3
        // below stores the flop strength.
        final int[] cards = TurnManager.getHistory();

        final int local = TurnManager.getButtonSeat();
        final boolean preFlop = cards[0] == 0;

        // Seat two after the button; its slot is fixed for the pre-flop loop.
        final int localPlayer = (local + 2) % 8;
        final int badSeat = (seat - local + 8) % 8;

        potOdds = (computeBetRatio() * 100) >> 10;

        int opponentRange = 0;
        int decision = 2;
        int strength;

        if (preFlop) {
            strength = HandEvaluator.preFlopStrength(PokerTable.hands[seat][1], PokerTable.hands[seat][2]);
            System.out.println("pre flop hand strength: " + strength);

            int globalPlayer = (seat - 1 + 8) % 8;

            final BettingPlayer currentPlayer = TurnManager.slots[localPlayer];

            // walk back over the seats acting before us, stopping at the big blind
            for (; (currentPlayer.actionType != 4 || globalPlayer != localPlayer) && globalPlayer != seat;
                    globalPlayer = (globalPlayer - 1 + 8) % 8) {

                // Takes the largest pre-flop weight among active seats visited; the walk stops on
                // reaching seat button + 2 only if that seat's actionType is 4, otherwise it goes
                // all the way round to this seat.
                if (TurnManager.isActive(globalPlayer)) {
                    final int relHand = (globalPlayer - local + 8) % 8;
                    final int d = (globalPlayer - seat + 8) % 8 - 1;

                    if (weightTable[d][relHand][0] > opponentRange) {
                        opponentRange = weightTable[d][relHand][0];
                    }
                }
            }

        } else {

            final int potential = OddsCalculator.handPotential(PokerTable.hands[seat][1], PokerTable.hands[seat][2], cards) * 100 >> 10;
            System.out.println("Ppot is: " + potential);

            final int[] board = TurnManager.getHistory();
            final int probability = HandEvaluator.postFlopProbability(PokerTable.hands[seat][1], PokerTable.hands[seat][2], PokerTable.deck, board, TurnManager.opponentCount()) * 100 >> 10;
            System.out.println("post flop probability: " + probability);

            // Adds the chance of improving to the current win chance: probability 60 and potential
            // 20 give 60 + 40 * 20 / 100 = 68.
            strength = probability + (100 - probability) * potential / 100;

            if (board[0] == 3) {
                postFlopStrength = strength;
            }
            System.out.println("post flop hand strength: " + strength);

            // After the flop every other active seat counts, and its post-flop weight is used.
            for (int l = (seat - 1 + 8) % 8; l != seat; l = (l - 1 + 8) % 8) {

                if (TurnManager.isActive(l)) {
                    final int relHand = (l - local + 8) % 8;
                    final int d = (l - seat + 8) % 8 - 1;

                    if (weightTable[d][relHand][1] > opponentRange) {
                        opponentRange = weightTable[d][relHand][1];
                    }
                }
            }
        }

        // With no opponent weight found the seat is measured against its own strength, landing in
        // the equal case below.
        if (opponentRange == 0) {
            opponentRange = strength;
        }

        // Hint mode ignores style tables: raise from 93, or from 84 while betCount is at most 1
        // pre-flop or 0 later; else call from 84, or from 70 when potOdds is under 19; below that
        // check if nothing is owed, else fold. Example: strength 75 and potOdds 25 facing a bet
        // fold.
        if (showPot) {
            if (strength < 93 && (strength < 84 || TurnManager.betCount > (TurnManager.street > 0 ? 0 : 1))) {
                if (strength < 84 && (strength < 70 || potOdds >= 19)) {
                    if (TurnManager.getCallAmount(seat) == 0) {
                        decision = 0;
                    } else {
                        decision = 2;
                    }
                } else {
                    decision = 0;
                }
            } else {
                decision = 1;
            }
        } else {
            // Above this position's bar a roll splits 0 to 99 into fold, call and raise shares;
            // foldShare goes negative when strength plus window passes 100, removing the fold.
            // Example: strength 80, best opponent 60, window 10: lead 20 >= 10, so callShare 10
            // and foldShare 10; rolls 0 to 9 fold, 10 to 19 call, 20 to 99 raise.
            if (preFlop && strength > currentWeights[badSeat][0] || !preFlop && strength > currentWeights[badSeat][3]) {
                final byte callWindow = currentWeights[badSeat][4];
                final int lead = strength - opponentRange;
                int callShare;
                int foldShare;

                if (strength > opponentRange) {
                    if (lead >= callWindow) {
                        callShare = callWindow;
                        foldShare = 100 - (strength + callWindow);
                    } else {
                        callShare = strength;
                        foldShare = 100 - (strength + callWindow);
                    }
                } else if (strength < opponentRange) {
                    // Weaker than the best opponent: strength 50 with window 20 folds below 50,
                    // calls below 70 and raises above.
                    foldShare = strength;
                    callShare = callWindow;
                } else {
                    callShare = (strength + callWindow) / 2;
                    foldShare = 100 - (strength + callWindow);
                }

                final int randomN = RecordStoreUtil.randomInt(100);

                if (randomN < foldShare) {
                    decision = 2;
                } else if (randomN < foldShare + callShare) {
                    decision = 0;
                } else {
                    decision = 1;
                }

            } else if (strength > potOdds) {
                // Below the bar the seat calls when strength beats potOdds and otherwise keeps the
                // fold.
                decision = 0;
            }

            // with nothing to call, sometimes open the betting
            if ((decision == 2 || decision == 0) && TurnManager.getCallAmount(seat) == 0 && actionType != 4
                    && (TurnManager.remainingTurns == 2 || TurnManager.remainingTurns == 1)
                    && RecordStoreUtil.randomInt(100) < 50) {
                // Only with nothing owed, outside the big blind, when remainingTurns is 1 or 2,
                // and on a 50% roll.
                decision = 1;
            }
        }

        // Kept for the hint screen's strength entry.
        handStrength = strength;
        return decision;
    }

    // Random class 0-9 that no seated player has yet
    public static final int pickFreeAvatar(final int idx) {

        int r = RecordStoreUtil.randomInt(10);

        // Slots with folded set are skipped, so their values may repeat; on a clash the recursive
        // call draws again and checks every slot, and idx is passed along unchanged.
        for (int cnt = 0; cnt < 8; cnt++) {
            if (TurnManager.slots[cnt].folded) {
                continue;
            }

            if (r == TurnManager.slots[cnt].avatar) {
                r = pickFreeAvatar(idx);
            }
        }
        return r;
    }

    /**
     * An index at or past the length of GameScreen.cardIds is shifted down by 5, so with n entries
     * n + 2 becomes n - 3; smaller indices pass through.
     */
    public static final int normalizeIndex(final int index) {
        if (index < GameScreen.cardIds.length) {
            return index;
        }
        return index - 5;
    }
}
