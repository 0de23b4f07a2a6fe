/*
 * Shows a server message and acts on the command that comes with it. Built with the servlet
 * details it starts in PHASE_IDLE: doProcess starts a thread whose run() hands this object to
 * HttpConnector, readResponse copies the reply into readBuffer and sets PHASE_CONNECT_END, and
 * doProcess then parses it. Built with a message, command and URL it starts at
 * PHASE_MESSAGE_DISPLAY. Display sets soft-key labels for the command and moves to
 * PHASE_MESSAGE_COMMAND, where onPaint draws the lines and each doProcess call checks the current
 * key.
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
 * メッセージ表示用画面
 */
public final class UsualMessageCanvas extends ScreenComponent implements HttpServiceClient, Runnable, ConnectDefinition {
    private final ScreenComponent nextScreen;

    private final String servletUrl;
    private final String gmFullConcd;
    private final String lang;
    private final String series;

    /**
     * Counts consecutive failed attempts in one connection run; reset on success and whenever
     * PHASE_IDLE starts a run.
     */
    private int connectionErrorCounter;

    private final HttpConnector connector = new HttpConnector();

    /** 処理フェイズ <br>処理段階での動作パターン */
    private static final int PHASE_IDLE = 0;
    private static final int PHASE_CONNECTION_READY = 1;
    private static final int PHASE_CONNECTING = 2;
    private static final int PHASE_CONNECT_END = 3;
    private static final int PHASE_CONNECTION_ERROR = 4;
    private static final int PHASE_CONNECTION_SETTING_ERROR = 5;
    private static final int PHASE_MESSAGE_DISPLAY = 6;
    private static final int PHASE_MESSAGE_COMMAND = 7;

    /**
     * Written only through setProcessPhase; volatile because doProcess, run and the HTTP callbacks
     * run on different threads and all read it.
     */
    private volatile int processPhase;

    /** 接続回数の上限 */
    private static final int LIMIT_OF_CONNECTING_RETRY = 3;

    // テキスト表示用の文字列
    /** メッセージ表示用文字列 */
    private String[] messageStrings;
    /** メッセージコマンド */
    private int messageCommand;
    /** URL */
    private String strWebToUrl;

    public UsualMessageCanvas(GmApplication application, ScreenComponent nextScreen,
            String servletUrl, String gmFullConcd, String lang, String series) {
        super(application);

        this.nextScreen = nextScreen;

        this.servletUrl = servletUrl;
        this.gmFullConcd = gmFullConcd;
        this.lang = lang;
        this.series = series;

        setProcessPhase(PHASE_IDLE);
    }

    /**
     * From PHASE_MESSAGE_DISPLAY the phases never lead back to a connection, so the null servlet
     * fields set here are not used.
     */
    public UsualMessageCanvas(GmApplication application, ScreenComponent nextScreen,
            String[] messageStrings, int messageCommand, String strWebToUrl) {
        super(application);

        this.nextScreen = nextScreen;

        this.messageStrings = messageStrings;
        this.messageCommand = messageCommand;
        this.strWebToUrl = strWebToUrl;
        servletUrl = null;
        gmFullConcd = null;
        lang = null;
        series = null;

        setProcessPhase(PHASE_MESSAGE_DISPLAY);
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

            // Read once per call before the switch; only PHASE_MESSAGE_COMMAND uses it.
            int keyCode = getKeyManager().getKeyCode();

            switch (processPhase) {
                // 接続可能状態
                case PHASE_IDLE:
                    connectionErrorCounter = 0;// 初期化

                    setProcessPhase(PHASE_CONNECTION_READY);
                    // 接続のためのスレッドを開始
                    new Thread(this).start();
                    break;
                // 接続設定エラー
                case PHASE_CONNECTION_SETTING_ERROR:
                    // アプリを終了
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
                    break;
                // 接続エラー
                case PHASE_CONNECTION_ERROR:
                    // Set back to PHASE_IDLE before the retry screen so the next doProcess on this
                    // screen starts a new connection run.
                    setProcessPhase(PHASE_IDLE);
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
                    break;
                // 接続処理完了
                case PHASE_CONNECT_END:
                    // A reply reaching TAG_ENDMARK goes on to display; TAG_SERVER_ERR or an
                    // unknown tag leads to the retry screen, and a read past the data ends on the
                    // generic abort screen through the catch below.
                    if (parseResponse()) {
                        setProcessPhase(PHASE_MESSAGE_DISPLAY);
                    } else {
                        setProcessPhase(PHASE_IDLE);
                        new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
                    }
                    break;

                // メッセージ表示
                case PHASE_MESSAGE_DISPLAY : {
                    // SVRCMD_NONE skips the message and its key wait entirely.
                    if (messageCommand == SVRCMD_NONE) {
                        nextScreen.setActive();
                    } else {
                        // メッセージのテキスト表示用
                        String LEFT_SOFTKEY_LABEL_OK = "確認";
                        String LEFT_SOFTKEY_LABEL_EXIT = "終了";
                        String LEFT_SOFTKEY_LABEL_UPDATE = "更新";
                        String RIGHT_SOFTKEY_LABEL_WEB = "WEB";

                        // ラベル生成
                        String leftLabel = null;
                        String rightLabel = null;
                        // WEB接続のあるコマンドでは右ソフトキーにWEBを表示
                        if (messageCommand == SVRCMD_WEBTO_APPHALT
                                || messageCommand == SVRCMD_WEBTO_KEYWAIT) {
                            rightLabel = RIGHT_SOFTKEY_LABEL_WEB;
                        }
                        // 要素によってソフトキーラベル切り替え
                        if (messageCommand == SVRCMD_KEYWAIT
                                || messageCommand == SVRCMD_WEBTO_KEYWAIT) {
                            leftLabel = LEFT_SOFTKEY_LABEL_OK;
                        } else if (messageCommand == SVRCMD_APPHALT
                                || messageCommand == SVRCMD_WEBTO_APPHALT) {
                            leftLabel = LEFT_SOFTKEY_LABEL_EXIT;
                        } else if (messageCommand == SVRCMD_VERSION_UP) {
                            leftLabel = LEFT_SOFTKEY_LABEL_UPDATE;
                        }
                        // Labels are set once here rather than on each frame; the phase change
                        // makes onPaint draw the text from the next repaint.
                        setSoftKeyLabel(leftLabel, rightLabel);

                        setProcessPhase(PHASE_MESSAGE_COMMAND);
                    }
                    break;
                }
                case PHASE_MESSAGE_COMMAND : {
                    // Soft key 2 opens strWebToUrl for the WEBTO commands, soft key 1 acts for
                    // every command shown, and the fire key acts only for SVRCMD_KEYWAIT,
                    // SVRCMD_APPHALT and SVRCMD_VERSION_UP; any other key keeps waiting.
                    if (keyCode == KeyCode.KEY_SOFT2
                            && (messageCommand == SVRCMD_WEBTO_APPHALT
                            || messageCommand == SVRCMD_WEBTO_KEYWAIT)) {
                        // WEBページを開く
                        getOwnerApplication().launchBrowser(strWebToUrl);
                    } else if ((keyCode == KeyCode.KEY_FIRE && messageCommand
                            == SVRCMD_KEYWAIT)
                            || (keyCode == KeyCode.KEY_SOFT1 && (messageCommand
                            == SVRCMD_KEYWAIT
                            || messageCommand == SVRCMD_WEBTO_KEYWAIT))) {
                        // 次の画面へ
                        nextScreen.setActive();
                    } else if ((keyCode == KeyCode.KEY_FIRE && messageCommand
                            == SVRCMD_APPHALT)
                            || (keyCode == KeyCode.KEY_SOFT1 && (messageCommand
                            == SVRCMD_APPHALT
                            || messageCommand == SVRCMD_WEBTO_APPHALT))) {
                        // 終了
                        getOwnerApplication().exit();
                    } else if ((keyCode == KeyCode.KEY_SOFT1
                            || keyCode == KeyCode.KEY_FIRE)
                            && messageCommand == SVRCMD_VERSION_UP) {
                        // 終了
                        getOwnerApplication().exit();
                    }

                    break;
                }
                default:
                    break;
            }

            if (getOwnerApplication().getCurrent() == this) {
                updateScreen();
            }
        } catch (Throwable t) {
            new AbortCanvas(getOwnerApplication(), FixedText.ERROR_ABORT).setActive();
        }
    }

    public void run() {
        do {
            // The first pass sets PHASE_CONNECTING; while it holds, each later pass waits one
            // second and retries, and readResponse or connectError moving the phase ends the loop.
            if (processPhase == PHASE_CONNECTING) {
                // 再接続は1秒後
                try {
                    Thread.sleep(1000);
                } catch (Throwable t) {
                }
            } else {
                setProcessPhase(PHASE_CONNECTING);
            }

            connector.openConnect(this);
        } while (processPhase == PHASE_CONNECTING);
    }

    protected void onPaint(Graphics g) {
        // Text is drawn only while waiting for a key, from the top-left in white.
        if (processPhase == PHASE_MESSAGE_COMMAND) {
            // 文字表示
            PaintMessage.draw(this, g, messageStrings, 0, 0xffffff);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // HTTPクライアント
    /**
     * {@inheritDoc}
     */
    public String getUrl() {
        return servletUrl;
    }

    /**
     * {@inheritDoc}
     */
    public String getRequestMethod() {
        return "POST";
    }

    /**
     * {@inheritDoc}
     */
    public void writeRequest(DataOutputStream out) throws Exception {
        // リクエストCSDATAの書き込み
        out.writeByte(REQ_CMD_MESSAGE);// 接続指令コマンド
        out.writeUTF(gmFullConcd);
        out.writeUTF(lang);// 機種コード
        out.writeUTF(series);// 用途機種コード
    }

    /** 読み込みバッファ */
    private final byte[] readBuffer = new byte[20480];

    /**
     * {@inheritDoc}
     */
    public synchronized boolean readResponse(InputStream in, int responseCode) throws Exception {
        // Any 200 reply counts as a successful connection here; whether its content is usable is
        // decided later by parseResponse in doProcess.
        if (responseCode == 200) {
            // レスポンスの解析
            // バイナリデータをバイト配列に書き込み
            int offset = 0;
            int length;

            // Reading stops at the end of the response or once the 20480-byte buffer is full, and
            // parsing starts at its beginning.
            while ((length = in.read(readBuffer, offset, readBuffer.length - offset))
                    > 0) {
                offset += length;
            }
            // コネクションに問題が無かった場合は、連続接続エラーカウンタを初期化
            connectionErrorCounter = 0;
            setProcessPhase(PHASE_CONNECT_END);
            return true;
        }
        // リトライ処理
        connectionErrorCounter++;
        // Three consecutive failures end the run loop through PHASE_CONNECTION_ERROR; fewer keep
        // PHASE_CONNECTING so run retries.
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
        if (t instanceof SecurityException) {
            // A SecurityException goes straight to the setting-error phase and is not counted;
            // other errors count only while PHASE_CONNECTING holds.
            setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
        } else if (processPhase == PHASE_CONNECTING)
        // リトライ処理
        {
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                // エラー画面へ遷移
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }
    }

    /**
     * レスポンスデータ解析
     *
     * @return 解析結果 true:認証成功結果 false:認証失敗結果
     */
    private boolean parseResponse() throws IOException {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new ByteArrayInputStream(readBuffer, 0, readBuffer.length));
            // byte型でタグを取得し
            // そのタグのcase文が真の場合はそのコードを実行
            // それ以外の場合は解析を終了する
            while (true) {
                int tag = in.readByte();
                // Each tag byte is followed by its data: a line count and that many UTF strings, a
                // command byte, or one UTF URL; parsing starts at the buffer start and stops at
                // the first end, error or unknown tag.
                switch (tag) {
                    case TAG_MESSAGE:// メッセージ
                        int messageLinage = in.readByte();//メッセージの行数
                        messageStrings = new String[messageLinage];//文字の配列に大きさ登録
                        for (int i = 0; i < messageStrings.length; i++) {
                            messageStrings[i] = in.readUTF();// 読み込み
                        }
                        break;
                    case TAG_COMMAND:// メッセージコマンド
                        messageCommand = in.readByte();
                        break;
                    case TAG_WEB_URL:// URL
                        strWebToUrl = in.readUTF();
                        break;
                    case TAG_SERVER_ERR:// 認証失敗
                        return false;
                    case TAG_ENDMARK:// 認証成功
                        return true;
                    default:
                        return false;
                }
            }
        } finally {
            in.close();
        }
    }
}
