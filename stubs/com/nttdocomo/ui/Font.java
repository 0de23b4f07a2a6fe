/*
 * Stands in for the DoJa (i-appli) runtime: fonts over java.awt fonts. Sizes (low bits of the type):
 * tiny 12 px, small 16 px, medium 24 px (the default), large 30 px.
 */
package com.nttdocomo.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class Font {
    private static final Map<Integer, Font> CACHE = new HashMap<>();
    private static final java.awt.Graphics2D METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    final java.awt.Font awt;
    private final int height;
    private final int ascent;
    private final FontMetrics fm;

    private Font(int type) {
        int px;
        switch (type & 0xF00) {
        case 0x100: px = 16; break;
        case 0x300: px = 30; break;
        case 0x400: px = 12; break;
        default: px = 24; break;
        }
        String face = (type & 0x0F000000) == 0x02000000 ? java.awt.Font.MONOSPACED : java.awt.Font.DIALOG;
        awt = new java.awt.Font(face, java.awt.Font.PLAIN, px);
        synchronized (METRICS) {
            fm = METRICS.getFontMetrics(awt);
        }
        height = px;
        ascent = px - (px + 3) / 6;
    }

    public static Font getDefaultFont() {
        return getFont(0x71100200);
    }

    public static synchronized Font getFont(int type) {
        return CACHE.computeIfAbsent(type, Font::new);
    }

    public int getHeight() {
        return height;
    }

    public int getAscent() {
        return ascent;
    }

    public int stringWidth(String s) {
        return fm.stringWidth(s);
    }
}
