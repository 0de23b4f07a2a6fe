/*
 * Stands in for the DoJa (i-appli) runtime: the phone's image folder. Entries are PNG files in the
 * folder named by the system property doja.imagestore, else ~/.doja/images.
 */
package com.nttdocomo.system;

import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageStore {
    private ImageStore() {
    }

    /** Stores the image (which must be in use) and returns the new entry id. */
    public static int addEntry(MediaImage img) throws ConnectionException {
        Image image = img.getImage();
        if (image == null) {
            throw new ConnectionException();
        }
        int w = image.getWidth(), h = image.getHeight();
        BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        b.setRGB(0, 0, w, h, image.getGraphics().getPixels(0, 0, w, h, null, 0), 0, w);
        String prop = System.getProperty("doja.imagestore");
        File dir = prop != null ? new File(prop) : new File(System.getProperty("user.home"), ".doja/images");
        synchronized (ImageStore.class) {
            dir.mkdirs();
            int id = 1;
            String[] names = dir.list();
            if (names != null) {
                for (String n : names) {
                    try {
                        id = Math.max(id, Integer.parseInt(n.replaceFirst("\\.png$", "")) + 1);
                    } catch (NumberFormatException e) {
                        // not an entry
                    }
                }
            }
            try {
                ImageIO.write(b, "png", new File(dir, id + ".png"));
            } catch (IOException e) {
                ConnectionException ce = new ConnectionException();
                ce.initCause(e);
                throw ce;
            }
            return id;
        }
    }
}
