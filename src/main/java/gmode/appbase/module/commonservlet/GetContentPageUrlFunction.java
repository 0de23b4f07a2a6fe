/*
 * Fetches one content page URL from a servlet on a thread of its own. run() hands this object to
 * an HttpConnector, which builds a POST from getUrl, getRequestMethod and writeRequest and reports
 * back through readResponse or connectError. Those callbacks move the volatile processPhase, and
 * run reconnects once a second for as long as the phase stays at connecting. Other threads poll
 * isFinished, isErrorHappened, getErrorState and getContentPageUrl. The loop ends on a parsed
 * reply, on three failed attempts in a row, on a SecurityException, or when interrupt sets the
 * idle phase.
 */
package gmode.appbase.module.commonservlet;

import gmode.appbase.screen.commonservlet.ConnectDefinition;
import gmode.framework.net.HttpConnector;
import gmode.framework.net.HttpServiceClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * コンテンツページのURLを取得するクラスです。
 */
public final class GetContentPageUrlFunction extends Thread implements HttpServiceClient, ConnectDefinition {

    private final String servletUrl;
    private final String gmFullConcd;
    private final String lang;
    private final String series;

    /**
     * Counts non-200 replies and non-security connect errors; reaching LIMIT_OF_CONNECTING_RETRY
     * turns the phase into a connection error.
     */
    private int connectionErrorCounter;

    private final HttpConnector connector = new HttpConnector();

    private static final int PHASE_IDLE = 0;
    private static final int PHASE_CONNECTION_READY = 1;
    private static final int PHASE_CONNECTING = 2;
    private static final int PHASE_CONNECT_END = 3;
    private static final int PHASE_CONNECTION_ERROR = 4;
    private static final int PHASE_CONNECTION_SETTING_ERROR = 5;
    /**
     * Written by the connector callbacks and by interrupt, and read by the polling methods on
     * other threads.
     */
    private volatile int processPhase;

    /**
     * 通信の最大リトライ回数です
     */
    private static final int LIMIT_OF_CONNECTING_RETRY = 3;

    /**
     * 読み込んだコンテンツページのURLです。
     */
    private volatile String contentPageUrl;


    /** エラーコード：未定義のエラー */
    public static final int UNKNOWN_ERROR = 0x00;
    /** エラーコード：HTTP通信エラー */
    public static final int CONNECTION_ERROR = 0x01;
    /** エラーコード：HTTP接続設定エラー */
    public static final int CONNECTION_SETTING_ERROR = 0x02;

    /**
     * コンテンツページURL取得要求機能を作成します。
     *
     * @param servletUrl 属性情報を読み込むServletのURLを指定します
     * @param gmFullConcd GMFULLCONCD（17桁）を指定します
     * @param lang 言語情報を設定します
     * @param series 対象商材情報を設定します
     */
    public GetContentPageUrlFunction(String servletUrl, String gmFullConcd, String lang, String series) {
        this.servletUrl = servletUrl;
        this.gmFullConcd = gmFullConcd;
        this.lang = lang;
        this.series = series;

        // セッションの開始
        setProcessPhase(PHASE_CONNECTION_READY);
    }

    /**
     * コンテンツページのURLを返します。
     * コンテンツページのURLが取得されていない場合、本メソッドの返り値はnullとなります。
     *
     * @return コンテンツページのURL
     */
    public String getContentPageUrl() {
        return contentPageUrl;
    }

    /**
     * 通信処理を中止します。
     */
    public void interrupt() {
        // Once the phase is off connecting, run leaves its loop when the current openConnect call
        // returns.
        setProcessPhase(PHASE_IDLE);
        connector.interrupt();
    }

    /**
     * コンテンツ詳細ページURL取得が終了しているか否かを返します。
     *
     * @return もし処理が終了していればtrue、処理中であれば、falseを返します。
     */
    public boolean isFinished() {
        // 実行中以外はすべて終了
        if (processPhase != PHASE_CONNECTING) {
            // Ready, end, error and idle all count as finished, so a poll made before run has
            // switched the phase also returns true.
            return true;
        }
        return false;
    }

    /**
     * コンテンツ詳細ページURL取得処理中にエラーが発生したか否かを返します。
     *
     * @return エラーが発生していればtrue、エラーが発生していなければ、falseを返します。
     */
    public boolean isErrorHappened() {
        if (processPhase == PHASE_CONNECTION_ERROR || processPhase == PHASE_CONNECTION_SETTING_ERROR) {
            return true;
        }
        return false;
    }

    /**
     * エラー内容を返します。
     *
     * @return HTTP通信エラーは<code>CONNECTION_ERROR</code>、HTTP接続設定エラーの場合は<code>CONNECTION_SETTING_ERROR</code>を、それ以外は<code>UNKNOWN_ERROR</code>を返します。
     */
    public int getErrorState() {
        if (processPhase == PHASE_CONNECTION_ERROR) {
            return CONNECTION_ERROR;
        } else if (processPhase == PHASE_CONNECTION_SETTING_ERROR) {
            return CONNECTION_SETTING_ERROR;
        }
        // UNKNOWN_ERROR is also returned when no error happened, so check isErrorHappened first.
        return UNKNOWN_ERROR;
    }


    /**
     * コンテンツ詳細ページURLの取得処理状態を更新します
     */
    private void setProcessPhase(int phase) {
        this.processPhase = phase;
    }

    /**
     * Each pass makes one openConnect call. Example: after three non-200 replies the counter goes
     * 1, 2, 3, the third sets the connection error, and the loop breaks after two one-second
     * pauses.
     */
    public void run() {
        while (true) {
            if (processPhase == PHASE_CONNECTING) {
                try {
                    sleep(1000);
                } catch (Throwable t) {}
            } else {
                setProcessPhase(PHASE_CONNECTING);
            }
            connector.openConnect(this);
            if (processPhase == PHASE_CONNECTING) {
                continue;
            }
            break;
        }
    }

    public String getUrl() {
        return servletUrl;
    }

    public String getRequestMethod() {
        return "POST";
    }

    /**
     * The fields carry no tags, so their order is the request format. writeUTF puts a two-byte
     * length before each string and throws NullPointerException for null.
     */
    public void writeRequest(DataOutputStream out) throws Exception {
        // コンテンツページURL取得要求
        out.writeByte(REQ_CMD_GET_CONTENT_PAGE_URL);

        // ユーザスイッチ
        out.writeUTF( this.gmFullConcd);

        // 言語
        out.writeUTF( this.lang);

        // 対象商材
        out.writeUTF( this.series);
    }

    /**
     * 受信バッファです
     */
    private final byte[] readBuffer = new byte[20 * 1024];

    /**
     * The reply is copied into the 20 KB readBuffer, so bytes past 20480 are never parsed.
     * Returning true tells the connector that a 200 reply was handled.
     */
    public synchronized boolean readResponse(InputStream in, int responseCode) throws Exception {
        boolean result = false;
        if (responseCode == 200) {
            int offset = 0;
            int length;
            // Reading stops at the end of the reply or once the buffer is full.
            while ((length = in.read(readBuffer, offset, readBuffer.length - offset)) > 0) {
                offset += length;
            }
            // A reply that ends on an error tag is an error.
            setProcessPhase(parseResponse() ? PHASE_CONNECT_END : PHASE_CONNECTION_ERROR);
            // Only a 200 reply that could be parsed resets the retry count, so the limit applies
            // to consecutive failures.
            connectionErrorCounter = 0;
            result = true;
        } else {
            // Below the limit the phase stays at connecting and run tries again.
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }
        return result;
    }

    public void connectError(Throwable t) {
        // A SecurityException ends the session at once, without counting toward the retry limit.
        if (t instanceof SecurityException) {
            setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
        } else if (this.processPhase == PHASE_CONNECTING) {
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }
    }

    /**
     * Reads tags from the start of readBuffer until an end tag or an error tag decides the result.
     * If the bytes run out first, readByte throws EOFException out through readResponse.
     */
    private boolean parseResponse() throws IOException {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new ByteArrayInputStream(readBuffer, 0, readBuffer.length));
            while (true) {
                switch (in.readByte()) {
                    case TAG_CONTENT_PAGE_URL:
                        // URL読み込み
                        String url = in.readUTF();
                        this.contentPageUrl = url;
                        break;
                    case TAG_SERVER_MAINTENANCE:
                        break;
                    case TAG_SERVER_ERR:
                        return false;
                    case TAG_ENDMARK:
                        return true;
                    // An unknown tag has no known length and cannot be skipped, so the reply
                    // counts as failed.
                    default:
                        return false;
                }
            }
        } finally {
            in.close();
        }
    }

}
