/* Stands in for the DoJa (i-appli) runtime: a decoded or mutable image over a java.awt BufferedImage. */
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;

public abstract class Image {
    final BufferedImage buf;

    Image(BufferedImage buf) {
        this.buf = buf;
    }

    /** A blank (white) mutable w x h image. */
    public static Image createImage(int w, int h) {
        BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = b.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return new Image(b) {
        };
    }

    public Graphics getGraphics() {
        return new Graphics(buf, false);
    }

    public int getWidth() {
        return buf.getWidth();
    }

    public int getHeight() {
        return buf.getHeight();
    }
}
