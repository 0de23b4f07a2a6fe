/*
 * Fetches a monthly message from the servlet and shows it with soft keys that lead to the next
 * screen, a browser or application exit; the second constructor skips the fetch and shows a
 * message it is given. doProcess runs on the UI side and acts on processPhase. run, on its own
 * thread, passes this object to HttpConnector.openConnect as its HttpServiceClient. readResponse
 * and connectError set the phase that ends run's loop, so processPhase, the error counter and
 * readBuffer are shared between the two threads. After parsing, the UI side moves to
 * MESSAGE_DISPLAY, which sets the labels, and then to MESSAGE_COMMAND, which handles keys.
 */
package gmode.appbase.screen.commonservlet;

import com.nttdocomo.ui.Graphics;

import gmode.appbase.module.PaintMessage;
import gmode.appbase.screen.AbortCanvas;
import gmode.framework.FixedText;
import gmode.framework.GmApplication;
import gmode.framework.core.KeyCode;
import gmode.framework.core.ScreenComponent;
import gmode.framework.net.HttpConnector;
import gmode.framework.net.HttpServiceClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 月額向けのメッセージをサーブレットから取得して表示する画面。
 *
 */
public final class MonthlyMessageCanvas extends ScreenComponent implements
 HttpServiceClient, Runnable, ConnectDefinition {
	
	//コンストラクタで与えられる参照のホルダ
	private final ScreenComponent nextScreen;
	private final String servletUrl;
	private final String gmFullConcd;
	private final String lang;
	private final String series;
	
	//通信処理向け変数
	private int connectionErrorCounter; //Connection 時の Error 回数
	
	//通信スレッド
	private final HttpConnector connector = new HttpConnector();
	private static final int PHASE_IDLE                     = 0x00;
	private static final int PHASE_CONNECTION_READY         = 0x01;
	private static final int PHASE_CONNECTING               = 0x02;
	private static final int PHASE_CONNECT_END              = 0x03;
	private static final int PHASE_CONNECTION_ERROR         = 0x04;
	private static final int PHASE_CONNECTION_SETTING_ERROR = 0x05;
	private static final int PHASE_MESSAGE_DISPLAY          = 0x06;
	private static final int PHASE_MESSAGE_COMMAND          = 0x07;
	/**
	 * Written from both the UI thread and the worker; volatile lets each see the other's writes,
	 * and every write in this class goes through setProcessPhase.
	 */
	private volatile int processPhase; //通信スレッドからの代入を伴う
	//通信エラーの上限回数
	private static final int LIMIT_OF_CONNECTING_RETRY = 3;
	
	//サーブレットレスポンスホルダ（メッセージ・コマンド）
	private String[] messageStrings;
	private int messageCommand;
	private String strWebToUrl;
	private boolean serverMaintenance;
	
	public MonthlyMessageCanvas(GmApplication application,
	 ScreenComponent nextScreen, String servletUrl,
	  String gmFullConcd, String lang, String series) {
		super(application);
		//処理パラメータ
		this.nextScreen = nextScreen;
		this.servletUrl = servletUrl;
		this.gmFullConcd = gmFullConcd;
		this.lang = lang;
		this.series = series;
		//初期化
		serverMaintenance = false;
		//状態設定
		setProcessPhase(PHASE_IDLE);
	}
	
	/**
	 * Starts directly at PHASE_MESSAGE_DISPLAY, so no thread is started, the servlet fields stay
	 * null and serverMaintenance keeps its default false.
	 */
	public MonthlyMessageCanvas(GmApplication application,
	 ScreenComponent nextScreen, String[] messageStrings,
	  int messageCommand, String strWebToUrl) {
		super(application);
		//処理パラメータ
		this.nextScreen = nextScreen;
		this.messageStrings = messageStrings;
		this.messageCommand = messageCommand;
		this.strWebToUrl = strWebToUrl;
		//不要
		servletUrl = null;
		gmFullConcd = null;
		lang = null;
		series = null;
		//状態設定
		setProcessPhase(PHASE_MESSAGE_DISPLAY);
	}
	
	private synchronized void setProcessPhase(int phase) {
		processPhase = phase;
	}
	
	public void setActive() {
		getOwnerApplication().setCurrent(this);
		//ソフトキーを初期化
		setSoftKeyLabel(null, null);
	}
	
	public void doProcess() {
		
		try {
			
			//バックライト点灯
			application.setBacklight(true);
			int keyCode = getKeyManager().getKeyCode();
			
			switch(processPhase) {
				
			// The error paths below set PHASE_IDLE before showing an AbortCanvas that is given
			// this screen and a "ﾘﾄﾗｲ" label. When doProcess runs here again, the fetch restarts
			// with the counter back at zero.
			case PHASE_IDLE:
				//カウンタ初期化
				connectionErrorCounter = 0;
				//ステータス更新
				setProcessPhase(PHASE_CONNECTION_READY);
				//### Thread開始 ###############################################
				//ステータス変更 → スレッド実処理開始
				new Thread(this).start();
				//#############################################################
				break;
				
			case PHASE_CONNECT_END:
				if(parseResponse()) { //解析
					//ステータス更新
					setProcessPhase(PHASE_MESSAGE_DISPLAY);
				} else {
					//ステータス更新
					setProcessPhase(PHASE_IDLE);
					//通信エラー
					new AbortCanvas(getOwnerApplication(),
					 FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
				}
				break;
				
			case PHASE_CONNECTION_ERROR:
				//ステータス更新
				setProcessPhase(PHASE_IDLE);
				//通信エラー
				new AbortCanvas(getOwnerApplication(),
				 FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
				break;
				
			// Unlike the other error paths, the phase is left as is and no return screen is
			// passed, so this fetch is not restarted.
			case PHASE_CONNECTION_SETTING_ERROR:
				//設定エラー
				new AbortCanvas(getOwnerApplication(),
				 FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
				break;
				
			case PHASE_MESSAGE_DISPLAY:
				String leftLabel = null;
				String rightLabel = null;
				//サーバメンテナンス対応
				if(serverMaintenance) {
					messageCommand = SVRCMD_KEYWAIT;
					messageStrings = FixedText.SERVER_MAINTENANCE_MESSAGE;
				}
				//コマンドがない場合
				if(messageCommand == SVRCMD_NONE) {
					//直接転移
					nextScreen.setActive();
					break;
				}
				//ソフトキーを設定（次の内部状態移行）
				if(messageCommand == SVRCMD_WEBTO_APPHALT
				 || messageCommand == SVRCMD_WEBTO_KEYWAIT) {
					rightLabel = "WEB";
				}
				if(messageCommand == SVRCMD_KEYWAIT
				 || messageCommand == SVRCMD_WEBTO_KEYWAIT) {
					leftLabel = "確認";
				} else if(messageCommand == SVRCMD_APPHALT
				 || messageCommand == SVRCMD_WEBTO_APPHALT) {
					leftLabel = "終了";
				}
				// Example: SVRCMD_WEBTO_KEYWAIT gives left "確認" and right "WEB"; SVRCMD_APPHALT
				// gives only left "終了".
				setSoftKeyLabel(leftLabel, rightLabel);
				setProcessPhase(PHASE_MESSAGE_COMMAND);
				break;
				
			// A key acts only if it matches the command. Under SVRCMD_KEYWAIT both FIRE and the
			// left soft key go on, but under SVRCMD_WEBTO_KEYWAIT FIRE does nothing and only the
			// left key goes on. Launching the browser leaves the phase unchanged, so the message
			// stays up afterwards.
			case PHASE_MESSAGE_COMMAND:
				//WEBへの誘導が可能な場合（右ソフトキー）
				if(keyCode == KeyCode.KEY_SOFT2
				 && (messageCommand == SVRCMD_WEBTO_KEYWAIT
				  || messageCommand == SVRCMD_WEBTO_APPHALT)) {
					getOwnerApplication().launchBrowser(strWebToUrl);
				//復帰可能な場合（選択キー・左ソフトキー）
				} else if((keyCode == KeyCode.KEY_FIRE
				 && messageCommand == SVRCMD_KEYWAIT)
				 || (keyCode == KeyCode.KEY_SOFT1
				  && (messageCommand == SVRCMD_KEYWAIT
				   || messageCommand == SVRCMD_WEBTO_KEYWAIT))) {
					//次画面へ
					nextScreen.setActive();
				//終了可能な場合（選択キー・左ソフトキー）
				} else if((keyCode == KeyCode.KEY_FIRE
				 && messageCommand == SVRCMD_APPHALT)
				 || (keyCode == KeyCode.KEY_SOFT1
				  && (messageCommand == SVRCMD_APPHALT
				   || messageCommand == SVRCMD_WEBTO_APPHALT))) {
					//アプリ終了
					getOwnerApplication().exit();
				}
				break;
				
			default:
				break;
			}
			
			//描画が必要な場合描画
			if(getOwnerApplication().getCurrent() == this) {
				updateScreen();
			}
			
		} catch(Throwable t) {
			//復帰不可能とみなす
			new AbortCanvas(getOwnerApplication(),
			 FixedText.ERROR_ABORT).setActive();
		}
		
	}
	
	/**
	 * 通信スレッド。
	 * 接続中の状態が続く間、1秒待機して再接続を繰り返す。
	 */
	public void run() {
		// The first pass sets CONNECTING and connects at once; later passes wait one second before
		// reconnecting. The loop ends when the phase leaves CONNECTING, which in this class
		// happens in readResponse or connectError.
		do {
			if(processPhase == PHASE_CONNECTING) {
				try { Thread.sleep(1000); } catch(Throwable e) {}
			} else {
				setProcessPhase(PHASE_CONNECTING);
			}
			connector.openConnect(this);
			//処理確定が出来ない場合はループ
		} while(processPhase == PHASE_CONNECTING);
	}
	
	protected void onPaint(Graphics g) {

		if(processPhase == PHASE_MESSAGE_COMMAND) {
			PaintMessage.draw(this, g,
			 messageStrings, 0, 0x00ffffff);
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	// Connection 関連
	//////////////////////////////////////////////////////////////////////////
	public String getUrl() {
		return servletUrl;
	}
	public String getRequestMethod() {
		return "POST";
	}
	
	/**
	 * 月額メッセージ要求を書き込む。
	 */
	public void writeRequest(DataOutputStream out) throws Exception {
		//コマンドコード
		out.writeByte(REQ_CMD_MESSAGE_MONTHLY);
		//GMコード（FULL）
		out.writeUTF(gmFullConcd);
		//言語識別子
		out.writeUTF(lang);
		//シリーズ識別子
		out.writeUTF(series);
	}
	//レスポンス受信バッファ
	private final byte[] readBuffer = new byte[20480];
	
	/**
	 * The response is read until EOF or until the fixed 20480-byte buffer is full. The error
	 * counter is shared with connectError, so bad status codes and exceptions count toward the
	 * same limit of 3.
	 */
	public synchronized boolean readResponse(InputStream in, int responseCode)
	 throws Exception{
		
		// Below the limit a non-200 reply leaves the phase at CONNECTING, so run sleeps a second
		// and reconnects.
		if(responseCode == 200) {
			int offset = 0;
			int length;
			while ((length = in.read(readBuffer, offset, readBuffer.length-offset)) > 0) {
				offset += length;
			}
			
			//終了時（カウンタ初期化、結果反映）
			connectionErrorCounter = 0;
			
			//通信終了（ステートのセットのみ・通常終端）
			setProcessPhase(PHASE_CONNECT_END);
			return true;
		} else {
			//ステータスコード不正
			connectionErrorCounter++;
			if(connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
				setProcessPhase(PHASE_CONNECTION_ERROR);
			}
			return false;
		}
	}
	
	/**
	 * 接続エラーが発生した場合に呼び出される。
	 * @param t エラーを起こしたThrowable
	 */
	public void connectError(Throwable t) {
		// A SecurityException ends the fetch whatever the phase; other errors count only while
		// CONNECTING, so an error after CONNECT_END or CONNECTION_ERROR changes nothing.
		if(t instanceof SecurityException) {
			//設定エラー（再試行が出来ないエラー）
			setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
		} else if(processPhase == PHASE_CONNECTING) { //通信中の場合のみ再試行可能
			connectionErrorCounter++;
			if(connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
				setProcessPhase(PHASE_CONNECTION_ERROR);
			}
		}
	}
	
	/**
	 * 受信したレスポンスを解析する。
	 * 終了マークまで読めた場合のみ true を返す。
	 */
	private boolean parseResponse() throws IOException {

		DataInputStream in = null;
		
		boolean result = false;
		
		try {
			
			//### DataInputStreamの生成
			in = new DataInputStream
			 (new ByteArrayInputStream(readBuffer, 0, readBuffer.length));
			
			//内部状態定義
			boolean process = true;
			
			//パースループ
			do {
				
				// Tags come in any order until an ending tag, and each one is followed by its own
				// payload. TAG_MESSAGE carries a line count byte and that many UTF strings,
				// TAG_COMMAND one byte and TAG_WEB_URL one UTF string. TAG_SERVER_MAINTENANCE
				// carries nothing.
				int tag = in.readByte();
				
				switch(tag) {
				case TAG_MESSAGE:
					//メッセージ行数
					int messageLinage = in.readByte();
					//生成・リストへ追加
					messageStrings = new String[messageLinage];
					for(int i = 0; i < messageStrings.length; i++) {
						messageStrings[i] = in.readUTF();
					}
					break;
					
				case TAG_COMMAND:
					//コマンドコードを保持
					messageCommand = in.readByte();
					break;
					
				case TAG_WEB_URL:
					//WEBURLを保持
					strWebToUrl = in.readUTF();
					break;
					
				case TAG_SERVER_MAINTENANCE:
					//サーバメンテナンス
					serverMaintenance = true;
					break;
					
				case TAG_SERVER_ERR:
					//サーバエラー
					process = false;
					result = false;
					break;
					
				case TAG_ENDMARK:      //終了マーク
					process = false;
					result = true;
					break;
					
				default:               //未知のタグ
					process = false;
					result = false;
					break;
				}
				
			} while(process);
			
			return result;
			
		} finally {
			in.close();
		}
	}
}
