/*
 * Queues key events in a sixteen-slot ring buffer, tagging each press with the PRESSED bit and
 * each generated repeat with the REPEATED bit. Key repeat depends on update being called
 * periodically. It watches the most recently pressed key that may repeat, goes from idle to
 * pressed to repeat state once the key has been held for repeatDelayTime, and then queues a
 * REPEATED entry every repeatIntervalTime while the key stays held. byPressed, byRepeated and
 * removeKeyInfo decode the entries that getKeyCode returns. All buffer and state changes are
 * synchronized on the instance.
 */
package gmode.framework.core;

import com.nttdocomo.ui.Canvas;

public class ExtKeyRepeatManager implements KeyManager {
	/** キー状態の取得に使用するCanvas */
	private Canvas canvas;    

	/** キーバッファのサイズ */
	private static final int RINGBUFFER_SIZE = 16;

	/** キーバッファのインデックスを折り畳むBitMask */
	private static final int RINGBUFFER_MASK = 15;
	
	/** キーステータスの最大値 */
	private static final int BITS_OF_KEYSTATE = 32;
	
	/** キーマスク：KEY_PRESSED_EVENTと識別する場合に使用 */
	public static final int PRESSED = 0x80000000;	// -2147483648
	
	/** キーマスク：KEY_REPEATED_EVENTと識別する場合に使用 */
	public static final int REPEATED = 0x40000000;	//  1073741824
	
	/** キー待ち行列の保持に使用します */
	private int[] keyBuffer = new int[RINGBUFFER_SIZE];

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
	
    /** キーリピート有効フラグ */
    private boolean enableKeyRepeat = true;
    
    /** キーリピートを行うキー(BIT MAP) */
    private int availableKeyRepeat = 0xFFFFFFFF;
    
	/** キーリビートの遅延ミリ秒 */
	private int repeatDelayTime = 500;

	/** キーリビートの更新間隔ミリ秒 */
	private int repeatIntervalTime = 100;

	/** キーが押下された時刻 */
	private long keyPressedTime;
	
	/** KeyBitCode　最後にPressedされたキーのBit値 */
	private int lastPressedKeybitCode;
	
	/** キーステータス 0:アイドル状態
	 *                 1:Pressed状態
	 *                 2:Repeat状態
	 */
	private int lastPressedKeyStatus;

	/** キーステータス: 0:アイドル状態 */
	private static final int STATE_IDLE = 0;
	
	/** キーステータス: 1:Pressed状態(リピート開始待ち)*/
	private static final int STATE_PRESSED = 1;
	
    /** キーステータス: 2:Repeat状態(現在リピートの状態) */
	private static final int STATE_REPEAT = 2;
	
	public ExtKeyRepeatManager() {
		lastPressedKeyStatus = STATE_IDLE;
	}
	
    public synchronized void onKeyPressed(int keyCode) {
        // Bit for this key in both keyStateBits and availableKeyRepeat, e.g. KEY_FIRE 20 gives
        // 0x100000.
        int bit = 1 << keyCode;
        // Pressedの情報とKeyCodeをバッファに格納する。
        addKeyBuffer(PRESSED | keyCode);
        
		// Pressedを一時記憶
		keyStateBits |= bit;
		
		// Pressed指定時刻の取得
		keyPressedTime = System.currentTimeMillis();
		
		// Repeatを有効にしているか？
		if (enableKeyRepeat && (availableKeyRepeat & bit) != 0) {
			// Only the last pressed key can repeat; a new press replaces the earlier candidate and
			// restarts the delay.
			lastPressedKeybitCode = bit;
			lastPressedKeyStatus = STATE_PRESSED;
		} else { // Repeatは無効
			// A key that may not repeat also cancels any repeat of a key pressed earlier.
			lastPressedKeybitCode = 0;
			lastPressedKeyStatus = STATE_IDLE;
		}
    }

    public synchronized void onKeyReleased(int keyCode) {
    	keyStateBits &= ~(1 << keyCode);
    }

    /**
     * update reads this, so with a canvas set, repeat follows the real keypad even if
     * onKeyReleased is never called.
     */
    public synchronized int getKeyState() {
    	// Canvasが設定されている場合
    	if (canvas != null) {
    		return canvas.getKeypadState();
    	}
    	// onKeyPressedで処理した内容を使用する場合
    	else {
        	return keyStateBits;
    	}
    }

    public synchronized void clearKey() {
        keyBufferTop = keyBufferBottom;
        keyStateBits = 0;
        // Also cancels any pending repeat.
        keyPressedTime = 0;
        lastPressedKeybitCode = 0;
        lastPressedKeyStatus = STATE_IDLE;
    }

    public synchronized int getKeyCode() {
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

    /**
     * キーを格納します。
     * @param keyCode
     * 格納するキーコード。
     */
    protected synchronized void addKeyBuffer(int keyCode){
    	// キーキュー状態への変化は、-1以外です(KEYCODE_NONEは'-1')
    	if(keyCode != KeyCode.KEY_NONE){
    		// キーバッファの残容量をチェック。バッファの容量ｵｰﾊﾞなら何もしない
    		int t = keyBufferTop & RINGBUFFER_MASK;
    		// A KEY_NONE press arrives as PRESSED | -1, which is still -1, so it is not stored. An
    		// entry is stored only while fewer than 14 are queued; beyond that, new presses and
    		// repeats are dropped.
    		int len = (keyBufferBottom - t) & RINGBUFFER_MASK;
    		if(len < RINGBUFFER_SIZE - 2){
    			keyBuffer[keyBufferBottom] = keyCode;
    			keyBufferBottom = (keyBufferBottom + 1) & RINGBUFFER_MASK;
    		}
    	}    	
    }
    
    /**
     * キーリピートの状態を更新します。
     */
    public synchronized void update() {
		// REPEATの可能性ありか
		// InitialPressedと比較して状態のチェック。
    	int keyStat = getKeyState();
        long currentTime = System.currentTimeMillis();
		// Measured from the press, or from the last state change or repeat, since both move
		// keyPressedTime forward.
		long progressTime = currentTime - keyPressedTime;
		
		// Repeat goes on only while the candidate key is still held; releasing it, disabling
		// repeat, or having no candidate (bit 0) returns to idle.
		if (enableKeyRepeat && (keyStat & lastPressedKeybitCode) != 0) {
			// 現在のキーの状態を取得し、前回押下されたキーが再度押下か?
			switch (lastPressedKeyStatus) {
			case STATE_IDLE:
				// 何もしない
				break;
			// With the defaults, a key held 500 ms moves to repeat state and the timer restarts,
			// so the first REPEATED entry comes about 100 ms later and then one every 100 ms,
			// given update is called often enough.
			case STATE_PRESSED:
				// リピートの最初の遅延待ち時間の判定。
				if (progressTime >= repeatDelayTime) {
					// 現在の状態をリピート状態に遷移
					lastPressedKeyStatus = STATE_REPEAT;
					// 状態遷移によるkeyPressedTimeの時刻の更新
					keyPressedTime = currentTime;
				}
				// 遅延待ち時間中であり、まだリピート状態になっていない。
				break;
			case STATE_REPEAT:
				// リピートの実行時間間隔の判定。
				if (progressTime >= repeatIntervalTime) {
					// Finds the single set bit to recover the key code, e.g. 0x20000 gives 17,
					// queued as REPEATED | 17.
					for (int i = 0; i < BITS_OF_KEYSTATE; i++) {
						if ((lastPressedKeybitCode & (1 << i)) != 0) {
							// Repeat情報とKeyCodeをバッファに格納する。
							addKeyBuffer(REPEATED | i);
							// 状態遷移によるkeyPressedTimeの時刻の更新
							keyPressedTime = currentTime;
							break;
						}
					}
				}
			}
		} else {
			// 前回Pressedキーがなくなったので、Repeat不要。状態をアイドルにして完了
			lastPressedKeybitCode = 0;
			lastPressedKeyStatus = STATE_IDLE;
		}
    }
    
    /**
     * 現在のキーリピートの遅延時間（ミリ秒単位）を取得します。
     * @return　キーリピートの遅延時間（ミリ秒単位）
     */
    public int getRepeatDelayTime() {
		return repeatDelayTime;
	}
    
    /**
     * キーリピートの遅延時間（ミリ秒単位）を設定します。
     * @param delay 設定する遅延時間（ミリ秒単位）
     */
    public void setRepeatDelayTime(int delay) {
		// Not range-checked; a delay of 0 or below makes the next update switch to repeat at once.
		repeatDelayTime = delay;
	}
    
    /**
     * 現在のキーリピートの動作間隔時間（ミリ秒単位）を取得します。
     * @return キーリピートの動作間隔時間（ミリ秒単位）
     * 
     */
    public int getRepeatIntervalTime() {
		return repeatIntervalTime;
	}

    /**
     * キーリピートの動作間隔時間（ミリ秒単位）を設定します。
     * @param interval キーリピートの動作間隔時間（ミリ秒単位）
     */
    public void setRepeatIntervalTime(int interval) {
		// Not range-checked; 0 or below queues a repeat on every update call while the key is
		// held.
		repeatIntervalTime = interval;
	}    

    /**
     * キーリピートがオンか否かを取得します。
     * @return キーリピートがオンか否か
     */
    public boolean isEnableKeyRepeat() {
        return enableKeyRepeat;
    }

    /**
	 * キーリピートのフラグを設定します。
	 * @param flag キーリピートのオン、オフのフラグ
	 */
	public void enableKeyRepeat(boolean flag) {
		enableKeyRepeat = flag;
		// Repeatを無効にしたら状態をアイドルにして完了
		if (flag == false) {
			// Clears the candidate so that a later enable does not resume an old repeat.
			lastPressedKeybitCode = 0;
			lastPressedKeyStatus = STATE_IDLE;
		}

	}
	
    /**
     * リピート対象にするキーを設定します。
     * ビットの設定と、KeyCodeクラスのKey定数からビットシフトしたものと一致している必要があります。
     * @param keys
     */
    public final void setAvailableKeyRepeat(int keys) {
    	// The default all-ones mask lets every key repeat.
    	availableKeyRepeat = keys;
    }
    
    /**
     * リピート対象にするキーの一覧を返します。
     * ビットの設定と、KeyCodeクラスのKey定数からビットシフトしたものと一致している必要があります。
     * @return　キーの一覧。ビットマップ。
     */
    public final int getAvailableKeyRepeat() {
    	return availableKeyRepeat;
    }
    
    /**
     * リピートではなく、プレスで発生したキーかをチェックします。
     * getKeyCodeで取得したkeyCodeを用いた処理を行う場合、リピートで発生したキーか否かを
     * 判定するのに用います。
     * @param keyCode
     * @return true : プレスで発生したキーである
     *         false: プレスで発生したキーではない
     */
    public static boolean byPressed(int keyCode){
    	// -1 has every bit set, PRESSED included, so KEY_NONE must be excluded first; PRESSED is
    	// the sign bit, so any other negative code counts as a press.
    	if (keyCode == KeyCode.KEY_NONE || (keyCode & ExtKeyRepeatManager.PRESSED) == 0) {
			return false;
		} else {
			return true;
		}
    }
    
    /**
     * リピートで発生したキーかをチェックします。
     * @param keyCode
     * @return true : リピートで発生したキーである
     *         false: リピートで発生したキーではない
     */
    public static boolean byRepeated(int keyCode) {
    	// -1 also has the REPEATED bit set, hence the KEY_NONE test.
    	if ((keyCode != KeyCode.KEY_NONE) && (keyCode & ExtKeyRepeatManager.REPEATED) != 0) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * 取得したkeyCodeに含まれるプレス・リピートの情報を削除します。
     * 本メソッドの利用により、取得したkeyCodeをKeyCodeクラスの定義と比較して
     * 処理できるようになります。
     * @param keyCode
     * @return keyCode 除外によるkeyCode
     */
    public final int removeKeyInfo(int keyCode) {
    	if (keyCode == KeyCode.KEY_NONE) {
			return KeyCode.KEY_NONE;
		} else {
			// Clears bits 31 and 30, e.g. REPEATED | 17 gives 17 and PRESSED | 20 gives 20.
			return keyCode & (~ExtKeyRepeatManager.REPEATED & ~ExtKeyRepeatManager.PRESSED);
		}
    }
    
}
