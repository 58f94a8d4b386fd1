/*
 * Runs the game's frame loop, input handling and drawing from one set of static fields. runLoop
 * only keeps going while the calling thread is gameThread, which startThread creates from
 * Dealer.view. Each tick serves a pause request, advances the state chosen by gameState, and then
 * waits on the frameReady flag for paint before sleeping out the rest of the tick. paint switches
 * on the same gameState to the intro, splash, loading, menu and table renderers, then draws the
 * soft-key labels over them. During play, key events become bit masks in Dealer under
 * Dealer.inputLock; in other states they drive the list menu. init must run first, then
 * loadMenuImages and then loadAllImages, before any table or menu drawing.
 */
package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every member is static, so the class holds the state of a single screen, and callers reach it
 * only through GameScreen.
 */
public final class GameScreen {
    /**
     * Set by init and used for screen switches, commands and messages.
     */
    public static GameMIDletWSOP midlet;
    /**
     * runLoop runs only while the current thread is this one, and startThread creates it only
     * while it is null.
     */
    public static Thread gameThread;
    /**
     * A pause request. runLoop serves it on its next tick through pauseGame, which clears it.
     */
    public static boolean paused;
    /**
     * While set, runLoop keeps painting but skips updateTick. stopGame sets it and resumeGame
     * clears it.
     */
    public static boolean ended;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    /**
     * Selects what runLoop updates and what paint draws: 1 and 2 are the intro, 3 is table play, 4
     * is menus, 5 is the splash with a progress bar, 6 is the loading bar and 7 is the message
     * overlay.
     */
    public static int gameState = 0;
    /**
     * Longest frame time seen while showDebug is on, drawn in the top-left corner.
     */
    public static int maxTick;
    /**
     * Frame time in milliseconds above which play switches to screen 17. A value of 0 or less
     * turns the check off.
     */
    public static int timeLimit;
    public static boolean showDebug;
    /**
     * runLoop sets this after each update and waits until it is cleared before it starts the next
     * tick.
     */
    public static boolean frameReady;
    /**
     * Element 0 holds the clip origin x and y, and element 1 holds the width and height passed to
     * setClip. drawBoard widens the width by the pan.
     */
    public static int[][] clipRect = new int[2][2];
    public static GameScreen2 canvas;
    /**
     * The bitmap font that drawText and the width checks use while useCustomFont is set.
     */
    public static BitmapFont currentFont;
    public static Font defaultFont;
    /**
     * Chooses between currentFont and defaultFont in drawText, wrapLines and the width
     * measurements. setFont sets it.
     */
    public static boolean useCustomFont;
    /**
     * Line height of currentFont, refreshed by setFont, so layouts read it after a font switch.
     */
    public static int lineHeight;
    public static Image upArrowImage;
    public static Image arrowImage;
    public static Image leftArrowImage;
    public static Image rightArrowImage;
    public static Image rowBackground;
    public static Image scrollerLeft;
    public static Image scrollerRight;
    public static Image scrollerMid;
    public static Image scrollerTop;
    public static Image disabledArrow;
    public static Image disabledArrowAlt;
    public static Image pointerImage;
    /**
     * Width of the table's middle cell and of its border, both read from images in loadAllImages.
     */
    public static int cellW;
    public static int edgeW;
    public static int cellH;
    /**
     * Cell width plus both borders, which is the full table width.
     */
    public static int cellSpan;
    /**
     * Top-left corner of the table's left border, set in loadAllImages.
     */
    public static int boardX;
    public static int boardY;
    public static Image cellImage;
    public static Image cellBorderImage;
    public static Image cellEdgeImage;
    /**
     * Size of one of the four frames in pieceSheet.
     */
    public static int pieceW;
    public static int pieceH;
    /**
     * Size of one of the four frames in each seat avatar sheet.
     */
    public static int tileW;
    public static int tileH;
    public static Image pieceSheet;
    public static Image cursorImage;
    public static int cursorW;
    public static int cursorH;
    /**
     * Blink clock in milliseconds, kept below 1200 by advanceCursor. isCursorOnSlot highlights
     * only during its first 600.
     */
    public static int highlightTimer;
    public static Image tileImage;
    public static int tileImageW;
    public static int tileImageH;
    public static int iconW;
    public static int iconH;
    public static int badgeW;
    public static int badgeH;
    public static int digitW;
    public static int digitH;
    public static int markerW;
    public static Image chipImage;
    public static Image barBackground;
    public static Image bottomBar;
    public static Image leftPanel;
    public static Image leftPanelFill;
    public static Image infoBox;
    public static Image infoIcon;
    public static Image leftHint;
    public static Image rightHint;
    public static Image unitIcons;
    public static Image statBars;
    public static Image statNumbers;
    public static Image statNumbersAlt;
    public static Image markerImage;
    public static Image pointerArrow;
    public static Image turnIcon;
    public static Image scrollIcon;
    public static Image handIcon;
    public static Image edgeLeft;
    public static Image edgeRight;
    /**
     * Pixels the intro edges have sunk. drawBoard stops drawing them once this reaches their
     * height.
     */
    public static int introPos = 0;
    /**
     * Milliseconds since introStart, updated only while it is under 1200.
     */
    public static int introTime = 0;
    /**
     * Direction of the intro shake on the next frame.
     */
    public static boolean introDir = true;
    public static long introStart = 0L;
    public static Image scrollCapLeft;
    public static Image scrollCapRight;
    /**
     * Banner text x: the left edge when the text scrolls, the centre when it is centred.
     */
    public static int bannerX = 0;
    public static int bannerY = 0;
    public static int bannerCenterX = 0;
    public static String bannerText = null;
    /**
     * Milliseconds the banner has been up, compared with bannerDuration in bannerDone.
     */
    public static int bannerTime = 0;
    /**
     * Set when the text is wider than the band, so it scrolls instead of centring.
     */
    public static boolean bannerScrolls = false;
    /**
     * Milliseconds the text takes to move its own width at bannerSpeed.
     */
    public static int bannerDuration = 0;
    /**
     * Banner speed in pixels per second.
     */
    public static int bannerSpeed = 0;
    /**
     * Width and height of a seat label, derived from the small font and the cap image.
     */
    public static int slotWidth;
    public static int slotHeight;
    public static BitmapFont smallFont;
    /**
     * Horizontal pan of the table view. drawBoard shifts by it, and updateCursor moves it toward
     * cursorTargetForIndex(cursorState).
     */
    public static int cursorOffsetX;
    /**
     * Animated cursor position, moved by advanceCursor.
     */
    public static int cursorX;
    public static int cursorY;
    /**
     * Where the cursor glides to, set by captureCursorTarget.
     */
    public static int cursorTargetX;
    public static int cursorTargetY;
    /**
     * Milliseconds into the current 700 ms glide.
     */
    public static int cursorTime = 0;
    /**
     * Soft-key commands by side, assigned from the command priority in setSoftKey.
     */
    public static Command leftCommand;
    public static Command rightCommand;
    /**
     * Non-null while a soft-key command runs, and fireSoftKey refuses to start another during that
     * time.
     */
    public static Command pendingCommand;
    /**
     * Created in init, and only when double buffering is on.
     */
    public static Image offscreenImage;
    public static Graphics offscreenGraphics;
    /**
     * Number of intro phases. phaseDurations is sized from it when the class loads.
     */
    public static int phaseCount = 3;
    public static Image hintImage;
    /**
     * Tick counts for each intro phase, filled by startPhase.
     */
    public static int[] phaseDurations = new int[phaseCount];
    /**
     * Current intro phase, and the ticks spent in it, both advanced by updateTick.
     */
    public static int phaseIndex = 0;
    public static int phaseTicks = 0;
    public static String leftLabel;
    public static String rightLabel;
    /**
     * Resource ids of the ten seat avatar sheets.
     */
    public static final int[] cardIds = {55, 56, 57, 58, 59, 60, 61, 62, 63, 64};
    /**
     * Palette for each of the three avatar versions.
     */
    public static final int[] cardVariants = {0, 3, 2};
    /**
     * Avatar sheets indexed by resource id and by palette, filled by loadAllImages.
     */
    public static Image[][] seatImages = new Image[cardIds.length][3];
    /**
     * Empty prefix used to turn values into strings by concatenation.
     */
    public static String emptyString = "";
    /**
     * State to return to when the state-7 message is dismissed.
     */
    public static int previousState;
    /**
     * Message lines cached by drawLoading. The first paint in state 7 fills it.
     */
    public static String[] wrappedLines;
    public static String title;
    public static Image[] backgroundImages = new Image[1];
    public static int lineSpacing;
    /**
     * Lets a modal prompt draw its rows left-aligned.
     */
    public static boolean leftAlignText = true;
    /**
     * Font for menus and prompts, which paint also uses for the soft keys.
     */
    public static BitmapFont listFont;
    public static Image pictureImage;
    /**
     * Rows of the current menu, or the wrapped lines of a prompt.
     */
    public static String[] items;
    /**
     * Wrapped extra text shown under a menu, or null when there is none.
     */
    public static String[] subItems;
    /**
     * Set by showMenu and showPrompt. drawMain draws the menu only while it is set.
     */
    public static boolean menuActive;
    /**
     * A modal list draws as plain scrolling text, and a non-modal one as the three-row spinner.
     */
    public static boolean menuModal;
    /**
     * Row of the selection within the visible window. On a non-modal list it stays between 0 and
     * visibleRows - 1.
     */
    public static int scrollOffset;
    /**
     * The selected item for a spinner. For a modal list it is the first text row shown.
     */
    public static int selectedIndex;
    public static int listBottom;
    /**
     * Number of text rows that fit on screen, computed by setListMode.
     */
    public static int visibleRows;
    /**
     * Kind of dialog, compared against fixed codes in drawing and key handling.
     */
    public static int dialogType;
    /**
     * Set for dialog types 2, 7 and 8, which show live left and right arrows on the selected row.
     */
    public static boolean iconMode = false;
    /**
     * Wrap width for prompts and subtext: the screen width less 24.
     */
    public static int textWidth = 0;
    /**
     * Number of row-background tiles drawn between the spinner's caps.
     */
    public static int tileCount;
    /**
     * Set while a spinner slide runs.
     */
    public static boolean menuOpen = false;
    /**
     * Remaining slide offset in pixels, reduced by 10 per tick in canUpdate.
     */
    public static int menuSlide = 0;
    /**
     * Direction of the last spinner move, which decides how the slide is drawn.
     */
    public static boolean scrollDown;
    /**
     * Height of the soft-key strip, a third of rowBackground's height.
     */
    public static int softKeyHeight = 0;
    /**
     * Frames since the last setSoftKey call. On screen 16 the strip starts sliding away after 20.
     */
    public static int softKeySlide = 0;
    public static BitmapFont activeFont;
    /**
     * Replaced by the bottom bar image's height in loadAllImages.
     */
    public static int bottomBarHeight = 52;
    public static String pendingMessage = null;
    /**
     * Stage and pixel offset of the human's card animation in drawHud.
     */
    public static int barPhase = 0;
    public static int barOffset = 0;
    /**
     * promptDone stops drawHud from asking for the prompt sound again. promptSoundPending hands
     * the request to updateTick.
     */
    public static boolean promptDone = false;
    private static boolean promptSoundPending = false;
    /**
     * Horizontal scroll and measured width of the two choice texts in drawHud.
     */
    public static int nameScroll;
    public static int nameWidth;
    public static int detailScroll;
    public static int detailWidth;
    /**
     * Set while a choice text scrolls, so that drawHud narrows the clip and then restores it.
     */
    public static boolean scrollingText;
    /**
     * Size of barBackground, refreshed by drawHud and used by drawCard's framed path.
     */
    public static int badgeImgW = 0;
    public static int badgeImgH = 0;
    /**
     * True while any seat's bet pointer is still moving to the pot.
     */
    public static boolean highlightActive = false;
    /**
     * Once updateHighlight sets this, bet pointers move toward the table centre instead of resting
     * beside their seats.
     */
    public static boolean dimmed = false;
    public static boolean hintVisible = true;
    /**
     * Pan selector for updateCursor, changed by keys 1 and 3.
     */
    public static int cursorState = 0;

    /**
     * Must run before anything draws. It switches the canvas to full screen before reading its
     * size, so the width and height cover the whole display, and it sets clipRect to the full
     * screen.
     */
    public static final void init(GameMIDletWSOP gameMidlet, GameScreen2 gameCanvas) {
        midlet = gameMidlet;
        canvas = gameCanvas;
        gameCanvas.setFullScreenMode(true);
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        centerX = screenWidth >> 1;
        clipRect[0][0] = 0;
        clipRect[0][1] = 0;
        clipRect[1][0] = screenWidth;
        clipRect[1][1] = screenHeight;
        if (GameMIDletWSOP.doubleBuffered) {
            offscreenImage = Image.createImage(screenWidth, screenHeight);
            offscreenGraphics = offscreenImage.getGraphics();
        }
    }

    /**
     * Body of the game thread. It returns at once if ended is already set. Otherwise it loops
     * until the running thread differs from gameThread, so clearing or replacing gameThread ends
     * it after the current tick. Each tick repaints, counts the frame, serves any pause request,
     * updates unless ended, hands the frame to the painter, and then paces itself to
     * GameMIDletWSOP.tickRate.
     */
    public static final void runLoop() {
        if (ended) {
            return;
        }
        System.out.println("Canvas thread starting");
        // Seeds the first frame-time measurement.
        Dealer.frameStart = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        long lastTick = 0;
        try {
            while (true) {
                if (thread == gameThread) {
                    canvas.repaint();
                    System.currentTimeMillis();
                    Dealer.frameCount++;
                    // A pause request is served at most once per tick, and pauseGame clears paused
                    // itself. This check runs even while ended is set.
                    if (paused) {
                        pauseGame();
                    }
                    if (!ended) {
                        updateTick();
                    }
                    // Handshake with the painter. The loop blocks in 100 ms steps until frameReady
                    // is cleared, so the next update does not start before this frame is painted.
                    frameReady = true;
                    canvas.repaint();
                    // wait until the frame has been painted
                    while (frameReady) {
                        Thread.sleep(100L);
                    }
                    try {
                        Thread.sleep(5L);
                    } catch (Exception e) {
                    }
                    // The frame time covers everything since the previous stamp, including the
                    // waits above. A negative difference is clamped to 0.
                    long now = System.currentTimeMillis();
                    Dealer.frameMillis = (int) (now - Dealer.frameStart);
                    Dealer.frameMillis = Math.max(0, Dealer.frameMillis);
                    Dealer.frameStart = now;
                    // Pads the tick up to tickRate. For example, a 45 ms frame with a tickRate of
                    // 60 sleeps another 15 ms, and a longer frame does not sleep.
                    if (Dealer.frameMillis < GameMIDletWSOP.tickRate) {
                        try {
                            Thread.sleep(GameMIDletWSOP.tickRate - Dealer.frameMillis);
                        } catch (InterruptedException e2) {
                        }
                    }
                    // During play the time limit is checked again here with the frame time just
                    // measured, after updateTick checked the previous one.
                    if (gameState == 3) {
                        checkTimeLimit();
                    }
                } else {
                    System.err.println("Canvas.run() thread ending");
                    return;
                }
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("Canvas.run() ").append(ex).toString());
            ex.printStackTrace();
            // Any exception ends the loop and shows its text in titled message screen 21.
            midlet.showTitledMessage(21, new StringBuffer().append(emptyString).append(ex).toString(), "EXCEPTION");
        }
    }

    /**
     * Advances one tick of the current gameState, matching the states paint draws. State 3 runs
     * the game logic, and states 1, 2 and 6 run the timed intro and loading sequences. In any
     * other state the loop stops itself once no menu slide is running.
     */
    private static void updateTick() {
        if (gameState == 3) {
            // drawHud requests the prompt sound while painting, and it is played here on the game
            // thread only once. promptDone then stops drawHud from requesting it again.
            if (promptSoundPending) {
                if (GameMIDletWSOP.optionFlags[0]) {
                    GameMIDletWSOP.playSound(4);
                }
                promptDone = true;
                promptSoundPending = false;
            }
            Dealer.runFrame();
            checkTimeLimit();
        } else if (gameState == 6) {
            LoadingBar.advance(Dealer.frameMillis);
            // This is an exact match, so the sequence moves on only if LoadingBar.progress lands
            // on 3250 itself. It then frees the bar and starts the intro phases with sound 1.
            if (LoadingBar.progress == 3250) {
                LoadingBar.release();
                startPhase(1, 2500);
            }
        } else if (gameState == 1 || gameState == 2) {
            // startPhase sets the durations to 35, 17 and 11 ticks, or 1 each when the intro is
            // bypassed. Only the phases before the last one run, and reaching the last index opens
            // the main menu instead.
            if (phaseIndex < phaseDurations.length - 1) {
                switch (phaseIndex) {
                    // Entering phase 1 switches to state 2, which makes paint add the hint image.
                    // The image is loaded once and kept.
                    case 1:
                        gameState = 2;
                        if (hintImage == null) {
                            hintImage = ResourceManager.getImage2(8);
                            break;
                        }
                        break;
                }
                // Each intro tick sleeps 50 ms on top of the loop's own pacing.
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
                phaseTicks++;
                // A phase lasts one tick longer than its duration because the test is strictly
                // greater. Phase 0 with 35 takes 36 ticks, phase 1 with 17 takes 18, and reaching
                // index 2 shows the menu.
                if (phaseTicks > phaseDurations[phaseIndex]) {
                    phaseTicks = 0;
                    if (phaseIndex < phaseDurations.length - 1) {
                        phaseIndex++;
                        if (phaseIndex >= phaseDurations.length - 1) {
                            midlet.showMainMenu();
                            canvas.repaint();
                        }
                    }
                }
            }
        } else if (canUpdate()) {
            stopGame();
        }
    }

    /**
     * Serves a pause request on the game thread. All three input masks are cleared first so no key
     * stays latched across the pause. State 7 is already the message overlay and is left alone.
     */
    private static void pauseGame() {
        paused = false;
        Dealer.pressedMask = 0;
        Dealer.heldMask = 0;
        Dealer.releasedMask = 0;
        if (gameState != 7) {
            SoundPlayer.stopSound();
            // During play, the pause opens screen 17 and leaves gameState at 3.
            if (gameState == 3) {
                midlet.switchScreen(17);
                return;
            }
            // Outside play, a pending message switches to state 7. previousState records where
            // keyPressed returns when a key dismisses the message.
            if (Strings.messageText != null) {
                Dealer.pressedMask = 0;
                Dealer.heldMask = 0;
                Dealer.releasedMask = 0;
                previousState = gameState;
                gameState = 7;
            }
        }
    }

    /**
     * Plays sound 1 after a message is dismissed back into an intro state, gated by the same
     * option flag that gates every playSound call here.
     */
    private static void resumeInput() {
        if (GameMIDletWSOP.optionFlags[0] && (gameState == 1 || gameState == 2)) {
            GameMIDletWSOP.playSound(1);
        }
    }

    /**
     * Runs in play state. With showDebug on, it keeps the longest frame time for the corner
     * readout. A positive timeLimit turns any longer frame into a switch to screen 17.
     */
    private static void checkTimeLimit() {
        if (showDebug) {
            maxTick = Math.max(Dealer.frameMillis, maxTick);
        }
        if (timeLimit > 0 && Dealer.frameMillis > timeLimit) {
            paused = false;
            midlet.switchScreen(17);
        }
    }

    /**
     * Tells updateTick whether to stop the loop, and screen 15 always answers false. While a
     * non-modal menu slide is open, each call shrinks menuSlide by 10, closes the menu when it
     * reaches 0, and answers false. Example: a slide of 24 takes three calls (14, then 4, then 0),
     * and the next call answers true.
     */
    public static final boolean canUpdate() {
        boolean allowed = true;
        if (midlet.currentScreen == 15) {
            return false;
        }
        if (menuOpen) {
            menuSlide -= 10;
            if (menuSlide <= 0) {
                menuSlide = 0;
                setMenuOpen(false);
            }
            allowed = false;
        }
        return allowed;
    }

    /**
     * Clears every input mask and sets ended, which makes runLoop skip updateTick while it still
     * paints.
     */
    public static final void stopGame() {
        Dealer.pressedMask = 0;
        Dealer.heldMask = 0;
        Dealer.releasedMask = 0;
        ended = true;
    }

    /**
     * Clears ended so updates run again. In state 4 it also drops any pause request, so the menu
     * is not paused on the next tick.
     */
    public static final void resumeGame() {
        ended = false;
        if (gameState == 4) {
            paused = false;
        }
    }

    /**
     * While gameThread is set, further calls do nothing.
     */
    public static final void startThread() {
        if (gameThread == null) {
            ended = false;
            gameThread = new Thread(Dealer.view);
            gameThread.start();
        }
    }

    /**
     * Draws the state-7 message full screen over whatever paint drew before it. The first call
     * only wraps Strings.messageText to the screen width less 24 and returns, so that frame shows
     * just the black fill. Later calls reuse the cached lines.
     */
    private static void drawLoading(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        useListFont();
        if (wrappedLines == null) {
            wrappedLines = wrapLines(Strings.messageText, screenWidth - 24);
            return;
        }
        // Lines start at the screen centre minus (n-1) spacings. Three lines with spacing 12 on a
        // 320-pixel screen go at 136, 148 and 160, anchored top-centre.
        int lineY = (screenHeight >> 1) - (lineSpacing * (wrappedLines.length - 1));
        int i = 0;
        while (i < wrappedLines.length) {
            drawText(graphics, wrappedLines[i], centerX, lineY, 17, 16777215);
            i++;
            lineY += lineSpacing;
        }
    }

    /**
     * Draws one frame for the current gameState, then the soft-key strip, then the state-7 message
     * on top. Exceptions are printed, and the frame is left as drawn.
     */
    public static final void paint(Graphics graphics) {
        int barY;
        try {
            if (gameState == 3) {
                drawBoard(graphics);
                if (showDebug) {
                    graphics.setColor(16777215);
                    graphics.drawString(new StringBuffer().append("max tick: ").append(maxTick).toString(), 3, 3, 20);
                }
            } else if (gameState == 1 || gameState == 2) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                drawBackground(graphics);
                if (gameState == 2 && hintImage != null) {
                    graphics.drawImage(hintImage, screenWidth >> 1, (screenHeight - hintImage.getHeight()) - 10, 17);
                }
            } else if (gameState == 5) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                Image splash;
                if ((splash = ResourceManager.getImage2(2)) != null) {
                    int splashW = splash.getWidth();
                    int splashH = splash.getHeight();
                    int splashY = ((screenHeight + splashH) >> 1) + 10;
                    drawRegion(graphics, splash, clipRect, centerX - (splashW >> 1), splashY - splashH >> 1, splashW, splashH, 0, 0, 0);
                    GameMIDletWSOP.drawProgressBar(graphics, 10, splashY, screenWidth - 20, 10);
                }
            } else if (gameState == 4) {
                drawMain(graphics);
            } else if (gameState == 6) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                LoadingBar.paint(graphics);
            }
            // The soft-key strip is softKeyHeight tall at the bottom. On screen 16 it stays put
            // for 20 frames of softKeySlide and then moves down one pixel per frame. Once it is
            // below the screen, paint returns early and skips both the labels and the state-7
            // overlay.
            graphics.setClip(0, 0, screenWidth, screenHeight);
            int fullWidth = screenWidth;
            barY = screenHeight - softKeyHeight;
            if (midlet.currentScreen == 16) {
                barY = screenHeight - softKeyHeight;
                if (softKeySlide > 20) {
                    barY += softKeySlide - 20;
                }
                if (barY > screenHeight) {
                    return;
                }
                softKeySlide++;
            }
            graphics.setClip(0, barY, fullWidth, softKeyHeight);
            String leftText = null;
            String rightText = null;
            // A label shows only while its command is set, and setSoftKey and clearSoftKey keep
            // each command and label pair in step.
            if (leftCommand != null) {
                leftText = leftLabel;
            }
            if (rightCommand != null) {
                rightText = rightLabel;
            }
            // setFont also refreshes lineHeight, which the label position below uses to centre the
            // text in the strip.
            setFont(activeFont);
            if (midlet.currentScreen == 1 || midlet.currentScreen == 16) {
                drawBottomBar(graphics, barY);
            }
            // Example: a 24-pixel strip and a lineHeight of 10 put the text 7 pixels below barY.
            // The left label is anchored top-left at x 5, and the right label top-right 5 pixels
            // from the right edge.
            int textY = barY + ((softKeyHeight - lineHeight) >> 1);
            if (leftText != null) {
                drawText(graphics, leftText, 5, textY, 20, 16777215);
            }
            if (rightText != null) {
                drawText(graphics, rightText, screenWidth - 5, textY, 24, 16777215);
            }
            if (gameState == 7) {
                drawLoading(graphics);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies a w by h region from (srcX, srcY) of the image to (x, y) with top-left anchoring. The
     * clip argument is not read, so the current Graphics clip applies.
     */
    public static final void drawRegion(Graphics graphics, Image image, int[][] clip, int x, int y, int w, int h, int srcX, int srcY, int transform) {
        graphics.drawRegion(image, srcX, srcY, w, h, transform, x, y, 20);
    }

    /**
     * Leaves the table for the menu state. It clears ended so the loop keeps updating, marks no
     * hand as active, sets table phase 15 and requests garbage collection.
     */
    public static final void endGame() {
        System.out.println("endGame");
        ended = false;
        Dealer.activeHand = -1;
        PokerTable.phase = 15;
        gameState = 4;
        System.gc();
    }

    /**
     * Sets the pause request and stops updates. pauseGame still runs on the next tick, because
     * runLoop checks paused regardless of ended.
     */
    public static final void pauseAction() {
        paused = true;
        stopGame();
    }

    public static final void resumeAction() {
        resumeGame();
    }

    /**
     * Routes a key press by state. State 5 ignores keys, a soft key fires its command first, state
     * 4 goes to the menu handler and state 7 dismisses the message. State 3 latches the key into
     * Dealer's masks unless updates are stopped or fast-forward is on. Other states drop the key.
     */
    public static final void keyPressed(int keyCode) {
        int action;
        int digitBit;
        try {
            if (-2147483646 == keyCode) {
                keyCode = -2;
            }
            if (gameState == 5) {
                return;
            }
            if (fireSoftKey(keyCode, Dealer.view)) {
                return;
            }
            if (gameState != 3) {
                if (gameState == 4) {
                    keyRepeat(keyCode);
                    return;
                }
                // Any key dismisses the message. The state saved in pauseGame is restored, updates
                // resume, and an intro state plays its sound.
                if (gameState == 7) {
                    gameState = previousState;
                    resumeGame();
                    resumeInput();
                }
            } else if (!ended && !Dealer.fastForward) {
                // Masks are written under Dealer.inputLock, the same lock keyReleased takes.
                // pressedMask records the press, and heldMask stays set until the release.
                synchronized (Dealer.inputLock) {
                    action = mapKey(keyCode, canvas.getGameAction(keyCode));
                    // Action bits are up 1, down 2, left 4, right 8 and fire 16, assigned from
                    // MIDP's Canvas game-action codes after mapKey's keypad overrides.
                    switch (action) {
                        case 1:
                            Dealer.pressedMask |= 1;
                            Dealer.heldMask |= 1;
                            break;
                        case 2:
                            Dealer.pressedMask |= 4;
                            Dealer.heldMask |= 4;
                            break;
                        case 5:
                            Dealer.pressedMask |= 8;
                            Dealer.heldMask |= 8;
                            break;
                        case 6:
                            Dealer.pressedMask |= 2;
                            Dealer.heldMask |= 2;
                            break;
                        case 8:
                            Dealer.pressedMask |= 16;
                            Dealer.heldMask |= 16;
                            break;
                    }
                    // '#' sets bit 15 (32768) and '*' sets bit 16 (65536).
                    switch (keyCode) {
                        case 35:
                            Dealer.pressedMask |= 32768;
                            Dealer.heldMask |= 32768;
                            break;
                        case 42:
                            Dealer.pressedMask |= 65536;
                            Dealer.heldMask |= 65536;
                            break;
                    }
                    // Keys 1 and 3 choose pan targets for updateCursor: cursorState 0 pans to 0,
                    // and cursorState 3 pans to the community-card row.
                    if (keyCode == 49) {
                        hintVisible = false;
                        cursorState = 0;
                    } else if (keyCode == 51) {
                        hintVisible = false;
                        cursorState = 3;
                    }
                    // Digits also set bits 5 to 14, one per digit: '5' (53) gives 1 << 10 = 1024.
                    // A keypad direction such as '2' therefore sets both its action bit and its
                    // digit bit.
                    if (keyCode >= 48 && keyCode <= 57) {
                        digitBit = 1 << (5 + (keyCode - 48));
                        Dealer.pressedMask |= digitBit;
                        Dealer.heldMask |= digitBit;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets keypad digits act as directions whatever the device reports: 2 is up, 4 left, 6 right,
     * 8 down and 5 fire, in MIDP game-action codes. Any other key keeps the gameAction passed in.
     */
    public static final int mapKey(int keyCode, int gameAction) {
        switch (keyCode) {
            case 50:
                gameAction = 1;
                break;
            case 52:
                gameAction = 2;
                break;
            case 53:
                gameAction = 8;
                break;
            case 54:
                gameAction = 5;
                break;
            case 56:
                gameAction = 6;
                break;
        }
        return gameAction;
    }

    /**
     * Mirrors keyPressed, but for state 3 only. It sets the release bit and clears the held bit
     * under the same lock. Unlike presses, releases are recorded even while ended or fast-forward
     * is on.
     */
    public static final void keyReleased(int keyCode) {
        int action;
        int digitBit;
        if (gameState == 3) {
            synchronized (Dealer.inputLock) {
                action = mapKey(keyCode, canvas.getGameAction(keyCode));
                // Each case clears only its own held bit: -2 clears 1, -5 clears 4, -9 clears 8,
                // -3 clears 2 and -17 clears 16.
                switch (action) {
                    case 1:
                        Dealer.releasedMask |= 1;
                        Dealer.heldMask &= -2;
                        break;
                    case 2:
                        Dealer.releasedMask |= 4;
                        Dealer.heldMask &= -5;
                        break;
                    case 5:
                        Dealer.releasedMask |= 8;
                        Dealer.heldMask &= -9;
                        break;
                    case 6:
                        Dealer.releasedMask |= 2;
                        Dealer.heldMask &= -3;
                        break;
                    case 8:
                        Dealer.releasedMask |= 16;
                        Dealer.heldMask &= -17;
                        break;
                }
                // A digit clears the same bit keyPressed set and then returns, so the '#' and '*'
                // cases below are reached only for other keys.
                if (keyCode >= 48 && keyCode <= 57) {
                    digitBit = 1 << (5 + (keyCode - 48));
                    Dealer.releasedMask |= digitBit;
                    Dealer.heldMask &= digitBit ^ -1;
                    return;
                }
                switch (keyCode) {
                    case 35:
                        Dealer.releasedMask |= 32768;
                        Dealer.heldMask &= -32769;
                        return;
                    case 42:
                        Dealer.releasedMask |= 65536;
                        Dealer.heldMask &= -65537;
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Starts the intro sequence that updateTick runs. It blocks table input and fills the three
     * phase durations with 35/(i+1), giving 35, 17 and 11, or 1 each when bypassIntro is set. It
     * then plays the given sound if enabled, shows the yes and skip commands and enters state 1.
     */
    public static final void startPhase(int soundId, int limit) {
        Dealer.setInputBlocked(true);
        for (int i = 0; i < phaseCount; i++) {
            if (GameMIDletWSOP.bypassIntro) {
                phaseDurations[i] = 1;
            } else {
                phaseDurations[i] = 35 / (i + 1);
            }
        }
        if (GameMIDletWSOP.optionFlags[0]) {
            GameMIDletWSOP.playSound(soundId);
        }
        canvas.attachCommand(midlet.yesCommand);
        canvas.attachCommand(midlet.skipCommand);
        gameState = 1;
    }

    /**
     * Enters state 6, where updateTick advances LoadingBar until it completes and then calls
     * startPhase. Sound 0 plays when enabled.
     */
    public static final void enterPlayState() {
        gameState = 6;
        canvas.attachCommand(midlet.yesCommand);
        canvas.attachCommand(midlet.skipCommand);
        if (GameMIDletWSOP.optionFlags[0]) {
            GameMIDletWSOP.playSound(0);
        }
    }

    /**
     * Centres background image 0 on the screen with anchor 3, horizontal and vertical centre. The
     * image must already be loaded, and drawMain checks for null before calling.
     */
    public static final void drawBackground(Graphics graphics) {
        int offsetX = 0;
        int offsetY = 0;
        int width = backgroundImages[0].getWidth();
        int height = backgroundImages[0].getHeight();
        graphics.drawImage(backgroundImages[0], offsetX + (screenWidth >> 1), offsetY + (screenHeight >> 1), 3);
    }

    /**
     * Draws the menu state: black for dialog type 15, otherwise the background, or a plain fill
     * when none is loaded. It then draws the list or prompt if one is active.
     */
    public static final void drawMain(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        if (dialogType == 15) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        } else if (backgroundImages[0] != null) {
            drawBackground(graphics);
        } else {
            graphics.setColor(85);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
        }
        if (isInitialized()) {
            useListFont();
            drawMenu(graphics);
        }
    }

    /**
     * Key handler for the menu state. It repaints only when handleMenuKey reports the key changed
     * what is shown.
     */
    public static final void keyRepeat(int keyCode) {
        int gameAction = canvas.getGameAction(keyCode);
        boolean changed = handleMenuKey(keyCode, mapKey(keyCode, gameAction));
        if (changed) {
            canvas.repaint();
        }
    }

    /**
     * True while a menu or prompt opened by showMenu or showPrompt is active.
     */
    public static final boolean isInitialized() {
        return menuActive;
    }

    /**
     * True for a non-modal menu, which drawMenu shows as a three-row spinner. A modal one is drawn
     * as plain text rows.
     */
    public static final boolean isMenuShown() {
        return menuActive && !menuModal;
    }

    public static final void setLeftAlign(boolean leftAlign) {
        leftAlignText = leftAlign;
    }

    /**
     * Opens a modal text prompt. The text is wrapped with the list font to the screen width less
     * 24 and stored as the rows in items, so the down key in handleMenuKey scrolls it. Types 2, 7
     * and 8 set iconMode.
     */
    public static final void showPrompt(String promptTitle, String promptText, Image promptImage, int promptType) {
        dialogType = promptType;
        iconMode = dialogType == 2 || dialogType == 7 || dialogType == 8;
        title = promptTitle;
        textWidth = screenWidth - 24;
        useListFont();
        items = wrapLines(promptText, textWidth);
        subItems = null;
        menuActive = true;
        menuModal = true;
        pictureImage = promptImage;
    }

    /**
     * Opens a list of menuItems. menuSubText, when given, is wrapped into subItems and drawn as
     * text under the spinner. modal chooses between the spinner and plain rows. selectedIndex and
     * scrollOffset keep their previous values.
     */
    public static final void showMenu(String menuTitle, String[] menuItems, String menuSubText, boolean modal, Image menuImage, int menuType) {
        dialogType = menuType;
        iconMode = dialogType == 2 || dialogType == 7 || dialogType == 8;
        title = menuTitle;
        items = menuItems;
        useListFont();
        if (menuSubText != null) {
            textWidth = screenWidth - 24;
            subItems = wrapLines(menuSubText, textWidth);
        } else {
            subItems = null;
        }
        menuActive = true;
        menuModal = modal;
        pictureImage = menuImage;
    }

    /**
     * Resets the scroll and works out how many text rows fit: (screenHeight - 24 - rowBackground
     * height) / lineSpacing. Example: 320, 60 and 12 give 19 rows. The argument is not read, and
     * rowBackground and lineSpacing must be loaded first.
     */
    public static final void setListMode(boolean listMode) {
        scrollOffset = 0;
        listBottom = screenHeight;
        visibleRows = (listBottom - 24 - rowBackground.getHeight()) / lineSpacing;
    }

    public static final int getMenuCursor() {
        return selectedIndex;
    }

    /**
     * Takes a byte, so this setter cannot reach indices above 127.
     */
    public static final void setMenuCursor(byte index) {
        selectedIndex = index;
    }

    /**
     * There is no bounds check, so selectedIndex must lie inside items.
     */
    public static final String getSelectedItem() {
        return items[selectedIndex];
    }

    /**
     * Only a change has any effect. Opening also clears ended, so the loop ticks again and
     * canUpdate can run the slide down until the menu closes.
     */
    public static final void setMenuOpen(boolean open) {
        if (open != menuOpen) {
            menuOpen = open;
            if (open) {
                resumeGame();
            }
        }
    }

    /**
     * Applies one menu key and returns whether the caller should repaint. token is the mapped game
     * action, and actionKey is the raw key code. If a command was chosen, it runs through
     * midlet.commandAction and the result becomes false.
     */
    public static final boolean handleMenuKey(int actionKey, int token) {
        boolean consumed = true;
        Command command = null;
        // Up or down on a non-modal menu starts a slide of one row unit (a third of
        // rowBackground's height), which canUpdate winds down. A key during a running slide, or on
        // a list of one item, is ignored.
        if (!menuModal && (token == 1 || token == 6)) {
            if (menuOpen || items.length <= 1) {
                return false;
            }
            setMenuOpen(true);
            menuSlide = rowBackground.getHeight() / 3;
            consumed = false;
        }
        // In debug mode key 0 runs the debug action. With cheats enabled, '*' toggles debug mode.
        if (GameMIDletWSOP.debugMode && actionKey == 48) {
            midlet.debugAction();
            return true;
        } else if (GameMIDletWSOP.cheatsEnabled && actionKey == 42) {
            GameMIDletWSOP.debugMode = !GameMIDletWSOP.debugMode;
            return false;
        } else {
            switch (token) {
                // Up stops at row 0 on a modal list and wraps to the last item on a non-modal one.
                // On a non-modal list scrollOffset follows the selection up, stopping at 0.
                case 1:
                    scrollDown = false;
                    selectedIndex--;
                    if (menuModal) {
                        if (selectedIndex < 0) {
                            selectedIndex = 0;
                        }
                    } else {
                        if (selectedIndex < 0) {
                            selectedIndex += items.length;
                        }
                        if (scrollOffset > 0) {
                            scrollOffset--;
                        }
                    }
                    // The short sleep slows repeated moves by 20 ms.
                    try {
                        Thread.sleep(20L);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                // For left and right, dialog type 2 selects, and types 23 and 24 adjust only in
                // debug mode. Every other type changes setting selectedIndex down or up.
                case 2:
                    if (dialogType == 2) {
                        command = midlet.selectCommand;
                        break;
                    } else if (dialogType == 23) {
                        if (GameMIDletWSOP.debugMode) {
                            midlet.adjustSelected(false);
                            break;
                        }
                    } else if (dialogType == 24) {
                        if (GameMIDletWSOP.debugMode) {
                            midlet.adjustCard(false);
                            break;
                        }
                    } else {
                        midlet.changeSetting(selectedIndex, false);
                        break;
                    }
                    break;
                case 5:
                    if (dialogType == 2) {
                        command = midlet.selectCommand;
                        break;
                    } else if (dialogType == 23) {
                        if (GameMIDletWSOP.debugMode) {
                            midlet.adjustSelected(true);
                            break;
                        }
                    } else if (dialogType == 24) {
                        if (GameMIDletWSOP.debugMode) {
                            midlet.adjustCard(true);
                            break;
                        }
                    } else {
                        midlet.changeSetting(selectedIndex, true);
                        break;
                    }
                    break;
                // On a modal list selectedIndex is the top text row, so down stops at items.length
                // - visibleRows. With 25 rows and 19 visible, the last top row is 6. A non-modal
                // list wraps to 0.
                case 6:
                    scrollDown = true;
                    selectedIndex++;
                    if (menuModal) {
                        if (selectedIndex >= items.length - visibleRows + 1) {
                            selectedIndex--;
                        }
                    } else {
                        if (selectedIndex >= items.length) {
                            selectedIndex -= items.length;
                        }
                        if (scrollOffset < visibleRows - 1) {
                            scrollOffset++;
                        }
                    }
                    try {
                        Thread.sleep(20L);
                        break;
                    } catch (Exception e2) {
                        break;
                    }
                // Fire selects, except on screen 11 while nameBuffer is null.
                case 8:
                    if (midlet.currentScreen == 11 && (midlet.currentScreen != 11 || GameMIDletWSOP.nameBuffer == null)) {
                        break;
                    } else {
                        command = midlet.selectCommand;
                        break;
                    }
                default:
                    consumed = false;
                    break;
            }
            // Screen 11 is text entry. Digit keys type a character and cancel any command chosen
            // above, and key -8 or a left move deletes the last character.
            if (midlet.currentScreen == 11) {
                if (actionKey >= 48 && actionKey <= 57) {
                    consumed = midlet.typeChar(actionKey);
                    command = null;
                } else if (actionKey == -8 || (token == 2 && actionKey != 54)) {
                    consumed = midlet.deleteLastChar();
                }
            }
            if (command != null) {
                midlet.commandAction(command, Dealer.view);
                consumed = false;
            }
            return consumed;
        }
    }

    /**
     * Builds the list font from resource (5, 2) with glyph image 33, and the small font from (5,
     * 1) with image 30, freeing each byte resource after use. It then loads background 9.
     * lineSpacing and activeFont come from the list font. It must run before loadAllImages and
     * setListMode, which read smallFont and lineSpacing.
     */
    public static final void loadMenuImages() {
        try {
            byte[] bytes = ResourceManager.getBytes(5, 2);
            Image image = ResourceManager.getImage2(33);
            listFont = new BitmapFont();
            listFont.load(bytes);
            listFont.glyphImage = image;
            ResourceManager.freeResource(5, 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        lineSpacing = listFont.lineHeight + 0;
        activeFont = listFont;
        byte[] bytes = ResourceManager.getBytes(5, 1);
        Image image = ResourceManager.getImage2(30);
        smallFont = new BitmapFont();
        smallFont.load(bytes);
        smallFont.glyphImage = image;
        ResourceManager.freeResource(5, 1);
        backgroundImages[0] = ResourceManager.getImage2(9);
    }

    /**
     * Loads the UI images and derives the layout sizes. smallFont must already be loaded. The
     * seat sprites load in 3 palettes, and a non-positive variant reuses palette 0.
     */
    public static final void loadAllImages() {
        // rowBackground serves as the already-loaded mark. The arrows, scroller parts and caps
        // load on the first call only, while everything below reloads on every call.
        if (rowBackground == null) {
            upArrowImage = ResourceManager.getImage2(3);
            arrowImage = ResourceManager.getImage2(4);
            rowBackground = ResourceManager.getImage2(5);
            scrollerLeft = ResourceManager.getImage2(41);
            scrollerRight = ResourceManager.getImage2(42);
            scrollerMid = ResourceManager.getImage2(43);
            scrollerTop = ResourceManager.getImage2(44);
            leftArrowImage = ResourceManager.getImage2(6);
            rightArrowImage = ResourceManager.getImage2(7);
            disabledArrow = ResourceManager.getImage2(34);
            disabledArrowAlt = ResourceManager.getImage2(35);
            cursorImage = ResourceManager.getImage2(36);
            scrollCapRight = ResourceManager.getImage2(38);
            scrollCapLeft = ResourceManager.getImage2(37);
            // A third of rowBackground's height is the row unit shared by drawMenu, drawBottomBar
            // and the soft-key strip.
            softKeyHeight = rowBackground.getHeight() / 3;
            pointerImage = ResourceManager.getImage2(71);
        }
        // A name slot is eight 'Q' widths plus 2 wide and three cap heights tall. A 6-pixel 'Q'
        // gives a width of 50.
        slotWidth = (smallFont.charWidth('Q') * 8) + 2;
        slotHeight = scrollCapLeft.getHeight() * 3;
        tileImage = ResourceManager.getImage2(40);
        if (tileImage != null) {
            tileImageW = tileImage.getWidth();
            tileImageH = tileImage.getHeight();
        }
        cellImage = ResourceManager.getImage2(11);
        cellBorderImage = ResourceManager.getImage2(12);
        cellEdgeImage = ResourceManager.getImage2(13);
        cellW = cellImage.getWidth();
        cellH = cellImage.getHeight();
        edgeW = cellBorderImage.getWidth();
        cellSpan = cellW + (2 * edgeW);
        pieceSheet = ResourceManager.getImage2(14);
        // pieceSheet holds four frames side by side. drawCellSprite picks one by the seat's
        // pendingRaise (0 to 3), which layoutPieces sets for each side of the table.
        pieceW = pieceSheet.getWidth() / 4;
        pieceH = pieceSheet.getHeight();
        for (int i = 0; i < cardIds.length; i++) {
            for (int j = 0; j < 3; j++) {
                if (j > 0 && cardVariants[j] <= 0) {
                    seatImages[i][j] = seatImages[i][0];
                } else {
                    seatImages[i][j] = ResourceManager.getImageWithPalette(cardIds[i], cardVariants[j]);
                }
            }
            // Each raw image resource is freed after its three palette versions are made, and the
            // palette resources are freed after all ten sheets.
            ResourceManager.freeResource(1, cardIds[i]);
        }
        for (int i = 0; i < 3; i++) {
            ResourceManager.freeResource(6, cardVariants[i]);
        }
        // The seat avatar sheets also hold four side frames, and the frame size is taken from the
        // first sheet.
        tileW = seatImages[0][0].getWidth() / 4;
        tileH = seatImages[0][0].getHeight();
        int max = Math.max(pieceW, tileW);
        max = Math.max(pieceH, tileH);
        cursorW = cursorImage.getWidth();
        cursorH = cursorImage.getHeight();
        chipImage = ResourceManager.getImage2(21);
        ResourceManager.getImage2(20);
        bottomBar = ResourceManager.getImage2(22);
        bottomBarHeight = bottomBar.getHeight();
        leftPanel = ResourceManager.getImage2(24);
        leftPanelFill = ResourceManager.getImage2(23);
        infoBox = ResourceManager.getImage2(25);
        infoIcon = ResourceManager.getImage2(39);
        leftHint = ResourceManager.getImage2(26);
        rightHint = ResourceManager.getImage2(27);
        unitIcons = ResourceManager.getImage2(15);
        barBackground = ResourceManager.getImage2(19);
        statBars = ResourceManager.getImage2(17);
        statNumbers = ResourceManager.getImage2(16);
        statNumbersAlt = ResourceManager.getImageWithPalette(16, 1);
        ResourceManager.freeResource(1, 16);
        ResourceManager.freeResource(6, 1);
        iconW = unitIcons.getWidth();
        iconH = unitIcons.getHeight();
        // statBars holds four suit badges and statNumbers thirteen rank glyphs, which drawCard
        // indexes by suit and rank.
        badgeW = statBars.getWidth() / 4;
        badgeH = statBars.getHeight();
        digitW = statNumbers.getWidth() / 13;
        digitH = statNumbers.getHeight();
        markerImage = ResourceManager.getImage2(18);
        markerW = markerImage.getWidth();
        int markerH = markerImage.getHeight();
        pointerArrow = ResourceManager.getImage2(28);
        turnIcon = ResourceManager.getImage2(20);
        scrollIcon = ResourceManager.getImage2(29);
        // Places the centre of the middle cell 2.5 icon widths plus one pixel left of the screen's
        // right edge. Example: width 240, edgeW 10, cellW 100 and iconW 12 give boardX 149 and a
        // centre at 209.
        boardX = (screenWidth - (edgeW + (cellW >> 1) + (iconW << 1) + (iconW >> 1))) - 1;
        // boardY centres the cell in the area above the bottom bar, with the shift applied to the
        // difference. A height of 320, a bar of 52 and a cell of 80 give 134 - 40 = 94.
        boardY = (screenHeight - bottomBarHeight >> 1) - (cellH >> 1);
        edgeLeft = ResourceManager.getImage2(69);
        edgeRight = ResourceManager.getImage2(70);
        // Counts row-background tiles from just after the left cap until they pass the right cap.
        // With a 10-pixel cap on a 240-pixel screen, stepping from 14 toward 226 in 40-pixel steps
        // gives 6 tiles, and drawScroller clips the last one.
        int span = scrollerLeft.getWidth() + 4;
        int end = screenWidth - span;
        int count = 0;
        while (span < end) {
            span += rowBackground.getWidth();
            count++;
        }
        tileCount = count;
        // Recomputes visibleRows now that rowBackground is loaded.
        setListMode(true);
    }

    /**
     * Draws the spinner frame at y. Caps sit 4 pixels in from each side, and between them
     * tileCount columns each stack scrollerMid, rowBackground and scrollerTop. The middle is
     * clipped to the space between the caps, and the clip is then reset from clipRect, whose
     * second pair serves as width and height.
     */
    public static final void drawScroller(Graphics graphics, int y) {
        graphics.drawImage(scrollerLeft, 4, y, 20);
        int x = 4 + scrollerLeft.getWidth();
        graphics.setClip(x, y, screenWidth - (2 * (scrollerLeft.getWidth() + 4)), screenHeight);
        for (int i = 0; i < tileCount; i++) {
            graphics.drawImage(scrollerMid, x, y, 20);
            graphics.drawImage(rowBackground, x, y + scrollerMid.getHeight(), 20);
            graphics.drawImage(scrollerTop, x, y + scrollerMid.getHeight() + rowBackground.getHeight(), 20);
            x += rowBackground.getWidth();
        }
        graphics.setClip(clipRect[0][0], clipRect[0][1], clipRect[1][0], clipRect[1][1]);
        graphics.drawImage(scrollerRight, screenWidth - (scrollerLeft.getWidth() + 4), y, 20);
    }

    /**
     * Fills a strip one row unit tall at y and edges it with one-pixel lines at its top and
     * bottom.
     */
    public static final void drawBottomBar(Graphics graphics, int y) {
        int barHeight = rowBackground.getHeight() / 3;
        graphics.setColor(0);
        graphics.fillRect(0, y, screenWidth, barHeight);
        graphics.setColor(16777215);
        graphics.fillRect(0, y, screenWidth, 1);
        graphics.fillRect(0, (y + barHeight) - 1, screenWidth, 1);
    }

    /**
     * Draws the active menu or prompt. A non-modal menu is a three-row spinner centred on
     * selectedIndex above the soft keys, with wrap-around and the slide offset. Plain text rows
     * follow for subItems or a modal list, then any picture. items is swapped for subItems while
     * drawing and restored at the end.
     */
    public static final void drawMenu(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // For plain rows, first and last bound the window: visibleRows rows starting at
        // selectedIndex - scrollOffset, capped at the end of the list.
        int first = selectedIndex - scrollOffset;
        int last = Math.min((selectedIndex - scrollOffset) + visibleRows, items.length);
        int rowH = rowBackground.getHeight() / 3;
        int halfW = screenWidth >> 1;
        // The title is centred on the second row unit. A rowH of 20 puts its top at 30 -
        // lineHeight/2.
        int y = rowH + (rowH >> 1);
        y += 0;
        if (title != null) {
            drawText(graphics, title, halfW, y - (lineHeight >> 1), 17, 16777215);
        }
        if (isMenuShown()) {
            int leftX = 4 + scrollerLeft.getWidth();
            int rightX = (screenWidth - 4) - scrollerLeft.getWidth();
            int blockH = scrollerTop.getHeight() + scrollerMid.getHeight() + 10;
            drawScroller(graphics, ((((screenHeight - (rowH * 3)) - softKeyHeight) - blockH) + 0) + 0);
            // With fewer than three items only the lower rows are used, and the clip hides
            // anything outside the spinner window.
            int visibleCount = items.length < 3 ? items.length : 3;
            int rowY;
            if (visibleCount == 1) {
                graphics.setClip(0, ((((((screenHeight - (rowH * 2)) - softKeyHeight) - blockH) + 0) + scrollerMid.getHeight()) + 0) + 0, screenWidth, (rowH * visibleCount) + 0);
                rowY = ((((screenHeight - (rowH * 3)) + (rowH >> 1)) - softKeyHeight) - blockH) + scrollerMid.getHeight() + 0;
            } else {
                graphics.setClip(0, ((((((screenHeight - (rowH * visibleCount)) - softKeyHeight) - blockH) + 0) + scrollerMid.getHeight()) + 0) + 0, screenWidth, (rowH * visibleCount) + 0);
                rowY = ((((screenHeight - (rowH * (visibleCount + 1))) + (rowH >> 1)) - softKeyHeight) - blockH) + scrollerMid.getHeight() + 0;
            }
            graphics.setColor(16777215);
            // While a slide runs, rows are offset by menuSlide as it shrinks to 0. Moving down,
            // the row leaving at the top is drawn one step above the previous item and everything
            // shifts down. Moving up, rows shift up and the item after the next one is drawn below
            // them.
            if (menuOpen) {
                if (scrollDown) {
                    int slideY = rowY + menuSlide;
                    int idx;
                    // For three visible rows this is selectedIndex - 2, wrapped once by the list
                    // length.
                    if ((idx = (selectedIndex + ((3 - visibleCount) - 1)) - 1) < 0) {
                        idx += items.length;
                    } else if (idx >= items.length) {
                        idx -= items.length;
                    }
                    drawText(graphics, items[idx], halfW, slideY + 0 + 0 - (lineHeight >> 1), 17, 16777215);
                    graphics.drawImage(disabledArrow, leftX, slideY + 0, 6);
                    graphics.drawImage(disabledArrow, rightX - disabledArrow.getWidth(), slideY + 0, 6);
                    rowY += menuSlide;
                } else {
                    rowY -= menuSlide;
                }
            }
            y = rowY + rowH + 0;
            int i13;
            // Rows i13 = 0, 1 and 2 show items selectedIndex - 1, selectedIndex and selectedIndex
            // + 1, each wrapped once. With a single item only row 2 draws, and its index
            // selectedIndex + 1 wraps back to the same item.
            for (i13 = 0; i13 < 3; i13++) {
                if (i13 >= 3 - visibleCount) {
                    int idx2;
                    if ((idx2 = selectedIndex + (i13 - 1)) < 0) {
                        idx2 += items.length;
                    } else if (idx2 >= items.length) {
                        idx2 -= items.length;
                    }
                    // On the selected row, iconMode shows the live left and right arrows and other
                    // menus show the alternate inactive pair. Rows that are not selected get the
                    // plain inactive arrows.
                    if (idx2 == selectedIndex) {
                        if (iconMode) {
                            boolean canRight = true;
                            boolean canLeft = true;
                            // On screen 8 the arrows follow the buy-in limits. The right arrow
                            // hides at maxBuyIn or at Dealer.stats[0]. The left arrow hides at a
                            // fifth of maxBuyIn or below, so with 1000 it hides at 200.
                            if (midlet.currentScreen == 8) {
                                if (GameMIDletWSOP.buyIn >= GameMIDletWSOP.maxBuyIn || GameMIDletWSOP.buyIn >= Dealer.stats[0]) {
                                    canRight = false;
                                }
                                if (GameMIDletWSOP.buyIn <= GameMIDletWSOP.maxBuyIn / 5) {
                                    canLeft = false;
                                }
                            }
                            if (canLeft) {
                                graphics.drawImage(leftArrowImage, leftX, y + 0, 6);
                            }
                            if (canRight) {
                                graphics.drawImage(rightArrowImage, rightX - rightArrowImage.getWidth(), y + 0, 6);
                            }
                        } else {
                            graphics.drawImage(disabledArrowAlt, leftX, y + 0, 6);
                            graphics.drawImage(disabledArrowAlt, rightX - disabledArrowAlt.getWidth(), y + 0, 6);
                        }
                    } else {
                        graphics.drawImage(disabledArrow, leftX, y + 0, 6);
                        graphics.drawImage(disabledArrow, rightX - disabledArrow.getWidth(), y + 0, 6);
                    }
                    drawText(graphics, items[idx2], halfW, y + 0 - (lineHeight >> 1), 17, 16777215);
                    y += rowH;
                }
            }
            if (menuOpen) {
                if (scrollDown) {
                    y -= menuSlide;
                } else {
                    // Here i13 is 3, so this draws the item after the next one, selectedIndex + 2,
                    // below the spinner while sliding up.
                    int idx3;
                    if ((idx3 = selectedIndex + (i13 - 1)) < 0) {
                        idx3 += items.length;
                    } else if (idx3 >= items.length) {
                        idx3 -= items.length;
                    }
                    drawText(graphics, items[idx3], halfW, y + 0 + 0 - (lineHeight >> 1), 17, 16777215);
                    graphics.drawImage(disabledArrow, leftX, y + 0, 6);
                    graphics.drawImage(disabledArrow, rightX - disabledArrow.getWidth(), y + 0, 6);
                    y += menuSlide;
                }
            }
        }
        boolean drawRows = false;
        String[] savedItems = items;
        graphics.setClip(0, 0, screenWidth, screenHeight);
        // Plain rows start two row units plus 12 pixels down, both for subItems and for a modal
        // list.
        if (subItems != null) {
            items = subItems;
            first = 0;
            last = subItems.length;
            drawRows = true;
            y = (rowH * 2) + 12;
        } else if (!isMenuShown()) {
            drawRows = true;
            y = (rowH * 2) + 12;
        }
        // Scroll arrows appear only on plain lists longer than the window: the down arrow when
        // rows remain below last, the up arrow when first is past the top.
        if (items.length > visibleRows && !isMenuShown()) {
            if (last < items.length) {
                graphics.drawImage(arrowImage, halfW, (y + (lineSpacing * visibleRows)) + arrowImage.getHeight() + 0, 17);
            }
            if (first > 0) {
                graphics.drawImage(upArrowImage, halfW, (y - (2 * upArrowImage.getHeight())) + 0, 17);
            }
        }
        // Type 47 centres the picture vertically. Types 12 and 47 place arrows 10 pixels to either
        // side and draw the pointer when selectedSlot matches one of binaryValues.
        if (pictureImage != null) {
            if (dialogType == 47) {
                y = (screenHeight >> 1) - pictureImage.getHeight();
            }
            y += 0;
            y += 0;
            int picX = screenWidth - pictureImage.getWidth() >> 1;
            graphics.drawImage(pictureImage, picX, y, 20);
            if (dialogType == 12 || dialogType == 47) {
                int arrowY = y + ((pictureImage.getHeight() - leftArrowImage.getHeight()) >> 1);
                graphics.drawImage(leftArrowImage, (picX - leftArrowImage.getWidth()) - 10, arrowY, 20);
                graphics.drawImage(rightArrowImage, picX + pictureImage.getWidth() + 10, arrowY, 20);
                for (int k = 0; k < GameMIDletWSOP.binaryValues.length; k++) {
                    if (GameMIDletWSOP.selectedSlot == GameMIDletWSOP.binaryValues[k]) {
                        int markY = y + (listFont.lineHeight << 2) + pictureImage.getWidth();
                        graphics.drawImage(pointerImage, screenWidth >> 1, 0 + markY, 17);
                    }
                }
            }
            // Text rows continue under the picture.
            y += pictureImage.getHeight() + lineSpacing;
        }
        if (dialogType == 7) {
            y += 0;
        }
        if (drawRows) {
            int anchor;
            int textX;
            // A modal prompt with leftAlignText draws left-aligned at x=12. Otherwise rows are centred.
            textX = (anchor = !menuModal || !leftAlignText ? 17 : 20) == 20 ? 12 : screenWidth >> 1;
            int row = first;
            while (row < last) {
                // Type 11 draws its last row as an input box, with the entered text at x 12.
                if (dialogType == 11 && row == last - 1) {
                    graphics.setColor(0);
                    graphics.fillRect(10, y - 2, textWidth + 4, lineSpacing + 4);
                    graphics.setColor(16777215);
                    graphics.drawRect(10, y - 2, textWidth + 4, lineSpacing + 4);
                    drawText(graphics, items[row], 12, y, 20, 16777215);
                    // The caret is hidden on every sixth frame and shows only once a second has
                    // passed since the last key. Its x comes from whichever font drawText is
                    // using.
                    try {
                        // blinking caret after the entered text
                        if (Dealer.frameCount % 6 != 0 && System.currentTimeMillis() - midlet.lastKeyTime >= 1000L) {
                            if (useCustomFont) {
                                graphics.drawLine(12 + currentFont.stringWidth(items[row]), y, 12 + currentFont.stringWidth(items[row]), y + lineSpacing);
                            } else {
                                graphics.drawLine(12 + defaultFont.stringWidth(items[row]), y, 12 + defaultFont.stringWidth(items[row]), y + lineSpacing);
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    drawText(graphics, items[row], textX, y + 0, anchor, 16777215);
                }
                row++;
                y += lineSpacing;
            }
        }
        items = savedItems;
    }

    /**
     * From table phase 13 on, the cursor is drawn on every winning seat's pointer. Before that, a
     * single cursor is drawn at the animated position. In both cases the image is centred on the
     * point.
     */
    public static final void drawCursor(Graphics graphics) {
        if (PokerTable.phase >= 13) {
            for (int i = 0; i < 8; i++) {
                if (TurnManager.isWinner(i)) {
                    graphics.drawImage(cursorImage, TurnManager.slots[i].pointerX - (cursorW >> 1), TurnManager.slots[i].pointerY - (cursorH >> 1), 20);
                }
            }
            return;
        }
        graphics.drawImage(cursorImage, cursorX - (cursorW >> 1), cursorY - (cursorH >> 1), 20);
    }

    /**
     * Aims the cursor at the seat whose turn it is and restarts the move timer, so advanceCursor
     * begins a fresh 700 ms glide.
     */
    public static final void captureCursorTarget() {
        int seat = TurnManager.current;
        cursorTargetX = TurnManager.slots[seat].pointerX;
        cursorTargetY = TurnManager.slots[seat].pointerY;
        cursorTime = 0;
    }

    /**
     * True once the glide has reached its target.
     */
    public static final boolean cursorAtTarget() {
        return cursorX == cursorTargetX && cursorY == cursorTargetY;
    }

    /**
     * A seat is highlighted when the cursor rests exactly on its pointer or the seat has won. This
     * holds only in the first 600 ms of each 1200 ms highlightTimer cycle, which makes the
     * highlight blink.
     */
    public static final boolean isCursorOnSlot(int slot, int x, int y) {
        return (cursorX == x && cursorY == y || TurnManager.isWinner(slot)) && highlightTimer < 600;
    }

    /**
     * Advances the blink timer and glides the cursor toward its target over 700 ms in total, with
     * delta in milliseconds. Each step covers the remaining distance times delta over the
     * remaining time, so the cursor arrives as the time runs out. Example: dx 60 with cursorTime
     * 100 after a 100 ms delta leaves 600 ms, giving a step of 100 * 60 / 600 = 10 pixels.
     */
    public static final void advanceCursor(int delta) {
        highlightTimer += delta;
        // Subtracting instead of resetting keeps the blink phase when delta overshoots, as long as
        // delta stays under 1200.
        if (highlightTimer >= 1200) {
            highlightTimer -= 1200;
        }
        if (cursorX != cursorTargetX || cursorY != cursorTargetY) {
            // Fast-forward adds 5000 ms, which passes the 700 ms mark and snaps the cursor to its
            // target at once.
            if (Dealer.fastForward) {
                delta += 5000;
            }
            cursorTime += delta;
            if (cursorTime >= 700) {
                cursorX = cursorTargetX;
                cursorY = cursorTargetY;
                cursorTime = 0;
                return;
            }
            int dx = Math.abs(cursorX - cursorTargetX);
            int dy = Math.abs(cursorY - cursorTargetY);
            // Within two pixels on both axes the cursor snaps, so integer steps that round down to
            // 0 cannot stall it near the end.
            if (dx <= 2 && dy <= 2) {
                cursorX = cursorTargetX;
                cursorY = cursorTargetY;
                cursorTime = 0;
                return;
            }
            int remaining = 700 - cursorTime;
            int stepX = (delta * dx) / remaining;
            int stepY = (delta * dy) / remaining;
            // Each axis is clamped at its target so that a step never overshoots.
            if (cursorX > cursorTargetX) {
                cursorX -= stepX;
                cursorX = Math.max(cursorTargetX, cursorX);
            } else {
                cursorX += stepX;
                cursorX = Math.min(cursorTargetX, cursorX);
            }
            if (cursorY > cursorTargetY) {
                cursorY -= stepY;
                cursorY = Math.max(cursorTargetY, cursorY);
                return;
            }
            cursorY += stepY;
            cursorY = Math.min(cursorTargetY, cursorY);
        }
    }

    /**
     * Draws the banner band just above the bottom bar, one cap tall. It fills the band in black,
     * draws one-pixel lines at its top and bottom between the caps, draws the text at bannerX, and
     * draws the caps last over the text ends.
     */
    public static final void drawBanner(Graphics graphics) {
        if (bannerText != null) {
            int height = scrollCapLeft.getHeight();
            int width = scrollCapLeft.getWidth();
            graphics.setColor(0);
            int bandY = screenHeight - bottomBarHeight;
            graphics.fillRect(0, bandY - height, screenWidth, height);
            graphics.setColor(14394115);
            graphics.fillRect(0 + width, bandY - height, screenWidth - (width << 1), 1);
            graphics.fillRect(0 + width, bandY - 1, screenWidth - (width << 1), 1);
            // Scrolling text is anchored top-left, so bannerX is its left edge. Short text is
            // centred on bannerX.
            if (bannerScrolls) {
                drawText(graphics, bannerText, bannerX, bannerY, 20, 16777215);
            } else {
                drawText(graphics, bannerText, bannerX, bannerY, 17, 16777215);
            }
            graphics.drawImage(scrollCapLeft, 0, bandY - height, 20);
            // Anchor 24 is top-right, so the right cap ends at the screen edge.
            graphics.drawImage(scrollCapRight, screenWidth, bandY - height, 24);
        }
    }

    /**
     * Every call selects the bitmap font and updates lineHeight. After any call, drawText,
     * wrapLines and the width checks take the bitmap-font branch.
     */
    public static final void setFont(BitmapFont font) {
        useCustomFont = true;
        currentFont = font;
        lineHeight = currentFont.lineHeight;
    }

    public static final void useListFont() {
        setFont(listFont);
    }

    /**
     * Draws the play state. The table and seats are drawn shifted left by cursorOffsetX, while the
     * intro edges and the HUD come after the shift is undone and stay fixed on screen. Seat
     * sprites come first, then the table cell, the cursor, the seat markers and labels, the
     * community cards or the phase-1 panel, and the pot box.
     */
    public static final void drawBoard(Graphics graphics) {
        int i;
        graphics.setColor(16777215);
        int offset = cursorOffsetX;
        graphics.translate(-offset, 0);
        setFont(smallFont);
        // clipRect's width grows by the pan so that the background tiles and later clip resets
        // cover the shifted area.
        clipRect[1][0] = screenWidth + Math.abs(cursorOffsetX);
        // Tiles the background in rows from clipRect's origin until both its width and height are
        // covered.
        if (tileImage != null) {
            int tileX = clipRect[0][0];
            int tileY = clipRect[0][1];
            while (tileY < clipRect[1][1]) {
                while (tileX < clipRect[1][0]) {
                    graphics.drawImage(tileImage, tileX, tileY, 20);
                    tileX += tileImageW;
                }
                tileX = clipRect[0][0];
                tileY += tileImageH;
            }
        }
        graphics.drawImage(ResourceManager.getImage2(65), clipRect[0][0], clipRect[0][1], 20);
        // Images 67 and 66 are anchored top-right (24) and bottom-right (40) at
        // cursorTargetForIndex(3) + screenWidth, which is the right edge of the view when it is
        // panned for state 3.
        graphics.drawImage(ResourceManager.getImage2(67), cursorTargetForIndex(3) + screenWidth, 5, 24);
        graphics.drawImage(ResourceManager.getImage2(66), cursorTargetForIndex(3) + screenWidth, clipRect[1][1] - bottomBarHeight, 40);
        for (i = 0; i < 8; i++) {
            drawCellSprite(graphics, TurnManager.slots[i]);
        }
        // The cell is drawn left to right from boardX: left border, middle, then right edge.
        graphics.drawImage(cellBorderImage, boardX, boardY, 20);
        graphics.drawImage(cellImage, boardX + edgeW, boardY, 20);
        graphics.drawImage(cellEdgeImage, (boardX + edgeW) + cellW, boardY, 20);
        drawCursor(graphics);
        for (i = 0; i < 8; i++) {
            drawSeatMarkers(graphics, TurnManager.slots[i]);
        }
        // Seat labels are skipped in table phase 1.
        if (PokerTable.phase != 1) {
            for (i = 0; i < 8; i++) {
                drawSeatInfo(graphics, TurnManager.slots[i]);
            }
        }
        // getHistory returns the card count in element 0, followed by that many card values.
        int[] counts = TurnManager.getHistory();
        // barX starts a row of five icon-wide slots centred on the cell, at the centre minus 2.5
        // icon widths. barTopY centres an icon plus one text line in the cell. The pot box goes
        // under the first slot.
        int barX = (boardX + edgeW) + ((cellW - iconW) >> 1) - (iconW << 1);
        int barTopY = boardY + ((cellH - iconH - lineHeight) >> 1);
        int cardX = barX;
        int cardY = barTopY + iconH;
        // Phase 1 shows a panel instead of cards. When playerSettings[0] is 0 it shows the blind
        // label for playerSettings[2]. Otherwise it shows the tournament ante for the current
        // blind level, and only when that ante is above 0.
        if (PokerTable.phase == 1) {
            graphics.setColor(0);
            int centerXPos = (boardX + edgeW) + (cellW >> 1);
            int centerYPos = ((boardY + (cellH >> 1)) - lineHeight * 2) - 1;
            if (GameMIDletWSOP.playerSettings[0] == 0) {
                drawPanel(graphics, centerXPos - iconW * 3 / 2, centerYPos, iconW * 3, lineHeight * 4 + 2);
                String label = GameTables.blindLabels[GameMIDletWSOP.playerSettings[2]];
                drawText(graphics, Strings.get(125), centerXPos, centerYPos + lineHeight, 17, 16777215);
                drawText(graphics, label, centerXPos, centerYPos + lineHeight * 2 + 2, 17, 16777215);
            } else {
                int threshold;
                if ((threshold = GameTables.tournamentAntes[TurnManager.blindLevel]) > 0) {
                    drawPanel(graphics, centerXPos - iconW * 3 / 2, centerYPos, iconW * 3, lineHeight * 4 + 2);
                    drawText(graphics, Strings.get(134), centerXPos, centerYPos + lineHeight, 17, 16777215);
                    drawText(graphics, String.valueOf(threshold), centerXPos, centerYPos + lineHeight * 2 + 2, 17, 16777215);
                }
            }
        } else {
            for (i = 1; i < counts[0] + 1; i++) {
                drawCard(graphics, barX, barTopY, counts[i], unitIcons, 1);
                barX += iconW;
            }
        }
        // The pot box is drawn in every phase except 1 and 2, and drawTotal itself draws nothing
        // for a pot of 0 or less.
        if (!(PokerTable.phase == 1 || PokerTable.phase == 2)) {
            drawTotal(graphics, cardX, cardY);
        }
        graphics.translate(offset, 0);
        // The intro edges stand still for the first 600 ms after introStart, shake up to 8 pixels
        // inward until 1200 ms, then sink one pixel per frame. They stop being drawn once introPos
        // reaches their height.
        if (introPos < edgeLeft.getHeight()) {
            int introX = 0;
            int introY = (screenHeight - bottomBarHeight) - edgeLeft.getHeight();
            if (introTime < 600) {
                introTime = (int) (System.currentTimeMillis() - introStart);
            } else if (introTime < 1200) {
                introTime = (int) (System.currentTimeMillis() - introStart);
                // Within each 200 ms slice the offset ramps from 0 to 8 or back again. At 700 ms
                // the slice is 100, so the offset is 4 in either direction. The direction for the
                // next frame flips every 200 ms, depending on whether (introTime + 600) / 200 is
                // odd or even.
                int slice = introTime % 200;
                if (introDir) {
                    introX = (slice * 8) / 200;
                } else {
                    introX = ((200 - slice) * 8) / 200;
                }
                if (((introTime + 600) / 200) % 2 == 1) {
                    introDir = false;
                } else {
                    introDir = true;
                }
            } else {
                introY += introPos;
                introPos++;
            }
            graphics.drawImage(edgeLeft, introX, introY, 20);
            graphics.drawImage(edgeRight, (screenWidth - edgeLeft.getWidth()) - introX, introY, 20);
        }
        drawHud(graphics);
    }

    /**
     * Draws one card as a rank glyph over a suit badge, and a value of -1 draws nothing. With an
     * image, that image is the card face. With none, two framed boxes are filled at barOffset
     * using badgeImgW and badgeImgH from drawHud. The glyph index is 12 - rankFrame in the
     * 13-glyph strip, and suits 0 and 2 use the alternate palette numbers.
     */
    public static final void drawCard(Graphics graphics, int x, int y, int value, Image image, int mode) {
        int sx;
        int sy;
        if (value == -1) {
            return;
        }
        int iconRow = 12 - FrameTable.rankFrame(value);
        int suitCol = FrameTable.suitFrame(value);
        int width;
        if (image != null) {
            width = image.getWidth();
            image.getHeight();
            graphics.drawImage(image, x, y, 20);
        } else {
            width = badgeImgW;
            graphics.setColor(13616033);
            graphics.fillRect(x, y + barOffset, badgeImgW, badgeImgH);
            graphics.setColor(16777215);
            graphics.fillRect(x + 1, (y + barOffset) + 1, badgeImgW - 2, badgeImgH - 2);
            int split = badgeW > digitW ? badgeW : digitW;
            graphics.setColor(13616033);
            graphics.fillRect((x + split) + 1, y + barOffset, badgeImgW, badgeImgH);
            graphics.setColor(16777215);
            graphics.fillRect((x + split) + 2, (y + barOffset) + 1, badgeImgW - 2, badgeImgH - 2);
        }
        Image numberImage = null;
        switch (suitCol) {
            case 0:
            case 2:
                numberImage = statNumbersAlt;
                break;
            case 1:
            case 3:
                numberImage = statNumbers;
                break;
        }
        // Mode 4 puts the glyph at the top-left plus 2 pixels. Other modes centre it and drop it 3
        // pixels. Mode 1 also centres the badge, while mode 4 keeps the badge under the glyph at x
        // + 2.
        if (mode == 4) {
            sx = x + 2;
            sy = y + 2;
        } else {
            sx = x + ((width - digitW) >> 1);
            sy = y + 3;
        }
        drawRegion(graphics, numberImage, clipRect, sx, sy, digitW, digitH, iconRow * digitW, 0, 0);
        if (mode == 1) {
            sx = x + ((width - badgeW) >> 1);
        }
        // The badge overlaps the glyph by one pixel, starting digitH - 1 below the glyph's top.
        drawRegion(graphics, statBars, clipRect, sx, sy + digitH - 1, badgeW, badgeH, suitCol * badgeW, 0, 0);
    }

    /**
     * Draws the seat's frame from pieceSheet centred on its pointer, with the frame column chosen
     * by pendingRaise.
     */
    public static final void drawCellSprite(Graphics graphics, BettingPlayer d) {
        int x = d.pointerX - (pieceW >> 1);
        int y = d.pointerY - (pieceH >> 1);
        Image image = pieceSheet;
        int[][] iArr = clipRect;
        drawRegion(graphics, image, iArr, x, y, pieceW, pieceH, d.pendingRaise * pieceW, 0, 0);
    }

    /**
     * Draws the bottom HUD: the hand icon, then either the action menu for the human seat or the
     * name and chips, the card slot, and the right bar. It refreshes badgeImgW and badgeImgH,
     * which drawCard uses on its framed path.
     */
    public static final void drawHud(Graphics graphics) {
        setFont(smallFont);
        drawBanner(graphics);
        int panelW = leftPanel.getWidth();
        int panelH = leftPanel.getHeight();
        badgeImgW = barBackground.getWidth();
        badgeImgH = barBackground.getHeight();
        drawRegion(graphics, leftPanelFill, clipRect, 1 + panelW, screenHeight - bottomBarHeight, leftPanelFill.getWidth(), leftPanelFill.getHeight(), 0, 0, 0);
        drawRegion(graphics, leftPanel, clipRect, 1, screenHeight - bottomBarHeight, panelW, panelH, 0, 0, 0);
        int seatIndex = TurnManager.current;
        BettingPlayer current = TurnManager.slots[TurnManager.current];
        int iconY = screenHeight - bottomBarHeight + 2;
        // While BettingPlayer.choosing is set, the first choice image replaces the hand icon.
        if (BettingPlayer.choosing) {
            graphics.drawImage(ResourceManager.getImage2(GameMIDletWSOP.choiceImageIds[0]), 3, iconY, 20);
        } else {
            graphics.drawImage(handIcon, 3, iconY, 20);
        }
        // The info box sits to the right of the left panel. Its three rows are each one infoBox
        // height plus a pixel, and the block is centred vertically in the bottom bar.
        int boxX = panelW + 2 + 0;
        int rowH = infoBox.getHeight();
        int boxW = infoBox.getWidth();
        int blockH = (rowH * 3) + 2;
        int blockY = (screenHeight - bottomBarHeight) + ((bottomBarHeight - blockH) >> 1);
        int textX = boxX + (boxW >> 1);
        int textY1 = (blockY + 2) + 0;
        int textY2 = (blockY + rowH + 3) + 0;
        int textY3 = (blockY + (rowH << 1) + 4) + 0;
        // The action menu shows only on the human seat's undecided turn, with more than one seat
        // active, no all-in runout, and a betting phase.
        if (seatIndex == Dealer.humanSeat && !current.decided && TurnManager.getActiveCount() > 1 && !PokerTable.allInRunout && isHighlightMode()) {
            // Requests the prompt sound. updateTick plays it on the game thread and sets
            // promptDone.
            if (!promptDone) {
                promptSoundPending = true;
            }
            if (BettingPlayer.choosing) {
                int innerX = boxX + 4;
                graphics.setColor(16173688);
                graphics.fillRect(innerX, blockY + 1, boxW - 6, rowH + 1);
                graphics.setColor(85);
                graphics.fillRect(innerX + 2, blockY + 2, boxW - 10, rowH - 1);
                graphics.drawImage(infoIcon, boxX + 4, blockY + 1, 24);
                String[] options = BettingPlayer.menuOptions;
                if (useCustomFont) {
                    nameWidth = currentFont.stringWidth(options[1]);
                    detailWidth = currentFont.stringWidth(options[2]);
                } else {
                    nameWidth = defaultFont.stringWidth(options[1]);
                    detailWidth = defaultFont.stringWidth(options[2]);
                }
                // Each text gets 20 pixels of padding, and text wider than the box minus the icon
                // and 4 pixels scrolls. Example: an 80-pixel box with a 10-pixel icon scrolls text
                // wider than 66.
                nameWidth += 20;
                detailWidth += 20;
                // texts wider than the box scroll horizontally
                if (nameWidth > (boxW - scrollIcon.getWidth()) - 4) {
                    // The text moves 2 pixels per frame. Once it has run past its own width it
                    // restarts from -boxW, entering again from the right of the box.
                    if (nameScroll >= nameWidth - scrollIcon.getWidth()) {
                        nameScroll = -boxW;
                    } else {
                        nameScroll += 2;
                    }
                    scrollingText = true;
                } else {
                    nameScroll = 0;
                }
                if (detailWidth > (boxW - scrollIcon.getWidth()) - 4) {
                    if (detailScroll >= detailWidth - scrollIcon.getWidth()) {
                        detailScroll = -boxW;
                    } else {
                        detailScroll += 2;
                    }
                    scrollingText = true;
                } else {
                    detailScroll = 0;
                }
                graphics.setColor(14472375);
                graphics.fillRect(innerX, textY2, 5, 7);
                graphics.setColor(7144705);
                graphics.fillRect(innerX + 1, textY2 + 1, 3, 5);
                graphics.drawImage(scrollIcon, innerX, textY3, 20);
                drawText(graphics, options[0], textX, textY1 + 1, 17, 16777215);
                int clipX = 0;
                int clipY = 0;
                int clipW = 0;
                int clipH = 0;
                // The clip is saved and narrowed to the text column for the scrolling draw, then
                // restored. scrollingText is cleared so the next frame decides afresh.
                if (scrollingText) {
                    clipX = graphics.getClipX();
                    clipY = graphics.getClipY();
                    clipW = graphics.getClipWidth();
                    clipH = graphics.getClipHeight();
                    graphics.setClip(innerX + scrollIcon.getWidth() + 2, textY2, boxW - scrollIcon.getWidth() - 4 - 5, blockH);
                }
                drawText(graphics, options[1], ((innerX + scrollIcon.getWidth()) + 2) - nameScroll, textY2, 20, 16777215);
                drawText(graphics, options[2], ((innerX + scrollIcon.getWidth()) + 2) - detailScroll, textY3, 20, 16777215);
                if (scrollingText) {
                    graphics.setClip(clipX, clipY, clipW, clipH);
                    scrollingText = false;
                }
            } else {
                // selectedOption 0 to 2 picks which row gets the infoBox highlight, and any other
                // value leaves it on row 0.
                int rowSelY = textY1;
                if (BettingPlayer.selectedOption == 0) {
                    rowSelY = textY1;
                } else if (BettingPlayer.selectedOption == 1) {
                    rowSelY = textY2;
                } else if (BettingPlayer.selectedOption == 2) {
                    rowSelY = textY3;
                }
                graphics.drawImage(infoBox, boxX + 1, rowSelY - 2, 20);
                graphics.setColor(16173688);
                graphics.fillRect(boxX, textY2 - 2, boxW, 1);
                graphics.fillRect(boxX, textY3 - 2, boxW, 1);
                String[] options = BettingPlayer.menuOptions;
                drawText(graphics, options[0], textX, textY1, 17, 16777215);
                drawText(graphics, options[1], textX, textY2, 17, 16777215);
                if (options.length > 2) {
                    drawText(graphics, options[2], textX, textY3, 17, 16777215);
                }
            }
            // In menu states 3 and 4 the hints show whether the raise can still move. The right
            // hint hides at computeLimit. The left hint hides at the minimum raise, which is the
            // smaller of the high bet plus computeAllowance and that limit.
            if (BettingPlayer.menuState == 4 || BettingPlayer.menuState == 3) {
                boolean canLeft2 = true;
                boolean canRight2 = true;
                if (TurnManager.slots[Dealer.humanSeat].raiseTo >= TurnManager.computeLimit(Dealer.humanSeat)) {
                    canRight2 = false;
                }
                if (TurnManager.slots[Dealer.humanSeat].raiseTo <= Math.min(TurnManager.getHighBet() + TurnManager.computeAllowance(Dealer.humanSeat), TurnManager.computeLimit(Dealer.humanSeat))) {
                    canLeft2 = false;
                }
                if (canLeft2) {
                    graphics.drawImage(leftHint, boxX + 2, textY2, 20);
                }
                if (canRight2) {
                    graphics.drawImage(rightHint, boxX + boxW - 2 - rightHint.getWidth(), textY2, 20);
                }
            }
        } else {
            // Outside the human's turn, the box shows the player name and the human seat's chips,
            // centred in the bar.
            String label1 = GameMIDletWSOP.playerName;
            String label2 = String.valueOf(TurnManager.slots[Dealer.humanSeat].chips);
            int textYCenter = ((screenHeight - (bottomBarHeight >> 1)) - lineHeight) - 2;
            drawText(graphics, label1, textX, textYCenter, 17, 16777215);
            drawText(graphics, label2, textX, textYCenter + lineHeight + 2, 17, 16777215);
        }
        // The slot to the right of the info box shows the human seat's two cards.
        int potX = (boxX + boxW) + 2;
        int potW = bottomBar.getWidth();
        int potH = bottomBar.getHeight();
        int potY = screenHeight - bottomBarHeight;
        graphics.setColor(4485187);
        graphics.fillRect(potX, potY, potW, potH);
        int chipX = (potX + (potW >> 1)) - (iconW >> 1) - (digitW >> 1) - 1;
        int chipY = (potY + (potH >> 1)) - (iconH >> 1) + 1;
        // While barPhase is below 2, a card back appears for each dealt card. With two dealt,
        // barOffset grows 4 per frame until it passes badgeImgH, and barPhase then counts up once
        // per frame. At 2 the faces are drawn and barOffset shrinks by 4 per frame back to 0.
        // Example: a badgeImgH of 20 takes the offset to 24 and 28, then back to 0 over seven
        // frames.
        if (barPhase < 2) {
            if (PokerTable.hands[Dealer.humanSeat] != null) {
                if (PokerTable.hands[Dealer.humanSeat][0] >= 1) {
                    graphics.drawImage(chipImage, chipX, chipY + barOffset, 20);
                }
                if (PokerTable.hands[Dealer.humanSeat][0] >= 2) {
                    graphics.drawImage(chipImage, chipX + digitW + 2, chipY + barOffset, 20);
                    graphics.drawImage(turnIcon, potX + (potW >> 1), (screenHeight - turnIcon.getHeight()) + barOffset, 17);
                    barOffset += 4;
                    if (barOffset > badgeImgH) {
                        barPhase++;
                    }
                }
            }
        } else {
            drawCard(graphics, chipX, chipY + barOffset, PokerTable.hands[Dealer.humanSeat][1], barBackground, 4);
            drawCard(graphics, (chipX + (badgeW > digitW ? badgeW : digitW)) + 1, chipY + barOffset, PokerTable.hands[Dealer.humanSeat][2], barBackground, 4);
            barOffset -= 4;
            if (barOffset < 0) {
                barOffset = 0;
            }
        }
        drawRegion(graphics, bottomBar, clipRect, screenWidth - bottomBar.getWidth(), screenHeight - bottomBarHeight, bottomBar.getWidth(), bottomBarHeight, 0, 0, 0);
        if (GameMIDletWSOP.debugMode) {
            useListFont();
        }
    }

    /**
     * True in table phases 6, 8, 10 and 12, the phases in which drawHud offers the action menu and
     * drawSeatInfo shows stacks.
     */
    public static final boolean isHighlightMode() {
        return PokerTable.phase == 6 || PokerTable.phase == 8 || PokerTable.phase == 10 || PokerTable.phase == 12;
    }

    /**
     * Draws a seat's two cards, elements 1 and 2 of its PokerTable.hands entry, side by side,
     * skipping folded or inactive seats. A winner gets three nested rectangles, each one pixel
     * apart, behind the cards.
     */
    public static final void drawHoleCards(Graphics graphics, BettingPlayer person, int x, int y) {
        if (person.folded || !TurnManager.isActive(person.seat)) {
            return;
        }
        if (TurnManager.isWinner(person.seat)) {
            graphics.setColor(4634749);
            graphics.fillRect(x - 3, y - 3, (iconW << 1) + 6, iconH + 6);
            graphics.setColor(4648086);
            graphics.fillRect(x - 2, y - 2, (iconW << 1) + 4, iconH + 4);
            graphics.setColor(8453310);
            graphics.fillRect(x - 1, y - 1, (iconW << 1) + 2, iconH + 2);
        }
        drawCard(graphics, x, y, PokerTable.hands[person.seat][1], unitIcons, 1);
        drawCard(graphics, x + iconW, y, PokerTable.hands[person.seat][2], unitIcons, 1);
    }

    /**
     * Draws a seat's avatar, dealer marker, card backs and bet pointer, each placed by the side it
     * faces (pendingRaise). It also moves the bet pointer: bets rest beside the seat until
     * updateHighlight sets dimmed, then travel toward the table centre. roundBets and
     * lastCallAmount hold the pointer's x and y.
     */
    public static final void drawSeatMarkers(Graphics graphics, BettingPlayer seat) {
        if (seat == null) {
            return;
        }
        if (seat.folded) {
            return;
        }
        int x = seat.pointerX - (tileW >> 1);
        int y = seat.pointerY - (tileH >> 1);
        Image image;
        // Avatar 1 shows while the seat is highlighted, avatar 2 for action type 2, and avatar 0
        // otherwise.
        if (isCursorOnSlot(seat.seat, seat.pointerX, seat.pointerY)) {
            image = seat.avatarImages[1];
        } else if (seat.actionType == 2) {
            image = seat.avatarImages[2];
        } else {
            image = seat.avatarImages[0];
        }
        drawRegion(graphics, image, clipRect, x, y, tileW, tileH, seat.pendingRaise * tileW, 0, 0);
        int chipX = 0;
        int chipY = 0;
        int markerX = 0;
        int markerY = 0;
        // Side 0 (top seats) puts the card backs under the avatar, side 1 (the right seat) to its
        // left, side 2 (bottom seats) above it and side 3 (the left seat) to its right. The dealer
        // marker sits next to the backs.
        switch (seat.pendingRaise) {
            case 0:
                chipX = seat.pointerX - 2;
                chipY = y + tileH;
                markerX = chipX - markerW - 1;
                markerY = chipY;
                break;
            case 1:
                chipX = x - 5;
                chipY = seat.pointerY - 3;
                markerX = chipX - markerW - 1;
                markerY = chipY;
                break;
            case 2:
                chipX = seat.pointerX - 2;
                chipY = y - 7;
                markerX = chipX + 5 + 2;
                markerY = chipY - 2;
                break;
            case 3:
                chipX = x + tileH;
                chipY = seat.pointerY - 3;
                markerX = chipX + 5 + 2;
                markerY = chipY;
                break;
        }
        if (TurnManager.getButtonSeat() == seat.seat) {
            graphics.drawImage(markerImage, markerX, markerY, 20);
        }
        // Card backs show only for active seats before phase 13: one back for one card, and a
        // second back offset by 2 pixels for two.
        if (TurnManager.isActive(seat.seat) && PokerTable.phase < 13 && PokerTable.hands[seat.seat] != null) {
            if (PokerTable.hands[seat.seat][0] >= 1) {
                graphics.setColor(14472375);
                graphics.fillRect(chipX + 2, chipY + 2, 5, 7);
                graphics.setColor(7144705);
                graphics.fillRect(chipX + 2 + 1, chipY + 2 + 1, 3, 5);
            }
            if (PokerTable.hands[seat.seat][0] >= 2) {
                graphics.setColor(14472375);
                graphics.fillRect(chipX, chipY, 5, 7);
                graphics.setColor(7144705);
                graphics.fillRect(chipX + 1, chipY + 1, 3, 5);
            }
        }
        if (dimmed) {
            if (seat.totalBet != 0) {
                // move the bet toward the middle of the table
                int potCenterX = (boardX + edgeW) + (cellW >> 1);
                int potCenterY = boardY + (cellH >> 1);
                // Each axis moves 8 pixels per frame until it is within 8 of the centre. Example:
                // x 40 heading for 100 goes 48, 56 and so on to 96, then stops. When both axes are
                // close, highlightActive clears.
                int distX = Math.abs(seat.roundBets - potCenterX);
                int distY = Math.abs(seat.lastCallAmount - potCenterY);
                if (distX >= 8) {
                    if (seat.roundBets > potCenterX) {
                        seat.roundBets -= 8;
                    }
                    if (seat.roundBets < potCenterX) {
                        seat.roundBets += 8;
                    }
                }
                if (distY >= 8) {
                    if (seat.lastCallAmount > potCenterY) {
                        seat.lastCallAmount -= 8;
                    }
                    if (seat.lastCallAmount < potCenterY) {
                        seat.lastCallAmount += 8;
                    }
                }
                if (distX < 8 && distY < 8) {
                    highlightActive = false;
                }
                graphics.drawImage(pointerArrow, seat.roundBets, seat.lastCallAmount, 20);
                return;
            }
            return;
        } else if (seat.totalBet != 0) {
            // Outside the dimmed phase, the pointer is placed beside the card backs again every
            // frame, according to the side.
            int width = pointerArrow.getWidth();
            switch (seat.pendingRaise) {
                case 0:
                    seat.roundBets = chipX + width;
                    seat.lastCallAmount = chipY;
                    break;
                case 1:
                    seat.roundBets = chipX;
                    seat.lastCallAmount = chipY + 7 + 2;
                    break;
                case 2:
                    seat.roundBets = (chipX - width) - 2;
                    seat.lastCallAmount = chipY;
                    break;
                case 3:
                    seat.roundBets = chipX;
                    seat.lastCallAmount = (chipY - width) - 2;
                    break;
            }
            graphics.drawImage(pointerArrow, seat.roundBets, seat.lastCallAmount, 20);
        }
    }

    /**
     * Draws a seat's labels: a detail line, the name and chips during the human's turn, debug hand
     * strength, and face-up cards when allowed. Seats that have acted or folded are skipped. A
     * seat with action type 2 is also skipped during the human's turn, unless it is the human's
     * own seat.
     */
    public static final void drawSeatInfo(Graphics graphics, BettingPlayer seat) {
        if (!seat.hasActed && !seat.folded && (seat.actionType != 2 || seat.seat == Dealer.humanSeat || TurnManager.current != Dealer.humanSeat)) {
            String slotName = TurnManager.getSlotName(seat.seat);
            int x = seat.pointerX - (tileW >> 1);
            int slotX = 0;
            int slotY = 0;
            // Slots follow the seat layout: seat 0 at the left edge beside its pointer, seats 1 to
            // 3 along the top, seat 4 at the right, and seats 5 to 7 along the bottom just above
            // the banner band. Right-hand slots measure from cursorTargetForIndex(3) +
            // screenWidth.
            switch (seat.seat) {
                case 0:
                    slotX = 0;
                    slotY = seat.pointerY - (slotHeight >> 1);
                    break;
                case 1:
                    slotX = Math.max(0, x - slotWidth);
                    slotY = 0;
                    break;
                case 2:
                    slotX = (seat.pointerX - (slotWidth >> 1)) - scrollCapLeft.getWidth();
                    slotY = 0;
                    break;
                case 3:
                    slotX = ((cursorTargetForIndex(3) + screenWidth) - slotWidth) - (scrollCapLeft.getWidth() << 1);
                    slotY = 0;
                    break;
                case 4:
                    slotX = ((cursorTargetForIndex(3) + screenWidth) - slotWidth) - (scrollCapLeft.getWidth() << 1);
                    slotY = seat.pointerY - (slotHeight >> 1);
                    break;
                case 5:
                    slotX = ((cursorTargetForIndex(3) + screenWidth) - slotWidth) - (scrollCapLeft.getWidth() << 1);
                    slotY = ((screenHeight - bottomBarHeight) - scrollCapLeft.getHeight()) - slotHeight - 2;
                    break;
                case 6:
                    slotX = (seat.pointerX - (slotWidth >> 1)) - scrollCapLeft.getWidth();
                    slotY = ((screenHeight - bottomBarHeight) - scrollCapLeft.getHeight()) - slotHeight - 2;
                    break;
                case 7:
                    slotX = Math.max(0, x - slotWidth);
                    slotY = ((screenHeight - bottomBarHeight) - scrollCapLeft.getHeight()) - slotHeight - 2;
                    break;
            }
            int boxBottom = slotY + scrollCapLeft.getHeight();
            int textX;
            // Card x: left-side seats align the cards to the right of the slot, right-side seats
            // start them after the cap, and the middle seats centre them.
            if (seat.seat == 7 || seat.seat == 0 || seat.seat == 1) {
                textX = (slotX + slotWidth) - iconW - (scrollCapRight.getWidth() << 1);
            } else if (seat.seat == 3 || seat.seat == 4 || seat.seat == 5) {
                textX = slotX + scrollCapLeft.getWidth();
            } else {
                textX = (slotX + (slotWidth >> 1)) - iconW + scrollCapRight.getWidth();
            }
            String detailText = null;
            String actionText = null;
            int actionKind = -1;
            boolean showStack = !PokerTable.allInRunout && isHighlightMode();
            // At a showdown with more than one seat left, each active seat shows its hand
            // description and stacks are hidden. Otherwise a lone active seat shows string 140,
            // and the other seats show their last action.
            if (PokerTable.phase >= 13 && TurnManager.activeCount > 1) {
                if (TurnManager.isActive(seat.seat)) {
                    detailText = HandEvaluator.describe(PokerTable.hands[seat.seat]);
                }
                showStack = false;
            } else {
                if (TurnManager.getActiveCount() == 1 && TurnManager.isActive(seat.seat)) {
                    detailText = Strings.get(140);
                } else {
                    BettingPlayer d2 = seat;
                    actionKind = seat.actionType;
                    actionText = d2.getActionLabel(true);
                    if (actionKind != -1) {
                        // Action kinds 3 and 4 show the amount after the label. Any other kind
                        // except 2 switches, 3 seconds after the decision, to the total bet, or
                        // keeps the label when that total is 0.
                        if (actionKind == 3 || actionKind == 4) {
                            detailText = new StringBuffer().append(actionText).append(" ").append(d2.currentBet).toString();
                        } else if (actionKind != 2 && System.currentTimeMillis() - seat.lastDecisionTime >= 3000L) {
                            if (d2.totalBet == 0) {
                                detailText = actionText;
                            } else {
                                detailText = String.valueOf(d2.totalBet);
                            }
                        } else {
                            detailText = actionText;
                        }
                    }
                }
                if (seat.hasActed) {
                    detailText = null;
                }
            }
            if (seat.seat == 1 || seat.seat == 2 || seat.seat == 3) {
                slotY += 0;
            }
            int width = scrollCapLeft.getWidth();
            if (detailText != null) {
                // the label grows in over time after a decision
                if (seat.decisionCount < slotWidth) {
                    // The label grows at 150 pixels per second up to slotWidth, so 200 ms after a
                    // decision it is 30 pixels wide. A seat with no decision time shows the full
                    // width at once.
                    if (seat.lastDecisionTime != 0L) {
                        seat.decisionCount = (int) ((System.currentTimeMillis() - seat.lastDecisionTime) * 150L) / 1000;
                    } else {
                        seat.decisionCount = slotWidth;
                    }
                    seat.decisionCount = Math.min(seat.decisionCount, slotWidth);
                }
                int barWidth = seat.decisionCount;
                drawLabel(graphics, slotX + (slotWidth >> 1) + width, slotY, barWidth, detailText);
            }
            // The name and chip rows stack one cap height less a pixel apart. Action kind 5 shows
            // its label in place of the chips.
            if (TurnManager.current == Dealer.humanSeat && showStack) {
                drawLabel(graphics, slotX + (slotWidth >> 1) + width, slotY + scrollCapLeft.getHeight() - 1, slotWidth, slotName);
                String chipLabel;
                if (actionKind == 5) {
                    chipLabel = actionText;
                } else {
                    chipLabel = String.valueOf(seat.chips);
                }
                if (chipLabel != null) {
                    drawLabel(graphics, slotX + (slotWidth >> 1) + width, slotY + (scrollCapLeft.getHeight() - 1) * 2, slotWidth, chipLabel);
                }
            }
            if (GameMIDletWSOP.debugMode) {
                drawLabel(graphics, slotX + (slotWidth >> 1) + width, slotY + (scrollCapLeft.getHeight() - 1) * 3, slotWidth, new StringBuffer().append("Hand: ").append(seat.handStrength).toString());
            }
            // Cards show face up at a showdown, in debug mode with cheats, or during an all-in
            // runout. Otherwise the human's own cards show under its slot after phase 3 while
            // another seat acts.
            if ((PokerTable.phase >= 13 && TurnManager.activeCount > 1) || ((GameMIDletWSOP.debugMode && GameMIDletWSOP.cheatsEnabled) || PokerTable.allInRunout)) {
                drawHoleCards(graphics, seat, textX, boxBottom);
            } else if (seat.seat == Dealer.humanSeat && TurnManager.current != Dealer.humanSeat && PokerTable.phase > 3) {
                drawHoleCards(graphics, TurnManager.slots[Dealer.humanSeat], textX, boxBottom);
            }
        }
    }

    /**
     * Draws text in a w-wide box centred on x, one cap tall: a fill, the text clipped and centred,
     * caps outside both ends, and one-pixel lines along the top and bottom. Null text draws
     * nothing. Afterwards the clip is reset from clipRect, not restored to the caller's clip.
     */
    public static final void drawLabel(Graphics graphics, int x, int y, int w, String text) {
        if (text != null) {
            int height = scrollCapLeft.getHeight();
            int width = scrollCapLeft.getWidth();
            graphics.setColor(0);
            graphics.fillRect(x - (w >> 1), y, w, height);
            graphics.setClip(x - (w >> 1), y, w, height);
            if (useCustomFont) {
                drawText(graphics, text, x, y + (height - currentFont.lineHeight >> 1), 17, 16777215);
            } else {
                drawText(graphics, text, x, y + (height - defaultFont.getHeight() >> 1), 17, 16777215);
            }
            graphics.setClip(clipRect[0][0], clipRect[0][1], clipRect[1][0], clipRect[1][1]);
            graphics.drawImage(scrollCapLeft, (x - (w >> 1)) - width, y, 20);
            graphics.drawImage(scrollCapRight, x + (w >> 1), y, 20);
            graphics.setColor(14394115);
            graphics.fillRect(x - (w >> 1), y, w, 1);
            graphics.fillRect(x - (w >> 1), (y + height) - 1, w, 1);
        }
    }

    /**
     * Starts moving bets to the pot. Setting dimmed makes drawSeatMarkers move each bet pointer
     * toward the table centre. highlightActive is true when any seat has a bet, and
     * drawSeatMarkers clears it as the pointers arrive. Sound 3 plays when there are bets and
     * sound is on.
     */
    public static final void updateHighlight() {
        int i;
        highlightActive = true;
        dimmed = true;
        int betting = 0;
        for (i = 0; i < 8; i++) {
            if (TurnManager.slots[i].totalBet != 0) {
                betting++;
            }
        }
        highlightActive = betting != 0;
        if (GameMIDletWSOP.optionFlags[0] && betting > 0) {
            GameMIDletWSOP.playSound(3);
        }
    }

    /**
     * Places the eight seats around the cell, a quarter tile height outside it. Seat 0 sits at the
     * left middle and seats 1 to 3 along the top at the left edge, centre and right edge of the
     * middle part. Seat 4 sits at the right middle, and seats 5 to 7 run along the bottom from
     * right to left. pendingRaise records the side: 3 left, 0 top, 1 right, 2 bottom. Run after
     * loadAllImages.
     */
    public static final void layoutPieces() {
        for (int i = 0; i < 8; i++) {
            switch (i) {
                case 0:
                    TurnManager.slots[i].setPointer(boardX - (tileH >> 2), boardY + (cellH >> 1));
                    TurnManager.slots[i].pendingRaise = 3;
                    break;
                case 1:
                    TurnManager.slots[i].setPointer(boardX + edgeW, boardY - (tileH >> 2));
                    TurnManager.slots[i].pendingRaise = 0;
                    break;
                case 2:
                    TurnManager.slots[i].setPointer((boardX + edgeW) + (cellW >> 1), boardY - (tileH >> 2));
                    TurnManager.slots[i].pendingRaise = 0;
                    break;
                case 3:
                    TurnManager.slots[i].setPointer((boardX + edgeW) + cellW, boardY - (tileH >> 2));
                    TurnManager.slots[i].pendingRaise = 0;
                    break;
                case 4:
                    TurnManager.slots[i].setPointer(boardX + cellSpan + (tileH >> 2), boardY + (cellH >> 1));
                    TurnManager.slots[i].pendingRaise = 1;
                    break;
                case 5:
                    TurnManager.slots[i].setPointer((boardX + edgeW) + cellW, (boardY + cellH) + (tileH >> 2));
                    TurnManager.slots[i].pendingRaise = 2;
                    break;
                case 6:
                    TurnManager.slots[i].setPointer((boardX + edgeW) + (cellW >> 1), (boardY + cellH) + (tileH >> 2));
                    TurnManager.slots[i].pendingRaise = 2;
                    break;
                case 7:
                    TurnManager.slots[i].setPointer(boardX + edgeW, (boardY + cellH) + (tileH >> 2));
                    TurnManager.slots[i].pendingRaise = 2;
                    break;
            }
        }
    }

    /**
     * Draws a box with an outer band that extends half a line above and below it, and one-pixel
     * lines along the inner box's top and bottom edges.
     */
    public static final void drawPanel(Graphics graphics, int x, int y, int w, int h) {
        int pad = lineHeight / 2;
        graphics.setColor(7144705);
        graphics.fillRect(x, y - pad, w, h + (pad << 1));
        graphics.setColor(85);
        graphics.fillRect(x, y, w, h);
        graphics.setColor(6126733);
        graphics.fillRect(x, y, w, 1);
        graphics.fillRect(x, (y + h) - 1, w, 1);
    }

    /**
     * Pans the table view toward the target for cursorState by 10 pixels per call, snapping once
     * within 10: from 0 toward 37 it goes 10, 20, 30, 37. States 2 and 6 leave the pan alone.
     */
    public static final void updateCursor() {
        if (cursorState != 2 && cursorState != 6) {
            int target = cursorTargetForIndex(cursorState);
            if (cursorOffsetX != target) {
                if (Math.abs(target - cursorOffsetX) < 10) {
                    cursorOffsetX = target;
                    return;
                } else if (cursorOffsetX < target) {
                    cursorOffsetX += 10;
                    return;
                } else if (cursorOffsetX > target) {
                    cursorOffsetX -= 10;
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns the pan target for a state: 0 for 0, 1 and 7, and for 3 to 5 the left edge of the
     * community-card row, within a pixel of drawBoard's barX. Panning to it brings that row to the
     * screen's left edge. Any other value gives 0.
     */
    public static final int cursorTargetForIndex(int index) {
        int result = 0;
        if (index <= 1 || index == 7) {
            result = 0;
        } else if (index >= 3 && index <= 5) {
            result = (boardX + edgeW) + ((cellW >> 1) - ((iconW >> 1) + (iconW << 1)));
        }
        return result;
    }

    /**
     * Shows text in the banner band, and null text is ignored, keeping any current banner. Text
     * wider than the space between the caps less 20 pixels scrolls in from the right edge at 60
     * pixels per second. Shorter text starts half its width past the right edge, centre-anchored,
     * and slides to the centre at 300.
     */
    public static final void showBanner(String text) {
        if (text != null) {
            setFont(smallFont);
            bannerText = text;
            int textW;
            if (useCustomFont) {
                textW = currentFont.stringWidth(text);
            } else {
                textW = defaultFont.stringWidth(text);
            }
            bannerScrolls = textW > ((screenWidth - scrollCapLeft.getWidth()) - scrollCapRight.getWidth()) - 20;
            if (bannerScrolls) {
                bannerX = screenWidth;
                bannerSpeed = 60;
            } else {
                bannerX = screenWidth + (textW >> 1);
                bannerSpeed = 300;
            }
            // For example, textW=120 with bannerSpeed=300 gives 400.
            bannerDuration = (textW * 1000) / bannerSpeed;
            // bannerY centres one text line in the cap-high band above the bottom bar.
            bannerY = (screenHeight - bottomBarHeight) - ((scrollCapLeft.getHeight() + lineHeight) >> 1);
            bannerCenterX = screenWidth >> 1;
            bannerTime = 0;
        }
    }

    public static final void clearBannerText() {
        bannerText = null;
        bannerTime = 0;
    }

    /**
     * bannerDuration is the text width scaled by 1000/bannerSpeed, so it is in milliseconds. The
     * extra 800 ms keeps the banner up after its run ends.
     */
    public static final boolean bannerDone() {
        return bannerTime >= bannerDuration + 800;
    }

    /**
     * Moves the banner left at bannerSpeed pixels per second. Scrolling text wraps back to the
     * right edge once it is fully off screen. Centred text stops at bannerCenterX.
     */
    public static final void advanceBanner(int delta) {
        // With fast-forward each call adds 5 seconds, moving bannerTime quickly toward bannerDone.
        if (Dealer.fastForward) {
            delta += 5000;
        }
        bannerTime += delta;
        // Moves scrolling text, and moves centred text until it reaches the centre.
        if ((bannerScrolls || bannerX != bannerCenterX) && bannerText != null) {
            // For example, delta=50 with bannerSpeed=300 gives a 15 px step. A scrolling banner
            // uses 60, so the same delta gives 3 px.
            int step = (delta * bannerSpeed) / 1000;
            bannerX -= step;
            if (bannerScrolls) {
                if (useCustomFont) {
                    if (bannerX + currentFont.stringWidth(bannerText) <= 0) {
                        bannerX = screenWidth;
                        return;
                    }
                    return;
                } else if (bannerX + defaultFont.stringWidth(bannerText) <= 0) {
                    bannerX = screenWidth;
                    return;
                } else {
                    return;
                }
            }
            // Centred text stops exactly at bannerCenterX.
            bannerX = Math.max(bannerCenterX, bannerX);
        }
    }

    /**
     * The bitmap font draws with its own glyph image and ignores color. Only the system-font
     * branch sets the font and applies color.
     */
    public static final void drawText(Graphics graphics, String value, int x, int y, int anchor, int color) {
        if (useCustomFont) {
            currentFont.drawText(graphics, value, x, y + 0, anchor);
            return;
        }
        graphics.setFont(defaultFont);
        graphics.setColor(color);
        graphics.drawString(value, x, y, anchor);
    }

    /**
     * Splits text into lines no wider than maxWidth in the current font, breaking at newlines,
     * spaces and hyphens. Character widths are summed until the total passes maxWidth, which takes
     * in one character too many. The line then backs up to the last space or hyphen. A space is
     * dropped at the break, a hyphen stays on its line, and a word with no break point is cut
     * before the overflowing character.
     */
    public static final String[] wrapLines(String text, int maxWidth) {
        int lineStart = 0;
        int pos = 0;
        int length = text.length();
        Vector result = new Vector(12, 6);
        while (pos < length) {
            int lineWidth = 0;
            // A newline stops the scan without overflow, so the line ends there and the newline
            // itself is skipped.
            for (; lineWidth <= maxWidth && pos < length && text.charAt(pos) != '\n'; pos++) {
                if (useCustomFont) {
                    lineWidth += currentFont.charWidth(text.charAt(pos));
                } else {
                    lineWidth += defaultFont.charWidth(text.charAt(pos));
                }
            }
            int nextStart = pos;
            // Example with 3-pixel glyphs and a width of 10: 'ab cd' overflows at c, backs up to
            // the space and gives 'ab' then 'cd'. 'abcdef' has no break point and gives 'abc' then
            // 'def'. An empty text gives an empty array.
            if (pos < length || (pos == length && lineWidth > maxWidth)) {
                // back up to the last space or hyphen so words stay whole
                if (lineWidth > maxWidth && pos > lineStart) {
                    while (--pos >= lineStart && text.charAt(pos) != ' ' && text.charAt(pos) != '-') {
                    }
                }
                if (pos >= lineStart) {
                    nextStart = pos + 1;
                    if (text.charAt(pos) == '-') {
                        pos = nextStart;
                    }
                } else {
                    if (nextStart - 1 > lineStart) {
                        nextStart--;
                    }
                    pos = nextStart;
                }
            }
            result.addElement(text.substring(lineStart, pos));
            pos = nextStart;
            lineStart = nextStart;
        }
        String[] lines = new String[result.size()];
        result.copyInto(lines);
        return lines;
    }

    /**
     * Assigns the command to the left key when its priority is 1 and to the right key when it is
     * 2. Other priorities are ignored. Resetting softKeySlide brings the strip back into view on
     * screen 16.
     */
    public static final void setSoftKey(Command command, String label) {
        softKeySlide = 0;
        if (command != null) {
            int priority;
            if ((priority = command.getPriority()) == 1) {
                leftCommand = command;
                leftLabel = label;
            } else if (priority == 2) {
                rightCommand = command;
                rightLabel = label;
            }
        }
    }

    /**
     * Clears whichever side holds this exact command object and blanks that side's label.
     */
    public static final void clearSoftKey(Command command) {
        if (leftCommand == command) {
            leftCommand = null;
            leftLabel = "";
        }
        if (rightCommand == command) {
            rightCommand = null;
            rightLabel = "";
        }
    }

    /**
     * Runs the command for key code -7 (right) or -6 (left) and returns true when one ran.
     * pendingCommand stops a second soft key from firing while a command is still running.
     */
    public static final boolean fireSoftKey(int keyCode, Displayable displayable) {
        Command command = null;
        switch (keyCode) {
            case -7:
                command = rightCommand;
                break;
            case -6:
                command = leftCommand;
                break;
        }
        if (command == null || pendingCommand != null) {
            return false;
        }
        pendingCommand = command;
        midlet.commandAction(pendingCommand, displayable);
        pendingCommand = null;
        return true;
    }

    /**
     * Draws the pot box, five icons wide and one line plus 2 pixels tall, with string 174 at the
     * left and the amount at the right. Nothing is drawn for a pot of 0 or less.
     */
    public static final void drawTotal(Graphics graphics, int x, int y) {
        int total;
        if ((total = TurnManager.getPot()) <= 0) {
            return;
        }
        int w = (iconW << 2) + iconW;
        int h = lineHeight + 2;
        graphics.setColor(16777215);
        graphics.fillRect(x, y, w, h);
        graphics.setColor(10094082);
        graphics.fillRect(x + 1, y + 1, w - 2, h - 2);
        drawText(graphics, Strings.get(174), x + 3, y + 1, 20, 16777215);
        drawText(graphics, String.valueOf(total), (x + w) - 3, y + 1, 24, 16777215);
    }
}
