/* Stands in for the DoJa (i-appli) runtime: a full screen (240x240) with two soft-key labels. */
package com.nttdocomo.ui;

public abstract class Frame {
    Frame() {
    }

    public int getWidth() {
        return host.Host.WIDTH;
    }

    public int getHeight() {
        return host.Host.HEIGHT;
    }

    /** key 0 = left soft key, 1 = right; label may be null (no label). */
    public void setSoftLabel(int key, String label) {
        host.Host.setSoftLabel(key, label);
    }
}
