/*
 * Loads the string table from a UTF-8 stream and reads strings by id. load reads the whole stream,
 * splits it into lines, turns each literal backslash-n into a line break, and drops carriage
 * returns. It then copies fixed id ranges into the public arrays used by the menus and screens.
 * get and format read the table directly, so load must run before any of them.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The string table. lang.dat is UTF-8 text, one string a line, its line number (from 0) its id;
 * the two characters \n in a line stand for a line break, %0..%9 for format arguments.
 */
public final class Strings
{
    private static String[] table;

    public static String[] modeNames;
    public static String[] gameTypeNames;
    public static String[] tableNames;
    public static String[] avatarNames;
    public static String[] helpTopics;
    public static String helpText;
    public static String[] pauseMenuItems;
    public static String[] exitItems;
    public static String[] optionOnNames;
    public static String[] optionOffNames;
    public static String waitPrefix;
    public static String promptSuffix;
    public static String messageText;
    public static String[] mainMenuItems;

    /** Sound n to its .mid resource id, -1 for none. */
    public static final int[] soundIds = {1, 2, 3, 4, 5, 6, 7, 8};

    public static final void load(final DataInputStream in) throws IOException
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buf = new byte[1024];
        int n;
        // Reads until read returns 0 or -1, then decodes all the bytes at once, so no UTF-8
        // character is split between buffers.
        while ((n = in.read(buf)) > 0)
        {
            bytes.write(buf, 0, n);
        }
        final String text = new String(bytes.toByteArray(), "UTF-8");
        final Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); ++i)
        {
            final char c = text.charAt(i);
            // A newline ends a string; a carriage return is dropped, so CRLF files give the same
            // table.
            if (c == '\n')
            {
                lines.addElement(line.toString());
                line = new StringBuffer();
            }
            else if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n')
            {
                line.append('\n');
                ++i;
            }
            else if (c != '\r')
            {
                line.append(c);
            }
        }
        // A last line without a newline is kept. A file ending in a newline adds no empty entry,
        // so ids match line numbers either way.
        if (line.length() > 0)
        {
            lines.addElement(line.toString());
        }
        table = new String[lines.size()];
        lines.copyInto(table);

        modeNames = range(2, 2);
        gameTypeNames = range(8, 3);
        tableNames = range(11, 3);
        exitItems = range(14, 2);
        optionOnNames = range(16, 1);
        optionOffNames = range(17, 1);
        waitPrefix = table[18];
        promptSuffix = table[19];
        messageText = table[20];
        helpText = table[80];
        avatarNames = range(144, 10);
        helpTopics = new String[] {table[79], table[85], table[87], table[89], table[91]};
        pauseMenuItems = new String[] {table[96], table[34], table[35], table[97]};
    }

    private static String[] range(final int first, final int count)
    {
        // The copy fails if the table has fewer than first+count strings.
        final String[] a = new String[count];
        System.arraycopy(table, first, a, 0, count);
        return a;
    }

    public static final String get(final int id)
    {
        return table[id];
    }


    /**
     * This and formatWith both fill %0 with arg.
     */
    public static final String get(final int id, final String arg)
    {
        return format(id, new String[] {arg});
    }

    public static final String formatWith(final int id, final String arg)
    {
        return format(id, new String[] {arg});
    }

    /** The string with each %k replaced by args[k]. */
    public static final String format(final int id, final String[] args)
    {
        final String s = table[id];
        final StringBuffer out = new StringBuffer();
        for (int i = 0; i < s.length(); ++i)
        {
            final char c = s.charAt(i);
            // Only a single digit follows %, so %12 is %1 followed by a 2. A digit with no
            // matching argument, or a non-digit, leaves % as it is: "%5" with one argument stays
            // "%5".
            final int k = (c == '%' && i + 1 < s.length()) ? s.charAt(i + 1) - '0' : -1;
            if (k >= 0 && k < args.length)
            {
                out.append(args[k]);
                ++i;
            }
            else
            {
                out.append(c);
            }
        }
        return out.toString();
    }
}
