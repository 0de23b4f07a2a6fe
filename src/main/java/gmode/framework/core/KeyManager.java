package gmode.framework.core;

import com.nttdocomo.ui.Canvas;

/**
 * Key manager interface for GM applications.
 */
public interface KeyManager {
    /**
     * When key down event occurs on doja,
     * we use this abstract method.
     * @param keyCode code of key for event
     */
    void onKeyPressed(int keyCode);

    /**
     * When key up event occurs on doja,
     * we use this abstract method.
     * @param keyCode code of key for event
     */
    void onKeyReleased(int keyCode);
    
    /**
     * Get the next buffered key code.
     * @return keyCode, or KeyCode.KEY_NONE(-1) if no key is buffered.
     */
    int getKeyCode();
    
    /**
     * Get the bit value of key state.
     * This bit value is 1 if the corresponding key is pressed, 0 if it is not pressed.
     * The correspondence is as follows.
     *  0 - KEYB_0
     *  1 - KEYB_1
     *  2 - KEYB_2
     *  3 - KEYB_3
     *  4 - KEYB_4
     *  5 - KEYB_5
     *  6 - KEYB_6
     *  7 - KEYB_7
     *  8 - KEYB_8
     *  9 - KEYB_9
     * 10 - KEYB_S
     * 11 - KEYB_P
     * 16 - KEYB_LEFT
     * 17 - KEYB_UP
     * 18 - KEYB_RIGHT
     * 19 - KEYB_DOWN
     * 20 - KEYB_FIRE
     * 21 - KEYB_SOFT1
     * 22 - KEYB_SOFT2
     * 
     * @return　Key status 
     * @see com.nttdocomo.ui.Canvas#getKeypadState() 
     */
    int getKeyState();
    
    /**
     * Clear the key status and the key buffer.
     */
    void clearKey();

    /**
     * Set Canvas that you use. 
     * When set, getKeyState() returns the keypad state of this Canvas.
     * @param canvas
     * Canvas that you use in your app.
     */
    void setCanvas(Canvas canvas);
}
