package unnamed;

public final class GameTables
{
	public static String[] blindLabels;

	/**
	 * Fills blindLabels from the string table.
	 */
	public static final void initBlindLabels()
	{
		// The order of entries follows the string ids 141, 142 and 143 in turn.
		blindLabels = new String[]{
			Strings.get(141)
			, Strings.get(142)
			, Strings.get(143)
		};	
	}
	
	/** Per table: tournament buy-ins (altBuyIns for no limit), ring largest buy-in and small blind. */
	public final static int[] buyIns = new int[] { 100, 200, 500 };
	public final static int[] altBuyIns = new int[] { 200, 500, 1000 };
	public final static int[] betLimits = new int[] { 500, 1000, 2000 };
	public final static int[] blinds = new int[] { 5, 10, 20 };

	/**
	 * Each timeout tier holds three values in ascending order; the unit is not set by this class.
	 */
	public final static int[] timeoutTierA = new int[] { 1500, 5000, 10000 };
	public final static int[] timeoutTierB = new int[] { 1500, 3000, 5000 };
	public final static int[] timeoutTierC = new int[] { 2000, 10000, 60000 };
	public final static int[] timeoutTierD = new int[] { 400, 2000, 12000 };
	
	/**
	 * The ante of each tournament blind level (hands dealt / 10).
	 */
	public final static int[] tournamentAntes = new int[]
	{
		0, 0, 0, 25, 50, 50, 50, 75, 100, 100,
		200, 200, 300, 400, 500, 500, 500, 1000, 1000, 1000,
		2000, 2000, 3000, 4000, 5000, 5000, 5000,
		10000, 10000, 10000,
		20000, 20000,
		30000,
	};
	
	/**
	 * The small blind of each tournament blind level; the big blind is twice it.

	 */
	public final static int[] tournamentBlinds = new int[]
	{
		25, 50, 100, 100, 150, 200, 250, 300, 400, 500, 
		600, 800, 1000, 1200, 1500, 2000, 2500, 3000, 4000, 5000,
		6000, 8000, 10000, 12000, 15000, 20000, 25000, 30000, 40000, 50000,
		60000, 80000, 100000
	};
}
