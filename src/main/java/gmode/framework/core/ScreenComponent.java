/*
 * Base class for one screen: it owns a key manager, forwards key and system events to it, and uses
 * the application's canvas for its size, soft-key labels and repaint requests. Subclasses supply
 * setActive, doProcess and onPaint, and canvasPaintEvent is the package-level entry that routes
 * painting to onPaint. Each time activateNotify runs, either on activation or when the VM resumes,
 * pending input is dropped and the key manager is rebound to the current canvas.
 */
package gmode.framework.core;

import com.nttdocomo.ui.Graphics;

import gmode.framework.GmApplication;

/**
 * スクリーン操作を管理するための抽象クラス。
 */
public abstract class ScreenComponent {
	protected final GmApplication application;
	/**
	 * Starts as a DefaultKeyManager with no canvas bound until setKeyManager or activateNotify
	 * runs.
	 */
	private KeyManager currentKeyManager = new DefaultKeyManager();

	protected static final int COMMON_EVENT_KEY_PRESSED = 1;
	protected static final int COMMON_EVENT_KEY_RELEASED = 2;

	public static final int DOJA_EVENT_RESET_VM = 0x100;
	public static final int DOJA_EVENT_RESUME_VM = 0x101;
	public static final int DOJA_EVENT_UPDATE_VM = 0x102;
	public static final int DOJA_EVENT_IME_CANCELED = 0x103;
	public static final int DOJA_EVENT_IME_COMMITTED = 0x104;
	public static final int DOJA_EVENT_TIMER_EXPIRED = 0x105;

	public static final int MIDP_EVENT_DISPLAY_SHOWN = 0x200;
	public static final int MIDP_EVENT_DISPLAY_HIDDEN = 0x201;

	public ScreenComponent(GmApplication application) {
		this.application = application;
	}

	/**
	 * その画面を管理しているアプリケーションを取得する。
	 * 
	 * @return アプリケーション
	 */
	public final GmApplication getOwnerApplication() {
		return application;
	}

	/**
	 * キー入力マネージャを設定する。デフォルトはDefaultKeyManagerになる。
	 * nullの場合は何もしない。
	 * 
	 * @param keyManager キーマネージャ
	 */
	public void setKeyManager(KeyManager keyManager) {
		if (keyManager != null) {
			currentKeyManager = keyManager;
			// The new manager is bound to the canvas at once, so a manager set in the middle of a
			// screen does not wait for the next activation.
			currentKeyManager.setCanvas(application.getCanvas());
		}
	}

	public KeyManager getKeyManager() {
		return currentKeyManager;
	}

	/**
	 * 画面幅を取得する。
	 * 
	 * @return 画面幅
	 */
	public final int getWidth() {
		return application.getCanvas().getWidth();
	}

	/**
	 * 画面高さを取得する。
	 * 
	 * @return 画面高さ
	 */
	public final int getHeight() {
		return application.getCanvas().getHeight();
	}

	/**
	 * スクリーンコンポーネントを有効化する
	 */
	public abstract void setActive();

	/**
	 * 画面がアクティブになった際の処理を行う。
	 */
	public final void activateNotify(boolean on) {
		// The on flag is not read; clearing first discards input queued while the screen was
		// inactive, and then the manager is rebound to the canvas.
		currentKeyManager.clearKey();
		currentKeyManager.setCanvas(getOwnerApplication().getCanvas());
	}

	/**
	 * 左ソフトキーにラベルを設定する。
	 * @param label 左ソフトキーラベル
	 */
	public void setSoftKeyLabelL(String label) {
		// Soft-key index 0 is the left label and 1 is the right, the same as in setSoftKeyLabelR
		// and setSoftKeyLabel.
		application.getCanvas().setSoftLabel(0, label);
	}

	/**
	 * 右ソフトキーにラベルを設定する。
	 * @param label 右ソフトキーラベル
	 */
	public void setSoftKeyLabelR(String label) {
		application.getCanvas().setSoftLabel(1, label);
	}

	/**
	 * 左右ソフトキーにラベルを設定する。
	 * @param labelL 左ソフトキーラベル
	 * @param labelR 右ソフトキーラベル
	 */
	public void setSoftKeyLabel(String labelL, String labelR) {
		application.getCanvas().setSoftLabel(0, labelL);
		application.getCanvas().setSoftLabel(1, labelR);
	}

	/**
	 * 画面内容の処理をを行う。
	 */
	public abstract void doProcess();

	protected abstract void onPaint(Graphics g);

	void canvasPaintEvent(Graphics g) {
		this.onPaint(g);
	}

	/**
	 * 画面の更新命令を発行
	 */
	protected void updateScreen() {
		application.getCanvas().updateScreen();
	}

	/**
	 * システムから通知されるイベントを処理する。
	 *
	 * @param type イベントの種類
	 * @param status イベントに関わる数値データ
	 * @param message イベントに関わる文字列データ
	 */
	protected void onSystemEvent(int type, int status, String message) {
		switch (type) {
		case COMMON_EVENT_KEY_PRESSED:
			// For key events, status carries the key code.
			currentKeyManager.onKeyPressed(status);
			break;
		case COMMON_EVENT_KEY_RELEASED:
			currentKeyManager.onKeyReleased(status);
			break;
		case DOJA_EVENT_RESUME_VM:
			activateNotify(true);
			break;
		// Display shown and hidden events, and any type not listed, are ignored here, and
		// subclasses can override this method to handle them.
		case MIDP_EVENT_DISPLAY_HIDDEN:
		case MIDP_EVENT_DISPLAY_SHOWN:
			break;
		}
	}
}
