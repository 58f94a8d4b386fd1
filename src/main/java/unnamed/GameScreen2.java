/*
 * Paints straight to the screen or, when GameMIDletWSOP.doubleBuffered is set, into GameScreen's
 * offscreen image, which is then copied out in one draw. Every other callback passes directly to
 * GameScreen, whose runLoop is this Runnable's body.
 */
package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
   * Canvas that hands painting, keys and visibility events over to GameScreen.
*/
public final class GameScreen2 extends Canvas
    implements Runnable {

    public final void run() {
        GameScreen.runLoop();
    }

    public final void paint(Graphics g) {

        // x keeps the real screen Graphics while GameScreen paints into the offscreen buffer,
        // clipped to the full screen.
        Graphics x = null;

        if (GameMIDletWSOP.doubleBuffered) {
            x = g;
            g = GameScreen.offscreenGraphics;
            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }

        GameScreen.paint(g);

        if (GameMIDletWSOP.doubleBuffered) {
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the buffer lands at the top-left
            // corner.
            x.drawImage(GameScreen.offscreenImage, 0, 0, 20);
        }

        // Marks the requested frame as painted.
        GameScreen.frameReady = false;
    }

    public final int getHeight() {
        return super.getHeight();
    }

    public final void keyPressed(final int keyCode) {
        GameScreen.keyPressed(keyCode);
    }

    public final void keyReleased(final int keyCode) {
        GameScreen.keyReleased(keyCode);
    }

    public GameScreen2(final GameMIDletWSOP handler) {
        // GameScreen receives the MIDlet and this canvas here, before any paint or key callback
        // reaches it.
        GameScreen.init(handler, this);
    }

    public final void hideNotify() {
        GameScreen.pauseAction();

    }

    public final void showNotify() {
        GameScreen.resumeAction();
    }

    public final void attachNamedCommand(final Command cmd, final String name) {
        GameScreen.setSoftKey(cmd, name);
    }

    public final void attachCommand(final Command cmd) {
        GameScreen.clearSoftKey(cmd);
    }

    public final void setCommandListener(final CommandListener l) {
    }
}
