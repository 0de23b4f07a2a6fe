/*
 * Stands in for the DoJa (i-appli) runtime: drawing on a Canvas back buffer or a mutable Image, done
 * with java.awt. For a Canvas, unlock(true) puts the back buffer on screen.
 */
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Graphics {
    public static final int BLACK = 0;
    public static final int WHITE = 7;

    /** Colour names 0-15: black, blue, lime, aqua, red, fuchsia, yellow, white, gray, navy, green, teal, maroon, purple, olive, silver. */
    private static final int[] NAMED = {
        0x000000, 0x0000FF, 0x00FF00, 0x00FFFF, 0xFF0000, 0xFF00FF, 0xFFFF00, 0xFFFFFF,
        0x808080, 0x000080, 0x008000, 0x008080, 0x800000, 0x800080, 0x808000, 0xC0C0C0,
    };

    private final BufferedImage target;
    private final boolean screen;
    private final Graphics2D g2;
    private int ox, oy;
    private Rectangle clip; // device coordinates; null = none
    private int flip;

    Graphics(BufferedImage target, boolean screen) {
        this.target = target;
        this.screen = screen;
        g2 = target.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g2.setColor(Color.BLACK);
        g2.setFont(Font.getDefaultFont().awt);
    }

    public static int getColorOfRGB(int r, int g, int b) {
        return 0xFF000000 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public static int getColorOfName(int name) {
        if (name < 0 || name >= NAMED.length) {
            throw new IllegalArgumentException("colour name " + name);
        }
        return 0xFF000000 | NAMED[name];
    }

    public synchronized void lock() {
    }

    /** On a Canvas's Graphics this puts the back buffer on screen. */
    public synchronized void unlock(boolean forced) {
        if (screen) {
            host.Host.flush(target);
        }
    }

    public synchronized void setFont(Font f) {
        if (f != null) {
            g2.setFont(f.awt);
        }
    }

    public synchronized void setOrigin(int x, int y) {
        ox = x;
        oy = y;
        apply();
    }

    public synchronized void clearClip() {
        clip = null;
        apply();
    }

    public synchronized void clipRect(int x, int y, int w, int h) {
        Rectangle r = new Rectangle(x + ox, y + oy, w, h);
        clip = (clip != null ? clip : new Rectangle(0, 0, target.getWidth(), target.getHeight())).intersection(r);
        apply();
    }

    public synchronized void setClip(int x, int y, int w, int h) {
        clip = new Rectangle(x + ox, y + oy, w, h);
        apply();
    }

    private void apply() {
        g2.setTransform(new AffineTransform());
        g2.setClip(clip);
        g2.translate(ox, oy);
    }

    public synchronized void setColor(int c) {
        g2.setColor(new Color(c & 0xFFFFFF));
    }

    /** 0 none, 1 mirror left/right, 2 flip top/bottom, 3 rotate 180, 4 rotate left, 5 rotate right. */
    public synchronized void setFlipMode(int mode) {
        flip = mode;
    }

    public synchronized void drawLine(int x1, int y1, int x2, int y2) {
        g2.drawLine(x1, y1, x2, y2);
    }

    /** The outline covers columns x..x+w-1 and rows y..y+h-1. */
    public synchronized void drawRect(int x, int y, int w, int h) {
        if (w > 0 && h > 0) {
            g2.drawRect(x, y, w - 1, h - 1);
        }
    }

    public synchronized void fillRect(int x, int y, int w, int h) {
        g2.fillRect(x, y, w, h);
    }

    public synchronized void drawArc(int x, int y, int w, int h, int start, int arc) {
        g2.drawArc(x, y, w, h, start, arc);
    }

    public synchronized void fillArc(int x, int y, int w, int h, int start, int arc) {
        g2.fillArc(x, y, w, h, start, arc);
    }

    /** y is the baseline. */
    public synchronized void drawString(String s, int x, int y) {
        g2.drawString(s, x, y);
    }

    /** Draws len chars of data from off, baseline at y (the order its caller passes). */
    public synchronized void drawChars(char[] data, int off, int len, int x, int y) {
        g2.drawChars(data, off, len, x, y);
    }

    public synchronized void drawImage(Image img, int x, int y) {
        drawImage(img, x, y, 0, 0, img.getWidth(), img.getHeight());
    }

    /** Copies the w x h region at (sx,sy) to (dx,dy), with the flip mode applied (4/5 give h x w). */
    public synchronized void drawImage(Image img, int dx, int dy, int sx, int sy, int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        AffineTransform at;
        switch (flip) {
        case 1: at = new AffineTransform(-1, 0, 0, 1, dx + w, dy); break;
        case 2: at = new AffineTransform(1, 0, 0, -1, dx, dy + h); break;
        case 3: at = new AffineTransform(-1, 0, 0, -1, dx + w, dy + h); break;
        case 4: at = new AffineTransform(0, -1, 1, 0, dx, dy + w); break;
        case 5: at = new AffineTransform(0, 1, -1, 0, dx + h, dy); break;
        default: at = null; break;
        }
        if (at == null) {
            g2.drawImage(img.buf, dx, dy, dx + w, dy + h, sx, sy, sx + w, sy + h, null);
        } else {
            AffineTransform saved = g2.getTransform();
            g2.transform(at);
            g2.drawImage(img.buf, 0, 0, w, h, sx, sy, sx + w, sy + h, null);
            g2.setTransform(saved);
        }
    }

    /** Returns w*h pixels (0xAARRGGBB), row by row, in buf from off (a new array when buf is null). */
    public synchronized int[] getPixels(int x, int y, int w, int h, int[] buf, int off) {
        if (buf == null) {
            buf = new int[off + w * h];
        }
        target.getRGB(x + ox, y + oy, w, h, buf, off, w);
        return buf;
    }

    public synchronized void setPixels(int x, int y, int w, int h, int[] px, int off) {
        target.setRGB(x + ox, y + oy, w, h, px, off, w);
    }
}
