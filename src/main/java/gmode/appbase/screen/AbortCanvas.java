/*
 * Error screen that draws a fixed message in white. Its first soft key exits the application; its
 * second activates nextScreen, but only when one was given, as with a connection screen that
 * offers a retry.
 */
package gmode.appbase.screen;

import com.nttdocomo.ui.Graphics;

import gmode.appbase.module.PaintMessage;
import gmode.framework.GmApplication;
import gmode.framework.core.KeyCode;
import gmode.framework.core.ScreenComponent;

/**
 * エラー画面クラスです
 */
public final class AbortCanvas extends ScreenComponent {

    private final String[] dispMessage;
    private final ScreenComponent nextScreen;
    private final String labelReturn;

    public AbortCanvas(GmApplication application, String[] dispMessage) {
        this(application, dispMessage, null, null);
    }

    public AbortCanvas(GmApplication application, String[] dispMessage, ScreenComponent nextScreen, String labelReturn) {
        super(application);
        this.dispMessage= dispMessage;
        this.nextScreen = nextScreen;
        this.labelReturn = labelReturn;
    }

    public void setActive() {
        getOwnerApplication().setCurrent(this);
        // With the two-argument constructor labelReturn is null, so only the exit label is set.
        setSoftKeyLabel("終了", this.labelReturn);
        updateScreen();
    }

    public void doProcess() {
        try {
            int keyCode = getKeyManager().getKeyCode();
            // ソフトキー1：終了
            if (keyCode == KeyCode.KEY_SOFT1) {
                // No return follows exit, so the second-key check below still runs on this call.
                getOwnerApplication().exit();
            }
            // ソフトキー2：次の画面へ
            if (keyCode == KeyCode.KEY_SOFT2 && this.nextScreen != null) {
                this.nextScreen.setActive();
            } else {
                updateScreen();
            }
        } catch (Throwable t) {}
    }

    protected void onPaint(Graphics g) {
        try {
            PaintMessage.draw(this, g, dispMessage, 0, 0x00FFFFFF);
        } catch (Throwable t) {}
    }

}
