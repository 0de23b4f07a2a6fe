/* Stands in for the DoJa (i-appli) runtime: an image encoded by an ImageEncoder. */
package com.nttdocomo.ui;

public class EncodedImage {
    private final byte[] data;

    EncodedImage(byte[] data) {
        this.data = data;
    }

    /** The encoded bytes as a media image (to be use()d). */
    public MediaImage getImage() {
        return MediaManager.getImage(data);
    }
}
