package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated loading bar image.
 */
public final class LoadingBar
{
    public static Image       barImage     = null;
    public static int         barY;
    public static int         barX;
    public static int         progress;
    public static int         progressMax;
    public static int         holdFrames   = 0;

    public static final void init()
    {
        barImage = ResourceManager.getImageWithPalette( 2, 0 );
        LoadingBar.progress = 0;
        LoadingBar.progressMax = 0;
        LoadingBar.holdFrames = 2;
        // barX holds half of the screen width plus the image width, so screenWidth-barX is the
        // centred left edge.
        LoadingBar.barY = (GameScreen.screenHeight - LoadingBar.barImage.getHeight()) >> 1;
        LoadingBar.barX = (GameScreen.screenWidth + LoadingBar.barImage.getWidth()) >> 1;
    }

    public static final void release()
    {
        LoadingBar.barImage = null;
    }

    /**
     * Sets the maximum value of the `progress` counter.
     */
    public static final void setMax( int max )
    {
        LoadingBar.progressMax = max;
    }

    /**
     * Adds amount to the `progress` counter, clamped to the maximum.
     * While holdFrames is above zero, calls only count it down.
     */
    public static final void advance( int amount )
    {
        // The first holdFrames calls after init, which sets two, are swallowed so the bar starts
        // at zero.
        if( holdFrames > 0 )
        {
            --holdFrames;
            return;
        }

        LoadingBar.progress += amount;
        if( LoadingBar.progress > LoadingBar.progressMax )
        {
            LoadingBar.progress = LoadingBar.progressMax;
        }
    }

    /**
     * Draws the bar for the current progress value.
     * <p>
     * @param g the graphics context
     */
    public static final void paint( Graphics g )
    {
        int imgWidth = LoadingBar.barImage.getWidth();
        int imgHeight = LoadingBar.barImage.getHeight();
        int x = GameScreen.screenWidth - LoadingBar.barX;
        int y = (GameScreen.screenHeight - imgHeight) >> 1;

        int clipx = 0;
        int clipy = 0;
        int clipw = 0;
        int cliph = 0;
        boolean clipped = false;

        // The stages are: above 2250 the whole bar, 1501 to 2250 a growing clip, and up to 1500 a
        // slide-in with a bounce.
        if( LoadingBar.progress > 2250 )
        {
            g.drawImage( LoadingBar.barImage, x, y, Graphics.LEFT | Graphics.TOP );

            // Between 2251 and 2749 it draws lines upward from y, one for each image row.
            if( LoadingBar.progress < 2750 )
            {
                int right = x + imgWidth;
                for( int edge = 0; edge < imgHeight; edge++ )
                {
                    int line = y - edge;
                    g.drawLine( x, line, right, line ); /* horizontal lines */
                }
            }
        }
        else if( LoadingBar.progress > 1500 )
        {
            /* save the original clip */
            clipx = g.getClipX();
            clipy = g.getClipY();
            clipw = g.getClipWidth();
            cliph = g.getClipHeight();

            // visible width grows in steps
            int vert;
            // The visible width widens in steps of 59, 78 and 132 pixels.
            if( LoadingBar.progress > 2000 )
            {
                vert = 132;
            }
            else if( LoadingBar.progress > 1750 )
            {
                vert = 78;
            }
            else
            {
                vert = 59;
            }
            g.setClip( x, y, vert, imgHeight );
            clipped = true;

            g.drawImage( LoadingBar.barImage, x, y, 20 );

        }
        else
        {
            /* save the original clip */
            clipx = g.getClipX();
            clipy = g.getClipY();
            clipw = g.getClipWidth();
            cliph = g.getClipHeight();

            /*  Slide the image in from the right while it bounces on a parabola */

            int ym = LoadingBar.barY;   /* bounce height */
            // The offset is zero at the middle of each 500-unit span and peaks at the ends. For
            // example, yp=0 gives y2=0, and yp=250 gives y2=barY.
            int yp = LoadingBar.progress % 500; /* one bounce per 500 progress */
            int yp2 = yp - 250;       /* -250 to 249 */
            int y2 = ym - (ym * (yp2 * yp2)/62500);
            // x2 starts barX to the right at progress 0 and reaches x at 1500.
            int x2 = x+(LoadingBar.barX * (1500-LoadingBar.progress))/1500;

            g.setClip( x2, y-y2, 59, imgHeight );
            clipped = true;

            /* 20 = LEFT|TOP */
            g.drawImage( LoadingBar.barImage, x2, y-y2, 20 );
        }

        if( clipped )
        {
            /* restore original clip */
            g.setClip( clipx, clipy, clipw, cliph );
        }
    }
}
