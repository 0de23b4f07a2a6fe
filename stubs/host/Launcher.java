/*
 * Host side of the DoJa (i-appli) runtime stand-in: reads an ADF (.jam), builds the AppClass, starts
 * it and shows the 240x240 screen (x2) with the soft-key labels in a Swing window unless
 * java.awt.headless is true.
 *
 * Keys: arrows = 16 left, 17 up, 18 right, 19 down; Enter = 20 (select); F1/F2 = soft keys 21/22;
 * digits 0-9; '*' = 10; '#' = 11.
 */
package host;

import com.nttdocomo.ui.IApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Reads the .jam file's key=value lines into a map and copies AppParam (split on runs of spaces),
 * the PackageURL up to and including its last slash, AppName and the comma-separated SPsize values
 * into Host, then builds AppClass through its no-argument constructor. launch builds the window on
 * the Swing thread unless headless, then calls start. The window's Host.view and Host.window let
 * flushes repaint it and terminate dispose it. Keys turns AWT keys into key codes and starts a 30
 * ms timer on release; a press of that key before it fires cancels it, so auto-repeat yields one
 * press.
 */
public final class Launcher {
    public static final String DEFAULT_JAM = "src/main/jam/PuchiPuzzle.jam";
    private static final int SCALE = 2, LABEL_H = 24;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        Host.exitOnTerminate = true;
        launch(args.length > 0 ? args[0] : DEFAULT_JAM);
    }

    /** Reads the ADF, sets up the host and creates the AppClass; start() is not called. */
    public static IApplication load(String jamPath) throws IOException, ReflectiveOperationException {
        Map<String, String> adf = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(jamPath), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                adf.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        String param = adf.getOrDefault("AppParam", "").trim();
        Host.args = param.isEmpty() ? new String[0] : param.split(" +");
        String pkg = adf.getOrDefault("PackageURL", "");
        Host.sourceURL = pkg.substring(0, pkg.lastIndexOf('/') + 1);
        Host.appName = adf.getOrDefault("AppName", "app");
        String[] sp = adf.getOrDefault("SPsize", "0").split(",");
        int[] sizes = new int[sp.length];
        for (int i = 0; i < sp.length; i++) {
            sizes[i] = Integer.parseInt(sp[i].trim());
        }
        Host.spSizes = sizes;
        Host.init();
        String cls = adf.get("AppClass");
        if (cls == null) {
            throw new IOException("no AppClass in " + jamPath);
        }
        return (IApplication) Class.forName(cls).getDeclaredConstructor().newInstance();
    }

    /** load, then the window (unless headless), then start(). */
    public static IApplication launch(String jamPath) throws IOException, ReflectiveOperationException {
        IApplication app = load(jamPath);
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                SwingUtilities.invokeAndWait(Launcher::showWindow);
            } catch (java.lang.reflect.InvocationTargetException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        app.start();
        return app;
    }

    private static void showWindow() {
        JComponent screen = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                int w = Host.WIDTH * SCALE, h = Host.HEIGHT * SCALE;
                Host.paintFrame(g, w, h);
                g.setColor(Color.DARK_GRAY);
                g.fillRect(0, h, w, LABEL_H);
                g.setColor(Color.WHITE);
                g.setFont(g.getFont().deriveFont(14f));
                int base = h + LABEL_H - 7;
                String left = Host.softLabel(0), right = Host.softLabel(1);
                if (left != null) {
                    g.drawString(left, 8, base);
                }
                if (right != null) {
                    g.drawString(right, w - 8 - g.getFontMetrics().stringWidth(right), base);
                }
            }
        };
        screen.setPreferredSize(new Dimension(Host.WIDTH * SCALE, Host.HEIGHT * SCALE + LABEL_H));
        JFrame f = new JFrame(Host.appName);
        f.setDefaultCloseOperation(Host.exitOnTerminate ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);
        f.getContentPane().add(screen, BorderLayout.CENTER);
        f.setResizable(false);
        screen.setFocusable(true);
        screen.setFocusTraversalKeysEnabled(false);
        screen.addKeyListener(new Keys());
        f.pack();
        f.setLocationByPlatform(true);
        f.setVisible(true);
        screen.requestFocusInWindow();
        Host.view = screen;
        Host.window = f;
    }

    /** Maps host keys to DoJa key codes; a release is delayed a little so auto-repeat is not seen. */
    private static final class Keys extends KeyAdapter {
        private final Map<Integer, Integer> held = new HashMap<>();
        private final Map<Integer, Timer> releasing = new HashMap<>();

        @Override
        public void keyPressed(KeyEvent e) {
            Timer t = releasing.remove(e.getKeyCode());
            if (t != null) {
                t.stop();
            }
            if (held.containsKey(e.getKeyCode())) {
                return;
            }
            int key = code(e);
            if (key >= 0) {
                held.put(e.getKeyCode(), key);
                Host.press(key);
            }
        }

        @Override
        public void keyReleased(KeyEvent e) {
            int vk = e.getKeyCode();
            if (!held.containsKey(vk) || releasing.containsKey(vk)) {
                return;
            }
            Timer t = new Timer(30, ev -> {
                releasing.remove(vk);
                Integer key = held.remove(vk);
                if (key != null) {
                    Host.release(key);
                }
            });
            t.setRepeats(false);
            releasing.put(vk, t);
            t.start();
        }

        private static int code(KeyEvent e) {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT: return 16;
            case KeyEvent.VK_UP: return 17;
            case KeyEvent.VK_RIGHT: return 18;
            case KeyEvent.VK_DOWN: return 19;
            case KeyEvent.VK_ENTER: return 20;
            case KeyEvent.VK_F1: return 21;
            case KeyEvent.VK_F2: return 22;
            case KeyEvent.VK_MULTIPLY: return 10;
            default: break;
            }
            char c = e.getKeyChar();
            if (c == '*') {
                return 10;
            }
            if (c == '#') {
                return 11;
            }
            if (c >= '0' && c <= '9') {
                return c - '0';
            }
            return -1;
        }
    }
}
