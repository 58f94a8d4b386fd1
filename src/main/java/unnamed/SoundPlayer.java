package unnamed;

import java.io.ByteArrayInputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The sound player: MIDI resources (type 2) through MMAPI, one at a time. Any media failure is
 * caught and the game plays on silent.
 */
public final class SoundPlayer
{
    private static boolean soundOn;
    private static Player player;

    public static final void setSoundOn(final boolean on)
    {
        soundOn = on;
    }

    /** Reads the sound's data into the resource cache, so playing it reads no file. */
    public static final void preloadSound(final int resId)
    {
        if (resId != -1)
        {
            // Loads the bytes into the cache and discards the result.
            ResourceManager.getBytes(2, resId);
        }
    }

    /** A new player each time: a player that reaches its end closes itself. */
    public static final void playSound(final int resId)
    {
        if (soundOn)
        {
            try
            {
                // The reference is kept so stopSound closes the player started last.
                player = Manager.createPlayer(new ByteArrayInputStream(ResourceManager.getBytes(2, resId)), "audio/midi");
                player.start();
            }
            catch (Exception ex)
            {
            }
        }
    }

    public static final void stopSound()
    {
        if (player != null)
        {
            try
            {
                player.close();
            }
            catch (Exception ex)
            {
            }
            // Cleared so a second stop does nothing.
            player = null;
        }
    }
}
