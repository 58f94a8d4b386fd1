package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import java.util.Hashtable;

/**
 * Static holder for one table's betting round: eight seats, blinds, pot, turn order and bet
 * sizing. All state is shared, so every caller sees and changes the same round.
 */
public final class TurnManager {
	
	// --- Blind sizes ---
	
	public static int smallBlind = 10;
	public static int bigBlind = 20;

	/**
	 * Seat indices wrap around this count, so every seat from 0 to MAX_SLOTS - 1 must hold a
	 * player before a round starts; the loops dereference each slot without null checks.
	 */
	public static final int MAX_SLOTS = 8;
	
	// --- Slot / player state ---
	
	public static BettingPlayer[] slots = new BettingPlayer[MAX_SLOTS];          // player data
	public static int[] history = Dealer.newHistory(); // round history
	
	// --- Turn tracking ---
	public static int current       = 0;
	public static int activeCount   = 0;  // number of players still in
	public static int remainingTurns;  // turns remaining in current betting round
	public static int buttonSeat    = -1;
	public static int startSeat;             // the seat the hand starts from
	
	// --- Winners ---

	public static Hashtable winners = new Hashtable();
	
	// --- Bet state ---
	public static int highBet = 0;
	
	public static int betCount  = 1;    // number of bets in the round; 0 = none yet
	public static int streak    = 0;
	public static int street    = 0;    // 0 pre-flop, 1 flop, 2 turn, 3 river, 4 showdown
	
	public static int pot;  // total collected this round
	public static int lastRaise;       // size of the last raise
	
	
	// --- Table state ---
	public static int[][] board;
	public static int gameMode;
	
	public static int mode       = 0;  // betting structure: 0 = fixed limit, 1 = pot limit, 2 = no limit
	public static int prizePool;       // tournament buy-in times the number of players
	public static int blindLevel = 0;  // tournament blind level, the index of the ante
	public static boolean pendingSwitch = false;
	
	public static boolean paused = false;
	public static int smallBlindSeat;
	public static int bigBlindSeat;
	public static int carry = 0;               // allowance left over between seats in mode 0
	
	public static boolean raiseSized = false;

	// --- Phase control --------------------------------------------------------
	
	// clears the round state
	public static final void reset() {
		current       = 0;
		activeCount   = 0;
		buttonSeat    = -1;
		highBet       = 0;
		betCount      = 1;
		streak        = 0;
		street        = 0;
		pot           = 0;
		mode          = 0;
		blindLevel    = 0;
		pendingSwitch = false;
		carry         = 0;
		history[0]    = 0;
	}
	
	public static final void setBlinds(int small, int big) {
		smallBlind = small;
		bigBlind = big;
	}
	
	public static final int getSmallBlind() {
		return smallBlind;
	}
	
	public static final int getBigBlind() {
		return bigBlind;
	}
	
	public static final void collectAntes() {
		for (int i = 0; i < MAX_SLOTS; i++) {
			pot += slots[i].payFromStack(blindLevel);
		}
	}
	
	public static final void addWinner(int seat, String name) {
		winners.put(new Integer(seat), name);
	}
	
	public static final boolean isWinner(int i) {
		return winners.containsKey(new Integer(i));
	}
	
	public static final void buildBoard() {
		if (!PokerTable.allInRunout) board = HandEvaluator.evaluateBoard(getHistory());
	}
	
	public static final void markShowdown() {
		// The hand reaches the showdown only while more than one player is still in.
		if (getActiveCount() > 1) street = 4;
	}
	
	public static final String getSlotName(int i) {
		return slots[i].playerName;
	}
	
	public static final String getCurrentName() {
		return slots[current].playerName;
	}
	
	
	public static final int getHighBet() {
		return highBet;
	}
	
	public static final int getBetCount() {
		return betCount;
	}

	public static final int getStreak() {
		return streak;
	}
	
	public static final int getStreet() {
		return street;
	}
	
	public static final int getPot() {
		return pot;
	}
	
	public static final void setMode(int value) {
		mode = value;
	}
	
	public static final int getMode() {
		return mode;
	}
	
	public static final int getActiveCount() {
		return activeCount;
	}
	
	public static final int opponentCount() {
		return activeCount - 1;
	}
	
	public static final int[] getHistory() {
		return history;
	}
	
	// --- Game mode ------------------------------------------------------------
	
	public static final void setGameMode(int newMode, int buyIn) {
		gameMode = newMode;
		prizePool = buyIn * (GameMIDletWSOP.playerSettings[3] + 1);
	}
	
	public static final int getGameMode() {
		return gameMode;
	}
	
	// --- Seat management -------------------------------------------------------
	
	/**
	 * Initializes a seat: binds a name and assigns OR reuses a BettingPlayer instance.
	 * Assigns avatarImages based on the seat's avatar.
	 */
	public static final void setSlot(String name, int seatIndex) {
		if (slots[seatIndex] == null) {
			slots[seatIndex] = new BettingPlayer(name, seatIndex);
		} else {
			slots[seatIndex].setNameAndSeat(name, seatIndex);
		}
		
		if (seatIndex == Dealer.humanSeat) {
			slots[seatIndex].avatarImages = GameScreen.seatImages[slots[seatIndex].avatar];
		} else {
			slots[seatIndex].avatarImages = GameScreen.seatImages[BettingPlayer.normalizeIndex(slots[seatIndex].avatar)];
		}
	}
	
	public static final int getButtonSeat() {
		return buttonSeat;
	}
	
	public static final void setButtonSeat(int j) {
		buttonSeat = j;
	}
	
	public static final void setCurrent(int i) {
		current = i;
	}
	
	public static final int getHumanChips() {
		return slots[Dealer.humanSeat].chips;
	}
	
	public static final void takeSmallBlind() {
		if (pendingSwitch) {
			// Heads-up, the button posts the small blind. With more players the last hand's big
			// blind posts it.
			if (activeCount == 2) {
				current = buttonSeat;
			} else {
				current = bigBlindSeat;
			}
		}
		
		smallBlindSeat = current;
		// A folded seat posts nothing, and pendingSwitch stays set until a live seat posts.
		if (slots[current].folded) return;

		highBet = smallBlind;
		pot += slots[current].collectBet(smallBlind);
		slots[current].postSmallBlind();
		pendingSwitch = false;
	}
	
	// starts a new round: counts the players still in and picks the starting seat
	public static final void startHand() {
		activeCount = 0;
		for (int i = 0; i < MAX_SLOTS; i++) {
			if (!slots[i].folded) activeCount++;
		}
		
		if (pendingSwitch) {
			// The seat that last posted the small blind starts the round again. If it has since
			// folded, heads-up moves forward one seat and otherwise moves back one.
			startSeat = smallBlindSeat % MAX_SLOTS;
			if (slots[startSeat].folded) {
				if (activeCount == 2) {
					buttonSeat = nextSlot(startSeat);
				} else {
					buttonSeat = previousSlot(startSeat);
				}
			} else {
				buttonSeat = startSeat;
			}
		} else {
			// Heads-up, when the button was the last big blind it stays where it is and
			// does not move on.
			if (buttonSeat != bigBlindSeat || activeCount != 2) {
				buttonSeat = nextSlot(buttonSeat);
			}
			startSeat = buttonSeat;
		}
		
		current = startSeat;
		highBet = 0;
		street = 0;
		pot = 0;
		
		betCount = 1;
		for (int i = 0; i < MAX_SLOTS; i++) slots[i].reset();
		
		// Every player still in gets one turn before the betting round can close.
		remainingTurns = activeCount;
		history[0] = 0;
		winners.clear();
		board = null;
		lastRaise = bigBlind;
		collectAntes();
	}
	
	// posts the big blind for the current seat
	public static final void takeBigBlind() {
		highBet = bigBlind;
		pot += slots[current].collectBet(bigBlind);
		slots[current].postBigBlind();
		bigBlindSeat = current;
	}
	
	// calls the current bet, going all in when the stack does not cover it
	public static final int callCurrent() {
		// A call that the stack covers is a plain call. Otherwise the seat goes all in and
		// allInCurrent decides whether that counts as a raise.
		if (getHighBet() - slots[current].currentBet < slots[current].chips) {
			int partialScore = slots[current].callBet(getHighBet());
			pot += partialScore;
			remainingTurns--;
			return partialScore;
		}
		return allInCurrent();
	}
	
	public static final boolean isActive(int i) {
		if (slots[i].actionType != 2) return true;
		return false;
	}
	
	// puts the current seat all in
	public static final int allInCurrent() {
		int cumulativeScoreHelper = slots[current].allIn();
		pot += cumulativeScoreHelper;
		
		// A short all-in that does not top the current bet is a call and does not reopen betting.
		// raiseSized makes an all-in that raiseCurrent already priced count as a raise even when
		// the bet is equal.
		if (slots[current].currentBet > getHighBet() || raiseSized) {
			if (!raiseSized) {
				int previousHighBet = highBet;
				highBet = slots[current].currentBet;
				lastRaise = getHighBet() - previousHighBet;
			}
			raiseSized = false;
			betCount++;
			// A raise reopens the action: every other player still in gets one more turn.
			remainingTurns = activeCount - 1;
		} else {
			remainingTurns--;
			// with two players left, this move ends the betting
			if (activeCount == 2 && remainingTurns == 1) remainingTurns = 0;
		}
		
		slots[current].raiseTo = highBet;
		return cumulativeScoreHelper;
	}
	
	// folds the current seat; true when one player is left
	public static final boolean foldCurrent() {
		BettingPlayer player;
		if ((player = slots[current]).actionType != 2) {
			player.fold();
			activeCount--;
			remainingTurns--;
			if (activeCount == 1) return true;
		}
		
		return false;
	}
	
	public static final boolean raiseCurrent() {
		int previousHighBet = highBet;
		highBet = slots[current].raiseTo;

		lastRaise = getHighBet() - previousHighBet;
		if (highBet >= slots[current].chips + slots[current].currentBet) {
			// The raise size is already stored in lastRaise. The flag makes allInCurrent treat this
			// all-in as a raise without working it out again.
			if (lastRaise > 0) raiseSized = true;
			allInCurrent();
		} else {
			if (betCount == 0) {
				pot += slots[current].bet(getHighBet());
			} else {
				pot += slots[current].raise(getHighBet());
			}
			
			betCount++;
			remainingTurns = activeCount - 1;
		}
		
		// betCount counts bets, so betCount 1 after the increment means this move was the
		// opening bet from betCount 0.

		if (betCount == 1) return true;
		return false;
	}
	
	// progress the game
	public static final int advanceTurn() {
		current = nextPlayable(current);
		
		// All-in seats cannot act, so each one skipped uses up one remaining turn. With
		// remainingTurns at 0 the loop stops on that seat, which lets the round end.
		while (slots[current].isAllIn() && remainingTurns > 0) {
			remainingTurns--;
			current = nextPlayable(current);
		}
		
		if (current == Dealer.humanSeat && BettingPlayer.menuState == 0) { 
			slots[Dealer.humanSeat].setMenuState(0);
		}
		
		GameScreen.hintVisible = true;
		GameScreen.captureCursorTarget();
		return current;
	}
	
	// next seat that has not folded
	public static final int nextSlot(int seat) {
		// Recursion stops only at a seat that has not folded. If all eight are folded it never
		// ends, so callers need at least one player still in.
		if (++seat > MAX_SLOTS - 1) seat = 0;
		if (slots[seat].folded) seat = nextSlot(seat);
		return seat;
	}
	
	// finds the next player at the table
	public static final int nextPlayable(int seat) {
		int next = nextSlot(seat);
		// Seats with actionType 2 are skipped and marked as acted, so they never get a turn yet
		// still count as having moved.
		while (slots[next].actionType == 2) {
			slots[next].markActed();
			next = nextSlot(next);
		}
		return next;
	}
	
	public static final int previousSlot(int seat) {
		if (--seat == -1) {
			seat = MAX_SLOTS - 1;
		}
		if (slots[seat].folded) {
			seat = previousSlot(seat);
		}
		return seat;
	}
	
	public static final int computeAllowance(int seat) {
		int rawCap = slots[seat].chips + slots[seat].currentBet;
		if (highBet >= rawCap) return 0;
		// Example: stack 100, 30 already in, highBet 60 and limit 20. The raw cap is 130, the
		// room left is 70, so the allowance is 20.
		int maxCall = Math.min(rawCap - highBet, getLimit());
		// In fixed limit the unused part of one seat's limit carries on to the next. A later
		// allowance drains carry before a fresh limit is granted.
		if (mode == 0) {
			if (carry > 0) {
				if (maxCall >= carry) {
					maxCall = carry;
					carry = 0;
				} else {
					carry -= maxCall;
				}
			} else {
				carry = Math.max(0, getLimit() - maxCall);
			}
		}
		return maxCall;
	}
	
	public static final boolean canGoAllIn() {
		int seat = current;
		// Pot limit offers all in only when the stack fits under the pot cap. No limit always
		// offers it.
		if (mode == 2 || (mode == 1 && slots[seat].chips <= computeLimit(seat))) return true;
		return false;
	}
	
	public static final int computeLimit(int seat) {
		switch (mode) {
		case 2:
			// the whole stack
			return Math.max(0, slots[seat].chips - getCallAmount(seat) + getHighBet());
		case 1:
			// capped by the pot
			return Math.min(pot + getHighBet() + getCallAmount(seat), slots[seat].chips - getCallAmount(seat) + getHighBet());
		default:
			return 0;
		}
	}
	public static final int getCallAmount(int seat) {
		return slots[seat].remainingTo(getHighBet());
	}
	public static final int getLimit() {
		if (mode == 0) {
			if (street < 2) return bigBlind;
			// From the turn on, the fixed-limit bet doubles: 20 becomes 40.
			return bigBlind << 1;
		} else {
			if (betCount == 0) return bigBlind;
			// A raise must be at least the last raise. Before any bet it is the big blind.
			return lastRaise;
		}
	}
	public static final int getEndState() {
		boolean noWinnerOnRight =
			!winners.containsKey(new Integer(3)) &&
			!winners.containsKey(new Integer(4)) &&
			!winners.containsKey(new Integer(5));
		// A winner in seat 3, 4 or 5 turns the view right (3), else it goes left (0).
		return noWinnerOnRight ? 0 : 3;
	}
	
	public static final void recordHistory(int charIdx) {
		Dealer.appendHistory(history, charIdx);
	}
	
	public static final void startStreet() {
		// Starting from -1 reaches seat 0 or the first playable seat after it, and from there all
		// active seats are walked once.
		int pos = nextPlayable(-1);
		for (int i = 0; i < getActiveCount(); i++) {
			slots[pos].clearAction();
			pos = nextPlayable(pos);
		}
		// Restore the human seat's turn UI after clearing all actions.
		betCount = 0;
		slots[Dealer.humanSeat].setMenuState(0);
		current = nextPlayable(buttonSeat);
		remainingTurns = activeCount;
		while (slots[current].isAllIn() && remainingTurns > 0) {
			remainingTurns--;
			current = nextPlayable(current);
		}
	}

}
