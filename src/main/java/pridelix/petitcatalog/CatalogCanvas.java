/*
 * Runs the petit catalog screen as a phase machine: each doProcess call acts on processPhase, then
 * repaints if this canvas is still current. The packaged-catalog constructor starts at viewing
 * with a given CatalogPlayer; the network constructor first asks a yes/no question, then builds a
 * player and fetches pages. Fetching runs on a worker thread in run(), which passes this object to
 * HttpConnector.openConnect; writeRequest, readResponse and connectError then move processPhase,
 * so that volatile field is shared by both threads. Player result codes trigger new fetches, a
 * browser launch, application exit or the hand-off to nextScreen.
 */
package pridelix.petitcatalog;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import gmode.appbase.core.GmodeGraphics;
import gmode.appbase.screen.AbortCanvas;
import gmode.framework.FixedText;
import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import gmode.framework.net.HttpConnector;
import gmode.framework.net.HttpServiceClient;

import pridelix.petitcatalog.constants.ConnectConstants;
import pridelix.petitcatalog.constants.EncodingType;
import pridelix.petitcatalog.constants.LaunchType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * プチカタ<br>
 * プチカタロケーター処理クラス.
 * 通信しても良いかどうかの問い合わせ処理、プチカタ情報通信処理を行う。
 * 通信完了後は、CatalogPlayer 処理を呼び出しプチカタ表示、ナビゲーション動作を実現する。
 * @see CatalogPlayer
 */
public final class CatalogCanvas extends ScreenComponent implements HttpServiceClient, Runnable {

    /** リクエストに設定するユーザーID */
    private static final int USER_ID = 0;

    /**
     * Screen made active in PHASE_CATALOG_END, after the player has been disposed.
     */
    private final ScreenComponent nextScreen;

    /** プチカタ表示・制御クラス */
    private CatalogPlayer catalogPlayer;

    /** サーバーへの通信可否 */
    private final boolean connectEnabled;

    /** プチカタサーバーへのアクセスURL */
    private final String servletUrl;

    /** プチカタプロジェクトのGM4Iコード */
    private final String gmodeCode;

    /** 端末機種コード */
    private final String modelSeriesCode;

    /** 言語コード (ISO639-1 表記) */
    private final String languageCode;

    /** 取得する情報の文字エンコード */
    private final String characterCode;

    /** 画像フォーマット */
    private final String imageFormat;

    /** 音フォーマット */
    private final String soundFormat;

    /** 最大プチカタページ数 */
    private final int maxPages;

    /**
     * 通信ページ指定タイプ<br>
     * - 1=差分 の場合は最終更新日時をリクエストに付加する。
     */
    private int launchType;

    /** 差分通信のための最終更新日時 */
    private long lastUpdateTime;

    /** 特定ページ取得のリクエスト情報 */
    private int requestPageId;

    /** web キャンペーンリンク遷移先URL */
    private String webUrl;

    /** G-mode行間を決めるGraphicsクラス */
    private final GmodeGraphics gmodeGraphics = new GmodeGraphics();

    /** サーバーとリソースの受け渡しを行うHTTP通信クラス */
    private final HttpConnector connector = new HttpConnector();

    /**
     * サーバーへのリクエストコマンド
     */
    private int requestCommand;

    /** 接続エラー限界値 */
    private static final int LIMIT_OF_CONNECTING_RETRY = 3;

    /** 接続エラーカウンタ */
    private int connectionErrorCounter;

    /** "通信中" を 送信アニメーションさせるスピード */
    private static final int ANIMATION_SPEED = 1;

    /** "通信中" を 送信アニメーションさせるためのカウンタ */
    private int animationCounter = 0;

    /** 処理フェーズ( 確認画面 ) */
    private static final int PHASE_NETWORK_CONFIRM_INIT = 1;

    /**
     * Waits for the yes/no answer; the highlighted choice is kept in selectCursorPos.
     */
    private static final int PHASE_NETWORK_CONFIRM= 2;

    /** 処理フェーズ( プチカタ ) */
    private static final int PHASE_CATALOG_INIT = 3;
    /**
     * Each doProcess call in this phase runs one CatalogPlayer.execute step and acts on its result
     * code.
     */
    private static final int PHASE_CATALOG_VIEWING = 4;
    /**
     * Disposes the player and hands control to nextScreen.
     */
    private static final int PHASE_CATALOG_END = 5;

    /** 処理フェーズ( 通信 ) */
    private static final int PHASE_CONNECTION_INIT = 6;
    /**
     * Lies between starting the worker thread and run() switching to PHASE_CONNECTING; neither
     * doProcess nor onPaint does anything in this phase.
     */
    private static final int PHASE_CONNECTION_READY = 7;
    /**
     * While this phase holds, run() keeps retrying and doProcess only advances the dots animation.
     */
    private static final int PHASE_CONNECTING= 8;
    /**
     * Set by readResponse after a complete response that ends with the expected end mark.
     */
    private static final int PHASE_CONNECTION_END = 9;
    /**
     * Reached after a parse failure or when the retry limit is hit; doProcess then shows the retry
     * dialog.
     */
    private static final int PHASE_CONNECTION_ERROR = 10;
    /**
     * Set when opening the connection throws SecurityException.
     */
    private static final int PHASE_CONNECTION_SETTING_ERROR = 11;

    /** 処理フェーズ */
    private volatile int processPhase;

    /** プチカタ表示時のフォント種別 */
    public static final int FONT_TYPE_CATALOG_VIEWING = 1930429440;

    /** 行の余白 */
    public static final int MARGIN_ROW = 4;

    /**
     * プチカタ再生開始ルーチン
     * @param application GmApplication クラス
     * @param nextScreen 次の画面
     * @param catalogPlayer すでに実体化されたプチカタ再生クラス
     */
    public CatalogCanvas(final GmApplication application, final ScreenComponent nextScreen,
            final CatalogPlayer catalogPlayer) {
        super(application);
        this.nextScreen = nextScreen;

        // 通信関連の項目は無しにして アプリ内に梱包されたプチカタのみ読み込む
        connectEnabled = false;
        servletUrl = null;
        gmodeCode = null;
        modelSeriesCode = null;
        languageCode = null;
        characterCode = null;
        imageFormat = null;
        soundFormat = null;
        maxPages = 0;
        launchType = LaunchType.TOP_PAGE;

        this.catalogPlayer = catalogPlayer;
        // Skips the prompt and network phases: the first doProcess goes straight to execute on the
        // supplied player, and a null player ends the catalog at once.
        setProcessPhase(PHASE_CATALOG_VIEWING);
    }

    /**
     * プチカタ再生開始ルーチン
     * @param application GmApplication クラス
     * @param nextScreen 次画面
     * @param connectEnabled サーバーへの通信が許可されているか
     * @param servletUrl プチカタサーバーへのアクセスURL
     * @param gmodeCode プチカタプロジェクトのGM4Iリソースコード
     * @param modelSeriesCode 端末機種コード
     * @param languageCode 言語コード (ISO639-1)
     * @param characterCode 規定文字エンコード
     * @param imageFormat 画像フォーマット
     * @param soundFormat 音フォーマット
     * @param maxPages 最大プチカタページ数
     */
    public CatalogCanvas(final GmApplication application, final ScreenComponent nextScreen,
            final boolean connectEnabled, final String servletUrl, final String gmodeCode,
            final String modelSeriesCode, final String languageCode, final String characterCode,
            final String imageFormat, final String soundFormat, final int maxPages) {
        super(application);
        this.nextScreen = nextScreen;
        // 通信関連の項目セット開始
        this.connectEnabled = connectEnabled;
        this.servletUrl = servletUrl;
        this.gmodeCode = gmodeCode;
        this.modelSeriesCode = modelSeriesCode;
        this.languageCode = languageCode;
        this.characterCode = characterCode;
        this.imageFormat = imageFormat;
        this.soundFormat = soundFormat;
        this.maxPages = maxPages;
        launchType = LaunchType.TOP_PAGE;
        // 通信関連の項目セット完了
        setProcessPhase(PHASE_NETWORK_CONFIRM_INIT);
    }

    /**
     * Writes come from both doProcess and the worker thread's callbacks; the field is volatile, so
     * run() and onPaint see each update.
     */
    private synchronized void setProcessPhase(final int phase) {
        processPhase = phase;
    }

    /**
     * Set this canvas to application framework as a current canvas.
     */
    public void setActive() {
        // Registers this canvas as the current screen and clears both soft-key labels until a
        // phase sets its own.
        getOwnerApplication().setCurrent(this);
        setSoftKeyLabel(null, null);
    }

    /**
     * Processing the application flow.
     */
    public void doProcess() {
        // Any Throwable raised in a phase, including from CatalogPlayer, is caught below and opens
        // the FixedText.ERROR_ABORT dialog instead of propagating.
        try {
            // One phase is handled per call; flows with several steps advance by setting the next
            // phase for the following call.
            switch(processPhase){
                case PHASE_NETWORK_CONFIRM_INIT: {
                    // 通信可否確認画面の初期化処理
                    selectCursorPos = CONFIRM_DEFAULT_VALUE;
                    setProcessPhase(PHASE_NETWORK_CONFIRM);
                    setSoftKeyLabel("戻る", null);
                    // Pending key input is cleared before PHASE_NETWORK_CONFIRM starts reading
                    // keys.
                    getKeyManager().clearKey();
                } break;
                case PHASE_NETWORK_CONFIRM: {
                    // 通信可否を問い合わせる画面でのキー処理
                    final int key = getKeyManager().getKeyCode();
                    // KEY_UP and code 2 move the cursor up, KEY_DOWN and code 8 move it down; the
                    // range is corrected just after.
                    switch(key){
                        case Display.KEY_UP:
                        case 2:
                            selectCursorPos--;
                            break;
                        case Display.KEY_DOWN:
                        case 8:
                            selectCursorPos++;
                            break;
                    }
                    // Masking keeps only the low bit, so -1 wraps to 1 and 2 wraps to 0.
                    selectCursorPos &= 1;    // "はい"　"いいえ" の二択で循環
                    switch(key){
                        case Display.KEY_SELECT:
                        case 5:
                            // Position 0 is "はい", the first choice drawn by onPaint.
                            if (selectCursorPos == CONFIRM_DEFAULT_VALUE) {
                                // Agreeing still ends the catalog when the constructor turned
                                // connecting off.
                                if(connectEnabled){
                                    // プチカタの通信が可能な場合 はプチカタロケーター（通信）開始
                                    setProcessPhase(PHASE_CATALOG_INIT);
                                } else {
                                    // 通信不可の場合は次画面へ
                                    setProcessPhase(PHASE_CATALOG_END);
                                }
                            }else{
                                // キャンセルの場合は次画面へ
                                setProcessPhase(PHASE_CATALOG_END);
                            }
                            setSoftKeyLabel(null, null);
                            break;
                        // Codes 21 and 1 end the catalog at once, whatever the cursor position.
                        case 21:
                        case 1:
                            setProcessPhase(PHASE_CATALOG_END);
                            setSoftKeyLabel(null, null);
                            break;
                    }
                } break;
                case PHASE_CATALOG_INIT: {
                    //　プチカタロケーター表示位置の設定(X,Y)
                    final int OFFSET_X = (getWidth() - CatalogPlayer.SCREEN_WIDTH) / 2;
                    final int OFFSET_Y = (getHeight() - CatalogPlayer.SCREEN_HEIGHT) / 2;
                    // プチカタロケーター表示・制御クラスの作成
                    catalogPlayer = new CatalogPlayer(OFFSET_X, OFFSET_Y, getWidth(), getHeight());
                    //　プチカタ共通のフレーム描画情報の初期化
                    catalogPlayer.loadFrame();
                    // 初期設定値のセット　→　サーバーへの問い合わせ処理へ移行
                    requestPageId = 0;
                    launchType = LaunchType.TOP_PAGE;
                    setProcessPhase(PHASE_CONNECTION_INIT);
                }break;
                // Entered for the first fetch, for each page request from the player, and after
                // PHASE_CONNECTION_ERROR sets it before the retry dialog; the player is
                // re-initialised and the error counter reset each time, so the three-attempt limit
                // applies to each request separately.
                case PHASE_CONNECTION_INIT: {
                    // プチカタ通信関連の初期化
                    catalogPlayer.initialize();
                    // 通信エラーカウンタもここで初期化
                    connectionErrorCounter = 0;
                    // サーバーへの接続、データリクエスト開始リクエストコマンドセット
                    requestCommand = ConnectConstants.REQUEST_COMMAND_CATALOG;
                    // The phase must leave INIT before the thread starts; otherwise the next
                    // doProcess call would re-initialise the player and start a second thread.
                    setProcessPhase(PHASE_CONNECTION_READY);
                    new Thread(this).start();
                } break;
                // With ANIMATION_SPEED 1 the counter cycles 0, 1, 2, 3, 0; onPaint uses it
                // directly as the STR_ANIMATION index, so it stays in range only while
                // ANIMATION_SPEED is 1.
                case PHASE_CONNECTING: {
                    // 通信中フェーズではアニメーションを表示。ここでカウンタをカウントアップする
                    animationCounter = (animationCounter + ANIMATION_SPEED) %
                        (STR_ANIMATION.length * ANIMATION_SPEED);
                } break;
                // Keys pressed during the transfer are discarded before the player starts reading
                // input.
                case PHASE_CONNECTION_END: {
                    // 受信が完了したのでプチカタ表示を開始
                    getKeyManager().clearKey();
                    setProcessPhase(PHASE_CATALOG_VIEWING);
                } break;
                // The phase is reset to INIT before the dialog opens, so if this canvas becomes
                // current again through the "ﾘﾄﾗｲ" choice, the next doProcess starts a fresh
                // request.
                case PHASE_CONNECTION_ERROR: {
                    // 通信エラー時はリトライ確認画面を表示する
                    setProcessPhase(PHASE_CONNECTION_INIT);
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY,
                            this, "ﾘﾄﾗｲ").setActive();
                } break;
                // Unlike the retry case, AbortCanvas receives no return screen and no button label
                // here.
                case PHASE_CONNECTION_SETTING_ERROR: {
                    // 通信環境の設定エラー
                    new AbortCanvas(getOwnerApplication(),
                            FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
                } break;
                case PHASE_CATALOG_VIEWING: {
                    // A null player is possible when the packaged-catalog constructor received
                    // null, and it ends the catalog.
                    if(catalogPlayer == null){
                        // プチカタが無い場合は終了
                        setProcessPhase(PHASE_CATALOG_END);
                        break;
                    }
                    // Codes not handled below leave the phase at viewing, so the next call runs
                    // execute again.
                    final int result = catalogPlayer.execute(this, getKeyManager());
                    switch(result){
                        // Disposes and drops the player before asking the application to exit.
                        case CatalogPlayer.PROC_RC_ABORT_APPLICATION:
                            // アプリ終了要求
                            // プチカタプレイヤーの終了処理
                            if(catalogPlayer != null){
                                // プチカタロケーターにてリソース削除
                                catalogPlayer.dispose();
                                catalogPlayer = null;
                            }
                            getOwnerApplication().exit();
                            break;
                        case CatalogPlayer.PROC_RC_ABORT_CATALOG:
                            // プチカタ表示継続不可
                            setProcessPhase(PHASE_CATALOG_END);
                            break;
                        // The player's requested launch type and page id are copied into the
                        // fields that writeRequest sends, then the fetch cycle restarts from INIT.
                        case CatalogPlayer.PROC_RC_REQUEST_CATALOG:
                            // プチカタ新ページを取得
                            launchType = catalogPlayer.getRequestLaunchType();
                            requestPageId = catalogPlayer.getRequestPageID();
                            setProcessPhase(PHASE_CONNECTION_INIT);
                            break;
                        // Works like a forward request but takes the player's return target.
                        case CatalogPlayer.PROC_RC_RETURN_REQUEST_CATALOG:
                            // プチカタ新ページを取得(戻る)
                            launchType = catalogPlayer.getReturnLaunchType();
                            requestPageId = catalogPlayer.getReturnPageID();
                            setProcessPhase(PHASE_CONNECTION_INIT);
                            break;
                        // The phase stays at viewing, and a null URL does nothing.
                        case CatalogPlayer.PROC_RC_CALL_WEBTO:
                            // web リンク
                            webUrl = catalogPlayer.getWebUrl();
                            if (webUrl != null) {
                                getOwnerApplication().launchBrowser(webUrl);
                            }
                            break;
                    }
                } break;
                case PHASE_CATALOG_END: {
                    // The null check covers the packaged-catalog case that had no player.
                    if(catalogPlayer != null){
                        // プチカタロケーターのリソース解放
                        catalogPlayer.dispose();
                        catalogPlayer = null;
                    }
                    nextScreen.setActive();
                } break;

            }

            // Skips the repaint when this call made another screen current, such as an AbortCanvas
            // or nextScreen.
            if(getOwnerApplication().getCurrent() == this){
                // 最前面の画面でのイベント処理の場合は画面再描画
                updateScreen();
            }

        } catch (Throwable e) {
            // プログラムエラーが発生した場合はアプリを終了する
            new AbortCanvas(getOwnerApplication(), FixedText.ERROR_ABORT).setActive();
        }
    }

    /**
     * Worker loop for one request: the first pass moves READY to CONNECTING and opens the
     * connection, and while a callback leaves the phase at CONNECTING it waits ANIMATION_SPEED
     * seconds and opens it again. For example, two HTTP 500 replies followed by a good one mean
     * three openConnect calls with two one-second waits.
     */
    public void run() {
        do {
            if (processPhase == PHASE_CONNECTING) {
                try {
                    // An interrupted sleep is ignored, and the retry then goes ahead at once.
                    Thread.sleep(ANIMATION_SPEED * 1000);
                }catch (final Throwable e) {
                }
            } else if (requestCommand == ConnectConstants.REQUEST_COMMAND_CATALOG) {
                setProcessPhase(PHASE_CONNECTING);
            }
            // openConnect receives this object, whose HttpServiceClient methods supply the URL,
            // method and body and handle the outcome.
            connector.openConnect(this);
        } while (processPhase == PHASE_CONNECTING);
    }

    /**
     * Drawing the screen.
     * プチカタ通信中ダイアログ描画、プチカタメイン画面の描画を呼び出す。
     * @param graphics 描画先
     */
    protected void onPaint(final Graphics graphics) {
        // Places the prompt's first row above centre: with font height 12 and MARGIN_ROW 4 on a
        // 240-pixel-high canvas, this gives 120 - 16 - 12 = 92.
        final int MESSAGE_X = getWidth() / 2;
        final int MESSAGE_Y = getHeight() / 2 - (font.getHeight() + MARGIN_ROW) - font.getHeight();
        if(processPhase == PHASE_NETWORK_CONFIRM){
            graphics.setFont(font);
            drawBG(graphics);
            drawMessage(graphics, INFO_MESSAGE, MESSAGE_X, MESSAGE_Y);
            final String[] CONFIRM_MESSAGE = new String[]{SOFT_LABEL_YES + "　", SOFT_LABEL_NO};
            // The choice rows are centred font height × (5 + 2) below the message centre, measured
            // in font heights rather than the 16-pixel line pitch that drawMessage steps by.
            drawConfirm(graphics, CONFIRM_MESSAGE, MESSAGE_X, MESSAGE_Y +
                    font.getHeight() * (INFO_MESSAGE.length + CONFIRM_MESSAGE.length), selectCursorPos);
        }
        // INIT and CONNECTING show the animated message; READY, END and the error phases draw
        // nothing in this method.
        if(processPhase == PHASE_CONNECTING || processPhase == PHASE_CONNECTION_INIT){
            graphics.setFont(font);
            drawBG(graphics);
            final String[] connectingMsg = new String[1];
            connectingMsg[0] = STR_CONNECTING + STR_ANIMATION[animationCounter];
            drawMessage(graphics, connectingMsg, getWidth() / 2, getHeight() / 2);
        }
        if(processPhase == PHASE_CATALOG_VIEWING){
            // Switches to the catalog font before handing all drawing to the player.
            graphics.setFont(Font.getFont(FONT_TYPE_CATALOG_VIEWING));
            if(catalogPlayer != null){
                catalogPlayer.paint(gmodeGraphics, graphics);
            }
        }
    }

    /**
     * The url to connect to server.
     * @return the servlet url
     */
    public String getUrl() {
        // This is null when the packaged-catalog constructor built the canvas.
        return servletUrl;
    }

    /**
     * HTTP request method
     * @return "POST"
     */
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * This is for a user to write the request data.
     * @param out OutputStream
     * @throws Exception the exeption
     */
    public void writeRequest(final DataOutputStream out) throws Exception {
        // Version
        out.writeInt(ConnectConstants.PROTOCOL_ALPHA);
        // UID
        out.writeInt(ConnectConstants.CHECK_CODE);
        // Character Code Map Type
        int characterCodeMapType = EncodingType.UNKNOWN;
        // Only an exact lowercase "utf-8" maps to UTF8; any other value, including "UTF-8", sends
        // EncodingType.UNKNOWN.
        if(characterCode.equals("utf-8")){
            characterCodeMapType = EncodingType.UTF8;
        }
        out.writeInt(characterCodeMapType);
        // Language Code
        out.writeUTF(languageCode);
        // Image Format
        out.writeUTF(imageFormat);
        // Sound Format
        out.writeUTF(soundFormat);
        // Strings go out through writeUTF as a two-byte length followed by modified UTF-8, and
        // ints as four big-endian bytes; the order of the writes here is the request layout.
        out.writeUTF(gmodeCode);
        out.writeUTF(modelSeriesCode);
        // ユーザー ID は 0 で固定設定する
        out.writeInt(USER_ID);
        // Platforms
        out.writeInt(2);
        // Contact State Code
        out.writeInt(0);
        // maxPages is 0 from the packaged-catalog constructor; requestPageId comes from
        // PHASE_CATALOG_INIT or from the player's last request.
        out.writeInt(maxPages);
        out.writeInt(requestPageId);

        // Launch Type
        out.writeInt(launchType);
        // Only TOP_PAGE appends the eight-byte lastUpdateTime, which stays 0 until a response has
        // been parsed; for other launch types the body ends after the launch type.
        switch(launchType) {
            case LaunchType.TOP_PAGE:
                // 差分アクセスの場合は、最終ログデータのアップデートタイムを出力
                out.writeLong(lastUpdateTime);
                break;
        }
    }

    /**
     * This is the user interface to read the server response.
     * @param in InputStream
     * @param responseCode Response Code
     * @return true if the response was parsed successfully.
     * @throws Exception
     */
    public synchronized boolean readResponse(final InputStream in, final int responseCode) throws Exception {
        // Only status 200 is parsed; a parse failure goes straight to PHASE_CONNECTION_ERROR
        // without a retry.
        boolean result = false;
        if(responseCode == 200){
            //　送受信でのステータスコードが HTTP_OKのみ
            if(parseResponse(in)){
                // 次回の差分取得用に、カタログの更新日時を保持する
                lastUpdateTime = catalogPlayer.getLastModified();
                setProcessPhase(PHASE_CONNECTION_END);
                result = true;
            } else {
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }else{
            // Non-200 replies are retried by run() until the counter reaches the limit: with a
            // limit of 3, the first two leave the phase at CONNECTING and the third sets
            // PHASE_CONNECTION_ERROR.
            connectionErrorCounter++;
                // それ以外のコードが返って来た場合
                if(connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY){
                    setProcessPhase(PHASE_CONNECTION_ERROR);
                }
        }
        // Returns false for any non-200 status and for a parse failure.
        return result;
    }

    /**
     * Called for a failed connection attempt; failures other than SecurityException are counted
     * only while the phase is PHASE_CONNECTING, and in any other phase the counter and phase stay
     * unchanged.
     */
    public void connectError(final Throwable throwable) {
        if(throwable instanceof SecurityException){
            // 通信の許可をしてもらえない場合は通信環境設定にかかるエラーなので
            // サーバーに再問い合わせしても意味が無い
            setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
        }else{
            if(processPhase == PHASE_CONNECTING){
                // The counter is shared with non-200 replies in readResponse, so one bad status
                // plus two thrown errors also reach the limit.
                connectionErrorCounter++;
                if(connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY){
                    setProcessPhase(PHASE_CONNECTION_ERROR);
                }
            }
        }
    }

    /**
     * サーバーレスポンス解析処理
     * @param networkStream
     * @return parse successful / failure
     * @throws IOException
     */
    private boolean parseResponse(final InputStream networkStream) throws IOException {
        // Response layout: an int entry count, then for each entry an int size, an int tag and the
        // body, then an int end mark that must equal RESPONSE_ENDMARK.
        final DataInputStream in = new DataInputStream(networkStream);
        boolean result = false;
        boolean error = false;
        try {
            // A count of 0 skips straight to the end-mark check.
            final int responseCount = in.readInt();
            for (int index = 0; index < responseCount; index++) {
                final int responseSize = in.readInt();
                final int responseTag = in.readInt();
                switch (responseTag) {
                    // For catalog data the player reads the body itself, and responseSize is not
                    // used to bound what it reads.
                    case ConnectConstants.RESPONSE_TAG_GIS_DATA:
                        // プチカタ画面描画に必要なデータの読み込み
                        catalogPlayer.load(in);
                        break;
                    // A server error entry stops the loop and skips the end-mark check, so the
                    // result stays false.
                    case ConnectConstants.RESPONSE_TAG_SERVER_ERROR:
                        // エラーレスポンス
                        error = true;
                        break;
                    // The size counts the four-byte tag but not the size field, so an entry with
                    // size 10 has six body bytes skipped.
                    default:
                        // 不明なレスポンスタグの場合は読み飛ばし
                        for(int loop = 0; loop < responseSize - 4; loop++){
                            in.readByte();
                        }
                        break;
                }
                if (error) {
                    break;
                }
            }
            if(!error){
                final int rcd = in.readInt();
                // A different trailing value returns false; running out of bytes throws
                // EOFException to the caller instead.
                if(rcd == ConnectConstants.RESPONSE_ENDMARK){
                    // 正しく受信出来た
                    result = true;
                }
            }
        } finally {
            // Closing the DataInputStream also closes the network stream it wraps.
            in.close();
        }
        return result;
    }

    /** 背景は紺 */
    private static final int BGCOLOR = Graphics.getColorOfRGB(17, 17, 132);

    /** 影はグレー */
    private static final int SHADOWCOLOR = Graphics.getColorOfRGB(192, 192, 192);

    /** 文字色は白 */
    private static final int TEXTCOLOR = Graphics.getColorOfRGB(255, 255, 255);
    /**
     * Yellow, used for the lines after a MSG_TAG_STRONG marker.
     */
    private static final int STRONG_TEXTCOLOR = Graphics.getColorOfRGB(255, 255, 0);

    /** メッセージ表示用フォント */
    private final Font font = Font.getFont(1896875008);

    /**
     * A message line equal to one of these markers switches colour and bold state; it is not drawn
     * and does not advance the row.
     */
    private static final String MSG_TAG_STRONG = "<STRONG>";
    private static final String MSG_TAG_NORMAL = "<NORMAL>";

    /** 情報表示 */
    private static final String[] INFO_MESSAGE = new String[]{
        "G-modeﾌﾟﾁｶﾀﾛｸﾞでは、ｵｽｽﾒのｹﾞｰﾑや  ",
        "最新のﾘﾘｰｽ情報をご覧いただけます。",
        "",
        "通信を行い、最新情報を取得します。",
        "よろしいですか？                  ",
    };

    /** 情報表示 */
    private static final String[] INFO_WEBTO_MESSAGE = new String[]{
        "G-modeのWEBサイトに接続すると",
        "コンテンツの最新情報や、最新の",
        "リリース情報をご覧頂けます。",
        "",
        "通信を行い、WEBサイトへ接続します。",
        "よろしいですか？",
    };

    /** 選択肢「はい」 */
    private static final String SOFT_LABEL_YES = "はい";

    /** 選択肢「いいえ」 */
    private static final String SOFT_LABEL_NO = "いいえ";

    /** 選択カーソル */
    private static final String CONFIRM_CURSOR = ">>";

    /** 選択肢初期値 */
    private static final int CONFIRM_DEFAULT_VALUE = 0;

    /**　選択中カーソルポジパラメータ */
    private int selectCursorPos;

    /** 通信中 */
    private static final String STR_CONNECTING = "通信中";

    /** 通信中のアニメーションストリング */
    private static final String[] STR_ANIMATION = new String[]{"   ", ".  ", ".. ", "..."};

    /**
     * ダイアログ背景描画（白で塗りつぶした上に影付きの紺色の枠を描く）
     * @param g 描画先
     */
    private void drawBG(final Graphics g) {
        // Fills the screen white, then draws a panel 12 line pitches tall, centred vertically:
        // with a line pitch of 16 and a height of 240 it spans y 24 to 216.
        final int w = getWidth();
        final int h = getHeight();
        final int cy = h / 2;
        final int line = font.getHeight() + MARGIN_ROW;
        g.setColor(Graphics.getColorOfRGB(255, 255, 255));
        g.fillRect(0, 0, getWidth(), getHeight());
        // 影（角を丸めるため3段で描く）
        g.setColor(SHADOWCOLOR);
        // The shadow repeats the panel's three-step shape, shifted 2 pixels right and 2 pixels
        // down.
        g.fillRect(6, cy - 6 * line + 2 + 2, w - 8, 12 * line - 4);
        g.fillRect(7, cy - 6 * line + 2 + 1, w - 8 - 2, 12 * line - 2);
        g.fillRect(8, cy - 6 * line + 2, w - 8 - 4, 12 * line);
        // 本体
        g.setColor(BGCOLOR);
        // Each of the three overlapping rectangles is 1 pixel narrower on both sides and 1 pixel
        // taller at top and bottom than the one before, which cuts 2-pixel steps into the corners.
        g.fillRect(4, cy - 6 * line + 2, w - 8, 12 * line - 4);
        g.fillRect(5, cy - 6 * line + 1, w - 8 - 2, 12 * line - 2);
        g.fillRect(6, cy - 6 * line, w - 8 - 4, 12 * line);
    }

    /**
     * メッセージの中央寄せ描画.
     * MSG_TAG_STRONG 以降の行は強調色・太字、MSG_TAG_NORMAL で通常に戻る。
     * @param g 描画先
     * @param msg メッセージ
     * @param cx 中心X
     * @param cy 中心Y
     */
    private void drawMessage(final Graphics g, final String[] msg, final int cx, final int cy) {
        // Rows advance by font height plus MARGIN_ROW, but the start offset is half of font height
        // × msg.length, with marker lines included; for 5 lines of height 12, the first row's top
        // is cy - 30 and later rows follow at 16-pixel steps.
        final int LINE = font.getHeight() + MARGIN_ROW;
        int y = cy - font.getHeight() * msg.length / 2;
        boolean strong = false;
        g.setColor(TEXTCOLOR);
        for (int i = 0; i < msg.length; i++) {
            if (MSG_TAG_STRONG.equals(msg[i])) {
                g.setColor(STRONG_TEXTCOLOR);
                strong = true;
            } else if (MSG_TAG_NORMAL.equals(msg[i])) {
                g.setColor(TEXTCOLOR);
                strong = false;
            } else {
                // Empty strings are measured and drawn like any other line, so they still take up
                // a row.
                final int X = cx - font.stringWidth(msg[i]) / 2;
                // Adding the ascent turns the row top y into the text baseline.
                g.drawString(msg[i], X, y + font.getAscent());
                if (strong) {
                    // 1ドットずらして重ね書きし太字にする
                    g.drawString(msg[i], X + 1, y + font.getAscent());
                }
                y += LINE;
            }
        }
    }

    /**
     * 選択肢と選択カーソルの描画
     * @param g 描画先
     * @param msg 選択肢
     * @param CX 中心X
     * @param CY 中心Y
     * @param NOW_STATE 選択中の位置
     */
    private void drawConfirm(final Graphics g, final String[] msg, final int CX, final int CY, final int NOW_STATE) {
        // The choices are drawn centred but shifted right by half the cursor width, and the cursor
        // sits at CX minus the widest choice, to the left of the text block.
        final int LINE = font.getHeight() + MARGIN_ROW;
        int strwidth = 0;
        for (int i = 0; i < msg.length; i++) {
            final int lw = font.stringWidth(msg[i]);
            if (strwidth < lw) {
                strwidth = lw;
            }
        }
        // Matches drawMessage's first-row offset, so the cursor at NOW_STATE lines up with that
        // choice; for example, two choices with height 12 and line pitch 16 put cursor 1 at CY -
        // 12 + 16.
        final int Y_OFFSET = font.getHeight() * msg.length / 2;
        final int lw = font.stringWidth(CONFIRM_CURSOR);
        drawMessage(g, msg, CX + lw / 2, CY);
        g.drawString(CONFIRM_CURSOR, CX - strwidth, CY - Y_OFFSET + NOW_STATE * LINE + font.getAscent());
    }

}
