package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import java.util.Hashtable;

/**
 * Static holder for one table's betting round: eight seats, blinds, pot, turn order and bet
 * sizing. All state is shared, so every caller sees and changes the same round.
 */
public final class TurnManager {
	
	// --- Blind sizes ---
	
	public static int baseScore = 10;
	public static int bonusScore = 20;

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
	public static int selected      = -1;
	public static int index;             // selected index
	
	// --- Labels ---

	public static Hashtable labels = new Hashtable();
	
	// --- Score state ---
	public static int position = 0;
	
	public static int phase     = 1;    // number of bets in the round; 0 = none yet
	public static int streak    = 0;
	public static int multiplier = 0;   // bet size doubles once this reaches 2
	
	public static int totalScore;  // total collected this round
	public static int delta;       // size of the last raise
	
	
	// --- Table state ---
	public static int[][] board;
	public static int timeLimit;
	
	public static int mode       = 0;  // betting structure: 0 = fixed limit, 1 = pot limit, 2 = no limit
	public static int timeScale;       // time limit scaling factor
	public static int difficulty = 0;  // difficulty level
	public static boolean pendingSwitch = false;
	
	public static boolean paused = false;
	public static int lastIndex;
	public static int previousIndex;
	public static int carry = 0;               // allowance left over between seats in mode 0
	
	public static boolean skipAdvance = false;

	// --- Phase control --------------------------------------------------------
	
	// clears the round state
	public static final void reset() {
		current       = 0;
		activeCount   = 0;
		selected      = -1;
		position      = 0;
		phase         = 1;
		streak        = 0;
		multiplier    = 0;
		totalScore    = 0;
		mode          = 0;
		difficulty    = 0;
		pendingSwitch = false;
		carry         = 0;
		history[0]    = 0;
	}
	
	public static final void setScores(int aScore, int aBonus) {
		baseScore = aScore;
		bonusScore = aBonus;
	}
	
	public static final int getBaseScore() {
		return baseScore;
	}
	
	public static final int getBonusScore() {
		return bonusScore;
	}
	
	public static final void applyDifficulty() {
		for (int i = 0; i < MAX_SLOTS; i++) {
			int medianChips = slots[i].payFromStack(difficulty);
			totalScore += (medianChips);
		}
	}
	
	public static final void setLabel(int i, String txt) {
		labels.put(new Integer(i), txt);
	}
	
	public static final boolean hasLabel(int i) {
		return labels.containsKey(new Integer(i));
	}
	
	public static final void buildBoard() {
		if (!PokerTable.allInRunout) board = HandEvaluator.evaluateBoard(getHistory());
		System.currentTimeMillis();
	}
	
	public static final void enableMultiplier() {
		// The doubled fixed-limit bet applies only while more than one player is still in.
		if (getActiveCount() > 1) multiplier = 4;
	}
	
	public static final String getSlotName(int i) {
		return slots[i].playerName;
	}
	
	public static final String getCurrentName() {
		return slots[current].playerName;
	}
	
	
	public static final int getPosition() {
		return position;
	}
	
	public static final int getPhase() {
		return phase;
	}

	public static final int getStreak() {
		return streak;
	}
	
	public static final int getMultiplier() {
		return multiplier;
	}
	
	public static final int getTotalScore() {
		return totalScore;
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
	
	// --- Time -----------------------------------------------------------------
	
	public static final void setTimeLimit(int base, int scale) {
		timeLimit = base;
		timeScale = scale * (GameMIDletWSOP.playerSettings[3] + 1);
	}
	
	public static final int getTimeLimit() {
		return timeLimit;
	}
	
	// --- Seat management -------------------------------------------------------
	
	/**
	 * Initializes a seat: binds a name and assigns OR reuses a BettingPlayer instance.
	 * Assigns buttonImages based on the seat's handClass.
	 */
	public static final void setSlot(String name, int seatIndex) {
		if (slots[seatIndex] == null) {
			slots[seatIndex] = new BettingPlayer(name, seatIndex);
		} else {
			slots[seatIndex].setNameAndSeat(name, seatIndex);
		}
		
		if (seatIndex == Dealer.humanSeat) {
			slots[seatIndex].buttonImages = GameScreen.cardImages[slots[seatIndex].handClass];
		} else {
			slots[seatIndex].buttonImages = GameScreen.cardImages[BettingPlayer.normalizeIndex(slots[seatIndex].handClass)];
		}
	}
	
	public static final int getSelected() {
		return selected;
	}
	
	public static final void setSelected(int j) {
		selected = j;
	}
	
	public static final void setCurrent(int i) {
		current = i;
	}
	
	public static final int getSpecialSlotValue() {
		return slots[Dealer.humanSeat].chips;
	}
	
	public static final void commitSelection() {
		if (pendingSwitch) {
			// Heads-up, the chosen seat posts the small blind. With more players the seat before
			// the big blind posts it.
			if (activeCount == 2) {
				current = selected;
			} else {
				current = previousIndex;
			}
		}
		
		lastIndex = current;
		// A folded seat posts nothing, and pendingSwitch stays set until a live seat posts.
		if (slots[current].folded) return;

		position = baseScore;
		totalScore += slots[current].collectBet(baseScore);
		slots[current].postSmallBlind();
		pendingSwitch = false;
	}
	
	// starts a new round: counts the players still in and picks the starting seat
	public static final void startRound() {
		activeCount = 0;
		for (int i = 0; i < MAX_SLOTS; i++) {
			if (!slots[i].folded) activeCount++;
		}
		
		if (pendingSwitch) {
			// The seat that last posted the small blind starts the round again. If it has since
			// folded, heads-up moves forward one seat and otherwise moves back one.
			index = lastIndex % MAX_SLOTS;
			if (slots[index].folded) {
				if (activeCount == 2) {
					selected = nextSlot(index);
				} else {
					selected = previousSlot(index);
				}
			} else {
				selected = index;
			}
		} else {
			// Heads-up, when the selected seat was the last big blind it stays where it is and
			// does not move on.
			if (selected != previousIndex || activeCount != 2) {
				selected = nextSlot(selected);
			}
			index = selected;
		}
		
		current = index;
		position = 0;
		multiplier = 0;
		totalScore = 0;
		
		phase = 1;
		for (int i = 0; i < MAX_SLOTS; i++) slots[i].reset();
		
		// Every player still in gets one turn before the betting round can close.
		remainingTurns = activeCount;
		history[0] = 0;
		labels.clear();
		board = null;
		delta = bonusScore;
		applyDifficulty();
	}
	
	// posts the big blind for the current seat
	public static final void beginRound() {
		int posBase = bonusScore;
		
		position = posBase;
		totalScore += slots[current].collectBet(posBase);
		slots[current].postBigBlind();
		previousIndex = current;
	}
	
	// calls the current bet, going all in when the stack does not cover it
	public static final int takePartial() {
		// A call that the stack covers is a plain call. Otherwise the seat goes all in and
		// collectScore decides whether that counts as a raise.
		if (getPosition() - slots[current].currentBet < slots[current].chips) {
			int partialScore = slots[current].callBet(getPosition());
			totalScore += partialScore;
			remainingTurns--;
			return partialScore;
		}
		return collectScore();
	}
	
	public static final boolean isActive(int i) {
		if (slots[i].actionType != 2) return true;
		return false;
	}
	
	// puts the current seat all in
	public static final int collectScore() {
		int cumulativeScoreHelper = slots[current].allIn();
		totalScore += cumulativeScoreHelper;
		
		// A short all-in that does not top the current bet is a call and does not reopen betting.
		// skipAdvance makes an all-in that resolveStep already priced count as a raise even when
		// the bet is equal.
		if (slots[current].currentBet > getPosition() || skipAdvance) {
			if (!skipAdvance) {
				int lastPosition = position;
				position = slots[current].currentBet;
				delta = getPosition() - lastPosition;
			}
			skipAdvance = false;
			phase++;
			// A raise reopens the action: every other player still in gets one more turn.
			remainingTurns = activeCount - 1;
		} else {
			remainingTurns--;
			// with two players left, this move ends the betting
			if (activeCount == 2 && remainingTurns == 1) remainingTurns = 0;
		}
		
		slots[current].raiseTo = position;
		return cumulativeScoreHelper;
	}
	
	// folds the current seat; true when one player is left
	public static final boolean finishSlot() {
		BettingPlayer player;
		if ((player = slots[current]).actionType != 2) {
			player.fold();
			activeCount--;
			remainingTurns--;
			if (activeCount == 1) return true;
		}
		
		return false;
	}
	
	public static final boolean resolveStep() {
		int lastPosition = position;
		position = slots[current].raiseTo;

		delta = getPosition() - lastPosition;
		if (position >= slots[current].chips + slots[current].currentBet) {
			// The raise size is already stored in delta. The flag makes collectScore treat this
			// all-in as a raise without working it out again.
			if (delta > 0) skipAdvance = true;
			collectScore();
		} else {
			if (phase == 0) {
				totalScore += slots[current].bet(getPosition());
			} else {
				totalScore += slots[current].raise(getPosition());
			}
			
			phase++;
			remainingTurns = activeCount - 1;
		}
		
		// phase counts bets, so phase 1 after the increment means this move was the opening bet
		// from phase 0.
		if (phase == 1) return true;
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
		if (position >= rawCap) return 0;
		// Example: stack 100, 30 already in, position 60 and limit 20. The raw cap is 130, the
		// room left is 70, so the allowance is 20.
		int maxCall = Math.min(rawCap - position, getLimit());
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
	
	public static final boolean canContinue() {
		int seat = current;
		// Pot limit lets the current seat act only when its stack fits under the pot cap. No limit
		// always allows it.
		if (mode == 2 || (mode == 1 && slots[seat].chips <= computeLimit(seat))) return true;
		return false;
	}
	
	public static final int computeLimit(int seat) {
		switch (mode) {
		case 2:
			// the whole stack
			return Math.max(0, slots[seat].chips - slotProgress(seat) + getPosition());
		case 1:
			// capped by the pot
			return Math.min(totalScore + getPosition() + slotProgress(seat), slots[seat].chips - slotProgress(seat) + getPosition());
		default:
			return 0;
		}
	}
	public static final int slotProgress(int seat) {
		return slots[seat].remainingTo(getPosition());
	}
	public static final int getLimit() {
		if (mode == 0) {
			if (multiplier < 2) return bonusScore;
			// After enableMultiplier the fixed-limit bet doubles: 20 becomes 40.
			return bonusScore << 1;
		} else {
			if (phase == 0) return bonusScore;
			// A raise must be at least the last raise. Before any bet it is the big blind.
			return delta;
		}
	}
	public static final int getBonusType() {
		boolean fixedBx =
			!labels.containsKey(new Integer(3)) &&
			!labels.containsKey(new Integer(4)) &&
			!labels.containsKey(new Integer(5));
		// Labels 3 to 5 switch the bonus type from 0 to 3. Any one of them is enough.
		return fixedBx ? 0 : 3;
	}
	
	public static final void recordHistory(int charIdx) {
		Dealer.appendHistory(history, charIdx);
	}
	
	public static final void restoreRound() {
		// Starting from -1 reaches seat 0 or the first playable seat after it, and from there all
		// active seats are walked once.
		int pos = nextPlayable(-1);
		for (int i = 0; i < getActiveCount(); i++) {
			slots[pos].clearAction();
			pos = nextPlayable(pos);
		}
		// Restore the human seat's turn UI after clearing all actions.
		phase = 0;
		slots[Dealer.humanSeat].setMenuState(0);
		current = nextPlayable(selected);
		remainingTurns = activeCount;
		while (slots[current].isAllIn() && remainingTurns > 0) {
			remainingTurns--;
			current = nextPlayable(current);
		}
	}

}
