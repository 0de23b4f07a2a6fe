/*
 * Start screen that paints "認証処理中" in white, centred on black. It activates the next screen on the
 * first doProcess call made at least five seconds after setActive.
 */
package gmode.appbase.screen;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;

/**
 * 起動時の画面。 認証処理中を表示
 */
public final class StartCanvas extends ScreenComponent {

    private final ScreenComponent nextScreen;

    private long screenStartTime;

    public StartCanvas(GmApplication application, ScreenComponent nextScreen) {
        super(application);
        this.nextScreen = nextScreen;
    }

    public void setActive() {
        getOwnerApplication().setCurrent(this);
        setSoftKeyLabel("", "");
        // The five seconds count from each activation, not from construction.
        this.screenStartTime = System.currentTimeMillis();
        updateScreen();
    }

    public void doProcess() {
        if (System.currentTimeMillis() - screenStartTime >= 5000L) {
            this.nextScreen.setActive();
        } else {
            updateScreen();
        }
    }

    protected void onPaint(Graphics g) {
        try {
            int width = getWidth();
            int height= getHeight();
            Font font = Font.getDefaultFont();
            g.setColor(Graphics.getColorOfName(Graphics.BLACK));
            g.fillRect(0, 0, width, height);
            // Example: a 240-pixel wide screen and 100-pixel wide text give x = 70.
            int x = (width - font.stringWidth("認証処理中")) / 2;
            int y = (height + font.getHeight()) / 2;
            g.setColor(Graphics.getColorOfName(Graphics.WHITE));
            g.setFont(font);
            g.drawString("認証処理中", x, y);
        } catch (Throwable t) {}
    }

}
