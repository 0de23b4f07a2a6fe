/*
 * Serves as the one canvas through which the attached ScreenComponent draws and receives input.
 * Drawing does not happen in paint: updateScreen locks the canvas's own Graphics, resets font,
 * origin and clip, lets the screen draw, and then unlocks it. processEvent and processIMEEvent
 * turn platform event types and key codes into ScreenComponent event constants and forward them to
 * the attached screen; they drop them when no screen is attached.
 */
package gmode.framework.core;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

/**
 *　GMの基底Screen.
 *　主にアタッチされたScreenの切り替えと、描画・イベントの中継を司る
 */
public final class BaseCanvas extends Canvas {

    /** 現在アタッチされているScreen(ScreenComponent) */
    private ScreenComponent attachScreen;

    /**
     * Obtained once in the constructor and reused for every frame, so drawing state left by one
     * frame carries over unless updateScreen resets it.
     */
    private final Graphics primaryGraphics;


	public BaseCanvas(){
		primaryGraphics = getGraphics();
	}

    /**
     * 指定のGmScreenをアタッチ対象として登録します。
     * @param nextScreen
     * 　次にアタッチ対象とするGmScreen
     */
    public final void attach(ScreenComponent nextScreen) {
        attachScreen = nextScreen;
    }

    /**
     * 現在のGmScreenのアタッチを解除します
     */
    public final void detach() {
        attachScreen = null;
    }

	/**
	 * Left empty because drawing goes through updateScreen; a platform repaint draws nothing by
	 * itself.
	 */
	@Override
	public final void paint(Graphics g){	
	    // 描画はupdateScreenで行うため何もしない
	}

    /**
     * Package-private, so only code in this package can start a frame's drawing.
     */
    final void updateScreen(){
        // アタッチされているGmScreenのcanvasPaintを呼び出す
        if(attachScreen != null){
            try{
                primaryGraphics.lock();
                    // Font, origin and clip are reset every frame because the Graphics object is
                    // shared across frames and a screen may have changed them.
                    primaryGraphics.setFont(Font.getDefaultFont());
                    primaryGraphics.setOrigin(0, 0);
                    primaryGraphics.clearClip();
                    attachScreen.canvasPaintEvent(primaryGraphics);
            }catch (Throwable t) {
                // Drawing failures go to the owning application instead of propagating; with
                // GmApplication's default onException, the next loop pass shows the abort screen.
                attachScreen.getOwnerApplication().onException(t);
            }
            // Reached whether or not drawing threw, because the catch takes every Throwable.
            primaryGraphics.unlock(true);
        }
    }

	@Override
	public final void processEvent(int type, int param) {
	    // Events that arrive while no screen is attached, such as between the detach and attach in
	    // setCurrent, are dropped.
	    if (attachScreen != null) {
    		switch (type) {
    		case 0:
    		    // キー押下
    		    param = convertKeyCode(param);
    		    // Unmapped keys come back as KEY_NONE and are not forwarded.
    		    if (param != KeyCode.KEY_NONE) {
    		        attachScreen.onSystemEvent(ScreenComponent.COMMON_EVENT_KEY_PRESSED, param, null);
    		    }
    			break;
    		case 1:
    		    // キー解放
                param = convertKeyCode(param);
                if (param != KeyCode.KEY_NONE) {
                    attachScreen.onSystemEvent(ScreenComponent.COMMON_EVENT_KEY_RELEASED, param, null);
                }
    			break;
    		// その他のシステムイベントをスクリーンへ通知
    		case 4:
                // Types 4 to 7 pass the raw param through unchanged.
                attachScreen.onSystemEvent(ScreenComponent.DOJA_EVENT_RESUME_VM, param, null);
    			break;
    		case 5:
                attachScreen.onSystemEvent(ScreenComponent.DOJA_EVENT_RESET_VM, param, null);
    			break;
    		case 6:
                attachScreen.onSystemEvent(ScreenComponent.DOJA_EVENT_UPDATE_VM, param, null);
    			break;
    		case 7:
                attachScreen.onSystemEvent(ScreenComponent.DOJA_EVENT_TIMER_EXPIRED, param, null);
    			break;
    		default:
    		    break;
    		}
	    }
	}

    /* (非 Javadoc)
     * @see com.nttdocomo.ui.Component#processIMEEvent(int, java.lang.String)
     */
    @Override
    public final void processIMEEvent(int type, String source) {
        if (attachScreen != null) {
            switch (type) {
            case 0:
                // IME events send the text as the third argument and 0 as param.
                attachScreen.onSystemEvent(ScreenComponent.DOJA_EVENT_IME_COMMITTED,
                        0, source);
                break;
            case 1:
                attachScreen.onSystemEvent(ScreenComponent.DOJA_EVENT_IME_CANCELED,
                        0, source);
                break;
            default:
                break;
            }
        }
    }
    
	// キーコードの変換
    private int convertKeyCode(int dojaKeyCode) {
		// Each listed platform number maps to the KeyCode of the same value, so the switch mainly
		// filters: 12 to 15 and anything above 22 become KEY_NONE.
		switch(dojaKeyCode){
		case 0:
			return KeyCode.KEY_0;
		case 1:
			return KeyCode.KEY_1;
		case 2:
			return KeyCode.KEY_2;
		case 3:
			return KeyCode.KEY_3;
		case 4:
			return KeyCode.KEY_4;
		case 5:
			return KeyCode.KEY_5;
		case 6:
			return KeyCode.KEY_6;
		case 7:
			return KeyCode.KEY_7;
		case 8:
			return KeyCode.KEY_8;
		case 9:
			return KeyCode.KEY_9;
		case 10:
			return KeyCode.KEY_S;
		case 11:
			return KeyCode.KEY_P;
		case 20:
			return KeyCode.KEY_FIRE;
		case 17:
			return KeyCode.KEY_UP;
		case 18:
			return KeyCode.KEY_RIGHT;
		case 19:
			return KeyCode.KEY_DOWN;
		case 16:
			return KeyCode.KEY_LEFT;
		case 21:
			return KeyCode.KEY_SOFT1;
		case 22:
			return KeyCode.KEY_SOFT2;
        default:
            return KeyCode.KEY_NONE;
		}
	}

}
