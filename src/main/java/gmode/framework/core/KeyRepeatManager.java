/*
 * Queues pressed key codes in a 16-slot ring buffer and re-queues the code of a held repeatable
 * key on a timer. onKeyPressed records the press time and arms repeat for the newest key only.
 * update must be called periodically: it moves the armed key from pressed to repeating after
 * repeatDelayTime, then enqueues it every repeatIntervalTime. getKeyCode drains the queue oldest
 * first. Held-key state comes from the canvas keypad when a canvas is set, otherwise from bits
 * kept by the press and release callbacks.
 */
package gmode.framework.core;

import com.nttdocomo.ui.Canvas;

/**
 * キーバッファを管理するキーリピート機能付キーマネージャ。
 * リピート可能なキーは押し続けると設定した時間毎にリピートされる。
 */
public class KeyRepeatManager implements KeyManager {
	private Canvas canvas;

	private static final int RINGBUFFER_SIZE = 16;
	private static final int RINGBUFFER_MASK = RINGBUFFER_SIZE - 1;
	private static final int BITS_OF_KEYSTATE = 32;

	private int[] keyBuffer = new int[RINGBUFFER_SIZE];
	private int keyBufferTop;
	private int keyBufferBottom;

	private int keyStateBits;

	private boolean enableKeyRepeat = true;
	/**
	 * -1 has every bit set, so by default any key code from 0 to 31 can repeat.
	 */
	private int availableKeyRepeat = -1;
	private int repeatDelayTime = 500;
	private int repeatIntervalTime = 100;
	private long keyPressedTime;
	private int lastPressedKeybitCode;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_REPEAT = 2;

	private int lastPressedKeyStatus = STATE_IDLE;

	public synchronized void onKeyPressed(int keyCode) {
		// Key codes are used as bit positions, and Java shifts an int by the low five bits only,
		// so codes are expected to stay within 0-31.
		int bit = 1 << keyCode;

		addKeyBuffer(keyCode);

		keyStateBits |= bit;
		keyPressedTime = System.currentTimeMillis();

		// Only the newest press is tracked, so pressing a non-repeatable key also stops the repeat
		// of a key that is still held.
		if (enableKeyRepeat && ((availableKeyRepeat & bit) != 0)) {
			lastPressedKeybitCode = bit;
			lastPressedKeyStatus = STATE_PRESSED;
		} else {
			lastPressedKeybitCode = 0;
			lastPressedKeyStatus = STATE_IDLE;
		}
	}

	public synchronized void onKeyReleased(int keyCode) {
		keyStateBits &= ~(1 << keyCode);
	}

	public synchronized int getKeyState() {
		if (canvas != null) {
			return canvas.getKeypadState();
		}
		// With a canvas bound, the keypad is read directly and the bits kept by the press and
		// release callbacks are ignored.
		return keyStateBits;
	}

	public synchronized void clearKey() {
		// Moving the read index onto the write index empties the queue without touching the array.
		keyBufferTop = keyBufferBottom;
		keyStateBits = 0;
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

	protected synchronized void addKeyBuffer(int keyCode) {
		if (keyCode == KeyCode.KEY_NONE) {
			return;
		}
		int t = keyBufferTop & RINGBUFFER_MASK;
		// len counts queued codes, and an add is accepted only while len < 14, so at most 14 codes
		// wait and later presses are dropped; for example, top 3 and bottom 1 give len (1-3)&15 =
		// 14, so the code is discarded.
		int len = (keyBufferBottom - t) & RINGBUFFER_MASK;
		if (len < RINGBUFFER_SIZE - 2) {
			keyBuffer[keyBufferBottom] = keyCode;
			keyBufferBottom = (keyBufferBottom + 1) & RINGBUFFER_MASK;
		}
	}

	public synchronized void update() {
		int keyStat = getKeyState();
		long currentTime = System.currentTimeMillis();
		long progressTime = currentTime - keyPressedTime;
		// The repeat stops as soon as getKeyState no longer shows the tracked key as held.
		if (enableKeyRepeat && ((keyStat & lastPressedKeybitCode) != 0)) {
			switch (lastPressedKeyStatus) {
			case STATE_PRESSED:
				// Crossing the delay only switches to REPEAT and restarts the timer, so the first
				// repeated code is queued one interval later, 600 ms after the press with the
				// defaults.
				if (progressTime >= repeatDelayTime) {
					lastPressedKeyStatus = STATE_REPEAT;
					keyPressedTime = currentTime;
				}
				break;
			case STATE_REPEAT:
				if (progressTime >= repeatIntervalTime) {
					// Recovers the key code from its one-bit mask: a mask of 32 yields i = 5.
					for (int i = 0; i < BITS_OF_KEYSTATE; i++) {
						if ((lastPressedKeybitCode & (1 << i)) != 0) {
							addKeyBuffer(i);
							break;
						}
					}
					// The timer restarts from now rather than from the due time, so repeats come
					// no faster than update is called.
					keyPressedTime = currentTime;
				}
				break;
			}
		} else {
			lastPressedKeybitCode = 0;
			lastPressedKeyStatus = STATE_IDLE;
		}
	}

	/**
	 * リピートキーを判定するまでの遅延時間の取得を行う。
	 * @return リピートキーを判定するまでの遅延時間
	 */
	public int getRepeatDelayTime() {
		return repeatDelayTime;
	}

	/**
	 * リピートキーを判定するまでの遅延時間を設定する。
	 * @param delay リピートキーを判定するまでの遅延時間
	 */
	public void setRepeatDelayTime(int delay) {
		repeatDelayTime = delay;
	}

	/**
	 * リピートキーの入力間隔を取得する。
	 * @return リピートキーの入力間隔
	 */
	public int getRepeatIntervalTime() {
		return repeatIntervalTime;
	}

	/**
	 * リピートキーの入力間隔を設定する。
	 * @param interval リピートキーの入力間隔
	 */
	public void setRepeatIntervalTime(int interval) {
		repeatIntervalTime = interval;
	}

	/**
	 * キーリピートが有効化どうかの取得を行う。
	 * @return 無効ならfalse、有効ならtrue
	 */
	public boolean isEnableKeyRepeat() {
		return enableKeyRepeat;
	}

	/**
	 * キーリピートの有効/無効を設定する。
	 * @param flag 無効ならfalse、有効ならtrue
	 */
	public void enableKeyRepeat(boolean flag) {
		this.enableKeyRepeat = flag;
		if (flag == false) {
			lastPressedKeybitCode = 0;
			lastPressedKeyStatus = STATE_IDLE;
		}
	}

	/**
	 * リピート可能なキーを設定する。
	 * @param keys リピート可能なキーのビット組み合わせ
	 */
	final public void setAvailableKeyRepeat(int keys) {
		availableKeyRepeat = keys;
	}

	/**
	 * リピート可能なキーを取得する。
	 * @return リピート可能なキーのビット組み合わせ
	 */
	final public int getAvailableKeyRepeat()
	{
		return availableKeyRepeat;
	}
}
