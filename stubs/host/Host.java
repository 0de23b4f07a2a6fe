/*
 * Host side of the DoJa (i-appli) runtime stand-in: shared state of the emulated phone and the hooks
 * that tests use. The stand-in classes under com.nttdocomo call into these statics.
 */
package host;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.MediaSound;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.microemu.microedition.ImplFactory;

public final class Host {
    /** Screen size of the emulated phone. */
    public static final int WIDTH = 240, HEIGHT = 240;

    private static final Object LOCK = new Object();
    private static final BufferedImage front = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    private static long frames;
    private static final String[] labels = new String[2];
    private static final List<String> urls = new ArrayList<>();
    private static final MediaSound[] played = new MediaSound[4];
    private static volatile int keypad;
    private static volatile boolean terminated;

    // set by the launcher
    static volatile String[] args = new String[0];
    static volatile String sourceURL = "";
    static volatile String appName = "app";
    static volatile int[] spSizes = {0};
    static volatile Component view;
    static volatile Window window;
    static volatile boolean exitOnTerminate;
    private static volatile IApplication app;

    static {
        Gcf gcf = new Gcf();
        for (String scheme : new String[] {"resource", "scratchpad", "http"}) {
            ImplFactory.registerGCF(scheme, gcf);
        }
    }

    private Host() {
    }

    /** Makes sure the Connector schemes (resource, scratchpad, http) are registered. */
    public static void init() {
    }

    // ---- test hooks ------------------------------------------------------------------------

    /** A copy of the last frame put on screen by Graphics.unlock. */
    public static BufferedImage frame() {
        synchronized (LOCK) {
            BufferedImage copy = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            copy.setData(front.getRaster());
            return copy;
        }
    }

    /** Number of frames flushed so far. */
    public static long frameCount() {
        synchronized (LOCK) {
            return frames;
        }
    }

    /** Label of soft key 0 (left) or 1 (right); null when none. */
    public static String softLabel(int key) {
        synchronized (LOCK) {
            return labels[key];
        }
    }

    /** URLs passed to IApplication.launch, in order. */
    public static List<String> browserUrls() {
        synchronized (LOCK) {
            return new ArrayList<>(urls);
        }
    }

    /** The sound last played on an AudioPresenter port 0-3, or null. */
    public static MediaSound lastPlayed(int port) {
        synchronized (LOCK) {
            return played[port];
        }
    }

    public static boolean terminated() {
        return terminated;
    }

    /** Presses key code (0-9, 10 '*', 11 '#', 16-22) on the current Canvas. */
    public static void press(int key) {
        keypad |= 1 << key;
        send(0, key);
    }

    public static void release(int key) {
        keypad &= ~(1 << key);
        send(1, key);
    }

    /** Forgets frames, labels, URLs, sounds, keys and the terminated flag. */
    public static void reset() {
        synchronized (LOCK) {
            frames = 0;
            labels[0] = labels[1] = null;
            urls.clear();
            java.util.Arrays.fill(played, null);
            java.awt.Graphics g = front.getGraphics();
            g.clearRect(0, 0, WIDTH, HEIGHT);
            g.dispose();
        }
        keypad = 0;
        terminated = false;
    }

    // ---- called by the runtime stand-in ----------------------------------------------------

    public static String[] args() {
        return args.clone();
    }

    public static String sourceURL() {
        return sourceURL;
    }

    public static IApplication app() {
        return app;
    }

    public static void setApp(IApplication a) {
        app = a;
    }

    public static int keypadState() {
        return keypad;
    }

    public static void flush(BufferedImage back) {
        synchronized (LOCK) {
            java.awt.Graphics g = front.getGraphics();
            g.drawImage(back, 0, 0, null);
            g.dispose();
            frames++;
        }
        repaint();
    }

    public static void setSoftLabel(int key, String label) {
        if (key < 0 || key > 1) {
            return;
        }
        synchronized (LOCK) {
            labels[key] = label;
        }
        repaint();
    }

    public static void browse(String url) {
        System.out.println("[browser] " + url);
        synchronized (LOCK) {
            urls.add(url);
        }
    }

    public static void played(int port, MediaSound s) {
        synchronized (LOCK) {
            played[port] = s;
        }
    }

    public static void terminate() {
        terminated = true;
        Window w = window;
        if (w != null) {
            window = null;
            view = null;
            java.awt.EventQueue.invokeLater(w::dispose);
        }
        if (exitOnTerminate) {
            System.exit(0);
        }
    }

    static void repaint() {
        Component v = view;
        if (v != null) {
            v.repaint();
        }
    }

    static void send(int type, int key) {
        Frame f = Display.getCurrent();
        if (f instanceof Canvas) {
            ((Canvas) f).processEvent(type, key);
        }
    }

    /** Paints the current front frame (used by the window). */
    static void paintFrame(java.awt.Graphics g, int w, int h) {
        synchronized (LOCK) {
            g.drawImage(front, 0, 0, w, h, null);
        }
    }
}
