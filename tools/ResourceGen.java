/*
 * Generates the game's binary resources, drawing pictures with AWT and writing the PNG, MIDI and
 * the game's own formats byte by byte. main first builds the two fonts, which write their metrics
 * files at once and register their glyph sheets. It then fills images by id through put, which
 * encodes each picture to an indexed PNG on the spot. After that it walks the types in COUNTS to
 * build the index and data archives together, sending the JAR image ids to their own files, and
 * writes the nine sounds last. dir must be set before any write call, and every image must be put
 * before the archive loop reads the map.
 */
import java.awt.*;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes the game's placeholder binary resources into the directory given (src/main/resources):
 * JAR images 1, 9, 10, 30, 33 (/N.png), sounds /1.mid../9.mid, the fonts' metrics /1.dat (small,
 * sheet 30) and /2.dat (list, sheet 33) in BitmapFont's format, and the archive: /1.rpk (index:
 * per type 1..12 an int count, then per entry an int end offset in /2.rpk and a byte archive 2) and
 * /2.rpk (images 2..77 but 9, 10, 30, 33, then palettes 1..3, in that order). Every image is a
 * palette PNG with PLTE at byte 33 (data at 41); a .plt is PLTE data and CRC. Pictures are flat
 * placeholders, text is rendered from DejaVu (/usr/share/fonts/truetype/dejavu).
 * Run: java tools/ResourceGen.java src/main/resources
 */
public class ResourceGen {
    /**
     * Output directory; main sets it first because font writes its metrics file as soon as it
     * runs.
     */
    static File dir;
    /**
     * Path prefix of the font files; the suffixes ".ttf", "-Bold.ttf" and "Condensed-Bold.ttf"
     * pick the faces.
     */
    static final String DV = "/usr/share/fonts/truetype/dejavu/DejaVuSans";
    /**
     * Entry count per resource type, indexed by type; slot 0 is skipped because the archive loop
     * starts at 1. Type 1 covers image ids 0..77 and type 6 palettes 0..3; every other type gets
     * entries with no data.
     */
    static final int[] COUNTS = {0, 78, 10, 0, 0, 3, 4, 0, 0, 0, 0, 0, 0};
    /**
     * Encoded PNG bytes keyed by image id, filled through put and read by id while the archive is
     * written.
     */
    static final Map<Integer, byte[]> images = new TreeMap<>();

    public static void main(String[] a) throws Exception {
        // Headless mode lets the AWT image and font calls run without a display.
        System.setProperty("java.awt.headless", "true");
        dir = new File(a[0]);
        // Arguments are point size, baseline offset and line height: 9, 10 and 12 px for the small
        // font, and 11, 11 and 14 for the bold one.
        font(30, 1, DV + ".ttf", 9, 10, 12);
        font(33, 2, DV + "-Bold.ttf", 11, 11, 14);
        put(1, box(36, 36, 0xE0B000, 0xFFFFFF));
        put(2, box(140, 40, 0x203C80, 0xF0B000));
        put(3, tri(9, 5, 0, 0xFFFFFF));
        put(4, tri(9, 5, 1, 0xFFFFFF));
        put(5, box(16, 54, 0x10204A, -1));
        put(6, tri(6, 11, 2, 0xFFD040));
        put(7, tri(6, 11, 3, 0xFFD040));
        put(8, box(120, 14, 0x203C80, 0xFFFFFF));
        put(9, box(176, 220, 0x102040, -1));
        put(10, box(8, 8, 0x808080, -1));
        put(11, box(84, 40, 0x1E7A3C, 0x145028));
        put(12, box(4, 40, 0x6A3A1A, -1));
        put(13, box(4, 40, 0x6A3A1A, -1));
        // Image 14 is four 24x24 filled squares with black borders at x = 28i + 2, which gives 2,
        // 30, 58 and 86 in the 112-wide strip.
        BufferedImage b = img(112, 28);
        for (int i = 0; i < 4; i++) draw(b, 4 * i * 7 + 2, 2, 24, 24, 0x3A2410, 0x000000, false);
        put(14, b);
        put(15, box(16, 24, 0xFFFFFF, 0x808080));
        // The rank strip arrives as raw indexes into a four-entry black palette whose alpha steps
        // from 0 to full, matching the levels 0..3 that ranks computes.
        put(16, png(130, 10, new int[] {0, 0x55000000, 0xAA000000, 0xFF000000}, ranks()));
        put(17, suits());
        put(18, disc(8, 8, 0xFFFFFF, 0x000000));
        put(19, box(20, 28, 0xFFFFFF, 0x808080));
        put(20, box(16, 12, 0x2040A0, 0xFFFFFF));
        put(21, box(14, 22, 0x2040A0, 0xFFFFFF));
        // Fill 0 skips filling, so the two nested outlines make a hollow frame with a 2 px border.
        b = img(50, 44);
        draw(b, 0, 0, 50, 44, 0, 0x6A3A1A, false);
        draw(b, 1, 1, 48, 42, 0, 0x6A3A1A, false);
        put(22, b);
        put(23, box(85, 44, 0x10204A, 0x6A3A1A));
        put(24, box(40, 44, 0x10204A, 0x6A3A1A));
        put(25, box(82, 13, 0x804000, 0xF0B000));
        put(26, tri(5, 9, 2, 0xFFD040));
        put(27, tri(5, 9, 3, 0xFFD040));
        put(28, disc(7, 7, 0xF0B000, 0x000000));
        put(29, box(7, 9, 0xC0C0C0, -1));
        put(31, box(8, 8, 0x808080, -1));
        put(32, box(8, 8, 0x808080, -1));
        put(34, box(4, 4, 0x607090, -1));
        put(35, box(6, 6, 0xFFD040, -1));
        put(36, box(30, 30, 0xFFE000, -1));
        put(37, box(4, 13, 0xDBA303, -1));
        put(38, box(4, 13, 0xDBA303, -1));
        put(39, box(8, 10, 0xF0B000, -1));
        put(40, box(16, 16, 0x0A3C1E, -1));
        put(41, box(6, 62, 0x6A3A1A, -1));
        put(42, box(6, 62, 0x6A3A1A, -1));
        put(43, box(16, 4, 0xF0B000, -1));
        put(44, box(16, 4, 0xF0B000, -1));
        int[] body = {0xC03030, 0x3060C0, 0x30A040, 0xC0A020, 0x8040B0, 0x20A0A0, 0xD07020, 0x606060, 0xE060A0, 0x805030};
        // Each of the ten colours gives a 36x36 tile (ids 45..54) and a seat sprite (ids 55..64)
        // whose palette entry 2, the body, is that colour.
        for (int i = 0; i < 10; i++) {
            put(45 + i, box(36, 36, body[i], 0xFFFFFF));
            put(55 + i, png(96, 24, new int[] {0, 0xFF202020, 0xFF000000 | body[i], 0xFFF0C8A0}, seat()));
        }
        put(65, box(16, 10, 0x145028, -1));
        put(66, box(16, 10, 0x145028, -1));
        put(67, box(16, 10, 0x145028, -1));
        put(68, box(48, 24, 0xF0C000, 0x806000));
        put(69, box(40, 30, 0x203C80, 0xFFFFFF));
        put(70, box(40, 30, 0x203C80, 0xFFFFFF));
        put(71, tri(9, 5, 0, 0xFFD040));
        put(72, flag(true, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF));
        put(73, flag(true, 0x0055A4, 0xFFFFFF, 0xEF4135));
        put(74, flag(false, 0x000000, 0xDD0000, 0xFFCE00));
        put(75, flag(false, 0xAA151B, 0xF1BF00, 0xAA151B));
        put(76, flag(true, 0x009246, 0xFFFFFF, 0xCE2B37));
        put(77, flag(true, 0x006600, 0x006600, 0xFF0000));

        ByteArrayOutputStream data = new ByteArrayOutputStream(), index = new ByteArrayOutputStream();
        DataOutputStream ix = new DataOutputStream(index);
        List<Integer> jar = Arrays.asList(1, 9, 10, 30, 33);
        // Palette 0 is null, so it gets no bytes; palette 1 repeats its single colour in all three
        // entries.
        byte[][] plt = {null, plt(0xFF0000), plt(0x404040, 0x808080, 0xB0B0B0), plt(0xC0A000, 0xFFE060, 0xFFFFFF)};
        int off = 0;
        // Each type writes its count, then for every id the running end offset in 2.rpk and a byte
        // 2. An entry with no data therefore repeats the previous offset and has zero length.
        for (int t = 1; t < COUNTS.length; t++) {
            ix.writeInt(COUNTS[t]);
            for (int id = 0; id < COUNTS[t]; id++) {
                // Type 1 takes images not shipped in the JAR and type 6 takes palettes; an id that
                // was never put, such as 0, gets null and adds no bytes.
                byte[] r = t == 1 && !jar.contains(id) ? images.get(id) : t == 6 ? plt[id] : null;
                if (r != null) {
                    data.write(r);
                    off += r.length;
                } else if (t == 1 && jar.contains(id)) {
                    write(id + ".png", images.get(id));
                }
                ix.writeInt(off);
                ix.writeByte(2);
            }
        }
        write("1.rpk", index.toByteArray());
        write("2.rpk", data.toByteArray());
        // Nine short lists of MIDI note numbers, one for each file 1.mid..9.mid.
        int[][] tunes = {{72, 76, 79, 84}, {60, 64, 67, 72, 67, 72}, {84, 79}, {67, 71, 74}, {76, 76},
            {72, 67, 64, 60}, {60, 67, 72, 76, 79, 84}, {64, 62, 60}, {79, 84, 79}};
        for (int i = 0; i < 9; i++) write((i + 1) + ".mid", midi(tunes[i]));
    }

    static void write(String name, byte[] b) throws IOException {
        try (FileOutputStream o = new FileOutputStream(new File(dir, name))) {
            o.write(b);
        }
    }

    static void put(int id, Object o) throws IOException {
        // Pictures are encoded to PNG here, so images only ever holds finished bytes; byte arrays
        // already made by png(w, h, ...) are stored unchanged.
        images.put(id, o instanceof byte[] ? (byte[]) o : png((BufferedImage) o));
    }

    static BufferedImage img(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    static Graphics2D gfx(BufferedImage b, boolean aa) {
        Graphics2D g = b.createGraphics();
        // Shapes are drawn without antialiasing to keep hard pixel edges; only the text sheets in
        // ranks, suits and font turn it on.
        Object v = aa ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, v);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, aa ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        return g;
    }

    /** A filled rectangle (or oval) with a 1 px border; -1 for none, 0 fill for a hollow frame. */
    static void draw(BufferedImage b, int x, int y, int w, int h, int fill, int line, boolean oval) {
        Graphics2D g = gfx(b, false);
        // Fill 0 means no fill, so box, disc and flag OR in 0x1000000. That keeps black non-zero,
        // and Color(int) ignores the top byte, so the fill stays opaque.
        if (fill != 0) {
            g.setColor(new Color(fill));
            if (oval) g.fillOval(x, y, w, h); else g.fillRect(x, y, w, h);
        }
        if (line != -1) {
            g.setColor(new Color(line));
            // The outline uses w - 1 and h - 1 because drawRect and drawOval cover one pixel more
            // than the given size; this keeps the border inside the cell.
            if (oval) g.drawOval(x, y, w - 1, h - 1); else g.drawRect(x, y, w - 1, h - 1);
        }
    }

    static BufferedImage box(int w, int h, int fill, int line) {
        BufferedImage b = img(w, h);
        draw(b, 0, 0, w, h, fill | 0x1000000, line, false);
        return b;
    }

    static BufferedImage disc(int w, int h, int fill, int line) {
        BufferedImage b = img(w, h);
        draw(b, 0, 0, w, h, fill | 0x1000000, line, true);
        return b;
    }

    /** A triangle pointing up (0), down (1), left (2) or right (3). */
    static BufferedImage tri(int w, int h, int dir, int c) {
        BufferedImage b = img(w, h);
        Graphics2D g = gfx(b, false);
        g.setColor(new Color(c));
        // The rows hold x then y arrays for each direction. dir 0 uses rows 0 and 1, giving (0,h)
        // (w/2,0) (w,h); dir 3 uses rows 6 and 7, giving (0,0) (w,h/2) (0,h).
        int[][] p = {{0, w / 2, w}, {h, 0, h}, {0, w / 2, w}, {0, h, 0}, {w, 0, w}, {0, h / 2, h}, {0, w, 0}, {0, h / 2, h}};
        g.fillPolygon(p[dir * 2], p[dir * 2 + 1], 3);
        return b;
    }

    /**
     * Three stripes fill a 40x26 tile: vertical ones 14 px wide at x = 0, 13, 26 (i * 40 / 3), or
     * horizontal ones 9 px tall at y = 0, 8, 17. Later stripes paint over any overlap.
     */
    static BufferedImage flag(boolean vertical, int... c) {
        BufferedImage b = img(40, 26);
        for (int i = 0; i < 3; i++) {
            if (vertical) draw(b, i * 40 / 3, 0, 14, 26, c[i] | 0x1000000, -1, false);
            else draw(b, 0, i * 26 / 3, 40, 9, c[i] | 0x1000000, -1, false);
        }
        // When the first colour is pure white, a red cross is added, with 6 px bars at x 17..22
        // and y 10..15.
        if (c[0] == 0xFFFFFF) {
            draw(b, 17, 0, 6, 26, 0xCF142B, -1, false);
            draw(b, 0, 10, 40, 6, 0xCF142B, -1, false);
        }
        // Fill 0 skips filling, so this only adds a 1 px black border over the stripes.
        draw(b, 0, 0, 40, 26, 0, 0x000000, false);
        return b;
    }

    /** Seat sprite, one 24x24 frame per table side: palette 1 outline, 2 body, 3 head. */
    static byte[] seat() {
        byte[] p = new byte[96 * 24];
        for (int s = 0; s < 4; s++)
            for (int y = 0; y < 24; y++)
                for (int x = 0; x < 24; x++) {
                    // dx and dy are doubled distances from the frame centre at 11.5, which keeps
                    // them whole numbers from 1 to 23.
                    int dx = Math.abs(2 * x - 23), dy = Math.abs(2 * y - 23);
                    // Odd frames swap the axes, turning the body rectangle a quarter turn.
                    if ((s & 1) == 1) { int t = dx; dx = dy; dy = t; }
                    // In doubled units, a radius below 10 (5 px) is the head, entry 3, and a ring
                    // out to 12 (6 px) is outline 1. Next comes the body rectangle, entry 2,
                    // inside its own outline 1; everything else is 0, which is transparent in the
                    // palette passed in main.
                    int v = dx * dx + dy * dy < 100 ? 3 : dx * dx + dy * dy < 144 ? 1 : dx < 21 && dy < 13 ? 2 : dx < 23 && dy < 15 ? 1 : 0;
                    // Frame s fills columns 24s..24s+23 of each 96-pixel row.
                    p[y * 96 + s * 24 + x] = (byte) v;
                }
        return p;
    }

    static Font ttf(String file, float size) throws Exception {
        return Font.createFont(Font.TRUETYPE_FONT, new File(file)).deriveFont(size);
    }

    /** Draws s with its ink centred in the cell (vertically as ref's ink), squeezed to fit. */
    static void fit(Graphics2D g, String s, String ref, Font f, int x, int y, int w, int h) {
        GlyphVector v = f.createGlyphVector(g.getFontRenderContext(), s);
        Rectangle r = v.getPixelBounds(null, 0, 0), q = f.createGlyphVector(g.getFontRenderContext(), ref).getPixelBounds(null, 0, 0);
        // Width and x come from s's own ink, but top and height come from ref, so glyphs of
        // different heights share one vertical placement and scale.
        r.y = q.y;
        r.height = q.height;
        // Scale factors never exceed 1, so ink is only ever squeezed. For example, ink 12 px wide
        // in a 10 px cell gives kx = 10/12 ≈ 0.83.
        double kx = Math.min(1, w / (double) r.width), ky = Math.min(1, h / (double) r.height);
        AffineTransform t = g.getTransform();
        // Translating centres the scaled ink box in the cell, and drawing at -r.x, -r.y then moves
        // the ink's top-left corner onto that point.
        g.translate(x + (int) ((w - r.width * kx) / 2), y + (int) ((h - r.height * ky) / 2));
        g.scale(kx, ky);
        g.drawGlyphVector(v, -r.x, -r.y);
        // Restoring the saved transform keeps later cells from inheriting this shift and scale.
        g.setTransform(t);
    }

    /** Rank strip: 13 columns, column k is rank frame 12 - k (A K Q ... 2); 4 alpha levels. */
    static byte[] ranks() throws Exception {
        BufferedImage b = img(130, 10);
        Graphics2D g = gfx(b, true);
        g.setColor(Color.BLACK);
        // The clip keeps row 9 empty, while fit draws into rows 1..8.
        g.clipRect(0, 0, 130, 9);
        Font f = ttf(DV + "Condensed-Bold.ttf", 10);
        String[] r = {"A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3", "2"};
        for (int k = 0; k < 13; k++) fit(g, r[k], "8", f, k * 10, 1, 10, 8);
        byte[] p = new byte[130 * 10];
        // Each pixel's alpha 0..255 is rounded to a level 0..3 by (a + 42) / 85: 0 gives 0, 128
        // gives 170 / 85 = 2, and 255 gives 3.
        for (int i = 0; i < p.length; i++) p[i] = (byte) (((b.getRGB(i % 130, i / 130) >>> 24) + 42) / 85);
        return p;
    }

    /** Suit strip in FrameTable's order d c h s; 0 and 2 red. */
    static BufferedImage suits() throws Exception {
        BufferedImage b = img(36, 9);
        Graphics2D g = gfx(b, true);
        Font f = ttf(DV + ".ttf", 11);
        String s = "\u2666\u2663\u2665\u2660";
        for (int k = 0; k < 4; k++) {
            // Even frames (d and h) are red and odd ones black, the same parity FrameTableTest
            // checks.
            g.setColor(new Color((k & 1) == 0 ? 0xD00000 : 0x000000));
            // Each suit serves as its own reference, so each is centred on its own ink.
            fit(g, s.substring(k, k + 1), s.substring(k, k + 1), f, k * 9, 0, 9, 9);
        }
        return b;
    }

    /**
     * Glyph sheet (image id) and metrics (/n.dat): byte line height, short count, then per glyph
     * sorted by char: short char, short x, short y, byte width. White glyphs, 16 alpha levels.
     */
    static void font(int id, int n, String file, float size, int base, int lh) throws Exception {
        Font f = ttf(file, size);
        StringBuilder cs = new StringBuilder();
        // The glyph set is printable ASCII and Latin-1 from the space, skipping 127..159. The
        // dashes, curly quotes, ellipsis and euro sign are appended in ascending order, so the
        // whole list stays sorted by char.
        for (char c = 32; c < 256; c++) if (c < 127 || c > 159) cs.append(c);
        cs.append("\u2013\u2014\u2018\u2019\u201C\u201D\u2026\u20AC");
        // The sheet starts 12 lines tall and is cropped to the rows actually used at the end.
        BufferedImage b = img(256, lh * 12);
        Graphics2D g = gfx(b, true);
        g.setFont(f);
        g.setColor(Color.WHITE);
        FontMetrics m = g.getFontMetrics();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        d.writeByte(lh);
        d.writeShort(cs.length());
        int x = 0, y = 0;
        for (int i = 0; i < cs.length(); i++) {
            char c = cs.charAt(i);
            int w = m.charWidth(c);
            // A glyph that would cross the 256 px edge starts a new row lh pixels lower.
            if (x + w > 256) { x = 0; y += lh; }
            // The clip keeps each glyph inside its own cell so overhanging ink cannot spill onto
            // its neighbours.
            g.setClip(x, y, w, lh);
            g.drawString(String.valueOf(c), x, y + base);
            d.writeShort(c);
            d.writeShort(x);
            d.writeShort(y);
            d.writeByte(w);
            // x advances by the advance width, so cells sit side by side with no gap.
            x += w;
        }
        write(n + ".dat", o.toByteArray());
        // The crop ends at y + lh, the bottom of the last row used.
        put(id, b.getSubimage(0, 0, 256, y + lh));
    }

    /** Palette PNG of the image: alpha cut to 16 levels, one entry per colour. */
    static byte[] png(BufferedImage b) throws IOException {
        int w = b.getWidth(), h = b.getHeight();
        Map<Integer, Integer> pal = new LinkedHashMap<>();
        byte[] p = new byte[w * h];
        for (int i = 0; i < p.length; i++) {
            // Alpha snaps to a multiple of 17, giving 16 levels. For example, 100 becomes (108 /
            // 17) * 17 = 102, and anything from 0 to 8 becomes 0.
            int c = b.getRGB(i % w, i / w), al = ((c >>> 24) + 8) / 17 * 17;
            // Fully transparent pixels all become colour 0 whatever their RGB, so together they
            // take a single palette slot.
            c = al == 0 ? 0 : al << 24 | c & 0xFFFFFF;
            Integer k = pal.get(c);
            // Each new colour takes the next index in first-seen order, and LinkedHashMap keeps
            // that order for the palette array built below.
            if (k == null) pal.put(c, k = pal.size());
            p[i] = (byte) (int) k;
        }
        return png(w, h, pal.keySet().stream().mapToInt(Integer::intValue).toArray(), p);
    }

    /** Indexed 8-bit PNG: IHDR, PLTE (data at byte 41), tRNS, IDAT, IEND. */
    static byte[] png(int w, int h, int[] pal, byte[] px) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        // The fixed eight-byte PNG signature.
        d.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        ByteArrayOutputStream hd = new ByteArrayOutputStream();
        DataOutputStream hdr = new DataOutputStream(hd);
        hdr.writeInt(w);
        hdr.writeInt(h);
        // Bit depth 8 and colour type 3 (indexed), then default compression, default filter method
        // and no interlace.
        hdr.write(new byte[] {8, 3, 0, 0, 0});
        chunk(d, "IHDR", hd.toByteArray());
        byte[] rgb = new byte[pal.length * 3], alpha = new byte[pal.length];
        for (int i = 0; i < pal.length; i++) {
            rgb[i * 3] = (byte) (pal[i] >> 16);
            rgb[i * 3 + 1] = (byte) (pal[i] >> 8);
            rgb[i * 3 + 2] = (byte) pal[i];
            // The tRNS chunk carries each entry's alpha, so palette colours can be partly
            // transparent.
            alpha[i] = (byte) (pal[i] >>> 24);
        }
        chunk(d, "PLTE", rgb);
        chunk(d, "tRNS", alpha);
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream zo = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) {
                // PNG requires each scanline to start with a filter-type byte; 0 means unfiltered.
                zo.write(0);
                zo.write(px, y * w, w);
            }
        }
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return o.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        // The CRC covers the chunk type and data but not the length, as PNG specifies.
        crc.update(type.getBytes());
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** Replacement PLTE data and its CRC for a 4-entry palette: entries 1..3 take c in turn. */
    static byte[] plt(int... c) throws IOException {
        byte[] rgb = new byte[12];
        // Bytes 0..2 (entry 0) stay zero. Entry i takes c[min(length, i) - 1], so with one colour,
        // entries 1..3 all take it. The shift of 16, 8 or 0 picks the red, green or blue byte.
        for (int i = 3; i < 12; i++) rgb[i] = (byte) (c[Math.min(c.length, i / 3) - 1] >> (16 - 8 * (i % 3)));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        chunk(new DataOutputStream(o), "PLTE", rgb);
        // Dropping the 8 bytes of length and type leaves the 12 data bytes followed by the 4 CRC
        // bytes.
        return Arrays.copyOfRange(o.toByteArray(), 8, o.size());
    }

    /** Format 0 MIDI, 96 ticks a beat, one eighth note per pitch. */
    static byte[] midi(int[] notes) throws IOException {
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        // At delta 0, a program change to program 0 on the first channel.
        t.write(new byte[] {0, (byte) 0xC0, 0});
        // Each note is a note-on at velocity 100 at delta 0, then a note-off 48 ticks later.
        for (int n : notes) t.write(new byte[] {0, (byte) 0x90, (byte) n, 100, 48, (byte) 0x80, (byte) n, 0});
        // The end-of-track meta event.
        t.write(new byte[] {0, (byte) 0xFF, 0x2F, 0});
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        d.writeBytes("MThd");
        d.writeInt(6);
        d.write(new byte[] {0, 0, 0, 1, 0, 96});
        d.writeBytes("MTrk");
        // The track chunk's length must come before its bytes, which is why the events are
        // collected in t first.
        d.writeInt(t.size());
        t.writeTo(d);
        return o.toByteArray();
    }
}
