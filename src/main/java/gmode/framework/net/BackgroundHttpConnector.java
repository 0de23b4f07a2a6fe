/*
 * Runs one HTTP exchange at a time on its own worker thread, which starts in the constructor, and
 * relays the request and response callbacks to the wrapped client. start sets the state to
 * CONNECTING and wakes the worker through lock. The worker calls HttpConnector.openConnect and
 * then sets FINISHED with an error code, or, if cancel raised the interrupt flag, resets to READY
 * with INTERRUPT_ERROR. State, error code and interrupt flag are written under lock and read
 * through volatile fields. dispose nulls the connector and client, so it has to be the last call.
 */
package gmode.framework.net;

import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * HTTPサーバとの通信をバックグラウンドで行うためのクラス。初期化時に渡されたHttpServiceClientを通して接続先URLなどの情報を取得する。
 *
 */
public class BackgroundHttpConnector implements Runnable, HttpServiceClient {
	/**
	 * Monitor for the worker's waits and wakeups and guard for state writes, kept separate from
	 * the instance monitor taken by the public synchronized methods.
	 */
	protected final Object lock = new Object();

	public static final int STATE_READY = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_FINISHED = 3;

	private volatile int state;

	public static final int NO_ERROR = 1;
	public static final int CONNECTING_ERROR = 2;
	public static final int SECURITY_ERROR = 3;
	public static final int INTERRUPT_ERROR = 4;

	private volatile int errorCode;
	private volatile boolean interrupted;

	private Thread thread;
	private volatile boolean aliveThread;

	private HttpConnector connector;
	private HttpServiceClient httpClient;

	/**
	 * コンストラクタ
	 *
	 * @param httpClient HttpServiceClientインターフェースを実装した通信クラス。
	 */
	public BackgroundHttpConnector(HttpServiceClient httpClient) {
		this.httpClient = httpClient;

		this.connector = new HttpConnector();
		this.thread = new Thread(this);

		setState(STATE_READY);
		setLastError(NO_ERROR);
		clearInterrupt();

		this.aliveThread = true;
		// The worker runs from here on and waits in run until start is called.
		thread.start();
	}

	/**
	 * システムリソースを解放する。
	 */
	public synchronized void dispose() {
		if (aliveThread == true) {
			aliveThread = false;

			if ((thread != null) && (thread.isAlive() == true)) {
				// cancel closes any open connection so that a blocked openConnect returns, the
				// notify wakes a waiting worker, and join then waits until run sees aliveThread
				// false and exits.
				cancel();
				synchronized (lock) {
					try { lock.notifyAll(); } catch (Throwable t) {}
				}

				try { thread.join(); } catch (InterruptedException e) {}
			}

			thread = null;
		}
		connector = null;
		httpClient = null;
		setState(STATE_READY);
		setLastError(NO_ERROR);
		clearInterrupt();
	}

	/** 通信スレッド開始を予約する。 */
	public static final int START_OK = 1;
	/** 通信スレッドが動作中のため、通信が開始できない。 */
	public static final int START_PENDING = 2;

	/**
	 * 通信処理の開始を実行する。
	 *
	 * @return START_OK : 成功, START_PENDING : 通信スレッドが動作中のため呼び出し失敗
	 */
	public synchronized int start() {
		int result = START_OK;

		// Calls made while READY or FINISHED are accepted, so an unread finished result is simply
		// replaced by a new exchange.
		if (getState() == STATE_CONNECTING) {
			result = START_PENDING;
		} else {
			clearInterrupt();
			setLastError(NO_ERROR);
			setState(STATE_CONNECTING);

			synchronized (lock) {
				lock.notifyAll();
			}
		}
		return result;
	}

	/**
	 * 通信処理をキャンセルする。
	 */
	public synchronized void cancel() {
		interrupt();
		// Closing the live connection makes blocking I/O in the worker fail, whereas the flag
		// alone is only checked between steps.
		connector.interrupt();
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * スレッド処理。
	 */
	public void run() {
		// aliveThread is re-read on every pass, so dispose ends the loop after the current
		// exchange.
		while (aliveThread == true) {
			try {
				// The condition is checked again after each wake-up, because notifyAll is also
				// sent when nothing needs to run. It is checked under lock, so a notify sent after
				// the check is not lost.
				synchronized (lock) {
					while ((aliveThread == true) && (getState() != STATE_CONNECTING)) {
						lock.wait();
					}
				}
				if (aliveThread == true) {
					runImpl();
				}
			} catch (InterruptedException e) {
				// do nothing
			}
		}
	}

	/**
	 * スレッド処理実体。
	 */
	private void runImpl() {
		if (handleInterrupted() == true) {
			return;
		}
		setLastError(NO_ERROR);
		onConnectionStarted();
		boolean result;
		result = connector.openConnect(this);
		synchronized (lock) {
			// A cancel during the exchange takes priority over its result, so FINISHED is not set
			// and onConnectionFinished is not called.
			if (handleInterrupted() == true) {
				return;
			}
			// A false result with no error recorded, for example when readResponse returned false
			// or another call was already running, becomes CONNECTING_ERROR, while a
			// SECURITY_ERROR set in connectError is kept.
			if ((result == false) && (getLastError() == NO_ERROR)) {
				setLastError(CONNECTING_ERROR);
			}
			// The state stays FINISHED afterwards, so the wait loop in run parks the worker until
			// the next start.
			setState(STATE_FINISHED);
			onConnectionFinished();
			return;
		}
	}

	/**
	 * キャンセルされていた場合の処理を行う。
	 *
	 * @return true:キャンセルだった。false:キャンセルされていなかった。
	 */
	private boolean handleInterrupted() {
		synchronized (lock) {
			if (isInterrupted() == true) {
				clearInterrupt();
				setLastError(INTERRUPT_ERROR);
				setState(STATE_READY);
				// The callback runs while lock is held, so it must not wait on another thread that
				// needs lock.
				onConnectionCanceled();
				return true;
			}
		}
		return false;
	}

	/**
	 * 通信処理状態を取得する。
	 *
	 * @return STATE_READY : 開始可能, STATE_CONNECTING : 通信中, STATE_FINISHED : 通信完了(未処理)
	 */
	public int getState() {
		return state;
	}

	/**
	 * 通信処理状態を設定する。
	 *
	 * @param newState 状態
	 */
	protected void setState(int newState) {
		synchronized (lock) {
			state = newState;
		}
	}

	/**
	 * 前回の通信でエラーが発生しているかを返す。
	 *
	 * @return true:前回の通信でエラーが発生している false:エラーは発生していない
	 */
	public boolean hasError() {
		return (getLastError() != NO_ERROR);
	}

	/**
	 * 最後のエラーコードを取得する。
	 *
	 * @return 最後のエラーコード
	 */
	public int getLastError() {
		return errorCode;
	}

	/**
	 * エラーコードを設定する。
	 *
	 * @param code エラーコード
	 */
	protected void setLastError(int code) {
		synchronized (lock) {
			this.errorCode = code;
		}
	}

	/**
	 * 割り込み状態を設定する。
	 */
	protected void interrupt() {
		synchronized (lock) {
			this.interrupted = true;
		}
	}

	/**
	 * 割り込み状態をクリアする。
	 */
	protected void clearInterrupt() {
		synchronized (lock) {
			this.interrupted = false;
		}
	}

	/**
	 * @return 割り込み状態
	 */
	protected boolean isInterrupted() {
		return interrupted;
	}

	public String getUrl() {
		return httpClient.getUrl();
	}

	public String getRequestMethod() {
		return httpClient.getRequestMethod();
	}

	public void writeRequest(DataOutputStream out) throws Exception {
		httpClient.writeRequest(out);
	}

	public boolean readResponse(InputStream in, int rc) throws Exception {
		return httpClient.readResponse(in, rc);
	}

	public void connectError(Throwable e) {
		// Only security failures get their own code here; any other failure leaves NO_ERROR, which
		// runImpl turns into CONNECTING_ERROR.
		if (e instanceof SecurityException) {
			setLastError(SECURITY_ERROR);
		}
		httpClient.connectError(e);
	}

	/**
	 * 通信開始に伴い呼び出されるコールバックメソッド。
	 */
	protected void onConnectionStarted() {
	}

	/**
	 * 通信終了に伴い呼び出されるコールバックメソッド。
	 *（成功失敗に関わらず呼び出される）
	 */
	protected void onConnectionFinished() {
	}

	/**
	 * 通信キャンセルに伴い呼び出されるコールバックメソッド。
	 */
	protected void onConnectionCanceled() {
	}
}
