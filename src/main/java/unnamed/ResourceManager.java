/*
 * Loads game resources (images, raw byte data and other types) into a per-type cache, either from
 * single JAR files or from packed .rpk archives indexed by /1.rpk. init must run first: it builds
 * the cache arrays and the flat index that maps each (type, id) to one byte in resourceFlags,
 * which every loader reads and updates. runResourceThread preloads every resource whose flags ask
 * for it and reports progress, sleeping while setPaused(true) is in force. Later,
 * getImageWithPalette, getImage2 and getBytes load on demand through loadFromJar, which hands
 * RPK-only entries on to loadFromRpk, and freeResource drops an entry so it can be loaded again.
 */
package unnamed;

import com.ixvovio.game.GameMIDletWSOP;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

/**
 * This is the main ResourceMgr class, which is used to load and access hunks of data.
 * A ResourceMgr is meant to be run in a thread.
 */
public final class ResourceManager
{
    /**
     * Indexed by resource type: loadFromJar appends extensions[type] to the id to form the JAR
     * path, so type 1 id 7 becomes "/7.png".
     */
    public static final String[] extensions =
    {
        null, ".png", ".mid", null, null, ".dat", ".plt", ".gtf", ".mmf", ".mp3", ".wav", ".qcp"
    ,".ott"};

    /**
     * One array per type, sized by resourceCounts; holds Image objects for type 1 non-raw entries
     * and byte arrays otherwise, null meaning not loaded.
     */
    private static Object[][] resourceCache;
    /**
     * Number of resources of each type; index 0 gets no cache array and is skipped by every loop
     * over types.
     */
    private static int[]      resourceCounts;
    // per-resource flag bits: 0x02 in JAR, 0x04 preloaded, 0x08 loaded, 0x20 raw data, 0x40 in RPK
    private static byte[]     resourceFlags;

    // variables used for loading from RPK
    private static int[][]         rpkOffsets = null;
    /**
     * Archive number per (type, id); the entry is read from "/<number>.rpk".
     */
    private static byte[][]        rpkFileIds = null;
    /**
     * The archive stream kept open between loadFromRpk calls, so that reading entries in order
     * only skips forward.
     */
    private static InputStream     rpkStream;
    private static DataInputStream rpkData;
    /**
     * Number of the archive rpkStream currently reads; an entry from another archive forces a
     * reopen.
     */
    private static int             currentRpkId = 2;
    /** How many bytes of the open archive have been read or skipped. */
    private static int             rpkPosition;

    // variables used for tracking the state of loaded files
    private static int[] resourceBase;
    /**
     * Resources handled so far by loadAllResources, including skipped ones; it is the progress
     * numerator.
     */
    private static int   loadedCount = 0;

    // The following variables are used for pausing the thread
    private static Object     pauseLock = new Object();
    /**
     * Guarded by pauseLock; when true the preload loop waits before each resource.
     */
    private static boolean    paused    = false;

    private static GameMIDletWSOP midlet;
    /**
     * Used for getResourceAsStream, so every resource path is resolved against the MIDlet's class.
     */
    private static Class appClass;

    public static final void init( GameMIDletWSOP midlet )
    {
        ResourceManager.midlet    = midlet;
        // The class is taken from the midlet, so midlet must be non-null here.
        ResourceManager.appClass  = ResourceManager.midlet.getClass();
        ResourceManager.resourceCounts = LookupTables.resourceCounts;
        ResourceManager.resourceFlags  = LookupTables.resourceFlags;


        // Each later loop runs from index 1, so the first entry of resourceCounts contributes no
        // resources.
        int len   = ResourceManager.resourceCounts.length;
        int res   = 0;
        int total = 0;

        ResourceManager.resourceCache = new Object[ len ][];
        ResourceManager.resourceBase  = new int[ len ];

        // Builds resourceBase as running sums, so resourceFlags[resourceBase[type] + id] is the
        // flag byte of that resource. Example: counts {0, 3, 2} give base[1] = 0, base[2] = 3 and
        // a total of 5.
        for( int i = 1; i < len; i++ )
        {
            if( (res = ResourceManager.resourceCounts[ i ]) > 0 )
            {
                // A type with a count of zero keeps a null cache array.
                ResourceManager.resourceCache[ i ] = new Object[ res ];
            }
            ResourceManager.resourceBase[ i ] = total;
            total += res;
        }
        // Slot 0 is not used as a type base, so it stores the total number of resources, later the
        // progress denominator.
        ResourceManager.resourceBase[ 0 ] = total;
    }

    /**
     * Loads all preloaded resources in order, reporting progress to the midlet.
     */
    private static final int loadAllResources() throws IOException, RecordStoreException
    {
        System.out.println("initResources - starting");

        // Checks up front that every RPK-only resource is also marked preloaded, failing the whole
        // load before anything is read.
        for( int i = 0 ; i < resourceFlags.length; i++ )
        {
            if( (resourceFlags[i] & 0x40) != 0 )
            {
                if( (resourceFlags[i] & 4) == 0 )
                {
                    throw new IOException("You must turn on INCREMENTAL_RPK_LOADING if you intend to load resources from RPK which aren't preloaded.");
                }
            }
        }

        try
        {
            int numResTypes = ResourceManager.resourceCounts.length;
            // Running flag index; it advances by each type's count, matching resourceBase[restype]
            // for the same type.
            int counter     = 0;

            for( int restype = 1; restype < numResTypes; restype++ )
            {
                int numResRPK = -1;
                if( (numResRPK = ResourceManager.resourceCounts[restype]) >= 1 )
                {
                    for( int res = 0; res < numResRPK; res++ )
                    {
                        waitWhilePaused();
                        byte rescode;
                        // A zero flag byte or one already marked loaded is counted but not loaded,
                        // and no progress is reported for it.
                        if( ( rescode = ResourceManager.resourceFlags[ counter + res ] ) == 0 ||
                            ( rescode & 8 ) != 0 )
                        {
                            ResourceManager.loadedCount++;
                            continue;
                        }

                        new StringBuffer().append("Loading R(").append(restype).append(",").append(res).append(")").toString();

                        // Only preloaded entries are read here; JAR takes precedence over RPK when
                        // both bits are set.
                        if( ( rescode & 4 ) != 0 )
                        {
                            if( ( rescode & 2 ) != 0 )
                            {
                                ResourceManager.loadFromJar( restype, res );
                            }
                            else if( ( rescode & 0x40 ) != 0 )
                            {
                                ResourceManager.loadFromRpk( restype, res );
                            }
                        }

                        // Progress is reported as loaded count over the total from
                        // resourceBase[0], e.g. 12 of 40.
                        GameMIDletWSOP.updateProgress(++ResourceManager.loadedCount, ResourceManager.resourceBase[0] );

                        // Yields after each resource so the UI thread can repaint the progress.
                        Thread.yield();
                    }
                    counter += numResRPK;
                }
            }
            System.out.println("initResources - complete");
        }
        finally
        {
            // Runs even if a load throws, so the archive stream and RPK index are released either
            // way.
            closeRpkStream( null );
        }

        // 0 is passed to finishLoad by runResourceThread as the success status.
        return 0;
    }

    /**
     * sleeps while the ResourceMgr is paused.
     */
    private static void waitWhilePaused()
    {
        // Polls every 100 ms instead of waiting on the lock; the lock is held only while reading
        // the flag, so setPaused never blocks for the length of a sleep.
        while( true )
        {
            synchronized( ResourceManager.pauseLock )
            {
                if( ResourceManager.paused == false )
                {
                    return;
                }
            }
            System.out.println("sleeping while paused");
            try
            {
                Thread.sleep( 100 );
            }
            catch( InterruptedException ex )
            {
                // An interrupt is printed and the loop keeps polling, so only setPaused(false)
                // ends the wait.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes the open RPK stream and drops the RPK index.
     */
    private static void closeRpkStream( OutputStream out )
    {
        // Close errors are only printed; the fields are cleared afterwards regardless.
        try
        {
            if( ResourceManager.rpkStream != null )
            {
                ResourceManager.rpkStream.close();
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        ResourceManager.rpkStream = null;
        ResourceManager.rpkData = null;
        // Dropping the index makes the next loadFromRpk read /1.rpk again.
        ResourceManager.rpkOffsets = null;
        ResourceManager.rpkFileIds = null;
    }

    /**
     * Packed form of getImageWithPalette: image id in the low 16 bits, palette in the high bits.
     */
    public static final Image getImage2( int resId )
    {
        // The low 16 bits are the image id and the rest is the palette id; e.g. (3 << 16) | 12
        // loads image 12 with palette 3. The -1 check comes first because -1 has all bits set.
        return resId == -1
               ? null
               : ResourceManager.getImageWithPalette( resId & 0xFFFF, resId >> 16 );
    }

    /**
     * Returns an image from the resource cache, loading it first if needed.
     * For raw images a palette other than 0 is copied in at offset 41 while the image is created.
     *
     * @param id  Resource ID of the image.
     * @param palette is a palette to use; 0 means no palette change.
     * @return return an Image, or null if id is -1.
     */
    public final static Image getImageWithPalette( int id, int palette )
    {
        byte[]  rawBytes = null;
        Image   img      = null;
        byte[]  savedPalette = null;
        int     palLength    = 0;

        if( id == -1 )
        {
            return null;
        }

        System.out.println("getImage("+ id+","+palette+")");

        // loadFromJar also covers RPK-only images, since it forwards those to loadFromRpk.
        if( ResourceManager.resourceCache[ 1 ][ id ] == null )
        {
            ResourceManager.loadFromJar( 1, id );
        }

        // Raw images are cached as encoded bytes, and a new Image is created from them on each
        // call.
        if( ( ResourceManager.resourceFlags[ ResourceManager.resourceBase[ 1 ] + id] & 0x20 ) != 0 )
        {
            rawBytes = (byte[]) ResourceManager.resourceCache[ 1 ][ id ];
            if( palette != 0 )
            {
                // The palette is a type 6 byte resource; its whole length is copied over the image
                // bytes starting at offset 41.
                byte[] newPal = ResourceManager.getBytes( 6, palette ); // get the palette for this image
                palLength = newPal.length;
                // The overwritten bytes are kept so the cached image data can be put back after
                // decoding.
                savedPalette = new byte[ palLength ]; // save the current palette
                System.arraycopy( rawBytes, 41, savedPalette, 0, palLength );
                System.arraycopy( newPal, 0, rawBytes, 41, palLength ); // set our new palette
            }
            img = Image.createImage( rawBytes, 0, rawBytes.length );
            if( palette != 0 )
            {
                // Restoring the original bytes keeps the cached data unchanged, so a later call
                // with another palette, or with 0, starts from the same bytes.
                System.arraycopy( savedPalette, 0, rawBytes, 41, palLength ); // put the palette back in its slot.
            }
        }
        else
        {
            if( palette != 0 )
            {
                throw new IllegalArgumentException("(getImage): Can't switch palette on non-RAW data");
            }

            // Non-raw images are shared: each call returns the same cached Image object.
            img = (Image) ResourceManager.resourceCache[ 1 ][ id ];
        }

        System.out.println("getImage returning "+ (null == img ? "null image" : (img.getWidth()+"x"+img.getHeight()+" image")) + " for id "+id);

        return img;
    }



    /**
     * Loads the entry on first use and returns the cached array; if loading fails the cache slot
     * is still null and so is the result.
     */
    public final static byte[] getBytes( int type, int id )
    {
        if( ResourceManager.resourceCache[type][id] == null )
        {
            ResourceManager.loadFromJar( type, id );
        }
        return (byte[]) ResourceManager.resourceCache[ type ][ id ];
    }

    /**
     * Reads the offset and archive-id tables from /1.rpk.
     */
    public final static void loadRpkIndex() throws IOException
    {
        // Index layout per type, from type 1 upward: an int count, then for each entry an int
        // offset followed by a one-byte archive number.
        InputStream     inputStream     = ResourceManager.appClass.getResourceAsStream("/1.rpk");
        DataInputStream dataInputStream = new DataInputStream(inputStream);

        ResourceManager.rpkOffsets = new int[ResourceManager.resourceCounts.length][];
        ResourceManager.rpkFileIds = new byte[ResourceManager.resourceCounts.length][];

        for( int type = 1; type < ResourceManager.resourceCounts.length; type ++ )
        {
            int numRes = dataInputStream.readInt();
            // Arrays get one extra slot and are filled from index 1, leaving slot 0 at zero.
            rpkOffsets[type] = new int[numRes+1];
            rpkFileIds[type] = new byte[numRes+1];

            for( int res = 1; res <= numRes; res++ )
            {
                ResourceManager.rpkOffsets[type][res] = dataInputStream.readInt();

                ResourceManager.rpkFileIds[type][res] = dataInputStream.readByte();
            }
        }
        dataInputStream.close();
    }

    /**
     * This method loads a resource from RPK. It automatically converts images to Java
     * images.
     *
     * @param type        Resource type
     * @param id          Resource ID
     */
    public final static void loadFromRpk( int type, int id )
    {
        try
        {
             // Ids past the type's count are logged and ignored rather than thrown.
             if( id >= ResourceManager.resourceCounts[ type ] )
             {
                 System.err.println("Invalid resource: R("+type+","+id+")");
                 return;
             }

             int baseIndex = ResourceManager.resourceBase[ type ];
             baseIndex = baseIndex + id;
             byte rescode = 0;
             // Already loaded entries return at once, so repeated calls cost only a flag check.
             if( ( rescode = ResourceManager.resourceFlags[ baseIndex ] ) != 0 && ( rescode & 8 ) != 0 )
             {
                 return;
             }

             if( (rescode & 0x40) == 0 )
             {
                 throw new IOException( "err res:" + type+","+id );
             }

             String log = "";
             if( (rescode & 0x20) != 0 )
             {
                 log = "(raw)";
             }

             System.out.println("loading R("+type+","+id+") from RPK "+log);

             if( ResourceManager.rpkOffsets == null )
             {
                 // The index is loaded lazily, and again after closeRpkStream has cleared it.
                 ResourceManager.loadRpkIndex();
             }

             // The next entry's offset bounds this one; negative values mark archive starts and
             // change how the size is computed below.
             int start = ResourceManager.rpkOffsets[type][id];
             int end   = 0;
             end = ResourceManager.rpkOffsets[type][id+1];

             // An entry with a negative start begins its archive.
             int from = start < 0 ? 0 : start;
             // The archive is reopened when the id changes or the stream has already passed this
             // entry, and is then skipped forward to the entry's start.
             if( ResourceManager.rpkStream == null || ResourceManager.currentRpkId != ResourceManager.rpkFileIds[type][id] || ResourceManager.rpkPosition > from )
             {
                 // Reopening is the only way back, as the stream can only move forward; reading
                 // entries in archive order avoids reopening.
                 if( ResourceManager.rpkStream != null )
                 {
                     ResourceManager.rpkStream.close();
                     ResourceManager.rpkStream = null;
                 }
                 ResourceManager.rpkStream = ResourceManager.appClass.getResourceAsStream( "/" + ResourceManager.rpkFileIds[ type ][ id ] + ".rpk" );
                 ResourceManager.rpkData = new DataInputStream( ResourceManager.rpkStream );
                 ResourceManager.rpkPosition = 0;
             }

             ResourceManager.currentRpkId = ResourceManager.rpkFileIds[type][id];

             int bufSize = -1;
             // Size cases: start 100 and end 350 read 250 bytes from offset 100; a negative start
             // with end 80 reads 80 bytes from offset 0; an end of -40 reads 40 bytes.
             if( end < 0 )
             {
                 bufSize = -end;
             }
             else if( start < 0 )
             {
                 bufSize = end;
             }
             else
             {
                 bufSize = end-start;
             }
             System.out.println("bufSize="+bufSize);

             byte[] buf = new byte[bufSize];
             // The reopen check above guarantees from is not behind rpkPosition, so the skip count
             // is never negative.
             ResourceManager.rpkData.skipBytes( from - ResourceManager.rpkPosition );
             // readFully keeps reading until bufSize bytes are in, as one read call can return fewer.
             ResourceManager.rpkData.readFully( buf, 0, bufSize );
             // Records where the stream now stands, so the next entry in the same archive needs
             // only a short skip.
             ResourceManager.rpkPosition = from + bufSize;

             // raw data is stored as bytes even for images
             int oldType = type;
             // Switching to type 0 sends raw data to the default branch, and the original type is
             // restored there to index the cache.
             if( (rescode & 0x20) != 0 )
             {
                type = 0;
             }

             switch( type )
             {
                case 1:
                    try
                    {
                        ResourceManager.resourceCache[ type ][ id ] = Image.createImage( buf, 0, buf.length );
                    }
                    catch( Exception e )
                    {
                        System.out.println( e.toString() );
                        // Decoding failures become an IOException, which the outer catch logs; the
                        // loaded bit is then not set.
                        throw new IOException( "type="+type+"; id="+id+"; len="+buf.length );
                    }
                    break;
                default:
                    type = oldType;
                    ResourceManager.resourceCache[ type ][ id ] = buf;
                    break;
             }

             log = "";
             if( (rescode & 0x20) != 0 )
             {
                 log = "(raw)";
             }

             System.out.println("R("+type+","+id+") loaded from RPK "+log);
             // The loaded bit is set only after the data is in the cache, so a failed load is
             // retried by the next call.
             rescode |= 8;
             ResourceManager.resourceFlags[ baseIndex ] = rescode;
        }
        catch( Exception e )
        {
            // Errors are logged and swallowed; callers see a failure only as a null cache slot.
            System.err.println( "Exception loading resource from RPK: R("+type+","+id+") " + e.getMessage() );
            System.err.println( "Exception loading resource from RPK: R("+type+","+id+") " + e );
        }
    }

    /**
     * This method loads a resource from the JAR
     *
     * @param type        Resource type
     * @param id          Resource ID
     */
    public final static void loadFromJar( int type, int id )
    {
        try
        {
            // Ids past the type's count are logged and ignored rather than thrown.
            if( id >= ResourceManager.resourceCounts[type] )
            {
                System.err.println( "Invalid resource: R(" + type + "," + id + ")" );
                return;
            }

            int     baseIndex = ResourceManager.resourceBase[ type ];
            byte    rescode   = 0;
            baseIndex = baseIndex + id;

            // Already loaded entries return at once without touching the JAR.
            if( (rescode = ResourceManager.resourceFlags[ baseIndex ] ) != 0 && ( rescode & 8 ) != 0 )
            {
                return;
            }

             // The JAR bit is checked first, so an entry with both bits set is read from the JAR.
             if( ( rescode & 2 ) != 0 )
             {
                 String log = "";
                 if( ( rescode & 0x20 ) != 0 )
                 {
                     log = "(raw)";
                 }
                 System.out.println("loading R("+type+","+id+") from JAR "+log);
                 StringBuffer sbuf = new StringBuffer( 8 );
                 sbuf.append("/");
                 sbuf.append(id);
                 sbuf.append(ResourceManager.extensions[ type ]);

                 // raw data is stored as bytes even for images
                 int oldType = type;
                 // Raw entries are read as bytes even when the type is an image; the type is
                 // restored in the default branch to pick the cache array.
                 if( ( rescode & 0x20 ) != 0 )
                 {
                     type = 0;
                 }

                 switch( type )
                 {
                    case 1:
                        ResourceManager.resourceCache[1][id] = Image.createImage( sbuf.toString() );
                        break;
                    default:
                        type = oldType;
                        ResourceManager.resourceCache[ type ][ id ] = ResourceManager.readRawData( sbuf.toString() );
                        break;
                 }

                 log = "";
                 if( ( rescode & 0x20 ) != 0 )
                 {
                     log = "(raw)";
                 }
                 System.out.println("R("+type+","+id+") loaded from JAR "+log);
             }
             else if( ( rescode & 0x40 ) != 0 )
             {
                 // loadFromRpk marks the resource loaded itself, and only when it succeeds.
                 ResourceManager.loadFromRpk( type, id );
                 return;
             }
             else
             {
                 // An entry with neither source bit set cannot be loaded; the exception is caught
                 // and logged below.
                 throw new IOException( "err res:" + type+","+id );
             }
             // Reached only after a successful JAR read, since every failure throws into the catch
             // first.
             rescode |= 8;
             ResourceManager.resourceFlags[ baseIndex ] = rescode;
        }
        catch( Exception e )
        {
            System.err.println("Exception loading resource: R("+type+","+id+") "+e+" "+e.getMessage());
        }
    }

    /**
     * Reads a whole JAR resource into a byte array.
     */
    public static final byte[] readRawData( String path ) throws IOException
    {
        System.err.println( "readRawData: "+path );
        // Reads the resource in 5 KB chunks into a growing buffer until read reports no more
        // bytes.
        byte[]              buf = new byte[ 5*1024 ];
        InputStream         in = ResourceManager.appClass.getResourceAsStream( path );
        DataInputStream     din = new DataInputStream( in );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();


        int read = 0;
        int readlen = buf.length;

        while( ( read = din.read( buf, 0, readlen ) ) > 0 )
        {
            baos.write( buf, 0, read );
        }
        // Only the underlying stream is closed; the DataInputStream wrapper adds no resources of
        // its own.
        in.close();
        return baos.toByteArray();
    }


    /**
     * Returns true only if something was cached; clearing bit 8 as well lets the next request load
     * the resource again.
     */
    public static final boolean freeResource( int type, int id )
    {

        if( id == -1 )
        {
            return false;
        }

        if( ResourceManager.resourceCache[type][id] != null )
        {
            System.out.println("free("+type+","+id+")");
            int off = ResourceManager.resourceBase[ type ];
            off += id;

            ResourceManager.resourceCache[ type ][ id ] = null;
            ResourceManager.resourceFlags[ off ]       &= ~8;
            return true;
        }
        return false;
    }



    /**
     * Meant as a thread body: preloads everything, then reports a status to the midlet in every
     * outcome.
     */
    public static final void runResourceThread()
    {
        try
        {
            System.out.println("ResourceMgr thread starting");
            int     loadedStatus = 0;

            loadedStatus = ResourceManager.loadAllResources();
            // Status 0 on success; the catches below report 4 for a full record store, 3 for other
            // record store errors, and 2 with the message for anything else, including the RPK
            // preload check.
            midlet.finishLoad( loadedStatus, null );
        }
        catch( RecordStoreFullException e )
        {
            e.printStackTrace();
            midlet.finishLoad( 4, null );
        }
        catch( RecordStoreException e )
        {
            e.printStackTrace();
            midlet.finishLoad( 3, null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            midlet.finishLoad( 2, "Error: " + e.getMessage() );
        }
        System.out.println("ResourceMgr thread exiting");
    }

    /**
     * Unpausing takes effect within one 100 ms poll of waitWhilePaused, as nothing is notified.
     */
    public static final void setPaused( boolean p )
    {
        synchronized( ResourceManager.pauseLock )
        {
            ResourceManager.paused = p;
            if( ResourceManager.paused == false )
            {
                System.out.println("notifying startup of resource manager");
            }
        }
    }
}
