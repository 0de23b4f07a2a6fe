/*
 * Runs a start-up check against a servlet and then downloads a list of files into the scratchpad,
 * driven by a phase value shared by two threads. Each doProcess call acts on processPhase: it
 * reads and writes the scratchpad control block, decides whether to verify, parses the verify
 * reply and opens the error, message or next screen. For a connection, doProcess starts a thread
 * whose run() hands this object, as an HttpServiceClient, to HttpConnector; readResponse and
 * connectError then move processPhase on. The scratchpad region starting at writingStartPosition
 * holds a 15-byte verify block, a file count, a byte total and then the downloaded file data back
 * to back.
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
import java.util.Calendar;

import javax.microedition.io.Connector;

/**
 * The thread calling doProcess and onPaint shares its state with the connection thread that runs
 * run() and the HttpServiceClient callbacks; only processPhase is volatile, and setProcessPhase
 * and readResponse are synchronized on this object.
 */
public final class MonthlyVerifyCanvas extends ScreenComponent implements HttpServiceClient, Runnable, ConnectDefinition {
    private final ScreenComponent nextScreen;
    private final boolean enableVerify;
    private final int writingSPNumber;
    private final int writingStartPosition;
    private final String[] downloadUrls;
    private final String servletUrl;
    private final String gmFullConcd;
    private final String lang;
    private final String series;
    /**
     * Number of URLs in downloadUrls, or 0 when it is null; the download is complete once
     * downloadedCounter reaches it.
     */
    private final int totalDownloadFileNum;
    /**
     * downloadedCounter and downloadedSize are in-memory copies of the file count and byte total
     * kept in the scratchpad; downloadedCounter also indexes downloadUrls in getUrl.
     */
    private int downloadedCounter;
    private int downloadedSize;
    /**
     * Counts consecutive failed attempts in the current connection run; it is reset on each
     * success and before each new run, and at LIMIT_OF_CONNECTING_RETRY the phase becomes
     * PHASE_CONNECTION_ERROR.
     */
    private int connectionErrorCounter;
    /** アニメーションのカウンタ */
    private int animationCounter = 0;
    /** アニメーションの早さ */
    private static final int ANIMATION_SPEED = 1;
    /** 進捗バーの描画 */
    private ProgressBar progressBar;

    private final HttpConnector connector = new HttpConnector();
    
    /** 処理フェイズ <br>処理段階での動作パターン */
    private static final int PHASE_START = 0;
    private static final int PHASE_CONNECTION_READY = 1;
    private static final int PHASE_VERIFY_CONNECTING = 2;
    private static final int PHASE_VERIFY_END = 3;
    private static final int PHASE_CONNECTION_ERROR = 4;
    private static final int PHASE_CONNECTION_SETTING_ERROR = 5;
    private static final int PHASE_DOWNLOAD_INIT = 6;
    private static final int PHASE_DOWNLOADING = 7;
    private static final int PHASE_DOWNLOAD_END = 8;
    private static final int PHASE_VERIFY_INIT = 9;
    private static final int PHASE_DOWNLOAD_START = 10;
    private static final int PHASE_ABORT = -1;
    /**
     * Written only through setProcessPhase; volatile so that the run loop and connectError see
     * phases set by doProcess, and doProcess sees phases set by the callbacks.
     */
    private volatile int processPhase;
    
    /** 接続回数の上限 */
    private static final int LIMIT_OF_CONNECTING_RETRY = 3;

    /** 認証制御データのサイズ */
    private static final int SIZE_OF_VERSION_DATA = 15;
    /** 認証制御データの開始位置 */
    private static final int POS_VERSION_DATA = 0;
    /**
     * The verify block is 1+8+1+4+1 = 15 bytes (boolean, long, boolean, int, byte) at offset 0,
     * the file count short sits at 15, the byte total int at 17 and file data from 21, so
     * SIZE_OF_CONTROL_DATA is 21.
     */
    private static final int SIZE_OF_FILENUM = 2;
    private static final int SIZE_OF_DOWNLOAD_SIZE = 4;
    /** ダウンロード対象ファイルの情報の開始位置 */
    private static final int POS_RESOURCE_INFO = POS_VERSION_DATA + SIZE_OF_VERSION_DATA;
    /** 書き込みデータの開始位置 */
    private static final int POS_RESOURCE_DATA = POS_RESOURCE_INFO + SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE;
    /** 制御用データのサイズ */
    public static final int SIZE_OF_CONTROL_DATA = POS_RESOURCE_DATA;
    
    /** フォント */
    private final Font font = Font.getFont(1896875008);
    
    /**
     * Selects the request: 51 is the verify POST to servletUrl, 127 the GET of
     * downloadUrls[downloadedCounter]; run, getUrl, getRequestMethod, readResponse, connectError
     * and the error phase all branch on it.
     */
    private int connectCommand;
    /** メッセージ表示用文字列 */
    private String[] messageStrings;
    /** メッセージコマンド */
    private int messageCommand;
    /** URL */
    private String strWebToUrl;

    /**
     * メンテナンス中フラグ
     **/
    private boolean serverMaintenance = false;

    /** 前回接続した時間 */
    private long lastBootTime;
    /** 接続要求フラグ trueの場合には接続要求有り falseの場合には接続要求無し */
    private boolean enableVerifyConnect;
    /**
     * 認証に通った日のグレゴリオ暦での西暦年<br>
     * ※日に関しては捨てて考える
     */
    private int registerValidYear;
    /** 認証に通った日のグレゴリオ暦での月 */
    private int registerValidMonth;

    /** 読み込みバッファのサイズ */
    private static final int DEFAULT_READ_BUFFER_SIZE = 20 * 1024;
    /** 読み込みバッファ */
    private byte[] readBuffer;
    
    /**
     * Takes the layout size from getWidth and getHeight, while the other constructor takes it as
     * arguments; either way the phase starts at PHASE_START.
     */
    public MonthlyVerifyCanvas(GmApplication application,
            ScreenComponent nextScreen, boolean enableVerify,
            int writingSPNumber, int writingStartPosition, String servletUrl,
            String gmFullConcd, String lang, String series,
            String[] downloadUrls) {
        super(application);
        
        this.nextScreen = nextScreen;
        this.enableVerify = enableVerify;
        this.writingSPNumber = writingSPNumber;
        this.writingStartPosition = writingStartPosition;
        this.servletUrl = servletUrl;
        this.gmFullConcd = gmFullConcd;
        this.lang = lang;
        this.series = series;
        
        int width = getWidth();
        int height = getHeight();
        initCanvas(width, height);
        this.downloadUrls = downloadUrls;
        if (downloadUrls == null) {
            totalDownloadFileNum = 0;
        } else {
            totalDownloadFileNum = downloadUrls.length;
        }
    }
    
    public MonthlyVerifyCanvas(GmApplication application, int screenWidth,
            int screenHeight, ScreenComponent nextScreen, boolean enableVerify,
            int writingSPNumber, int writingStartPosition, String servletUrl,
            String gmFullConcd, String lang, String series,
            String[] downloadUrls) {
        super(application);
        
        this.nextScreen = nextScreen;
        this.enableVerify = enableVerify;
        this.writingSPNumber = writingSPNumber;
        this.writingStartPosition = writingStartPosition;
        this.servletUrl = servletUrl;
        this.gmFullConcd = gmFullConcd;
        this.lang = lang;
        this.series = series;
        
        int width = screenWidth;
        int height = screenHeight;
        initCanvas(width, height);
        this.downloadUrls = downloadUrls;
        if (downloadUrls == null) {
            totalDownloadFileNum = 0;
        } else {
            totalDownloadFileNum = downloadUrls.length;
        }
    }
    
    /**
     * Builds the progress bar for the given layout size, passes the real canvas size to it
     * separately, then sets the first phase.
     */
    private void initCanvas(int screenWidth, int screenHeight) {
        progressBar = new ProgressBar(screenWidth, screenHeight, "認証処理中",
                "(C)Sample Studio");
        progressBar.setRealScreenSize(getWidth(), getHeight());
        
        setProcessPhase(PHASE_START);
    }
    
    private synchronized void setProcessPhase(int phase) {
        processPhase = phase;
    }
    
    /**
     * アクティブにする<br>
     * Canvasの切り替えを行う
     */
    public void setActive() {
        getOwnerApplication().setCurrent(this);
        // ソフトキーラベルの設定
        setSoftKeyLabel(null, null);
    }
    
    /**
     * 処理開始
     */
    public void doProcess() {
        try {
            application.setBacklight(true);
            // Each call handles the current phase once; phases that start a connection launch a
            // thread and return, and later calls act on the phase that thread leaves behind.
            switch (processPhase) {
                // 初期化
                case PHASE_START:
                    // 読み込みバッファを作成
                    if (readBuffer == null) {
                        // Allocated only when null, so a size set earlier through
                        // setReadBufferSize is kept; the same buffer serves both the download copy
                        // loop and the verify reply.
                        readBuffer = new byte[DEFAULT_READ_BUFFER_SIZE];
                    }
                    
                    // 継続
                case PHASE_VERIFY_INIT:
                    // 再認証の接続が有効でない場合にはダウンロード処理へ
                    if (!enableVerify) {
                        setProcessPhase(PHASE_DOWNLOAD_START);
                    } else {
                        // スクラッチパッドの制御データから必要なデータを読み込み
                        DataInputStream in = Connector
                                .openDataInputStream(ScratchpadConnection
                                        .makeOpenURI(writingSPNumber,
                                                writingStartPosition
                                                        + POS_VERSION_DATA,
                                                SIZE_OF_VERSION_DATA));
                        
                        // スクラッチパッドから読み込むデータを順に
                        // 初回起動か否か1 byte

                        boolean firstBoot = !in.readBoolean();
                        // 前回接続時間 8 byte
                        lastBootTime = in.readLong();
                        // 再認証 1 byte
                        enableVerifyConnect = in.readBoolean();
                        // 認証に通った日のグレゴリオ暦での西暦年4 byte
                        registerValidYear = in.readInt();
                        // 認証に通った日のグレゴリオ暦での月 1 byte
                        registerValidMonth = in.readByte();
                        
                        in.close();
                        
                        Calendar cal = Calendar.getInstance();
                        
                        // 初回起動の場合は無条件にtrueとする
                        if (firstBoot) {
                            // On first boot the stored flag byte is false and no saved time
                            // exists, so the current time is used, which lets the clock check
                            // below pass, and a verify is forced.
                            lastBootTime = cal.getTime().getTime();
                            enableVerifyConnect = true;
                        }
                        long nowTime = cal.getTime().getTime();

                        // 不正とする時間(10分)
                        final int ILLEGAL_SLIP_TIME = 600000;

                        // 端末時刻の不正チェック
                        if (lastBootTime - nowTime >= ILLEGAL_SLIP_TIME) {
                            // 不当な持続時間である 不正とする
                            new AbortCanvas(getOwnerApplication(),
                                    FixedText.TIME_SETTING_CHECK_ERROR_MESSAGE)
                                    .setActive();
                            // Reached when the stored time is at least 10 minutes ahead of the
                            // device clock, e.g. stored 700,000 ms ahead gives 700,000 >= 600,000;
                            // break leaves the switch without saving, so the stored time stays as
                            // it was.
                            break;
                        }
                        
                        // 管理の時刻を更新
                        lastBootTime = nowTime;

                        // 現在の年
                        int nowYear = cal.get(Calendar.YEAR);

                        // 現在の月
                        // 注：calでは0-11の値が返るため+1している
                        int nowMonth = cal.get(Calendar.MONTH) + 1;

                        // 再認証が必要な場合
                        if (enableVerifyConnect) {
                            connectionErrorCounter = 0;// 初期化
                            connectCommand = 51;// 再認証

                            // run() moves PHASE_CONNECTION_READY to PHASE_VERIFY_CONNECTING on its
                            // first pass; this call returns at once and later calls show the
                            // animation.
                            setProcessPhase(PHASE_CONNECTION_READY);
                            // 接続のためのスレッドを開始
                            new Thread(this).start();
                        } else {
                            // No verify on this start: if the current year or month differs from
                            // the last verified ones, e.g. stored month 4 against current month 5,
                            // the flag is set and saved so the next start verifies; either way
                            // this start goes on to the download check.
                            if (nowYear != registerValidYear
                                    || nowMonth != registerValidMonth) {
                                // 認証に通った年・月と比較し、
                                // どちらかが異なっていれば認証をする条件に
                                enableVerifyConnect = true;
                            }
                            // 再認証処理は行わない
                            saveData();
                            setProcessPhase(PHASE_DOWNLOAD_START);
                        }
                    }
                    break;
                // 接続処理中
                case PHASE_VERIFY_CONNECTING:
                    // アニメーション
                    // 10回カウントしたら最初の画像へ戻す
                    animationCounter = (animationCounter + 1) % 10;
                    break;
                // 接続処理完了 コンテンツダウンロード開始
                case PHASE_VERIFY_END:
                    // parseResponse reads the tags readResponse copied into readBuffer; tag 11
                    // updates the verified year and month and clears the verify flag before
                    // saveData stores them.
                    if (parseResponse()) {
                        if (serverMaintenance) {// メッセージ表示
                            messageCommand = 1;
                            messageStrings = FixedText.SERVER_MAINTENANCE_MESSAGE;
                        }
                        
                        saveData();// 日付保存
                        
                        // A nonzero messageCommand, from the reply or set to 1 for maintenance,
                        // opens MonthlyMessageCanvas; the phase is set beforehand so this screen
                        // continues with the download check whenever it runs again.
                        if (messageCommand != 0) {
                            setProcessPhase(PHASE_DOWNLOAD_START);
                            // メッセージ表示画面へ
                            new MonthlyMessageCanvas(getOwnerApplication(),
                                    this, messageStrings, messageCommand,
                                    strWebToUrl).setActive();
                        } else {
                            // メッセージコマンドがNONEなのでメッセージ表示をすることなく、
                            // 次の画面へ移る
                            setProcessPhase(PHASE_DOWNLOAD_START);
                        }
                    } else {
                        // A failed parse saves nothing, so the stored verify block keeps its
                        // values from before this attempt.
                        setProcessPhase(PHASE_VERIFY_INIT);// 再接続に備える
                        new AbortCanvas(getOwnerApplication(),
                                FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ")
                                .setActive();
                    }
                    break;
                // 接続エラー
                case PHASE_CONNECTION_ERROR:
                    // Resets to the start of the failed operation before the retry screen: a
                    // verify starts over from the scratchpad read, while a download goes to
                    // PHASE_DOWNLOAD_INIT, which keeps the saved count and so resumes after the
                    // last completed file.
                    if (connectCommand == 51) {
                        setProcessPhase(PHASE_VERIFY_INIT);
                    } else if (connectCommand == 127) {
                        setProcessPhase(PHASE_DOWNLOAD_INIT);
                    }
                    new AbortCanvas(getOwnerApplication(),
                            FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ")
                            .setActive();
                    break;
                // 接続設定エラー
                case PHASE_CONNECTION_SETTING_ERROR:
                    // アプリを終了
                    new AbortCanvas(getOwnerApplication(),
                            FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
                    break;
                // Either finishes at once when the saved count equals totalDownloadFileNum, or
                // clears the count and byte total and falls through, so an unfinished download
                // entered here restarts from the first file.
                case PHASE_DOWNLOAD_START:
                    // スクラッチパッドの制御データから必要なデータを読み込み
                    DataInputStream in = Connector
                            .openDataInputStream(ScratchpadConnection
                                    .makeOpenURI(writingSPNumber,
                                            writingStartPosition
                                                    + POS_RESOURCE_INFO,
                                            SIZE_OF_FILENUM
                                                    + SIZE_OF_DOWNLOAD_SIZE));
                    
                    // スクラッチパッドから読み込むデータを順に
                    // ダウンロード済みファイル数 short 2 byte
                    // ダウンロード済みファイルサイズ int 4 byte
                    downloadedCounter = in.readShort();
                    downloadedSize = in.readInt();
                    in.close();
                    // ダウンロードがすべて終了している場合
                    if (totalDownloadFileNum == downloadedCounter) {
                        // With no downloadUrls the total is 0, so a saved count of 0 takes this
                        // path straight to nextScreen.
                        nextScreen.setActive();
                        
                        break;// アクティブになるので何もせず
                    } else {
                        // コンテンツダウンロードの初期化
                        clearDownloadCount();
                        
                        setProcessPhase(PHASE_DOWNLOAD_INIT);
                        // 継続
                    }
                // Rereads the count and total: zeros when arriving from PHASE_DOWNLOAD_START, the
                // saved values when arriving after a connection error.
                case PHASE_DOWNLOAD_INIT:
                    // スクラッチパッドの制御データからダウンロード済みファイル数を読み込み
                    in = Connector.openDataInputStream(ScratchpadConnection
                            .makeOpenURI(writingSPNumber, writingStartPosition
                                    + POS_RESOURCE_INFO, SIZE_OF_FILENUM
                                    + SIZE_OF_DOWNLOAD_SIZE));
                    // スクラッチパッドから読み込むデータを順に
                    // ダウンロード済みファイル数 short 2 byte
                    // ダウンロード済みファイルサイズ int 4 byte
                    downloadedCounter = in.readShort();
                    downloadedSize = in.readInt();
                    in.close();
                    // 全DLが終了しているかの判定
                    if (totalDownloadFileNum == downloadedCounter) {
                        nextScreen.setActive();
                    } else {
                        // ダウンロードの続きがある場合
                        // ダウンロードの開始
                        // 処理状態をダウンロード開始状態へ
                        progressBar.setLabel("ﾀﾞｳﾝﾛｰﾄﾞ中．．．");
                        connectionErrorCounter = 0;// 初期化
                        connectCommand = 127;// ダウンロード
                        
                        // run() switches to PHASE_DOWNLOADING and fetches one file per pass until
                        // readResponse sets PHASE_DOWNLOAD_END or failures stop it.
                        setProcessPhase(PHASE_CONNECTION_READY);
                        // 接続のためのスレッドを開始
                        new Thread(this).start();
                    }
                    break;
                case PHASE_DOWNLOAD_END:
                    // Repaints in this phase so the bar shows 100 percent, since the count now
                    // equals the total, then pauses half a second before moving on.
                    updateScreen();
                    try {
                        Thread.sleep(500);
                    } catch (Throwable t) {
                    }
                    nextScreen.setActive();
                    
                    break;
                default:
                    break;
            }
            
            // Skips the repaint when a branch above has made another screen current.
            if (getOwnerApplication().getCurrent() == this) {
                updateScreen();
            }
        } catch (Throwable t) {
            // Any exception from scratchpad access, parsing or screen changes ends on the generic
            // abort screen.
            new AbortCanvas(getOwnerApplication(), FixedText.ERROR_ABORT)
                    .setActive();
        }
    }
    
    public void run() {
        // The first pass only moves PHASE_CONNECTION_READY to the connecting phase matching
        // connectCommand; later passes, taken while that phase holds, wait one second first. After
        // a successful download the phase stays PHASE_DOWNLOADING, so the loop goes on to the next
        // URL; any other phase ends the loop.
        do {
            if ((processPhase == PHASE_DOWNLOADING && connectCommand == 127)
                    || (processPhase == PHASE_VERIFY_CONNECTING && connectCommand == 51)) {
                // 再接続は1秒後
                try {
                    Thread.sleep(1000);
                } catch (Throwable t) {
                }
            } else {
                if (connectCommand == 127) {
                    setProcessPhase(PHASE_DOWNLOADING);
                } else if (connectCommand == 51) {
                    setProcessPhase(PHASE_VERIFY_CONNECTING);
                }
            }
            
            // One request per pass; the loop condition then reads whatever phase readResponse or
            // connectError left.
            connector.openConnect(this);
        } while ((processPhase == PHASE_DOWNLOADING && connectCommand == 127)
                || (processPhase == PHASE_VERIFY_CONNECTING && connectCommand == 51));
    }
    
    protected void onPaint(Graphics g) {
        // Draws the animation frame while verifying, or the share of files done while downloading,
        // e.g. 3 of 8 files gives 300 / 8 = 37 percent; the total check keeps the division from
        // running with zero.
        if (processPhase == PHASE_VERIFY_CONNECTING) {
            g.setFont(font);
            progressBar.drawAnimation(g, animationCounter / ANIMATION_SPEED);
        } else if ((processPhase == PHASE_DOWNLOADING || processPhase == PHASE_DOWNLOAD_END)
                && totalDownloadFileNum > 0) {
            // ダウンロードバーの描画
            g.setFont(font);
            progressBar.drawPercentage(g, (downloadedCounter * 100)
                    / totalDownloadFileNum);
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////////////
    // HTTPクライアント
    /**
     * {@inheritDoc}
     */
    public String getUrl() {
        if (connectCommand == 127) {
            // Indexed by the count of files already saved, so each pass of the run loop asks for
            // the next file.
            return downloadUrls[downloadedCounter];
        } else {
            return servletUrl;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public String getRequestMethod() {
        if (connectCommand == 127) {
            return "GET";
        } else {
            return "POST";
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void writeRequest(DataOutputStream out) throws Exception {
        // リクエストCSDATAの書き込み
        out.writeByte(connectCommand);// 接続指令コマンド
        // The body starts with the command byte, followed by three strings each written with
        // writeUTF's 2-byte length prefix.
        out.writeUTF(gmFullConcd);
        out.writeUTF(lang);// 機種コード
        out.writeUTF(series);// 用途機種コード
    }
    
    /**
     * 読み込みバッファサイズの設定
     * 
     * @param size
     *            サイズ
     */
    public void setReadBufferSize(int size) {
        // Replaces the buffer outright; the verify reply is read only up to this length, and the
        // copy loop reads in chunks of this size.
        this.readBuffer = new byte[size];
    }
    
    /**
     * {@inheritDoc}
     */
    public synchronized boolean readResponse(InputStream in, int responseCode)
            throws Exception {
        
        // A non-200 code, or a 200 with any other connectCommand, falls through to the failure
        // count below.
        if (responseCode == 200) {
            if (connectCommand == 127) {
                // コンテンツダウンロード処理
                DataOutputStream out = null;
                int fileSize = 0;
                try {
                    // 書き込みコネクションを生成
                    out = Connector.openDataOutputStream(ScratchpadConnection
                            .makeOpenURI(writingSPNumber,
                                    writingStartPosition + POS_RESOURCE_DATA
                                            + downloadedSize, 0));
                    
                    // バイナリデータの書き込み
                    int length;
                    // Copies chunks until read returns -1, summing their lengths into fileSize for
                    // the new byte total.
                    while ((length = in.read(readBuffer)) != -1) {
                        out.write(readBuffer, 0, length);
                        
                        fileSize += length;
                    }
                } finally {
                    // 書き込みコネクションを終了
                    if (out != null) {
                        out.close();
                        out = null;
                    }
                }
                
                // コネクションに問題が無かった場合は、連続接続エラーカウンタ
                // を初期化
                connectionErrorCounter = 0;
                // The file is added to count and size, and they are saved, only after the whole
                // file is written. A file cut off midway is written again from the same offset.
                downloadedCounter++;
                downloadedSize += fileSize;
                
                // 制御データを更新
                try {
                    // Stores the new count and total right after the file, so a later start
                    // resumes after this file.
                    out = Connector.openDataOutputStream(ScratchpadConnection
                            .makeOpenURI(writingSPNumber,
                                    writingStartPosition + POS_RESOURCE_INFO,
                                    SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE));
                    
                    // スクラッチパッドに書き込むデータを順に
                    // ダウンロード済みファイル数 short 2 byte
                    // ダウンロード済みファイルサイズ int 4 byte
                    out.writeShort(downloadedCounter);// ダウンロードしたファイル数を更新
                    
                    // ダウンロードデータサイズを更新
                    out.writeInt(downloadedSize);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
                
                // Only the last file ends the run loop; otherwise the phase stays
                // PHASE_DOWNLOADING.
                if (totalDownloadFileNum == downloadedCounter) {
                    setProcessPhase(PHASE_DOWNLOAD_END);
                }
                
                return true;
            } else if (connectCommand == 51) {
                // 再認証処理
                // バイナリデータをバイト配列に書き込み
                int offset = 0;
                int length;
                
                // Reading stops at the end of the response or once readBuffer is full. Parsing
                // starts at the buffer start and stops at the first terminating tag, so older
                // bytes after it are ignored.
                while ((length = in.read(readBuffer, offset, readBuffer.length
                        - offset)) > 0) {
                    offset += length;
                }
                
                // コネクションに問題が無かった場合は、連続接続エラーカウンタ
                // を初期化
                connectionErrorCounter = 0;
                // Ends the run loop; doProcess parses readBuffer in PHASE_VERIFY_END.
                setProcessPhase(PHASE_VERIFY_END);
                
                return true;
            }
        }
        
        // リトライ処理
        connectionErrorCounter++;
        // With LIMIT_OF_CONNECTING_RETRY at 3, the third consecutive failure ends the run loop
        // through PHASE_CONNECTION_ERROR; earlier failures keep the phase so run retries after one
        // second.
        if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
            // エラー画面へ遷移
            setProcessPhase(PHASE_CONNECTION_ERROR);
        }

        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    public void connectError(Throwable t) {
        // A SecurityException ends the loop at once with the setting-error phase and is not
        // counted; other errors count only while the connecting phase for the current command
        // holds.
        if (t instanceof SecurityException) {
            setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
        } else if ((processPhase == PHASE_DOWNLOADING && connectCommand == 127)
                || (processPhase == PHASE_VERIFY_CONNECTING && connectCommand == 51))
        // リトライ処理
        {
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                // エラー画面へ遷移
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////////////
    // 内部メソッド
    
    /**
     * レスポンスデータ解析
     * 
     * @return 解析結果 true:認証成功結果 false:認証失敗結果
     */
    private boolean parseResponse() throws IOException {
        DataInputStream in = null;
        boolean result = false;
        try {
            in = new DataInputStream(new ByteArrayInputStream(readBuffer, 0,
                    readBuffer.length));
            // byte型でタグを取得し
            // そのタグのcase文が真の場合はそのコードを実行
            // それ以外の場合は解析を終了する
            while (true) {
                int tag = in.readByte();
                // Each tag byte is followed by its data; tags 1, 2, 4, 11 and 124 set fields and
                // continue, 126 returns true, and 125 or any other byte returns false.
                switch (tag) {
                    case 1:// メッセージ
                        int messageLinage = in.readByte();
                        messageStrings = new String[messageLinage];
                        for (int i = 0; i < messageStrings.length; i++) {
                            messageStrings[i] = in.readUTF();
                        }
                        break;
                    case 2:// メッセージコマンド
                        messageCommand = in.readByte();
                        break;
                    case 4:// URL
                        strWebToUrl = in.readUTF();
                        break;
                    case 11:
                        // 認証に通った年・月
                        registerValidYear = in.readInt();
                        registerValidMonth = in.readByte();
                        
                        // 再認証をしないとする
                        enableVerifyConnect = false;
                        break;
                    case 124:
                        // メンテナンス中
                        serverMaintenance = true;
                        break;
                    case 125:// 認証失敗
                        result = false;
                        return result;
                    case 126:// 認証成功
                        result = true;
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
     * 制御情報を保存
     * 
     * @throws IOException
     */
    private void saveData() throws IOException {
        DataOutputStream out = null;
        try {
            // Rewrites the whole 15-byte verify block in the order the PHASE_VERIFY_INIT read
            // expects; writing true first marks every later start as not the first.
            out = Connector.openDataOutputStream(ScratchpadConnection
                    .makeOpenURI(writingSPNumber, writingStartPosition
                            + POS_VERSION_DATA, SIZE_OF_VERSION_DATA));
            
            // 起動済みフラグ 1 byte
            out.writeBoolean(true);
            
            // 前回接続時間 8 byte
            out.writeLong(lastBootTime);
            
            // 再認証フラグ 1 byte
            out.writeBoolean(enableVerifyConnect);
            
            // 認証に通ったグレゴリオ暦での年月
            out.writeInt(registerValidYear);// 認証に通ったグレゴリオ暦での西暦年4
            // byte
            out.writeByte(registerValidMonth);// 認証に通ったグレゴリオ暦での月 1 byte
        } finally {
            out.close();
        }
    }
    
    /**
     * ダウンロードの初期化
     * 
     * @throws IOException
     */
    public void clearDownloadCount() throws IOException {
        DataOutputStream out = null;
        try {
            // Zeroes the count and byte total so the next download writes from the data start;
            // this method does not touch file data already in the scratchpad.
            out = Connector.openDataOutputStream(ScratchpadConnection
                    .makeOpenURI(writingSPNumber, writingStartPosition
                            + POS_RESOURCE_INFO, SIZE_OF_FILENUM
                            + SIZE_OF_DOWNLOAD_SIZE));
            // スクラッチパッドに書き込むデータを順に
            // ダウンロード済みファイル数 short 2 byte
            // ダウンロード済みファイルサイズ int 4 byte
            out.writeShort(0);
            out.writeInt(0);
        } finally {
            out.close();
        }
    }
}
