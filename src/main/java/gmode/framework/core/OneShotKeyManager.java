/*
 * Keeps only the latest pressed key code, so a press that has not been read yet is overwritten by
 * the next one, and keeps a bitmask of held keys that is used when no canvas is set.
 */
package gmode.framework.core;

import com.nttdocomo.ui.Canvas;

/**
 * キーの同時押下を許さないキーマネージャ
 */
public class OneShotKeyManager implements KeyManager {
	private Canvas canvas;

	private int keyCode = KeyCode.KEY_NONE;
	private int keyStateBits = 0;

	public synchronized void onKeyPressed(int keyCode) {
		if (keyCode == KeyCode.KEY_NONE) {
			return;
		}
		this.keyCode = keyCode;
		keyStateBits |= (1 << keyCode);
	}

	public synchronized void onKeyReleased(int keyCode) {
		keyStateBits &= ~(1 << keyCode);
	}

	public synchronized int getKeyState() {
		if (canvas != null) {
			return canvas.getKeypadState();
		}
		return keyStateBits;
	}

	public synchronized void clearKey() {
		keyCode = KeyCode.KEY_NONE;
		keyStateBits = 0;
	}

	public synchronized int getKeyCode() {
		// Reading consumes the code, so a second call before another press returns KEY_NONE.
		int retCode = keyCode;
		keyCode = KeyCode.KEY_NONE;
		return retCode;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}
}
