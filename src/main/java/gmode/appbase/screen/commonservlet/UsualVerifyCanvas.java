/*
 * Runs a start-up screen that checks versions with a servlet and then downloads a list of resource
 * files into a scratchpad, showing progress. doProcess is a phase machine: it reads stored state,
 * picks a connection command (41 for the query, 127 for downloads) and starts a thread. That
 * thread's run loop keeps calling the HttpConnector while the phase stays in a connecting state.
 * The client methods below record each result and move processPhase on, and doProcess reacts to
 * the new phase on its next call. The scratchpad region at writingStartPosition holds a 4-byte
 * version block, then a 2-byte file count and a 4-byte total size, then the downloaded files back
 * to back from offset 10.
 */
package gmode.appbase.screen.commonservlet;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.appbase.module.ProgressBar;
import gmode.appbase.screen.AbortCanvas;
import gmode.framework.FixedText;
import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import gmode.framework.io.ScratchpadConnection;
import gmode.framework.net.HttpConnector;
import gmode.framework.net.HttpServiceClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * サーブレットを使用して端末証明登録処理を行う画面（クラス）です。
 * <p>
 * 設定されたサーブレットのURLへアクセスし、プログラムバージョン、リソースバージョンの更新をチェックします。<br>
 * 自動的にリソースのダウンロードも行います。
 * </p>
 */
public final class UsualVerifyCanvas extends ScreenComponent implements HttpServiceClient , Runnable, ConnectDefinition {
    /** 認証処理の後表示される画面を設定します。 */
    private final ScreenComponent nextScreen;
    /** 認証処理を行うかどうかのフラグです。 */
    private final boolean enableVerify;
    /** 作業用スクラッチパッド番号 */
    private final int writingSPNumber;
    /** 作業用スクラッチパッド開始位置 */
    private final int writingStartPosition;
    /** 接続するURL　*/
    private final String servletUrl;
    /** 局コード　*/
    private final String gmFullConcd;
    /** 言語情報 */
    private final String lang;
    /** 端末シリーズを格納する変数*/
    private final String series;
    /** プログラムのメジャーバージョン */
    private int programVersionMajor;
    /** プログラムのマイナーバージョン */
    private int programVersionMinor;
    /** リソースのメジャーバージョン */
    private int resourceVersionMajor;
    /** リソースのマイナーバージョン */
    private int resourceVersionMinor;
    /** ダウンロード先URLの配列 */
    private final String[] downloadUrls;
    /** ダウンロードファイル数の総数 */
    private final int totalDownloadFileNum;
    /** ダウンロード済みファイル数 */
    private int downloadedCounter;
    /** ダウンロード済みサイズ */
    private int downloadedSize;
    /** 連続接続エラー回数*/
    private int connectionErrorCounter;
    /** アニメーションカウンタ */
    private int animationCounter = 0;
    /** アニメーションのスピード（値が大きいほどコマ送りが遅くなります。）*/
    private static final int ANIMATION_SPEED = 1;
    /** プログレスバーを描画するクラスです。 */
    private ProgressBar progressBar;
    /** HTTP通信を行うオブジェクト */
    private final HttpConnector connector = new HttpConnector();
    /** 開始処理中フェーズ */
    private static final int PHASE_START = 0;
    /** 接続準備完了フェーズ */
    private static final int PHASE_CONNECTION_READY = 1;
    /** 端末証明中フェーズ */
    private static final int PHASE_VERIFY_CONNECTING = 2;
    /** 端末証明処理終了フェーズ */
    private static final int PHASE_VERIFY_END = 3;
    /** 接続エラーフェーズ */
    private static final int PHASE_CONNECTION_ERROR = 4;
    /** 接続設定エラーフェーズ */
    private static final int PHASE_CONNECTION_SETTING_ERROR = 5;
    /** ダウンロード用初期化処理中フェーズ */
    private static final int PHASE_DOWNLOAD_INIT = 6;
    /** ダウンロード中フェーズ */
    private static final int PHASE_DOWNLOADING = 7;
    /** ダウンロード終了フェーズ */
    private static final int PHASE_DOWNLOAD_END = 8;
    /** リカバリ用初期化処理中フェーズ */
    private static final int PHASE_VERIFY_INIT = 9;
    /** ダウンロードダミーフェーズ */
    private static final int PHASE_DOWNLOAD_START = 10;
    /** 中断フェーズ（フェーズ値はマイナスの値となります） */
    private static final int PHASE_ABORT = -1;
    /** 処理状態フラグ（各フェーズへの分岐制御の為） */
    private volatile int processPhase;
    /** リトライ回数制限 */
    private static final int LIMIT_OF_CONNECTING_RETRY = 3;
    /** バージョン情報のバイト数 */
    private static final int SIZE_OF_VERSION_DATA = 4;
    /** バージョン情報の格納位置 */
    private static final int POS_VERSION_DATA = 0;
    /** 格納ファイル数のバイト数 */
    private static final int SIZE_OF_FILENUM = 2;
    /** 格納ファイルサイズのバイト数 */
    private static final int SIZE_OF_DOWNLOAD_SIZE = 4;
    /** 格納ファイル数・ファイルサイズの格納位置 */
    private static final int POS_RESOURCE_INFO = 4;
    /** リソースの格納位置 */
    private static final int POS_RESOURCE_DATA = 10;
    /** ユーザーデータのサイズ */
    public static final int SIZE_OF_CONTROL_DATA = SIZE_OF_VERSION_DATA + SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE;
    /** 使用フォント */
    private final Font font = Font.getFont(1896875008);
    /** 接続コマンド・現在処理中のコマンド（41: 問い合わせ、127: ダウンロード） */
    private int connectCommand;
    /** サーバーから取得したメッセージ */
    private String[] messageStrings;
    /** サーバーから取得したコマンド */
    private int messageCommand;
    /** サーバーから取得したURL */
    private String strWebToUrl;
    /** 読込用buffer */
    private static final int DEFAULT_READ_BUFFER_SIZE = (20 * 1024);
    /**
     * Download responses are copied through this buffer in chunks, and the query reply is kept in
     * it from offset 0 for parseResponse. It is allocated at DEFAULT_READ_BUFFER_SIZE in
     * PHASE_START only while it is still null, so a size set by setReadBufferSize before the first
     * doProcess call is kept.
     */
    private byte[] readBuffer;


    /**
     * コンストラクタ
     * <p>
     * コンストラクタ。接続先URLなどを設定します。
     * </p>
     *
     * @param application アプリケーションの参照
     * @param nextScreen 認証処理の後に表示される画面
     * @param enableVerify 認証処理を行うか否か
     * @param writingSPNumber 作業用スクラッチパッド番号
     * @param writingStartPosition 作業用スクラッチパッド開始位置
     * @param servletUrl 接続先URL
     * @param gmFullConcd 局コード
     * @param lang 言語情報
     * @param series 端末シリーズ
     * @param programVersionMajor プログラムバージョン
     * @param programVersionMinor プログラムバージョン
     * @param downloadUrls ダウンロード先URL
     */
    public UsualVerifyCanvas(final GmApplication application,
                             final ScreenComponent nextScreen, 
                             final boolean enableVerify,
                             final int writingSPNumber,
                             final int writingStartPosition,
                             final String servletUrl, 
                             final String gmFullConcd, 
                             final String lang,
                             final String series,
                             final int programVersionMajor,
                             final int programVersionMinor,
                             final String[] downloadUrls) {
        super(application);
        this.nextScreen = nextScreen;
        this.enableVerify = enableVerify;
        this.writingSPNumber = writingSPNumber;
        this.writingStartPosition = writingStartPosition;
        this.servletUrl = servletUrl;
        this.gmFullConcd = gmFullConcd;
        this.lang = lang;
        this.series = series;
        this.programVersionMajor = programVersionMajor;
        this.programVersionMinor = programVersionMinor;
        // The progress bar takes its layout size from this screen's own getWidth and getHeight,
        // and initCanvas leaves processPhase at PHASE_START.
        initCanvas(getWidth(), getHeight());
        this.downloadUrls = downloadUrls;
        // A null URL array counts as zero files. PHASE_DOWNLOAD_START then resets any stored count
        // to 0, and PHASE_DOWNLOAD_INIT finds 0 == 0, so no download thread is started.
        if (downloadUrls == null) {
            this.totalDownloadFileNum = 0;
        } else {
            this.totalDownloadFileNum = downloadUrls.length;
        }
    }
    
    /**
     * コンストラクタ
     * <p>
     * コンストラクタ。接続先URLなどを設定します。
     * </p>
     *
     * @param application         	アプリケーションの参照
     * @param screenWidth  幅
     * @param screenHeight 高さ
     * @param nextScreen          		認証処理の後に表示される画面
     * @param enableVerify        		認証処理を行うか否か
     * @param writingSPNumber     	作業用スクラッチパッド番号
     * @param writingStartPosition    作業用スクラッチパッド開始位置
     * @param servletUrl          		接続先URL
     * @param gmFullConcd        	局コード
     * @param lang                	言語情報
     * @param series              	端末シリーズ
     * @param programVersionMajor 	プログラムバージョン
     * @param programVersionMinor 	プログラムバージョン
     * @param downloadUrls        	ダウンロード先URL
     */
    public UsualVerifyCanvas(final GmApplication application,
									final int screenWidth,
									final int screenHeight,
									final ScreenComponent nextScreen, 
									final boolean enableVerify,
									final int writingSPNumber,
									final int writingStartPosition,
									final String servletUrl, 
                                    final String gmFullConcd, 
									final String lang,
                                    final String series,
									final int programVersionMajor,
									final int programVersionMinor,
									final String[] downloadUrls) {
		super(application);
		this.nextScreen = nextScreen;
		this.enableVerify = enableVerify;
		this.writingSPNumber = writingSPNumber;
		this.writingStartPosition = writingStartPosition;
		this.servletUrl = servletUrl;
		this.gmFullConcd = gmFullConcd;
		this.lang = lang;
        this.series = series;
		this.programVersionMajor = programVersionMajor;
		this.programVersionMinor = programVersionMinor;
		// Unlike the other constructor, the layout size comes from screenWidth and screenHeight,
		// while setRealScreenSize in initCanvas still uses the actual getWidth and getHeight.
		initCanvas(screenWidth, screenHeight);
		this.downloadUrls = downloadUrls;
		if (downloadUrls == null) {
			this.totalDownloadFileNum = 0;
		} else {
			this.totalDownloadFileNum = downloadUrls.length;
		}
	}
    
    /**
     * 初期化を行います。
     * @param screenWidth  幅
     * @param screenHeight 高さ
     */
    private void initCanvas(int screenWidth,int screenHeight) {
        // Both constructors call this before downloadUrls is assigned; it touches only the
        // progress bar and the phase.
        progressBar = new ProgressBar(screenWidth, screenHeight, "認証処理中", "(C)Example Corp");
        progressBar.setRealScreenSize(getWidth(), getHeight());
        setProcessPhase(PHASE_START);
    }
    
    /**
     * 処理フェーズを設定します。
     * @param phase 処理フェーズ
     */
    private synchronized void setProcessPhase(final int phase) {
        // Because this method is synchronized, a call from doProcess waits while readResponse,
        // which holds the same lock, is storing a file. The field is volatile, so the run loop and
        // onPaint read the latest value without locking.
        processPhase = phase;
    }
    
    /**
     * 表示通知
     * <p>
     * この画面を表示し、ソフトキーのラベルを消去します。
     * </p>
     */
    public void setActive() {
        // Makes this canvas current; doProcess later compares getCurrent() with this to decide
        // whether to repaint.
        getOwnerApplication().setCurrent(this);
        setSoftKeyLabel(null, null);
    }
    
    /**
     * 処理
     * <p>
     * リソースバージョンのチェックを行い、ソフトウェアバージョンとリソースバージョンの解析、やりとりした情報の
     * スクラッチパッドへの保存にあたる処理を行います。
     * 次の画面への推移も行います。
     *
     */
    public void doProcess() {
        try {
            application.setBacklight(true);
            // Most cases set a new phase and return, and the next call carries on from there.
            // PHASE_CONNECTION_READY, PHASE_DOWNLOADING and PHASE_ABORT have no case, so those
            // calls only reach the repaint step while the worker thread runs.
            switch (processPhase) {
                case PHASE_START:
                    // 読込バッファの生成
                    if (readBuffer == null) {
                        readBuffer = new byte[DEFAULT_READ_BUFFER_SIZE];
                    }
                    // ↓に処理が続きます
                case PHASE_VERIFY_INIT:
                    // Without verification the version query is skipped, and the next call goes
                    // straight to the download check.
                    if (!enableVerify) {
                        setProcessPhase(PHASE_DOWNLOAD_START);
                    } else {
                        // スクラッチパッドからバージョン情報を読み込む
                        final DataInputStream in = Connector.openDataInputStream(
                                ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_VERSION_DATA, SIZE_OF_VERSION_DATA));
                        // The version block holds a boolean written as true by saveVersionInfo,
                        // the stored program major, and the resource major and minor. readByte is
                        // signed, so a stored byte above 127 comes back negative.
                        boolean firstBoot = !in.readBoolean();
                        final int scratchPrgVerMajor = in.readByte();
                        resourceVersionMajor	= in.readByte();
                        resourceVersionMinor	= in.readByte();
                        in.close();
                        // 初回起動の場合
                        if (firstBoot) {
                            firstBoot = false;
                        // 2回目以降
                        } else {
                            programVersionMajor = scratchPrgVerMajor;
                        }
                        // 接続準備（問い合わせ）
                        connectionErrorCounter = 0;
                        connectCommand = 41;
                        setProcessPhase(PHASE_CONNECTION_READY);
                        new Thread((Runnable) this).start();
                    }
                    break;
                case PHASE_VERIFY_CONNECTING:
                    // Cycles through 0 to 9 while the query is in flight. With ANIMATION_SPEED 1,
                    // onPaint draws frame counter / 1; for example, counter 9 and then 0 draws
                    // frame 9 and then frame 0.
                    animationCounter = (animationCounter + 1) % (10 * ANIMATION_SPEED);
                    break;
                case PHASE_VERIFY_END:
                    // readResponse has filled readBuffer and set PHASE_VERIFY_END by now, which
                    // also ended the run loop.
                    if (parseResponse()) {
                        // バージョン情報の保持のみ実施
                        saveVersionInfo();
                        // The phase is set before the message canvas is shown with this screen
                        // passed to it, so processing here resumes at the download check whichever
                        // branch ran.
                        if (messageCommand != 0) {
                            // メッセージコマンドが指定されていた場合
                        	setProcessPhase(PHASE_DOWNLOAD_START);
                            new UsualMessageCanvas(getOwnerApplication(), this, messageStrings, messageCommand, strWebToUrl).setActive();
                        } else {
                        	setProcessPhase(PHASE_DOWNLOAD_START);
                        }
                    } else {
                        // プロトコル異常の場合はリトライ 
                        setProcessPhase(PHASE_VERIFY_INIT);
                        new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
                    }
                    break;
                case PHASE_CONNECTION_ERROR:
                    // Reached after the third consecutive failure, once the run loop has already
                    // stopped because the phase left its connecting state. A failed query restarts
                    // the version check, while a failed download resumes from the stored count.
                    if (connectCommand == 41) {
                    	setProcessPhase(PHASE_VERIFY_INIT);
                    } else if (connectCommand == 127) {
                    	setProcessPhase(PHASE_DOWNLOAD_INIT);
                    }
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
                    break;
                case PHASE_CONNECTION_SETTING_ERROR:
                	// 接続失敗時は処理スレッドは終了している
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
                    break;
                case PHASE_DOWNLOAD_START:
                {
                	// ダウンロード中断を確認
                    final DataInputStream in = Connector.openDataInputStream(
                    		ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_RESOURCE_INFO, SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE));
                    // The stored count and size are read back. A count equal to the number of URLs
                    // means an earlier run finished every file.
                    downloadedCounter = in.readShort();
                    downloadedSize = in.readInt();
                    in.close();
                    // 全リソースダウンロード済みかチェック
                    if (totalDownloadFileNum == downloadedCounter) {
                        // ダウンロードが済んでいる
                        nextScreen.setActive();
                        break;
                    } else {
                    	// ダウンロード済み情報をクリアして最初から取得し直す
                    	clearDownloadCount();
                    	// A partial or stale count is wiped, with both fields written as 0, so the
                    	// case below is entered by falling through, rereads zeros and fetches from
                    	// the first URL. For example, 2 of 5 stored becomes 0 of 5.
                    	setProcessPhase(PHASE_DOWNLOAD_INIT);
                    }
                }
                // ↓に処理が続きます
                case PHASE_DOWNLOAD_INIT:
                {
                	// ダウンロード中断を確認
                    final DataInputStream in = Connector.openDataInputStream(
                    		ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_RESOURCE_INFO, SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE));
                    // When this case is entered directly after a download connection error, the
                    // stored count and size are kept. Fetching then resumes at downloadUrls[count]
                    // and writes after the bytes already stored.
                    downloadedCounter = in.readShort();
                    downloadedSize = in.readInt();
                    in.close();
                    // 全リソースダウンロード済みかチェック
                    if (totalDownloadFileNum == downloadedCounter) {
                        // ダウンロードが済んでいる
                        nextScreen.setActive();
                        break;
                    } else {
	                    // リソースダウンロード画面へ遷移
	                    progressBar.setLabel("ﾀﾞｳﾝﾛｰﾄﾞ中．．．");
	                    // リソースのダウンロード（前回の続きから）
	                    connectionErrorCounter = 0;
	                    // The same run loop serves downloads, so the error counter is reset and
	                    // the phase set to READY before the thread starts, just as for the query.
	                    connectCommand = 127;
	                    setProcessPhase(PHASE_CONNECTION_READY);
	                    new Thread((Runnable) this).start();
                    }
                    break;
                }
                case PHASE_DOWNLOAD_END:
                    // ダウンロードが終わったので、次の画面へ
                	updateScreen();
                	try {
                		Thread.sleep(500);
                	} catch (Throwable e) {
                		// Do nothing
                	}                    
                    nextScreen.setActive();
                    break;
            }
            // Only repaints while this canvas is still current, because the branches above may
            // have made another screen current.
            if (getOwnerApplication().getCurrent() == this) {
                updateScreen();
            }
        } catch (Throwable t) {
            // Any failure in a branch, including scratchpad I/O or a malformed reply, replaces
            // this screen with a plain abort screen.
            new AbortCanvas(getOwnerApplication(), FixedText.ERROR_ABORT).setActive();
        }
    }

    /**
     * サーバーとの接続を行います。
     */
    public void run() {
        // Runs on its own thread, started by doProcess with the phase at PHASE_CONNECTION_READY.
        // The first pass only moves the phase into the connecting state for connectCommand; later
        // passes wait one second before connecting again. The loop continues while that state
        // holds, either after each stored file or after a failure below the retry limit. It ends
        // once the phase becomes VERIFY_END, DOWNLOAD_END, CONNECTION_ERROR or
        // CONNECTION_SETTING_ERROR.
        do {
            // 待ってる時間を作るよ！
            if ((processPhase == PHASE_DOWNLOADING && connectCommand == 127) ||
				(processPhase == PHASE_VERIFY_CONNECTING && connectCommand == 41)) {
                try {
                	Thread.sleep(1000);
                } catch (Throwable e) {
                	// Do nothing
                }
            } else {
                if (connectCommand == 127) {
                    setProcessPhase(PHASE_DOWNLOADING);
                } else if (connectCommand == 41) {
                    setProcessPhase(PHASE_VERIFY_CONNECTING);
                }
            }
            // This object is passed as the HttpServiceClient, and its methods below choose URL,
            // method and body from connectCommand and downloadedCounter.
            connector.openConnect(this);
        } while ((processPhase == PHASE_DOWNLOADING && connectCommand == 127) ||
				(processPhase == PHASE_VERIFY_CONNECTING && connectCommand == 41));
    }
    
    /**
     * アニメーション状態及びパーセンテージの描画を行います。
     */
    protected void onPaint(Graphics g) {
        // The animation is drawn only during the query. The percentage is drawn during and after
        // the download, guarded by totalDownloadFileNum > 0 against division by zero; for example,
        // 3 of 8 files gives 3*100/8 = 37 after integer division.
        if (processPhase == PHASE_VERIFY_CONNECTING) {
            g.setFont(font);
            progressBar.drawAnimation(g, animationCounter / ANIMATION_SPEED);
        } else if ((processPhase == PHASE_DOWNLOADING || processPhase == PHASE_DOWNLOAD_END) && totalDownloadFileNum > 0) {
            g.setFont(font);
            progressBar.drawPercentage(g, downloadedCounter * 100 / totalDownloadFileNum);
        }
    }
    
    /**
     * 接続先URLを取得します。
     */
    public String getUrl() {
        // The download URL is indexed by downloadedCounter, so each stored file advances to the
        // next one. The loop stops once the counter reaches the array length, before an index past
        // the end is requested.
        if (connectCommand == 127) {
            return downloadUrls[downloadedCounter];
        } else {
            return servletUrl;
        }
    }
    
    /**
     * リクエストの方法を取得します。
     */
    public String getRequestMethod() {
        // Files are fetched with GET, while the query is posted with the body from writeRequest.
        if (connectCommand == 127) {
            return "GET";
        } else {
            return "POST";
        }
    }
    
    /**
     * サーブレットにリクエストとして、データを書き込みます。
     * @param out 出力ストリーム
     */
    public void writeRequest(final DataOutputStream out) throws Exception {
        // The body is the command byte, three length-prefixed UTF strings, then four version
        // bytes. writeByte keeps only the low 8 bits, so 41 and 127 fit, but a version of 300
        // would be sent as 44.
        out.writeByte(connectCommand);
        out.writeUTF(gmFullConcd);
        out.writeUTF(lang);
        out.writeUTF(series);
        out.writeByte(programVersionMajor);
        out.writeByte(programVersionMinor);
        out.writeByte(resourceVersionMajor);
        out.writeByte(resourceVersionMinor);
    }

    /**
     * 読み込みバッファのサイズを確保します。
     * <p>
     * 既定のサイズ以上のバッファが必要な場合はこの関数を呼び出してください。
     * </p>
     *
     * @param size 読み込みバッファのサイズ
     */
	public void setReadBufferSize(final int size) {
		// The buffer is replaced at once. doProcess allocates the default only when no buffer
		// exists, and the query reply is cut at this length.
		readBuffer = new byte[size];
	}

	/**
	 * サーブレットから返ってきたデータを処理します。
     * @param  in 入力ストリーム
     * @param  responseCode レスポンスコード
     */
    public synchronized boolean readResponse(InputStream in,int responseCode) throws Exception {
        // Only status 200 counts as success. Any other status, or an unknown command, falls
        // through to the error counting below.
        if (responseCode == 200) {
            // リソースダウンロードの処理
            if (connectCommand == 127) {
                // ダウンロードしたファイルを保存
                DataOutputStream out = null;
                int fileSize = 0;
                try {
                    // Each file is appended at writingStartPosition + 10 + the bytes already
                    // stored; for example, a start of 100 with 5000 bytes stored writes at 5110.
                    out = Connector.openDataOutputStream(
                    		ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_RESOURCE_DATA + downloadedSize, 0));
                    int length;
                    while ((length = in.read(readBuffer)) != -1) {
                        out.write(readBuffer, 0, length);
                        fileSize += length;
                    }
                } finally {
                    if (out != null) {
                        out.close();
                        out = null;
                    }
                }
                // The reset means only failures in a row, three of them, raise
                // PHASE_CONNECTION_ERROR.
                connectionErrorCounter = 0;
                // ダウンロード済み制御情報をアップデート
                downloadedCounter++;
                // The file is added to the count and size, and they are saved, only after the whole
                // file has been written, so an interrupted file is written again from its start.
                downloadedSize += fileSize;
                try {
                    out = Connector.openDataOutputStream(
                    		ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_RESOURCE_INFO, SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE));
                    out.writeShort(downloadedCounter);
                    out.writeInt(downloadedSize);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
                // 全リソースダウンロード完了かチェック
                if (totalDownloadFileNum == downloadedCounter) {
                    setProcessPhase(PHASE_DOWNLOAD_END);
                }
                // While files remain, the phase stays PHASE_DOWNLOADING, so run fetches the next
                // URL after its one second pause.
                return true;
            }
            // サーバーへの問い合わせの場合
            else if (connectCommand == 41){
                int length = 0;
                int offset = 0;
                // The query reply is gathered from offset 0 into readBuffer until it ends or the
                // buffer is full. parseResponse walks the buffer and stops at the first 126 or
                // 125 tag, so bytes left after the reply from earlier downloads are not read.
                while ((length = in.read(readBuffer, offset, readBuffer.length - offset)) > 0) {
                    offset += length;
                }
                // Moving to PHASE_VERIFY_END ends the run loop and lets doProcess parse the buffer
                // on its next call.
                connectionErrorCounter = 0;
                setProcessPhase(PHASE_VERIFY_END);
                return true;
            }
        }
        // HTTP_OK以外が返ってきた場合
        connectionErrorCounter++;
        // For example, the first and second failures leave the phase unchanged, so run retries
        // after one second. The third sets CONNECTION_ERROR, the loop ends, and doProcess shows
        // the retry screen.
        if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
            // 接続失敗は無限に再接続を試みる可能性がある
            setProcessPhase(PHASE_CONNECTION_ERROR);
        }
        return false;
    }

    /**
     * 接続が失敗した場合の処理を行います。
     * <p>
     * SecurityException の場合は接続設定エラーとし、それ以外は連続接続エラー回数を数えます。
     * </p>
     * 
     * @param   t  エラーの原因となった Throwable 例外
     */
    public void connectError(final Throwable t) {
        // A SecurityException sets the setting error at once without counting, which ends the run
        // loop. Other failures are counted only while a connection is in progress, sharing the
        // counter and the limit of 3 with non-200 responses.
        if (t instanceof SecurityException) {
            setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
        } else if ((processPhase == PHASE_DOWNLOADING && connectCommand == 127) ||
                   (processPhase == PHASE_VERIFY_CONNECTING && connectCommand == 41)) {
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }
    }

	/**
	 * 読み込んだバッファのバージョン情報を解析します。
	 * @return true 解析が正しく行われた場合
	 * @throws IOException 読込に失敗した場合
	 */
	private boolean parseResponse() throws IOException {
        // Reads tag-prefixed records from the start of readBuffer. Tag 1 is a signed count byte
        // followed by that many UTF lines, tag 2 a command byte, tag 3 the resource major and
        // minor, and tag 4 a UTF URL. Tag 126 ends with true, while 125 or any other tag ends with
        // false. Running off the buffer throws EOFException to doProcess.
        DataInputStream in = null;
        boolean result = false;
        try {
            in = new DataInputStream(new ByteArrayInputStream(readBuffer, 0, readBuffer.length));
            while (true) {
                final int paramType = in.readByte();
                switch (paramType) {
                    case 1 :
                        // メッセージ文字列
                        final int messageLinage = in.readByte();
                        messageStrings = new String[messageLinage];
                        for (int i = 0; i < messageStrings.length; i++) {
                            messageStrings[i] = in.readUTF();
                        }
                        break;
                    case 2:
                        // メッセージコマンド
                        messageCommand = in.readByte();
                        break;
                    case 3:
                        // リソースバージョン
                        resourceVersionMajor	= in.readByte();
                        resourceVersionMinor	= in.readByte();
                        // バージョンが変わったのでダウンロード済みファイル数は0クリアする
                        clearDownloadCount();
                        break;
                    case 4:
                        // 遷移先URL
                        strWebToUrl = in.readUTF();
                        break;
                    case 126:
                        // 送信完了
                        result = true;
                        return result;
                    case 125:
                        result = false;
                        return result;
                    default:
                    	result = false;
                    	return result;
                }
            }
        } finally {
            in.close();
        }
	}

	/**
	 * 端末証明済み情報をスクラッチパッドに保存します。
	 * @throws IOException    書き込みに失敗した場合
	 */
	public void saveVersionInfo() throws IOException {
        DataOutputStream out = null;
        try {
            out = Connector.openDataOutputStream(
            		ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_VERSION_DATA, SIZE_OF_VERSION_DATA));
            // Writing true marks the block as valid, so on the next run PHASE_VERIFY_INIT treats
            // the boot as not the first and takes the program major from here.
            out.writeBoolean(true);
            out.writeByte(programVersionMajor);
            out.writeByte(resourceVersionMajor);
            out.writeByte(resourceVersionMinor);
        } finally {
            out.close();
        }
	}

	/**
	 * ダウンロード済みファイル数をクリアします。
	 * @throws IOException  書き込みに失敗した場合
	 */
	public void clearDownloadCount() throws IOException {
        DataOutputStream out = null;
        try {
            out = Connector.openDataOutputStream(
            		ScratchpadConnection.makeOpenURI(writingSPNumber, writingStartPosition + POS_RESOURCE_INFO, SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE));
            // Count and size are zeroed together, so the next download starts at the first URL and
            // writes from offset 10.
            out.writeShort(0);
            out.writeInt(0);
        } finally {
            out.close();
        }		
	}
}
