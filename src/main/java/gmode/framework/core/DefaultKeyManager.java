/*
 * Queues key presses in an eight-slot ring buffer that getKeyCode reads in order, and keeps a
 * bitmask of held keys where bit n stands for key code n. All callbacks and readers that touch the
 * buffer or bitmask are synchronized on the instance, so presses and reads may come from different
 * threads. When a Canvas is set, getKeyState reports that canvas's keypad state instead of the
 * bitmask.
 */
package gmode.framework.core;

import com.nttdocomo.ui.Canvas;

public class DefaultKeyManager implements KeyManager {
	
    /** キー状態の取得に使用するCanvas */
	private Canvas canvas;
	
	/** キーバッファのサイズ */
	private static final int RINGBUFFER_SIZE = 8;

	/** キーバッファのインデックスを折り畳むBitMask */
	private static final int RINGBUFFER_MASK = 7;
	
	/** キー待ち行列の保持に使用します */
	private final int[] keyBuffer = new int[RINGBUFFER_SIZE];

	/** キーの読み取り位置を示します */
	private int keyBufferTop, keyBufferBottom;
	
	/**
	 * キーの状態を複数保持するための変数です。<br>
	 * タッチパネル対応機種で、画面独自スクロール(スクロールバーなど)を作成する場合などに、
	 * 複数キーの同時押下をタイムラグなく認識させるために使用します。<br>
	 * 0：非入力<br>
	 * 1：入力<br>
	 * of Bit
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
	 */
	private int keyStateBits;
	
	
	public DefaultKeyManager(){
	}
	
    public synchronized void onKeyPressed(int keyCode) {
    	// キーキュー状態への変化は、-1以外です(KEYCODE_NONEは'-1')
    	if(keyCode != KeyCode.KEY_NONE){
    		// キーバッファの残容量をチェック。バッファの容量ｵｰﾊﾞなら何もしない
    		int t = keyBufferTop & RINGBUFFER_MASK;
    		// Counts the unread entries; a press is stored only while fewer than 6 are queued, so
    		// at most 6 of the 8 slots hold unread keys and later presses are dropped.
    		int len = (keyBufferBottom - t) & RINGBUFFER_MASK;
    		if(len < RINGBUFFER_SIZE - 2){
    			keyBuffer[keyBufferBottom] = keyCode;
    			keyBufferBottom = (keyBufferBottom + 1) & RINGBUFFER_MASK;
    		}
    	}
    	// Bit n marks key code n as held, e.g. KEY_UP 17 sets 0x20000.
    	keyStateBits |= (1 << keyCode);
    }

    public synchronized void onKeyReleased(int keyCode) {
    	keyStateBits &= ~(1 << keyCode);
    }

    public synchronized int getKeyState() {
    	if (canvas != null) {
    		return canvas.getKeypadState(); 
    	} else {
    		return keyStateBits;
    	}
    }

    public synchronized void clearKey() {
        // Drops unread keys by moving the read index to the write index; the slots themselves are
        // left as they are.
        keyBufferTop = keyBufferBottom;
        keyStateBits = 0;
    }

    public synchronized int getKeyCode() {
        // Equal indexes mean the buffer is empty.
        if (keyBufferTop == keyBufferBottom) {
            return KeyCode.KEY_NONE;
        }
        int keycode = keyBuffer[keyBufferTop];
        keyBufferTop = (keyBufferTop + 1) & RINGBUFFER_MASK;
    	return keycode;
    }

    public void setCanvas(Canvas canvas) {
    		this.canvas = canvas;
	}

}
