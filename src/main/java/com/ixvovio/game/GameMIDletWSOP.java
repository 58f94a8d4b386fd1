/*
 * Runs a poker game as a MIDlet and drives its numbered menu screens over one shared GameScreen2
 * view. The constructor reads application properties into static settings. The first startApp
 * creates the view and starts a background thread that loads resources; finishLoad then shows the
 * first screen. After that, switchScreen turns a screen number into a title, list rows, message
 * text and soft-key labels and passes them to GameScreen, and commandAction maps the pressed key
 * and current screen to the next number and calls switchScreen again. Player profile, chip
 * statistics, options and a demo play counter are kept in records through RecordStoreUtil, and
 * most state is static and shared with Dealer, GameScreen and PokerTable.
 */
package com.ixvovio.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.Dealer;
import unnamed.FrameTable;
import unnamed.GameScreen;
import unnamed.GameScreen2;
import unnamed.GameTables;
import unnamed.HandEvaluator;
import unnamed.LoadingBar;
import unnamed.PokerTable;
import unnamed.RecordStoreUtil;
import unnamed.ResourceManager;
import unnamed.SoundPlayer;
import unnamed.Strings;

public final class GameMIDletWSOP extends MIDlet implements CommandListener, Runnable
{
    public static boolean soundEnabled = true;
    public static boolean doubleBuffered = false;
    public static final int[] choiceImageIds = {1};
    public static Display display;
    public static boolean debugMode;
    public static boolean cheatsEnabled;
    /**
     * Defaults to 100 in the static block and is replaced only by a positive Game-Tick-Rate
     * property.
     */
    public static int tickRate;
    /**
     * True only when the JAD_SK_PLACEMENT property parses to 1; initCommands and setBackCommand
     * then swap the priorities given to the confirm-type and the other commands.
     */
    public static boolean placementBottom;
    public static boolean multiLanguage;
    public static boolean bypassIntro;
    /**
     * Zero means no demo. Any other value makes the main menu offer the demo item and enables
     * screens 38 to 41; values 1 and 2 differ on screen 39, where 2 can open demoUrl and exit.
     */
    public static int demoMode;
    public static int demoTime;
    /**
     * Plays still allowed, loaded by hasDemoTime and lowered by one each time screen 16 starts a
     * new deal.
     */
    public static int demoTimeLeft;
    public static String demoUrl;
    public static int demoDuration;
    /**
     * With 1 the upsell item is always listed; with 2 it is listed only when upSellUrl is set, and
     * confirming screen 48 then opens that URL.
     */
    public static int upSellMode;
    public static String upSellUrl;
    /**
     * Screen number last built by switchScreen; commandAction reads it to decide what a key press
     * means.
     */
    public int currentScreen;
    /**
     * Screen that the Next key returns to. switchScreen sets it to the previous screen on every
     * real change, and several cases then overwrite it with a fixed target.
     */
    public int returnScreen;
    public static GameMIDletWSOP instance;
    public static GameScreen2 gameView;
    public static String appVersion;
    public Command backCommand;
    public Command okCommand;
    public Command nextCommand;
    public Command newGameCommand;
    public Command exitCommand;
    public Command noCommand;
    public Command yesCommand;
    public Command skipCommand;
    public Command selectCommand;
    /**
     * Set by pauseApp and cleared by resumeGame; finishLoad waits in a loop while it is set.
     */
    public boolean paused;
    /**
     * Starts true and is set false by finishLoad; pauseApp and resumeGame use it to choose between
     * pausing ResourceManager and stopping the game.
     */
    public static boolean introShown;
    /**
     * Language chosen on screen 47; it indexes imageIds and langFiles in parallel, and both hold
     * six entries.
     */
    public static int imageIndex;
    public static final int[] imageIds;
    private static final String[] langFiles;
    /**
     * Remembered list cursor for each screen number, 0 to 48. commandAction stores the cursor of
     * the screen being left and switchScreen restores it when restoreHistory is set.
     */
    public static byte[] saveSlots;
    public static boolean nameEntered;
    /**
     * Records whether screen 40 was reached from the play item (true) or the other entry path
     * (false), so confirming screen 40 continues along the same route.
     */
    private boolean demoAborted;
    /**
     * Text that showMessage and showTitledMessage pass to screens 19, 20 and 21.
     */
    public String message;
    public String messageTitle;
    /**
     * Set when screen 2 is opened from the pause menu and cleared when it is opened from the main
     * menu or the other play path.
     */
    public boolean returnToMenu;
    /**
     * Title shown on the quit confirmation (screen 0) when it is reached from the pause menu.
     */
    public String savedText;
    /**
     * True only while a switch was caused by Next, so the target screen gets back its saved cursor
     * instead of row 0.
     */
    public boolean restoreHistory;
    /**
     * Entry 0 is the sound switch used by playSound, toggleOption and the sound prompt; only that
     * entry is listed on screen 2.
     */
    public static boolean[] optionFlags;
    /**
     * Entry 0 is the mode cycled over modeNames, 1 the game type, 2 the table index, 3 a count
     * kept in 1 to 7; all five entries are saved and loaded as record 2.
     */
    public static int[] playerSettings;
    /**
     * Upper bound for the buy-in on screen 8; changeSetting also uses a fifth of it as the lower
     * bound.
     */
    public static int maxBuyIn;
    public static int buyIn;
    /**
     * Stack base used by addChips in mode 0, where a payout replaces the stack instead of adding
     * to it.
     */
    public static int baseChips;
    /**
     * While set, screen 8 caps the buy-in at the current stack and offers exit instead of Next.
     */
    public static boolean rebuying;
    /**
     * Starts at 1, so drawProgressBar can divide by it before updateProgress has set any value.
     */
    public static int progressMax;
    public static int progressValue;
    /**
     * Counts updateProgress calls so that only about one call in eleven forces a repaint.
     */
    private static int repaintCounter;
    public static String playerName;
    public static final int[] chipValues;
    public static final int[] binaryValues;
    /**
     * Avatar index into chipValues and avatarNames; -1 until a profile has chosen one.
     */
    public static int selectedSlot;
    /**
     * State for multi-tap entry: lastKey and lastKeyTime decide whether a press cycles the
     * previous letter, and lastCharTime records when a letter was last appended.
     */
    private int lastChar;
    public long lastKeyTime;
    private int lastKey;
    private long lastCharTime;
    /**
     * Name being typed on screen 11, or null when empty; typeChar accepts no input once it holds
     * more than eight characters.
     */
    public static StringBuffer nameBuffer;
    /**
     * Position within keyChars of the current key, reset to 0 whenever a different key starts a
     * new letter.
     */
    public int charCycle;
    /**
     * Letters for each phone key; typeChar indexes it by the key code minus 48, so the character
     * codes '0' to '9' map to rows 0 to 9.
     */
    public static final char[][] keyChars;
    /**
     * Hole cards for the eight seats of the debug table editor, with -1 for no card; seat 6 is
     * labeled with the player's name on screens 22 and 23.
     */
    public static int[] holeCard1;
    public static int[] holeCard2;
    /**
     * Per-seat chip counts for the debug editor, changed in steps of 50 and kept at zero or more.
     */
    public static int[] bankrolls;
    public static int selectedPlayer;
    /**
     * Card values currently claimed through cycleValue, each stored as an Integer under itself as
     * key, so no two edited slots hold the same card.
     */
    public static Hashtable usedChips = new Hashtable();
    public static boolean cardsDealt = false;
    /**
     * Five community cards for the debug editor, -1 when empty.
     */
    public static int[] boardCards;

    /**
     * Creates every soft-key command with a blank label and type 1, which is Command.SCREEN;
     * switchScreen gives each its visible text later. OK, yes, select and no share one priority
     * and the rest get the other; placementBottom swaps the two values.
     */
    public final void initCommands()
    {
        int n3;
        int n4;
        if (GameMIDletWSOP.placementBottom)
        {
            n3 = 2;
            n4 = 1;
        }
        else
        {
            n3 = 1;
            n4 = 2;
        }
        this.backCommand = new Command(" ", 1, n4);
        this.okCommand = new Command(" ", 1, n3);
        this.nextCommand = new Command(" ", 1, n4);
        this.newGameCommand = new Command(" ", 1, n4);
        this.exitCommand = new Command(" ", 1, n4);
        this.yesCommand = new Command(" ", 1, n3);
        this.skipCommand = new Command(" ", 1, n4);
        this.selectCommand = new Command(" ", 1, n3);
        this.noCommand = new Command(" ", 1, n3);
    }

    /**
     * The static instance must be set before readAppSettings, because getAppProperty2 reads
     * properties through it.
     */
    public GameMIDletWSOP()
    {
        this.paused = false;
        this.returnToMenu = false;
        this.restoreHistory = false;
        GameMIDletWSOP.instance = this;
        GameMIDletWSOP.readAppSettings();
    }

    public final void startApp()
    {
        this.resumeGame();
    }

    /**
     * The first start, recognized by a null display, loads the language and builds the game. A
     * later start after a pause only lets ResourceManager continue, and only while introShown is
     * still true.
     */
    public final void resumeGame()
    {
        this.paused = false;
        if (display == null)
        {
            appVersion = getAppProperty2("MIDlet-Version");
            if (!multiLanguage)
            {
                // In single-language builds the default table is loaded at once; multi-language
                // builds wait for the choice made on screen 47.
                this.loadLanguage("lang.dat");
            }
            this.initGame();
        }
        else if (introShown)
        {
            ResourceManager.setPaused(false);
        }
    }

    /**
     * Rebuilds only okCommand with the priority initCommands would give it. finishLoad calls it
     * before the language picker, when loadLanguage and so initCommands have not yet run in a
     * multi-language build.
     */
    public final void setBackCommand()
    {
        int n;
        if (GameMIDletWSOP.placementBottom)
        {
            n = 2;
            int n2 = 0;
        }
        else
        {
            n = 1;
            int n3 = 0;
        }
        this.okCommand = new Command(" ", 1, n);
    }

    /**
     * Reads the named string table from the root of the application's resources and then sets up
     * blind labels from it. A failure is only printed, and initCommands runs either way, so the
     * soft keys exist even without strings.
     */
    public final void loadLanguage(final String str)
    {
        try
        {
            final DataInputStream dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer().append("/").append(str).toString()));
            Strings.load(dataInputStream);
            dataInputStream.close();
            GameTables.initBlindLabels();
        }
        catch (Exception ex2)
        {
            final Exception ex = ex2;
            ex2.printStackTrace();
        }
        this.initCommands();
    }

    /**
     * Copies application properties into static fields once, from the constructor. Numeric
     * properties go straight to Integer.parseInt or Integer.valueOf, so each must be a plain
     * integer when present. The card editor arrays are reset at the end.
     */
    public static final void readAppSettings()
    {
        final int n = 0;
        String s = getAppProperty2("Game-Tick-Rate");
        if (s != null)
        {
            // A tick rate of zero or less is ignored and the default of 100 stays.
            final int i = Integer.parseInt(s);
            if (i > 0)
            {
                GameMIDletWSOP.tickRate = i;
            }
        }
        System.out.println(new StringBuffer().append("Game-Tick-Rate: ").append(GameMIDletWSOP.tickRate).toString());
        GameScreen.timeLimit = n;
        // Only the exact text true turns on GameScreen.showDebug.
        final String s2 = getAppProperty2("Glu-Show-Max-Tick-Time");
        if (s2 != null && s2.equals("true"))
        {
            GameScreen.showDebug = true;
        }
        String s3 = getAppProperty2("JAD_SK_PLACEMENT");
        if (s3 != null)
        {
            final int int2 = Integer.parseInt(s3);
            if (int2 == 1)
            {
                GameMIDletWSOP.placementBottom = true;
            }
        }
        System.out.println(new StringBuffer().append("JAD_SK_PLACEMENT: ").append(GameMIDletWSOP.placementBottom).toString());
        s3 = getAppProperty2("ms-multiLang");
        if (s3 != null)
        {
            final int int3 = Integer.parseInt(s3);
            if (int3 == 1)
            {
                GameMIDletWSOP.multiLanguage = true;
            }
        }
        s3 = getAppProperty2("BYPASS_INTRO");
        // Compared in lower case, so True and TRUE also bypass the intro, while CHEATS_ENABLED
        // below must be exactly true.
        GameMIDletWSOP.bypassIntro = ((s3 != null) ? (s3.toLowerCase().equals("true")) : false);
        s3 = getAppProperty2("ms-upSell");
        if (s3 != null)
        {
            GameMIDletWSOP.upSellMode = Integer.parseInt(s3);
        }
        else
        {
            GameMIDletWSOP.upSellMode = 0;
        }
        GameMIDletWSOP.upSellUrl = getAppProperty2("ms-upSellUrl");
        s3 = getAppProperty2("ms-demoMode");
        if (s3 != null)
        {
            GameMIDletWSOP.demoMode = Integer.valueOf(s3);
        }
        else
        {
            GameMIDletWSOP.demoMode = 0;
        }
        // The timing and URL properties are read only in demo builds; without ms-demoDuration the
        // duration is 60, and without ms-demoTime plays are unlimited.
        if (GameMIDletWSOP.demoMode != 0)
        {
            s3 = getAppProperty2("ms-demoTime");
            if (s3 != null)
            {
                GameMIDletWSOP.demoTime = Integer.valueOf(s3);
            }
            else
            {
                GameMIDletWSOP.demoTime = 0;
            }
            s3 = getAppProperty2("ms-demoDuration");
            if (s3 != null)
            {
                GameMIDletWSOP.demoDuration = Integer.valueOf(s3);
            }
            else
            {
                GameMIDletWSOP.demoDuration = 60;
            }
            s3 = getAppProperty2("ms-demoUrl");
            if (s3 != null)
            {
                GameMIDletWSOP.demoUrl = s3;
            }
        }
        // A non-positive starting stack falls back to 2000, and both maxBuyIn and buyIn start at that
        // stack.
        if (Dealer.startingChips <= 0)
        {
            Dealer.startingChips = 2000;
        }
        GameMIDletWSOP.maxBuyIn = Dealer.startingChips;
        GameMIDletWSOP.buyIn = Dealer.startingChips;
        s3 = getAppProperty2("CHEATS_ENABLED");
        GameMIDletWSOP.cheatsEnabled = ((s3 != null) ? s3.equals("true") : false);
        GameMIDletWSOP.initCards();
    }

    /**
     * Returns the named property with surrounding spaces trimmed, or null when it is absent.
     */
    public static final String getAppProperty2(final String s)
    {
        final String appProperty = instance.getAppProperty(s);
        return (appProperty != null) ? appProperty.trim() : null;
    }

    /**
     * Reports whether demo plays remain and fills demoTimeLeft as a side effect. A demoTime of
     * zero or less means unlimited. Otherwise the count comes from the first byte of record 1 of
     * the demo store, or from demoTime when that record is empty. For example, demoTime 5 and no
     * record gives demoTimeLeft 5 and true.
     */
    public static final boolean hasDemoTime()
    {
        if (GameMIDletWSOP.demoTime <= 0)
        {
            return true;
        }
        if (RecordStoreUtil.getRecordSize("wsopm", 1) > 0)
        {
            final byte[] record = RecordStoreUtil.readRecord("wsopm", 1);
            GameMIDletWSOP.demoTimeLeft = record[0];
        }
        else
        {
            GameMIDletWSOP.demoTimeLeft = GameMIDletWSOP.demoTime;
        }
        return GameMIDletWSOP.demoTimeLeft > 0;
    }

    /**
     * Lowers the remaining count and stores it back as a single byte in record 1; when plays are
     * unlimited nothing is counted or written.
     */
    public static final void decrementDemoTime()
    {
        if (GameMIDletWSOP.demoTime <= 0)
        {
            return;
        }
        --GameMIDletWSOP.demoTimeLeft;
        RecordStoreUtil.writeRecord("wsopm", 1, new byte[]
        {
            (byte) GameMIDletWSOP.demoTimeLeft
        });
    }

    /**
     * Builds the display, view and resource manager, shows the loading state (gameState 5) with a
     * bar of 3250 steps, and loads stored data before the loader thread starts. The thread runs
     * run(), which hands control to ResourceManager until loading ends.
     */
    public final void initGame()
    {
        display = Display.getDisplay(this);
        gameView = new GameScreen2(this);
        ResourceManager.init(this);
        LoadingBar.init();
        LoadingBar.setMax(3250);
        GameScreen.gameState = 5;
        this.showDisplayable(gameView);
        this.loadUserData();
        this.loadHandStats();
        if (GameMIDletWSOP.demoMode != 0)
        {
            // Called only to fill demoTimeLeft; its result is not needed here.
            hasDemoTime();
        }
        new Thread(GameMIDletWSOP.instance).start();
    }

    /**
     * A null screen is ignored and the current one stays.
     */
    public final void showDisplayable(final Displayable nextDisplayable)
    {
        if (nextDisplayable != null)
        {
            GameMIDletWSOP.display.setCurrent(nextDisplayable);
        }
    }

    /**
     * Before the intro has finished, pausing stops the game loop; afterwards only ResourceManager
     * is paused, and resumeGame undoes just that case.
     */
    public final void pauseApp()
    {
        this.paused = true;
        if (introShown)
        {
            ResourceManager.setPaused(true);
        }
        else
        {
            GameScreen.stopGame();
        }
    }

    /**
     * Ends a running game first, then always tells the platform the MIDlet is finished, whatever
     * the unconditional flag says.
     */
    public final void destroyApp(final boolean b)
    {
        if (GameMIDletWSOP.gameView != null)
        {
            GameScreen.endGame();
        }
        GameMIDletWSOP.instance.notifyDestroyed();
    }

    /**
     * Same routing as commandAction's screen 26. A broke player goes to 26, which refills the
     * stack. Setting 0 plays at once on 16, bringing the table's largest buy-in or the stack. Other
     * modes need the table's buy-in within the stack (9) or show 13.
     */
    private int nextPlayScreen()
    {
        if (Dealer.stats[0] <= 0)
        {
            return 26;
        }
        if (playerSettings[0] == 0)
        {
            GameMIDletWSOP.buyIn = Math.min(GameTables.betLimits[playerSettings[2]], Dealer.stats[0]);
            return 16;
        }
        // Game type 2 uses the altBuyIns table and every other type uses buyIns, both indexed by
        // the table setting.
        GameMIDletWSOP.buyIn = (playerSettings[1] == 2) ? GameTables.altBuyIns[playerSettings[2]] : GameTables.buyIns[playerSettings[2]];
        return (GameMIDletWSOP.buyIn > Dealer.stats[0]) ? 13 : 9;
    }

    /**
     * Second main-menu path: a stack of zero or less goes to screen 27, which refills it and then
     * opens setup, and any other stack opens setup screen 7 directly.
     */
    private int noMoneyScreen()
    {
        this.returnToMenu = false;
        return (Dealer.stats[0] <= 0) ? 27 : 7;
    }

    /**
     * Maps the selected main-menu text to a screen number by comparing it with entries of the
     * loaded string table, so the match follows the current language. Any chosen item also sets
     * Dealer.dealerState to 6. Text that matches no branch returns -1, for which switchScreen
     * builds no menu or prompt and only reattaches the soft keys.
     */
    private int screenForCommand(final String s)
    {
        int n = -1;
        Dealer.dealerState = 6;
        if (s.equals(Strings.get(28)) || (GameMIDletWSOP.demoMode != 0 && s.equals(Strings.get(450))))
        {
            // With a play limit the demo goes to screen 40 while plays remain and to 39 when none
            // are left; demoAborted remembers which path was chosen for when screen 40 is
            // confirmed.
            if (GameMIDletWSOP.demoMode != 0)
            {
                this.demoAborted = true;
                if (GameMIDletWSOP.demoTime != 0)
                {
                    n = ((GameMIDletWSOP.demoTimeLeft > 0) ? 40 : 39);
                }
                else
                {
                    n = this.nextPlayScreen();
                }
            }
            else
            {
                n = this.nextPlayScreen();
            }
        }
        else if (s.equals(Strings.get(31)))
        {
            if (GameMIDletWSOP.demoMode != 0)
            {
                this.demoAborted = false;
                if (GameMIDletWSOP.demoTime != 0)
                {
                    n = ((GameMIDletWSOP.demoTimeLeft > 0) ? 40 : 39);
                }
                else
                {
                    n = this.noMoneyScreen();
                }
            }
            else
            {
                n = this.noMoneyScreen();
            }
        }
        else if (s.equals(Strings.get(33)))
        {
            n = 18;
        }
        else if (s.equals(Strings.get(59)))
        {
            n = 10;
        }
        else if (s.equals(Strings.get(34)))
        {
            this.returnToMenu = false;
            n = 2;
        }
        else if (s.equals(Strings.get(36)))
        {
            n = 5;
        }
        else if (s.equals(Strings.get(35)))
        {
            n = 3;
        }
        else if (((GameMIDletWSOP.upSellMode == 2 && GameMIDletWSOP.upSellUrl != null) || GameMIDletWSOP.upSellMode == 1) && s.equals(Strings.get(447)))
        {
            n = 48;
        }
        else if (s.equals(Strings.get(37)))
        {
            n = 0;
        }
        return n;
    }

    /**
     * Stores the text before switching, because screens 19, 20 and 21 read it from the message
     * field.
     */
    public final void showMessage(final int switchScreen, final String message)
    {
        this.message = message;
        this.switchScreen(switchScreen);
    }

    public final void showTitledMessage(final int switchScreen, final String message, final String title)
    {
        this.message = message;
        this.messageTitle = title;
        this.switchScreen(switchScreen);
    }

    /**
     * Builds screen n and records it as current; synchronized like commandAction so a key press
     * and a refresh never build screens at once. Each case fills a title, list rows, message,
     * image and soft-key flags; the shared tail shows them through GameScreen, sets the cursor and
     * labels the commands. Calling it with the current number, as changeSetting and typeChar do,
     * redraws the screen without changing returnScreen or the cursor.
     */
    public final synchronized void switchScreen(int n)
    {
        String[] strings2 = null;
        String message2 = null;
        String title2 = null;
        int selection = 0;
        boolean leftAlign = true;
        Image image2 = null;
        GameScreen2 gameView2 = GameMIDletWSOP.gameView;
        // State 4 is set for every screen; case 16 replaces it with state 3 for play.
        GameScreen.gameState = 4;
        // Menu mode is switched on for the main menu, left unchanged on the startup screens 15 and
        // 47, and switched off everywhere else.
        if (1 == n)
        {
            Dealer.setMenuMode(true);
        }
        else if (15 != n && 47 != n)
        {
            Dealer.setMenuMode(false);
        }
        // Which soft keys get a label on the new screen
        boolean showExit = false;
        boolean showBack = false;
        boolean showNewGame = false;
        boolean showOk = false;
        boolean showNext = true;
        boolean showSkip = false;
        boolean showYes = false;
        System.out.println(new StringBuffer().append("MENU:  Switching from ").append(this.currentScreen).append(" to ").append(n).toString());
        if (n != this.currentScreen)
        {
            this.returnScreen = this.currentScreen;
        }
        switch (n)
        {
            case 0:
            {
                // The quit confirmation reached from the pause menu is a yes/skip question instead
                // of the exit list.
                if (this.returnScreen == 17)
                {
                    title2 = this.savedText;
                    message2 = Strings.get(98);
                    showNext = false;
                    showSkip = true;
                    showYes = true;
                    leftAlign = false;
                    break;
                }
                title2 = Strings.get(37);
                strings2 = Strings.exitItems;
                showOk = true;
                break;
            }
            case 1:
            {
                strings2 = Strings.mainMenuItems;
                showBack = true;
                showOk = true;
                showNext = false;
                break;
            }
            case 2:
            {
                title2 = Strings.get(34);
                strings2 = new String[1];
                // Only the first option flag is listed, showing its on or off name.
                for (int i = 0; i < 1; ++i)
                {
                    strings2[i] = GameMIDletWSOP.optionFlags[i] ? Strings.optionOnNames[i] : Strings.optionOffNames[i];
                }
                showOk = true;
                showNext = true;
                break;
            }
            case 3:
            {
                strings2 = Strings.helpTopics;
                showOk = true;
                // Help returns to the main menu when no hand is active (activeHand is -1) and to
                // the pause menu during a hand.
                if (Dealer.activeHand == -1)
                {
                    this.returnScreen = 1;
                }
                else
                {
                    this.returnScreen = 17;
                }
                title2 = Strings.get(35);
                break;
            }
            case 4:
            {
                final String title3 = title2 = GameScreen.getSelectedItem();
                if (title3.equals(Strings.get(79)))
                {
                    message2 = Strings.helpText;
                    break;
                }
                if (title3.equals(Strings.get(85)))
                {
                    message2 = Strings.get(86);
                    break;
                }
                if (title3.equals(Strings.get(87)))
                {
                    message2 = Strings.get(88);
                    break;
                }
                if (title3.equals(Strings.get(89)))
                {
                    message2 = Strings.get(90);
                    break;
                }
                if (title3.equals(Strings.get(91)))
                {
                    message2 = Strings.get(92);
                    break;
                }
                break;
            }
            case 5:
            {
                title2 = Strings.get(36);
                // The format call gets five arguments, of which only the first, the application
                // version, is filled.
                String[] array = {null, null, null, null, null};
                array[0] = String.valueOf(GameMIDletWSOP.appVersion);
                message2 = Strings.format(5, array);
                break;
            }
            // Game setup. The four rows show mode, game type, table or buy-in, and the count from
            // playerSettings[3]; changeSetting edits them and redraws this case. Mode 1 uses a
            // fixed buy-in from the tables and also lists the first prize; any other mode shows
            // the table limit and blinds.
            case 7:
            {
                this.returnScreen = 1;
                showOk = true;
                title2 = Strings.get(38);
                strings2 = new String[4];
                strings2[0] = Strings.modeNames[GameMIDletWSOP.playerSettings[0]];
                strings2[1] = Strings.gameTypeNames[GameMIDletWSOP.playerSettings[1]];
                if (GameMIDletWSOP.playerSettings[0] == 1)
                {
                    if (GameMIDletWSOP.playerSettings[1] == 2)
                    {
                        GameMIDletWSOP.buyIn = GameTables.altBuyIns[GameMIDletWSOP.playerSettings[2]];
                    }
                    else
                    {
                        GameMIDletWSOP.buyIn = GameTables.buyIns[GameMIDletWSOP.playerSettings[2]];
                    }
                    strings2[2] = new StringBuffer().append(Strings.get(53)).append(GameMIDletWSOP.buyIn).toString();
                    message2 = new StringBuffer().append("\n").append(Strings.get(52)).append(GameMIDletWSOP.buyIn).toString();
                }
                else
                {
                    strings2[2] = Strings.tableNames[GameMIDletWSOP.playerSettings[2]];
                    // Otherwise the buy-in starts at the table limit capped by the stack; a limit of
                    // 1000 with 600 chips gives a buy-in of 600.
                    GameMIDletWSOP.maxBuyIn = GameTables.betLimits[GameMIDletWSOP.playerSettings[2]];
                    GameMIDletWSOP.buyIn = Math.min(GameMIDletWSOP.maxBuyIn, Dealer.stats[0]);
                    message2 = new StringBuffer().append("\n").append(Strings.get(49)).append(GameMIDletWSOP.maxBuyIn).toString();
                    message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(50)).append(GameTables.blinds[GameMIDletWSOP.playerSettings[2]]).toString();
                }
                strings2[3] = new StringBuffer().append(Strings.get(41)).append(GameMIDletWSOP.playerSettings[3]).toString();
                message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(54)).append(Dealer.stats[0]).toString();
                if (GameMIDletWSOP.playerSettings[0] == 1)
                {
                    message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(108)).append(Strings.get(56)).append(Strings.get(190)).append(PokerTable.getPrize(1)).toString();
                    break;
                }
                break;
            }
            case 8:
            {
                // Buy-in screen reached from setup in mode 0 or from the rebuy prompt;
                // changeSetting moves the amount in steps of 50 before OK starts play.
                this.returnScreen = 7;
                // After the rebuy prompt (screen 29), exit replaces next and the buy-in is capped by
                // the chips left.
                if (GameMIDletWSOP.rebuying)
                {
                    showNext = false;
                    showExit = true;
                    GameMIDletWSOP.buyIn = Math.min(GameMIDletWSOP.buyIn, Dealer.stats[0]);
                }
                showOk = true;
                strings2 = new String[1];
                strings2[0] = new StringBuffer().append(Strings.get(53)).append(GameMIDletWSOP.buyIn).toString();
                message2 = Strings.get(51);
                break;
            }
            // Fixed buy-in summary for mode 1: type, count, up to three prizes (second and third
            // only when positive), the buy-in and the current stack. Confirming it starts play on
            // screen 16.
            case 9:
            {
                showOk = true;
                message2 = Strings.get(55);
                message2 = new StringBuffer().append(message2).append("\n\n").append(Strings.gameTypeNames[GameMIDletWSOP.playerSettings[1]]).toString();
                message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(41)).append(GameMIDletWSOP.playerSettings[3]).toString();
                if (GameMIDletWSOP.playerSettings[1] == 2)
                {
                    GameMIDletWSOP.buyIn = GameTables.altBuyIns[GameMIDletWSOP.playerSettings[2]];
                }
                else
                {
                    GameMIDletWSOP.buyIn = GameTables.buyIns[GameMIDletWSOP.playerSettings[2]];
                }
                message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(108)).append(Strings.get(56)).append(Strings.get(190)).append(PokerTable.getPrize(1)).toString();
                if (PokerTable.getPrize(2) > 0)
                {
                    message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(109)).append(Strings.get(56)).append(Strings.get(190)).append(PokerTable.getPrize(2)).toString();
                }
                if (PokerTable.getPrize(3) > 0)
                {
                    message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(110)).append(Strings.get(56)).append(Strings.get(190)).append(PokerTable.getPrize(3)).toString();
                }
                message2 = new StringBuffer().append(message2).append("\n\n").append(Strings.get(57)).append(GameMIDletWSOP.buyIn).toString();
                message2 = new StringBuffer().append(message2).append("\n\n").append(Strings.get(54)).append(Dealer.stats[0]).toString();
                this.returnScreen = 7;
                break;
            }
            // Profile menu with name and avatar rows. The message shows the stored name, any
            // unfinished typed name is dropped, and the avatar picker starts from the saved choice
            // in stats[1].
            case 10:
            {
                this.returnScreen = 1;
                showOk = true;
                title2 = Strings.get(59);
                strings2 = new String[2];
                int row = 0;
                strings2[0] = Strings.get(60);
                strings2[1] = Strings.get(61);
                message2 = GameMIDletWSOP.playerName;
                GameMIDletWSOP.nameBuffer = null;
                GameMIDletWSOP.selectedSlot = Dealer.stats[1];
                image2 = ResourceManager.getImage2(GameMIDletWSOP.chipValues[Dealer.stats[1]]);
                break;
            }
            // Name entry. OK appears only once something has been typed. Reached from the profile
            // menu (nameEntered true) it returns there; on first run it shows back instead of
            // next.
            case 11:
            {
                if (GameMIDletWSOP.nameBuffer != null)
                {
                    showOk = true;
                }
                if (GameMIDletWSOP.nameEntered)
                {
                    this.returnScreen = 10;
                }
                else
                {
                    showNext = false;
                    showBack = true;
                }
                title2 = Strings.get(59);
                message2 = new StringBuffer().append("\n").append(Strings.get(62)).toString();
                if (GameMIDletWSOP.nameBuffer == null)
                {
                    message2 = new StringBuffer().append(message2).append("\n\n\n").toString();
                }
                else
                {
                    message2 = new StringBuffer().append(message2).append("\n\n").append(GameMIDletWSOP.nameBuffer).toString();
                }
                leftAlign = false;
                break;
            }
            // Avatar picker. On first run stats[1] is -1, so back replaces next and the choice
            // starts at slot 0 if none was picked yet.
            case 12:
            {
                showOk = true;
                if (Dealer.stats[1] == -1)
                {
                    showBack = true;
                    showNext = false;
                }
                title2 = Strings.get(63);
                if (Dealer.stats[1] == -1 && GameMIDletWSOP.selectedSlot == -1)
                {
                    GameMIDletWSOP.selectedSlot = 0;
                }
                message2 = Strings.avatarNames[GameMIDletWSOP.selectedSlot];
                image2 = ResourceManager.getImage2(GameMIDletWSOP.chipValues[GameMIDletWSOP.selectedSlot]);
                leftAlign = false;
                break;
            }
            case 13:
            {
                message2 = Strings.get(58);
                break;
            }

            case 15:
            {
                message2 = Strings.get(78);
                showNext = false;
                showSkip = true;
                showYes = true;
                break;
            }

            // Starts a new deal when no hand is active, counting one demo play and setting the
            // player's avatar as hand icon; otherwise the paused hand resumes. The tail calls
            // GameScreen.resumeGame again for this screen instead of repainting.
            case 16:
            {
                if (Dealer.activeHand == -1)
                {
                    GameScreen.handIcon = ResourceManager.getImage2(GameMIDletWSOP.chipValues[Dealer.stats[1]]);
                    if (GameMIDletWSOP.demoMode != 0)
                    {
                        decrementDemoTime();
                    }
                    Dealer.startGame();
                }
                else
                {
                    GameScreen.resumeGame();
                }
                GameScreen.gameState = 3;
                showNewGame = true;
                showNext = false;
                break;
            }
            case 17:
            {
                strings2 = Strings.pauseMenuItems;
                title2 = Strings.get(6);
                this.returnScreen = 16;
                showOk = true;
                break;
            }
            // Statistics page built from the name, the stack, the best hand and stats entries 2 to
            // 8; the best hand line is replaced by blank lines while bestHand[0] is -1.
            case 18:
            {
                title2 = Strings.get(33);
                message2 = new StringBuffer().append(Strings.get(64)).append("\n").append(GameMIDletWSOP.playerName).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(65)).append("\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(190)).append(Dealer.stats[0]).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(66)).toString();
                if (Dealer.bestHand[0] != -1)
                {
                    message2 = new StringBuffer().append(message2).append("\n").append(HandEvaluator.describe(Dealer.bestHand)).append("\n\n").toString();
                }
                else
                {
                    message2 = new StringBuffer().append(message2).append("\n\n\n").toString();
                }
                message2 = new StringBuffer().append(message2).append(Strings.get(67)).append("\n").append(Dealer.stats[2]).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(68)).append("\n").append(Dealer.stats[3]).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(69)).append("\n").append(Dealer.stats[4]).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(70)).append("\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(190)).append(Dealer.stats[5]).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(71)).append("\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(190)).append(Dealer.stats[6]).append("\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(72)).append("\n").append(Dealer.stats[7]).append("%\n\n").toString();
                message2 = new StringBuffer().append(message2).append(Strings.get(73)).append("\n").append(Dealer.stats[8]).append("%\n\n").toString();
                leftAlign = false;
                showNext = true;
                break;
            }
            case 19:
            {
                this.returnScreen = 1;
                message2 = this.message;
                break;
            }
            case 20:
            {
                message2 = this.message;
                showNext = false;
                showBack = true;
                break;
            }

            case 21:
            {
                message2 = this.message;
                title2 = this.messageTitle;
                showOk = true;
                showNext = false;
                // A message that starts with two newlines and the wait prefix, or with two
                // newlines and three dots, has no OK key; the dotted form is also centered.
                if (message2.startsWith(new StringBuffer().append("\n\n").append(Strings.waitPrefix).toString()) || message2.startsWith("\n\n..."))
                {
                    showOk = false;
                }
                if (message2.startsWith("\n\n..."))
                {
                    leftAlign = false;
                    break;
                }
                break;
            }
            // Debug table editor: rows 0 to 7 list each seat's two cards and chips, with seat 6
            // named after the player, and row 8 lists the board. commandAction opens screen 24 for
            // row 8 and screen 23 for a seat.
            case 22:
            {
                if (GameMIDletWSOP.debugMode)
                {
                    showOk = true;
                    strings2 = new String[9];
                    for (int j = 0; j < 8; ++j)
                    {
                        if (j != 6)
                        {
                            strings2[j] = new StringBuffer().append("Tester_").append(j).append(": ").toString();
                        }
                        else
                        {
                            strings2[j] = new StringBuffer().append(GameMIDletWSOP.playerName).append(": ").toString();
                        }
                        final int n2 = GameMIDletWSOP.holeCard1[j];
                        strings2[j] = new StringBuffer().append(strings2[j]).append((n2 == -1) ? " " : FrameTable.cardName(n2)).append(": ").toString();
                        final int n3 = GameMIDletWSOP.holeCard2[j];
                        strings2[j] = new StringBuffer().append(strings2[j]).append((n3 == -1) ? " " : FrameTable.cardName(n3)).append(": ").toString();
                        strings2[j] = new StringBuffer().append(strings2[j]).append(GameMIDletWSOP.bankrolls[j]).toString();
                    }
                    strings2[8] = "Board Card";
                    for (int k = 0; k < 5; ++k)
                    {
                        final int n4 = GameMIDletWSOP.boardCards[k];
                        strings2[8] = new StringBuffer().append(strings2[8]).append(": ").append((n4 == -1) ? "" : FrameTable.cardName(n4)).toString();
                    }
                    this.returnScreen = 16;
                    break;
                }
                break;
            }
            case 23:
            {
                if (GameMIDletWSOP.debugMode)
                {
                    strings2 = new String[3];
                    message2 = ((GameMIDletWSOP.selectedPlayer == 6) ? GameMIDletWSOP.playerName : new StringBuffer().append("tester_").append(GameMIDletWSOP.selectedPlayer).toString());
                    final int n5 = GameMIDletWSOP.holeCard1[GameMIDletWSOP.selectedPlayer];
                    strings2[0] = new StringBuffer().append("card 1: ").append((n5 == -1) ? "" : FrameTable.cardName(n5)).toString();
                    final int n6 = GameMIDletWSOP.holeCard2[GameMIDletWSOP.selectedPlayer];
                    strings2[1] = new StringBuffer().append("card 2: ").append((n6 == -1) ? "" : FrameTable.cardName(n6)).toString();
                    strings2[2] = new StringBuffer().append("bankroll: ").append(GameMIDletWSOP.bankrolls[GameMIDletWSOP.selectedPlayer]).toString();
                    break;
                }
                break;
            }
            case 24:
            {
                if (GameMIDletWSOP.debugMode)
                {
                    strings2 = new String[5];
                    for (int l = 0; l < 5; ++l)
                    {
                        final int n7 = GameMIDletWSOP.boardCards[l];
                        strings2[l] = new StringBuffer().append("card ").append(l).append(": ").append((n7 == -1) ? "" : FrameTable.cardName(n7)).toString();
                    }
                    break;
                }
                break;
            }
            // Broke screens: the stack is refilled and saved as soon as one is shown, and again
            // when it is confirmed, so the player always leaves with startingChips.
            case 25:
            case 26:
            case 27:
            {
                showNext = false;
                showOk = true;
                Dealer.stats[0] = Dealer.startingChips;
                this.saveHandStats();
                title2 = Strings.get(99);
                message2 = Strings.get(100);
                break;
            }
            // Tournament result. Places 1 to 3 use their own ordinal strings and show the prize; a
            // larger place is its number plus a suffix. A first place with table setting 2 and
            // count 7 also adds a line and image 68 and raises stats[2] by one; any first place
            // with table setting 2 saves the stats.
            case 28:
            {
                showNext = false;
                showOk = true;
                title2 = Strings.get(101);
                String s;
                if (Dealer.finishPlace == 1)
                {
                    s = Strings.get(108);
                }
                else if (Dealer.finishPlace == 2)
                {
                    s = Strings.get(109);
                }
                else if (Dealer.finishPlace == 3)
                {
                    s = Strings.get(110);
                }
                else
                {
                    s = new StringBuffer().append(String.valueOf(Dealer.finishPlace)).append(Strings.get(111)).toString();
                }
                message2 = new StringBuffer().append(Strings.get(102)).append(s).append("\n").toString();
                if (Dealer.finishPlace <= 3)
                {
                    message2 = new StringBuffer().append(message2).append(Strings.get(103)).append(Dealer.prize).toString();
                }
                if (Dealer.finishPlace == 1)
                {
                    if (GameMIDletWSOP.playerSettings[2] == 2)
                    {
                        if (GameMIDletWSOP.playerSettings[3] == 7)
                        {
                            message2 = new StringBuffer().append(message2).append("\n").append(Strings.get(104)).toString();
                            image2 = ResourceManager.getImage2(68);
                            final int[] stats = Dealer.stats;
                            final int n8 = 2;
                            ++stats[n8];
                        }
                        this.saveHandStats();
                    }
                    if (GameMIDletWSOP.optionFlags[0])
                    {
                        playSound(5);
                    }
                }
                else if (GameMIDletWSOP.optionFlags[0])
                {
                    playSound(6);
                }
                leftAlign = false;
                break;
            }
            // Rebuy prompt: yes leads to the buy-in screen with rebuying set, skip returns to the
            // main menu.
            case 29:
            {
                showNext = false;
                showYes = true;
                showSkip = true;
                title2 = Strings.get(105);
                message2 = Strings.get(106);
                // rebuying stays set until the buy-in on screen 8 is confirmed or exited.
                GameMIDletWSOP.rebuying = true;
                if (GameMIDletWSOP.optionFlags[0])
                {
                    playSound(6);
                    break;
                }
                break;
            }
            case 30:
            {
                message2 = Strings.get(191);
                showNext = false;
                showOk = true;
                break;
            }

            case 38:
            {
                if (GameMIDletWSOP.demoMode != 0)
                {
                    this.returnScreen = 1;
                    title2 = Strings.get(450);
                    message2 = Strings.get(452);
                    break;
                }
                break;
            }
            // Demo over. In mode 1 only back is offered, and the message names demoUrl when it is
            // set; in mode 2 OK is offered only when demoUrl is set, and confirming opens it.
            case 39:
            {
                if (GameMIDletWSOP.demoMode != 0)
                {
                    switch (GameMIDletWSOP.demoMode)
                    {
                        case 1:
                        {
                            if (GameMIDletWSOP.demoUrl != null)
                            {
                                message2 = Strings.format(453, new String[]
                                {
                                    String.valueOf(GameMIDletWSOP.demoUrl), ""
                                });
                            }
                            else
                            {
                                message2 = Strings.get(452);
                            }
                            showOk = false;
                            showBack = true;
                            this.returnScreen = 39;
                            break;
                        }
                        case 2:
                        {
                            if (GameMIDletWSOP.demoUrl != null)
                            {
                                message2 = Strings.format(453, new String[]
                                {
                                    String.valueOf(GameMIDletWSOP.demoUrl), Strings.get(454)
                                });
                                showOk = true;
                            }
                            else
                            {
                                message2 = Strings.get(452);
                                showOk = false;
                            }
                            this.returnScreen = 39;
                            showBack = true;
                            break;
                        }
                        default:
                            break;
                    }
                    leftAlign = true;
                    title2 = Strings.get(450);
                    break;
                }
                break;
            }
            case 40:
            {
                if (GameMIDletWSOP.demoMode != 0)
                {
                    showOk = true;
                    showNext = true;
                    this.returnScreen = 1;
                    title2 = Strings.get(450);
                    message2 = Strings.formatWith(451, String.valueOf(GameMIDletWSOP.demoTimeLeft));
                    break;
                }
                break;
            }
            case 41:
            {
                if (GameMIDletWSOP.demoMode != 0)
                {
                    this.returnScreen = 1;
                    title2 = Strings.get(450);
                    message2 = Strings.get(452);
                    break;
                }
                break;
            }
            // Language picker: the image for imageIndex changes as changeSetting cycles through
            // the six entries.
            case 47:
            {
                showOk = true;
                showNext = false;
                message2 = " ";
                image2 = ResourceManager.getImage2(GameMIDletWSOP.imageIds[GameMIDletWSOP.imageIndex]);
                break;
            }
            case 48:
            {
                title2 = Strings.get(447);
                switch (GameMIDletWSOP.upSellMode)
                {
                    case 1:
                    {
                        if (GameMIDletWSOP.upSellUrl != null)
                        {
                            message2 = Strings.formatWith(449, String.valueOf(GameMIDletWSOP.upSellUrl));
                            break;
                        }
                        message2 = Strings.get(448);
                        break;
                    }
                    case 2:
                    {
                        message2 = Strings.formatWith(449, String.valueOf(GameMIDletWSOP.upSellUrl));
                        showOk = true;
                        showNext = true;
                        break;
                    }
                    default:
                        break;
                }
                leftAlign = true;
                break;
            }
            default:
                break;
        }
        // Only screens that produced rows or a message are redrawn as content; a list is used when
        // rows exist, a prompt otherwise.
        if (strings2 != null || message2 != null)
        {
            GameScreen.setLeftAlign(leftAlign);
            if (strings2 != null)
            {
                GameScreen.showMenu(title2, strings2, message2, false, image2, n);
            }
            else
            {
                GameScreen.showPrompt(title2, message2, image2, n);
            }
            // The cursor is set only when entering a different screen, or every time for screen
            // 21. A switch made by Next restores the cursor saved in saveSlots; any other switch
            // starts at row 0.
            if (n != this.currentScreen || n == 21)
            {
                if (this.restoreHistory)
                {
                    GameScreen.setMenuCursor(GameMIDletWSOP.saveSlots[n]);
                }
                else
                {
                    GameScreen.setMenuCursor((byte)0);
                }
                GameScreen.setListMode(true);
            }
        }
        // Every command is first passed to attachCommand, and only the ones flagged above are then
        // passed to attachNamedCommand with their label.
        gameView2.attachCommand(this.newGameCommand);
        gameView2.attachCommand(this.okCommand);
        gameView2.attachCommand(this.nextCommand);
        gameView2.attachCommand(this.backCommand);
        gameView2.attachCommand(this.noCommand);
        gameView2.attachCommand(this.skipCommand);
        gameView2.attachCommand(this.yesCommand);
        gameView2.attachCommand(this.exitCommand);
        gameView2.attachCommand(this.selectCommand);
        if (showNewGame)
        {
            gameView2.attachNamedCommand(this.newGameCommand, Strings.get(6));
        }
        if (showOk)
        {
            // On the options screen the confirm key is the select command; on the language picker
            // it keeps a fixed Ok label, since no string table may be loaded yet.
            if (n == 2)
            {
                gameView2.attachNamedCommand(this.selectCommand, Strings.get(24));
            }
            else if (n == 47)
            {
                gameView2.attachNamedCommand(this.okCommand, "Ok");
            }
            else
            {
                gameView2.attachNamedCommand(this.okCommand, Strings.get(25));
            }
        }
        if (showNext)
        {
            gameView2.attachNamedCommand(this.nextCommand, Strings.get(22));
        }
        if (showBack)
        {
            gameView2.attachNamedCommand(this.backCommand, Strings.get(37));
        }
        // The no command gets a blank label when Next is the only key, with no back, OK or new
        // game, or when new game appears without Next.
        if ((showNext && !showBack && !showOk && !showNewGame) || (!showNext && showNewGame))
        {
            gameView2.attachNamedCommand(this.noCommand, " ");
        }
        if (showYes)
        {
            gameView2.attachNamedCommand(this.yesCommand, Strings.get(26));
        }
        if (showSkip)
        {
            gameView2.attachNamedCommand(this.skipCommand, Strings.get(27));
        }
        if (showExit)
        {
            gameView2.attachNamedCommand(this.exitCommand, Strings.get(23));
        }
        if (n == 16)
        {
            GameScreen.resumeGame();
        }
        else
        {
            gameView2.repaint();
        }
        this.currentScreen = n;
    }

    /**
     * Handles every soft key. The cursor of the current screen is stored first. Confirm-type keys
     * (OK, select, the list select, yes and skip) are dispatched on the current screen; some cases
     * replace the command with nextCommand so the Next logic below handles them. Cases that set
     * skipSwitch do their own switching or none; otherwise switchScreen(n) runs at the end. Any
     * exception is printed and the key is dropped.
     */
    public final synchronized void commandAction(Command command, final Displayable displayable)
    {
        int count = 0;
        Object item = null;
        try
        {
            boolean selected = false;
            boolean skipSwitch = false;
            int n = this.currentScreen;
            GameScreen.setMenuOpen(false);
            GameScreen.menuSlide = 0;
            GameScreen.menuSlide = 0;
            int menuCursor = GameScreen.getMenuCursor();
            GameMIDletWSOP.saveSlots[this.currentScreen] = (byte)menuCursor;
            String s = GameScreen.getSelectedItem();
            if (command == this.okCommand || command == this.selectCommand || command == List.SELECT_COMMAND || command == this.yesCommand || command == this.skipCommand)
            {
                selected = true;
                switch (this.currentScreen)
                {
                    case 0:
                        // On the quit confirmation from the pause menu, yes ends the game. Outside
                        // a demo, tournament mode credits the last place and prize and shows
                        // result screen 28, other modes go to the main menu, and a stack of zero
                        // or less overrides both with broke screen 25. In a demo the end screen 39
                        // follows. Skip falls through to Next.
                        if (this.returnScreen == 17)
                        {
                            if (command == this.yesCommand)
                            {
                                GameScreen.endGame();
                                if (GameMIDletWSOP.demoMode == 0)
                                {
                                    if (GameMIDletWSOP.playerSettings[0] == 1)
                                    {
                                        Dealer.finishPlace = PokerTable.lastPlace;
                                        Dealer.prize = PokerTable.lastPrize;
                                        this.addChips(Dealer.prize);
                                        n = 28;
                                    }
                                    else
                                    {
                                        n = 1;
                                    }
                                    if (Dealer.stats[0] <= 0)
                                    {
                                        n = 25;
                                    }
                                    break;
                                }
                                n = 39;
                                break;
                            }
                            command = this.nextCommand;
                            break;
                        }
                        // On the plain exit list, row 0 goes back through Next and any other row
                        // closes the MIDlet.
                        if (menuCursor == 0)
                        {
                            command = this.nextCommand;
                            break;
                        }
                        this.destroyApp(true);
                        skipSwitch = true;
                        break;
                    case 1: //Main Menu
                        n = this.screenForCommand(s);
                        break;
                    case 2: //Options Menu
                        n = 2;
                        // The options screen stays current, so toggling a flag simply redraws it.
                        this.toggleOption(menuCursor);
                        break;
                    case 3: //Help Menu
                        n = 4;
                        break;

                    case 7: //New Poker Menu
                        // Settings are saved when setup is confirmed. Mode 0 goes to the buy-in
                        // screen; mode 1 compares the buy-in chosen while building screen 7 with
                        // the stack.
                        this.saveOptions();
                        if (GameMIDletWSOP.playerSettings[0] == 0)
                        {
                            n = 8;
                        }
                        else if (GameMIDletWSOP.buyIn > Dealer.stats[0])
                        {
                            n = 13;
                        }
                        else
                        {
                            n = 9;
                        }
                        break;
                    case 8:
                        // Confirming a buy-in ends any rebuy and starts play.
                        GameMIDletWSOP.rebuying = false;
                        n = 16;
                        break;
                    case 9:
                        n = 16;
                        break;
                    case 10:
                    {
                        String choice = GameScreen.getSelectedItem();
                        if (choice.equals(Strings.get(60)))
                        {
                            n = 11;
                            GameMIDletWSOP.nameEntered = true;
                        }
                        else if (choice.equals(Strings.get(61)))
                        {
                            n = 12;
                        }
                        break;
                    }
                    case 11:
                        // A first-run name leads to the avatar picker unless one is already
                        // chosen, and a name edited from the profile goes back there. The typed
                        // text replaces the stored name and is saved only when something was
                        // typed.
                        if (!GameMIDletWSOP.nameEntered)
                        {
                            if (Dealer.stats[1] != -1)
                            {
                                n = 1;
                            }
                            else
                            {
                                n = 12;
                            }
                        }
                        else
                        {
                            n = 10;
                        }
                        if (GameMIDletWSOP.nameBuffer != null)
                        {
                            GameMIDletWSOP.playerName = GameMIDletWSOP.nameBuffer.toString();
                            GameMIDletWSOP.nameBuffer = null;
                            this.saveHandStats();
                        }
                        break;
                    case 12:
                        // The first avatar choice goes on to screen 30 before the main menu, and a
                        // later change returns to the profile; the choice is saved either way.
                        if (Dealer.stats[1] == -1)
                        {
                            n = 30;
                        }
                        else
                        {
                            n = 10;
                        }
                        Dealer.stats[1] = GameMIDletWSOP.selectedSlot;
                        this.saveHandStats();
                        break;
                    case 15:
                        // Yes or OK turns sound on and skip turns it off. The game thread and play
                        // state then start without any switch from here.
                        if (command != this.yesCommand && command != this.okCommand)
                        {
                            GameMIDletWSOP.optionFlags[0] = false;
                        }
                        else
                        {
                            GameMIDletWSOP.optionFlags[0] = true;
                        }
                        SoundPlayer.setSoundOn(GameMIDletWSOP.optionFlags[0]);
                        GameScreen.startThread();
                        GameScreen.enterPlayState();
                        skipSwitch = true;
                        break;
                    case 17:
                        // Pause menu rows: one resumes through Next, one opens options with
                        // returnToMenu set, one asks to quit with its text as title, and one opens
                        // help.
                        if (s.equals(Strings.get(96)))
                        {
                            command = this.nextCommand;
                        }
                        else if (s.equals(Strings.get(34)))
                        {
                            this.returnToMenu = true;
                            n = 2;
                        }
                        else if (s.equals(Strings.get(97)))
                        {
                            this.savedText = Strings.get(97);
                            n = 0;
                        }
                        else if (s.equals(Strings.get(35)))
                        {
                            n = 3;
                        }
                        break;
                    case 21:
                        // Dealer decides the next screen after a message; only 16 and 17 are
                        // switched to here, and for any other result the switch is left out.
                        n = Dealer.processMessage(-1);
                        if (n != 16 && n != 17)
                        {
                            skipSwitch = true;
                        }
                        break;
                    case 22:
                        if (GameMIDletWSOP.debugMode)
                        {
                            // Row 8 is the board row; rows 0 to 7 pick a seat for screen 23.
                            if (GameScreen.selectedIndex == 8)
                            {
                                n = 24;
                            }
                            else
                            {
                                GameMIDletWSOP.selectedPlayer = GameScreen.selectedIndex;
                                n = 23;
                            }
                        }
                        break;
                    case 25:
                        // The three broke screens refill the stack again on confirm and continue
                        // to the main menu, the play path or setup respectively.
                        Dealer.stats[0] = Dealer.startingChips;
                        this.saveHandStats();
                        n = 1;
                        break;
                    case 26:
                        Dealer.stats[0] = Dealer.startingChips;
                        this.saveHandStats();
                        // Same choice as nextPlayScreen after a refill: mode 0 plays at once, and
                        // any other mode needs the fixed buy-in to fit the new stack.
                        if (GameMIDletWSOP.playerSettings[0] == 0)
                        {
                            n = 16;
                        }
                        else if (GameMIDletWSOP.buyIn > Dealer.stats[0])
                        {
                            n = 13;
                        }
                        else
                        {
                            n = 9;
                        }
                        break;
                    case 27:
                        Dealer.stats[0] = Dealer.startingChips;
                        this.saveHandStats();
                        n = 7;
                        break;
                    case 28:
                        if (Dealer.stats[0] <= 0)
                        {
                            n = 25;
                        }
                        else
                        {
                            n = 1;
                        }
                        break;
                    case 29:
                        if (command == this.yesCommand)
                        {
                            n = 8;
                        }
                        else if (command == this.skipCommand)
                        {
                            n = 1;
                        }
                        break;
                    case 30:
                        n = 1;
                        break;
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                        break;
                    case 38:
                    case 39:
                    case 41:
                        // Confirming a demo end screen opens demoUrl and closes the MIDlet in mode
                        // 2, and returns to the main menu in mode 1.
                        if (GameMIDletWSOP.demoMode != 0)
                        {
                            if (GameMIDletWSOP.demoMode == 2)
                            {
                                this.openUrlAndExit(GameMIDletWSOP.demoUrl);
                                skipSwitch = true;
                            }
                            else
                            {
                                n = 1;
                            }
                        }
                        break;
                    case 40:
                        // After the remaining plays are shown, the route continues as the
                        // main-menu item that led here would have.
                        if (GameMIDletWSOP.demoMode != 0)
                        {
                            if (this.demoAborted)
                            {
                                n = this.nextPlayScreen();
                            }
                            else
                            {
                                n = this.noMoneyScreen();
                            }
                        }
                        break;
                    case 47:
                        // Yes or OK loads the chosen language and moves to the sound prompt; any
                        // other key leaves the picker showing.
                        if (command == this.yesCommand || command == this.okCommand)
                        {
                            this.loadLanguage(GameMIDletWSOP.langFiles[GameMIDletWSOP.imageIndex]);
                            this.switchScreen(15);
                        }
                        skipSwitch = true;
                        break;
                    case 48:
                        // Only mode 2 opens the upsell URL; in every case the screen is not
                        // switched from here.
                        if (GameMIDletWSOP.upSellMode == 2 && (command == this.yesCommand || command == this.okCommand))
                        {
                            this.openUrlAndExit(GameMIDletWSOP.upSellUrl);
                        }
                        skipSwitch = true;
                        break;
                    default:
                        // Screens with no confirm action listed here ignore it.
                        skipSwitch = true;
                        break;
                }
            }
            // Next returns to returnScreen and restores its cursor. From the options screen the
            // target is 1 when no hand is active and 17 during a hand, and the options are saved.
            if (command == this.nextCommand)
            {
                n = this.returnScreen;
                this.restoreHistory = true;
                if (this.currentScreen == 2)
                {
                    if (this.returnToMenu)
                    {
                        n = 17;
                    }
                    else
                    {
                        n = 1;
                    }
                }
                if (this.currentScreen == 2)
                {
                    if (Dealer.activeHand == -1)
                    {
                        n = 1;
                    }
                    else
                    {
                        n = 17;
                    }
                    this.saveOptions();
                }
            }
            else if (command == this.newGameCommand)
            {
                // New game opens the pause menu.
                n = 17;
            }
            else if (command == this.backCommand)
            {
                // Back on the loading error screen closes the MIDlet; on any other screen it opens
                // the exit list.
                if (this.currentScreen == 20)
                {
                    skipSwitch = true;
                    this.destroyApp(true);
                }
                else
                {
                    n = 0;
                }
            }
            else if (command == this.exitCommand)
            {
                // Exit on the rebuy buy-in cancels the rebuy and returns to the main menu.
                if (this.currentScreen == 8)
                {
                    n = 1;
                    GameMIDletWSOP.rebuying = false;
                }
            }
            else if (!selected)
            {
                skipSwitch = true;
            }
            if (!skipSwitch)
            {
                // restoreHistory stays set only when the switch comes from Next.
                if (command != this.nextCommand)
                {
                    this.restoreHistory = false;
                }
                this.switchScreen(n);
            }
            return;
        }
        catch (Exception ex)
        {
            final Exception ex2 = ex;
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Asks the platform to open the URL; a failure is ignored and the MIDlet is closed in either
     * case.
     */
    public final void openUrlAndExit(final String s)
    {
        try
        {
            this.platformRequest(s);
        }
        catch (Exception ex)
        {
        }
        this.destroyApp(true);
    }

    /**
     * Record 1 of the data store is a marker of four bytes, each 1. When it is present nothing
     * else happens. Otherwise the whole store is deleted, the marker is written again and the
     * current options are saved as record 2, so a first run or a damaged store loses the profile
     * record 3 and loadHandStats falls back to defaults. False means a write failed.
     */
    private boolean loadUserData()
    {
        byte[] record = RecordStoreUtil.readRecord("wsopd", 1);
        if (record != null && record.length == 4 && record[0] == 1 && record[1] == 1 && record[2] == 1 && record[3] == 1)
        {
            return true;
        }
        RecordStoreUtil.deleteStore("wsopd");
        
        record = new byte[]{1, 1, 1, 1};
        if (RecordStoreUtil.writeRecord("wsopd", 1, record) == false)
        {
            return false;
        }

        if(saveOptions() == false)
            return false;
        
        return true;
    }

    /**
     * Record 3 holds the name as UTF, 14 stats ints and eight ints that Dealer.buildHand turns
     * into the best hand. Any failure, such as the record missing after loadUserData recreated the
     * store, zeroes the stats, marks no best hand and no avatar, and gives the starting stack as
     * both the stack and its highest value. The name then stays empty, so showMainMenu asks for
     * it.
     */
    private void loadHandStats()
    {
        System.out.println("Loading per hand states");
        try
        {
            DataInputStream dat = RecordStoreUtil.openRecordStream("wsopd", 3);
            playerName = new String(dat.readUTF());
            
            for (int i = 0; i < 14; i++)
                Dealer.stats[i] = dat.readInt();
            int[] idata = new int[8];
            for (int i = 0; i < idata.length; i++)
                idata[i] = dat.readInt();
            Dealer.bestHand = Dealer.buildHand(idata);
            dat.close();
        }
        catch (Exception e)
        {
            System.out.println("(_userinfoLoad): " + e);
            e.printStackTrace();
            for (int i = 0; i < 14; i++)
                Dealer.stats[i] = 0;
            // No best hand
            Dealer.bestHand[0] = -1;

            Dealer.stats[1] = -1;
            Dealer.stats[0] = Dealer.startingChips;
            Dealer.stats[5] = Dealer.stats[0];
        }
    }

    /**
     * Writes the name, all 14 stats and every bestHand entry as record 3 and returns whether the
     * write succeeded.
     */
    public final boolean saveHandStats()
    {
        System.out.println("Saving perhand statistics");
        boolean bSaved = false;
        try
        {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(playerName);
            
            for (int i = 0; i < 14; i++)
                dos.writeInt(Dealer.stats[i]);

            for (int i = 0; i < Dealer.bestHand.length; i++)
                dos.writeInt(Dealer.bestHand[i]);

            // Pad the record to a fixed size of 140 bytes
            int iToWrite = 140 - baos.size();

            // Zero bytes are added only when the data is shorter; a longer record is written
            // unpadded. For example a three-letter name takes 5 bytes, the stats 56 and an
            // eight-entry hand 32, so 93 bytes are written plus 47 of padding.
            if (iToWrite > 0)
                dos.write(new byte[iToWrite]);

            bSaved = RecordStoreUtil.writeRecord("wsopd", 3, baos.toByteArray());
        }
        catch (Exception ex)
        {
            System.out.println("(_userinfoSave): " + ex);
            ex.printStackTrace();
        }
        return bSaved;
    }

    /**
     * Record 2 is every option flag as a boolean followed by every player setting as an int; with
     * two flags and five settings that is 2 + 20 = 22 bytes. Returns whether the write succeeded.
     */
    public final boolean saveOptions()
    {
        boolean saved = false;
        System.out.println("Saving option data");
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try
        {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            
            for (int i = 0; i < GameMIDletWSOP.optionFlags.length; i++)
                dos.writeBoolean(GameMIDletWSOP.optionFlags[i]);
            for (int i = 0; i < GameMIDletWSOP.playerSettings.length; ++i)
                dos.writeInt(GameMIDletWSOP.playerSettings[i]);

            saved = RecordStoreUtil.writeRecord("wsopd", 2, bos.toByteArray());
        }
        catch (Exception ex)
        {
            System.out.println("(_optionsSave): " + ex);
            ex.printStackTrace();
        }
        return saved;
    }

    /**
     * Reads record 2 in the same order saveOptions writes it. On failure the values read so far
     * are kept and playerSettings[3] is set back to 7; the stream is closed in every case.
     */
    private void loadOptions()
    {
        System.out.println("Loading option data");
        DataInputStream dat = null;
        try
        {
            dat = RecordStoreUtil.openRecordStream("wsopd", 2);
            if (dat != null)
            {
                for (int i = 0; i < GameMIDletWSOP.optionFlags.length; i++)
                    GameMIDletWSOP.optionFlags[i] = dat.readBoolean();

                // The sound flag goes to SoundPlayer as soon as it is read, so a failure reading
                // the ints after it still leaves sound in step.
                SoundPlayer.setSoundOn(optionFlags[0]);

                for (int i = 0; i < GameMIDletWSOP.playerSettings.length; ++i)
                    GameMIDletWSOP.playerSettings[i] = dat.readInt();
            }
        }
        catch (Exception ex)
        {
            System.out.println("(_optionsLoad): " + ex);
            ex.printStackTrace();
            GameMIDletWSOP.playerSettings[3] = 7;
        }
        finally
        {
            try
            {
                if (dat != null)
                {
                    dat.close();
                }
            }
            catch (Exception exe)
            {
            }
        }
    }

    /**
     * Flips option n and, for the sound flag, plays a confirming sound when it is turned on or
     * stops any sound when it is turned off.
     */
    private void toggleOption(final int n)
    {
        // Flag 0 is sound. SoundPlayer is updated before the feedback sound because playSound plays
        // only while the flag is on.
        GameMIDletWSOP.optionFlags[n] = !GameMIDletWSOP.optionFlags[n];
        if (n == 0)
        {
            SoundPlayer.setSoundOn(GameMIDletWSOP.optionFlags[0]);
            if (GameMIDletWSOP.optionFlags[0])
            {
                playSound(4);
            }
            else
            {
                SoundPlayer.stopSound();
            }
        }
    }

    /**
     * Handles left and right on editable screens, with b true meaning forward, and redraws the
     * screen. On setup the mode always steps forward, game type and table wrap both ways, and the
     * count wraps within 1 to 7. For example a table index of 0 moved back with three names
     * becomes (0 - 1 + 3) % 3 = 2. Other screens move the buy-in, the avatar or the language.
     */
    public final void changeSetting(final int n, final boolean b)
    {
        if (this.currentScreen == 7)
        {
            switch (n)
            {
                case 0:
                    GameMIDletWSOP.playerSettings[0] = (GameMIDletWSOP.playerSettings[0] + 1) % Strings.modeNames.length;
                    break;
                case 1:
                    if (b)
                    {
                        int[] playerSettings = GameMIDletWSOP.playerSettings;
                        int n2 = 1;
                        ++playerSettings[n2];
                        GameMIDletWSOP.playerSettings[1] %= Strings.gameTypeNames.length;
                    }
                    else
                    {
                        GameMIDletWSOP.playerSettings[1] = (GameMIDletWSOP.playerSettings[1] - 1 + Strings.gameTypeNames.length) % Strings.gameTypeNames.length;
                    }
                    break;
                case 2:
                    if (b)
                    {
                        int[] playerSettings2 = GameMIDletWSOP.playerSettings;
                        int n3 = 2;
                        ++playerSettings2[n3];
                        GameMIDletWSOP.playerSettings[2] %= Strings.tableNames.length;
                    }
                    else
                    {
                        GameMIDletWSOP.playerSettings[2] = (GameMIDletWSOP.playerSettings[2] - 1 + Strings.tableNames.length) % Strings.tableNames.length;
                    }
                    break;
                case 3:
                    if (b)
                    {
                        int[] playerSettings3 = GameMIDletWSOP.playerSettings;
                        int n4 = 3;
                        ++playerSettings3[n4];
                        if (GameMIDletWSOP.playerSettings[3] > 7)
                        {
                            GameMIDletWSOP.playerSettings[3] = 1;
                        }
                    }
                    else
                    {
                        int[] playerSettings4 = GameMIDletWSOP.playerSettings;
                        int n5 = 3;
                        --playerSettings4[n5];
                        if (GameMIDletWSOP.playerSettings[3] < 1)
                        {
                            GameMIDletWSOP.playerSettings[3] = 7;
                        }
                    }
                    break;
                default:
                    break;
            }
            this.switchScreen(this.currentScreen);
        }
        else if (this.currentScreen == 8)
        {
            if (b)
            {
                // Up by 50 but capped by both the limit and the stack: a limit of 1000, a stack of
                // 700 and a buy-in of 680 give min(700, 730) = 700.
                GameMIDletWSOP.buyIn = Math.min(Math.min(GameMIDletWSOP.maxBuyIn, Dealer.stats[0]), GameMIDletWSOP.buyIn + 50);
            }
            else
            {
                // Down by 50, but not below the smaller of the stack and a fifth of the limit.
                // With a limit of 1000, a stack of 2000 and a buy-in of 250, the result is max(200,
                // 200) = 200.
                GameMIDletWSOP.buyIn = Math.max(Math.min(Dealer.stats[0], GameMIDletWSOP.maxBuyIn / 5), GameMIDletWSOP.buyIn - 50);
            }
            this.switchScreen(this.currentScreen);
        }
        else
        {
            if (this.currentScreen == 12)
            {
                if (b)
                {
                    // The avatar wraps over the ten entries of chipValues in both directions.
                    GameMIDletWSOP.selectedSlot = (GameMIDletWSOP.selectedSlot + 1) % GameMIDletWSOP.chipValues.length;
                }
                else
                {
                    GameMIDletWSOP.selectedSlot = (GameMIDletWSOP.selectedSlot - 1 + GameMIDletWSOP.chipValues.length) % GameMIDletWSOP.chipValues.length;
                }
                this.switchScreen(this.currentScreen);
                return;
            }
            if (this.currentScreen == 47)
            {
                if (b)
                {
                    GameMIDletWSOP.imageIndex = (GameMIDletWSOP.imageIndex + 1) % GameMIDletWSOP.imageIds.length;
                }
                else
                {
                    GameMIDletWSOP.imageIndex = (GameMIDletWSOP.imageIndex - 1 + GameMIDletWSOP.imageIds.length) % GameMIDletWSOP.imageIds.length;
                }
                this.switchScreen(this.currentScreen);
            }
        }
    }

    /**
     * Asks SoundPlayer to preload every listed sound id, last one first.
     */
    public final void preloadSounds()
    {
        for (int i = Strings.soundIds.length - 1; i >= 0; --i)
        {
            SoundPlayer.preloadSound(Strings.soundIds[i]);
        }
    }

    /**
     * Called when loading ends with a result state. State 0 frees resource 1 group 2, sets up
     * Dealer and the table data, loads images, options and sounds, and then opens the language
     * picker or the sound prompt. Any other state shows error screen 20, whose back key closes the
     * MIDlet. introShown is cleared in both cases.
     */
    public final void finishLoad(final int stateDefaultMenu, final String message)
    {
        final boolean paused = false;
        GameMIDletWSOP.introShown = paused;
        if (0 == stateDefaultMenu)
        {
            ResourceManager.freeResource(1, 2);
            System.gc();
            final GameScreen2 gameView = GameMIDletWSOP.gameView;
            // Dealer and the table arrays are set up before the view is handed to Dealer and
            // before images and options are loaded.
            Dealer.init(this);
            PokerTable.initArrays();
            Dealer.view = gameView;
            GameScreen.loadMenuImages();
            GameScreen.loadAllImages();
            this.loadOptions();
            this.preloadSounds();
            // Waits in 50 ms steps while the MIDlet is paused, so the first screen is shown only
            // after resumeGame clears the flag.
            while (this.paused)
            {
                try
                {
                    Thread.sleep(50L);
                }
                catch (Exception ex)
                {
                }
            }
            if (GameMIDletWSOP.multiLanguage)
            {
                this.setBackCommand();
                this.switchScreen(47);
            }
            else
            {
                this.switchScreen(15);
            }
            gameView.repaint();
        }
        else
        {
            String s = null;
            switch (stateDefaultMenu)
            {
                case 3:
                    s = Strings.get(7);
                    break;
                case 4:
                    s = Strings.get(7);
                    break;
                default:
                    s = Strings.get(0);
                    break;
            }
            this.showMessage(20, s);
            gameView.repaint();
        }
    }

    /**
     * Plays the sound mapped to index n, stopping any current one first; nothing plays when the
     * mapping is -1 or sound is off.
     */
    public static final void playSound(final int n)
    {
        final int n2;
        if ((n2 = Strings.soundIds[n]) != -1 && GameMIDletWSOP.optionFlags[0])
        {
            SoundPlayer.stopSound();
            SoundPlayer.playSound(n2);
        }
    }

    /**
     * Rebuilds the main-menu items for the current demo and upsell settings, then shows the first
     * screen still needed: name entry when no name is stored, the avatar picker when none is
     * chosen, otherwise the main menu.
     */
    public final void showMainMenu()
    {
        GameScreen.stopGame();
        final String[] items = new String[12];
        int n = 0;
        if (GameMIDletWSOP.demoMode == 0)
        {
            items[n++] = Strings.get(28);
            items[n++] = Strings.get(31);
        }
        else
        {
            items[n++] = Strings.get(450);
        }
        items[n++] = Strings.get(32);
        items[n++] = Strings.get(33);
        items[n++] = Strings.get(34);
        items[n++] = Strings.get(35);
        items[n++] = Strings.get(36);
        if ((GameMIDletWSOP.upSellMode == 2 && GameMIDletWSOP.upSellUrl != null) || GameMIDletWSOP.upSellMode == 1)
        {
            items[n++] = Strings.get(447);
        }
        items[n++] = Strings.get(37);
        Strings.mainMenuItems = new String[n];
        System.arraycopy(items, 0, Strings.mainMenuItems, 0, n);
        if (GameMIDletWSOP.playerName.equals(""))
        {
            GameMIDletWSOP.nameEntered = false;
            this.switchScreen(11);
        }
        else if (Dealer.stats[1] == -1)
        {
            this.switchScreen(12);
        }
        else
        {
            // Setting currentScreen first makes switchScreen treat this as a redraw, so
            // returnScreen keeps its value and the cursor is not reset.
            this.currentScreen = 1;
            this.switchScreen(1);
        }
        ResourceManager.freeResource(1, 8);
    }

    /**
     * Body of the loader thread started by initGame; it returns when ResourceManager's loop ends,
     * and any exception is only printed.
     */
    public final void run()
    {
        try
        {
            ResourceManager.runResourceThread();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the progress and forces a repaint only when more than ten calls have passed since the
     * last one. Starting from zero, call 12 repaints first and then every 11th call after it, so
     * values passed between repaints are never drawn.
     */
    public static final void updateProgress(final int a, final int b)
    {
        if (GameMIDletWSOP.repaintCounter > 10)
        {
            GameMIDletWSOP.progressValue = a;
            GameMIDletWSOP.progressMax = b;
            GameMIDletWSOP.gameView.repaint();
            GameMIDletWSOP.gameView.serviceRepaints();
            GameMIDletWSOP.repaintCounter = 0;
        }
        ++GameMIDletWSOP.repaintCounter;
    }

    /**
     * Draws the bar background and the filled part, whose width is progressValue * n3 /
     * progressMax; for example 1625 of 3250 on a 100-pixel bar fills 50. The caption is centered
     * below, with anchor 17 being Graphics.TOP | Graphics.HCENTER.
     */
    public static final void drawProgressBar(final Graphics graphics, final int n, final int n2, final int n3, final int n4)
    {
        graphics.setColor(2237081);
        graphics.fillRoundRect(n - 1, n2 - 1, n3 - 2, n4 + 2, n4, n4);
        final int n5 = GameMIDletWSOP.progressValue * n3 / GameMIDletWSOP.progressMax;
        graphics.setColor(15906560);
        graphics.fillRoundRect(n - 1, n2 - 1, n5 + 2, n4 + 2, n4, n4);
        graphics.drawString(Strings.get(1), GameScreen.screenWidth / 2, n2 + n4 + 5, 17);
    }

    /**
     * Multi-tap name entry on screen 11, where n is a key code from '0' to '9'. The same key
     * within a second moves to its next letter and replaces the last character, and any other key
     * appends its first letter. For example key 2 gives A, key 2 again at once turns it into B,
     * and key 3 then appends D. Returns true when the name changed.
     */
    public final boolean typeChar(final int n)
    {
        if (this.currentScreen != 11 || (GameMIDletWSOP.nameBuffer != null && GameMIDletWSOP.nameBuffer.length() > 8))
        {
            return false;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Same key pressed again within a second cycles through its letters
        boolean sameKey = false;
        if (this.lastChar != -1 && this.lastKeyTime != 0L && this.lastKey != 0)
        {
            if (currentTimeMillis - this.lastKeyTime < 1000L && this.lastKey == n)
            {
                sameKey = true;
            }
            else if (GameMIDletWSOP.nameBuffer != null && GameMIDletWSOP.nameBuffer.length() == 8)
            {
                return false;
            }
        }
        final char blank = '\0';
        final int n2 = n - 48;
        if (sameKey)
        {
            if (++this.charCycle >= GameMIDletWSOP.keyChars[n2].length)
            {
                this.charCycle = 0;
            }
        }
        else
        {
            this.charCycle = 0;
        }
        final char ch;
        if ((ch = GameMIDletWSOP.keyChars[n2][this.charCycle]) != -1)
        {
            this.lastChar = ch;
            this.lastKeyTime = System.currentTimeMillis();
            if (GameMIDletWSOP.nameBuffer == null)
            {
                GameMIDletWSOP.nameBuffer = new StringBuffer(8);
            }
            // A letter is appended when the key differs from the last one, or when more than a
            // second has passed since the last append and the key is not being cycled; otherwise
            // the last character is replaced.
            if (currentTimeMillis - this.lastCharTime > 1000L && !sameKey || this.lastKey != n)
            {
                GameMIDletWSOP.nameBuffer.append(ch);
                this.lastCharTime = currentTimeMillis;
            }
            else
            {
                GameMIDletWSOP.nameBuffer.setCharAt(GameMIDletWSOP.nameBuffer.length() - 1, ch);
            }
            this.lastKey = n;
            this.switchScreen(this.currentScreen);
            return true;
        }
        return false;
    }

    /**
     * Removes the last typed character and redraws; an empty buffer becomes null again. With no
     * buffer the call fails inside the try and returns false.
     */
    public final boolean deleteLastChar()
    {
        try
        {
            GameMIDletWSOP.nameBuffer = GameMIDletWSOP.nameBuffer.deleteCharAt(GameMIDletWSOP.nameBuffer.length() - 1);
            // The next key starts a new letter instead of cycling the one before the deleted one.
            this.lastKey = 0;
            if (GameMIDletWSOP.nameBuffer.length() == 0)
            {
                GameMIDletWSOP.nameBuffer = null;
            }
            this.switchScreen(this.currentScreen);
            return true;
        }
        catch (Exception ex)
        {
            final Exception ex2 = ex;
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Credits a payout and saves. In mode 0 the stack becomes baseChips + n; in other modes n is
     * added, so a stack of 1500 and a prize of 3000 give 4500. stats[5] keeps the highest stack
     * seen.
     */
    public final void addChips(final int n)
    {
        if (GameMIDletWSOP.playerSettings[0] == 0)
        {
            Dealer.stats[0] = GameMIDletWSOP.baseChips + n;
        }
        else
        {
            Dealer.stats[0] += n;
        }
        Dealer.stats[5] = Math.max(Dealer.stats[5], Dealer.stats[0]);
        this.saveHandStats();
    }

    /**
     * Debug seat editor: rows 0 and 1 cycle the selected seat's two cards through cycleValue, and
     * row 2 moves its chips by 50 without going below zero.
     */
    public final void adjustSelected(final boolean b)
    {
        switch (GameScreen.selectedIndex)
        {
            case 0:
            {
                GameMIDletWSOP.holeCard1[GameMIDletWSOP.selectedPlayer] = cycleValue(holeCard1[GameMIDletWSOP.selectedPlayer], b);
                break;
            }
            case 1:
            {
                GameMIDletWSOP.holeCard2[GameMIDletWSOP.selectedPlayer] = cycleValue(holeCard2[GameMIDletWSOP.selectedPlayer], b);
                break;
            }
            case 2:
            {
                final int[] v = GameMIDletWSOP.bankrolls;
                final int selectedPlayer = GameMIDletWSOP.selectedPlayer;
                int n = v[GameMIDletWSOP.selectedPlayer];
                int n2;
                if (b)
                {
                    n2 = n + 50;
                }
                else
                {
                    n2 = n - 50;
                }
                n = n2;
                v[selectedPlayer] = Math.max(0, n);
                break;
            }
            default:
                break;
        }
        this.switchScreen(this.currentScreen);
    }

    /**
     * Cycles the board card on the selected row of the board editor, screen 24.
     */
    public final void adjustCard(final boolean b)
    {
        final int selectedIndex = GameScreen.selectedIndex;
        boardCards[selectedIndex] = cycleValue(boardCards[selectedIndex], b);
        this.switchScreen(this.currentScreen);
    }

    /**
     * Card values run from -1 (no card) upward, with 0..51 as cards. Values wrap by 53 both ways,
     * so -2 becomes 51 and 52 becomes -1. Values already in usedChips are skipped in the same
     * direction, wrapping too, then the old value is released and the new one reserved.
     */
    private int cycleValue(final int n, final boolean b)
    {
        int value;
        if (b)
        {
            value = n + 1;
        }
        else
        {
            value = n - 1;
        }
        // Forward from 51: 52 becomes (52 + 54) % 53 - 1 = -1, the empty slot.
        value = (value + 54) % 53 - 1;
        // Skip values already taken by another card
        while (GameMIDletWSOP.usedChips.contains(new Integer(value)))
        {
            if (b)
            {
                ++value;
            }
            else
            {
                --value;
            }
            value = (value + 54) % 53 - 1;
        }
        // The old value is released only after the search, so the search cannot land back on the
        // card being changed.
        GameMIDletWSOP.usedChips.remove(new Integer(n));
        GameMIDletWSOP.usedChips.put(new Integer(value), new Integer(value));
        return value;
    }

    /**
     * Sets all eight seats' hole cards and the five board cards to -1 and the bankrolls to zero;
     * usedChips is left as it is.
     */
    public static final void initCards()
    {
        GameMIDletWSOP.holeCard1 = new int[8];
        GameMIDletWSOP.holeCard2 = new int[8];
        GameMIDletWSOP.boardCards = new int[5];
        for (int i = 0; i < 8; ++i)
        {
            GameMIDletWSOP.holeCard1[i] = -1;
            GameMIDletWSOP.holeCard2[i] = -1;
            if (i < 5)
            {
                GameMIDletWSOP.boardCards[i] = -1;
            }
        }
        GameMIDletWSOP.bankrolls = new int[8];
        GameMIDletWSOP.selectedPlayer = 0;
    }

    /**
     * Key 0 in debug mode: chips on the setup screen, the table editor from the pause menu.
     */
    public final void debugAction()
    {
        if (this.currentScreen == 7)
        {
            this.cheatAddChips();
        }
        else if (this.currentScreen == 17)
        {
            this.switchScreen(22);
        }
    }

    /**
     * Adds 10000 chips only in debug mode on the setup screen, redraws it so the new stack shows
     * and saves the stats.
     */
    public final void cheatAddChips()
    {
        if (GameMIDletWSOP.debugMode && this.currentScreen == 7)
        {
            Dealer.stats[0] += 10000;
            this.switchScreen(this.currentScreen);
            this.saveHandStats();
        }
    }

    static
    {
        GameMIDletWSOP.debugMode = false;
        GameMIDletWSOP.cheatsEnabled = false;
        GameMIDletWSOP.tickRate = 100;
        GameMIDletWSOP.placementBottom = false;
        GameMIDletWSOP.multiLanguage = false;
        GameMIDletWSOP.bypassIntro = false;
        GameMIDletWSOP.demoMode = 0;
        GameMIDletWSOP.demoTime = 0;
        GameMIDletWSOP.demoTimeLeft = 0;
        GameMIDletWSOP.upSellMode = 0;
        // Starts true so that pauses before finishLoad has run stop the game rather than pause
        // ResourceManager.
        GameMIDletWSOP.introShown = true;
        GameMIDletWSOP.imageIndex = 0;
        imageIds = new int[]
        {
            72, 73, 74, 75, 76, 77
        };
        langFiles = new String[]
        {
            "lang.dat", "fr.dat", "de.dat", "es.dat", "it.dat", "pt.dat"
        };
        // One entry for each screen number from 0 to 48.
        GameMIDletWSOP.saveSlots = new byte[49];
        GameMIDletWSOP.nameEntered = false;
        GameMIDletWSOP.optionFlags = new boolean[]
        {
            false, true
        };
        // Default mode 0, game type 2, table 0 and count 7.
        GameMIDletWSOP.playerSettings = new int[]
        {
            0, 2, 0, 7, 0
        };
        GameMIDletWSOP.maxBuyIn = 0;
        GameMIDletWSOP.buyIn = 0;
        GameMIDletWSOP.baseChips = 0;
        GameMIDletWSOP.rebuying = false;
        GameMIDletWSOP.progressMax = 1;
        GameMIDletWSOP.progressValue = 0;
        GameMIDletWSOP.repaintCounter = 0;
        GameMIDletWSOP.playerName = "";
        // Image ids for the ten avatars, passed to ResourceManager.getImage2 with the same index
        // as avatarNames.
        chipValues = new int[]
        {
            45, 46, 47, 48, 49, 50, 51, 52, 53, 54
        };
        binaryValues = new int[]
        {
            0, 1
        };
        GameMIDletWSOP.selectedSlot = -1;
        GameMIDletWSOP.nameBuffer = null;
        // Rows 0 and 1 hold only their digit, so those keys enter a digit and never cycle.
        keyChars = new char[][]
        {
            new char[]
            {
                '0'
            }, new char[]
            {
                '1'
            }, new char[]
            {
                'A', 'B', 'C', '2'
            }, new char[]
            {
                'D', 'E', 'F', '3'
            }, new char[]
            {
                'G', 'H', 'I', '4'
            }, new char[]
            {
                'J', 'K', 'L', '5'
            }, new char[]
            {
                'M', 'N', 'O', '6'
            }, new char[]
            {
                'P', 'Q', 'R', 'S', '7'
            }, new char[]
            {
                'T', 'U', 'V', '8'
            }, new char[]
            {
                'W', 'X', 'Y', 'Z', '9'
            }
        };
    }
}
