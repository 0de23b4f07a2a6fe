/*
 * Downloads a list of files in order by HTTP GET and writes them back to back into a scratchpad
 * region. The region's first six bytes hold the number of finished files (a short) and their total
 * size (an int). doProcess reads this control data and starts a worker thread whose run loop calls
 * openConnect once per attempt. getUrl picks urls[downloadedCounter], so each 200 reply saved by
 * readResponse moves the download on to the next file. readResponse and connectError set the
 * shared phase that doProcess reacts to, and the progress bar shows the share of finished files.
 */
package gmode.appbase.screen;

import com.nttdocomo.ui.Graphics;

import gmode.appbase.module.ProgressBar;
import gmode.framework.FixedText;
import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import gmode.framework.io.ScratchpadConnection;
import gmode.framework.net.HttpConnector;
import gmode.framework.net.HttpServiceClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * コンテンツダウンロードクラスです。
 */
public final class DownloadCanvas extends ScreenComponent implements HttpServiceClient, Runnable {

    /**
     * ダウンロード完了後の画面、もしくはエラー画面
     */
    private final ScreenComponent nextScreen;

    /**
     * ダウンロードしたファイルを保存するスクラッチパッドの番号です。
     */
    private final int writingSPNumber;

    /**
     * ダウンロードしたファイルを保存するスクラッチパッドの開始アドレスです。
     */
    private final int writingStartPosition;

    /**
     * ダウンロードするファイルのURLリスト
     */
    private final String[] urls;

    /**
     * ダウンロードするファイルの数
     */
    private final int totalDownloadFileNum;

    /**
     * 既にダウンロードしたファイルの数
     */
    private int downloadedCounter;

    /**
     * 既にダウンロードしたデータのサイズ
     */
    private int downloadedSize;
    /**
     * Counts failed attempts in a row; three set the connection error phase. It is cleared after
     * each saved file and when the init phase restarts the thread.
     */
    private int connectionErrorCounter;

    private final ProgressBar progressBar;

    private final HttpConnector connector = new HttpConnector();


    private static final int PHASE_START = 0;
    private static final int PHASE_CONNECTION_READY = 1;
    private static final int PHASE_DOWNLOADING = 2;
    private static final int PHASE_NORMAL_END = 3;
    private static final int PHASE_CONNECTION_ERROR = 4;
    private static final int PHASE_CONNECTION_SETTING_ERROR = 5;
    private static final int PHASE_DOWNLOAD_INIT = 6;
    private static final int PHASE_ABORT = -1;

    /**
     * 現在の処理状態です。
     */
    private volatile int processPhase = PHASE_START;

    /**
     * 属性情報の必要な部分のデータサイズです。
     */
    private static final int SIZE_OF_FILENUM = 2;
    private static final int SIZE_OF_DOWNLOAD_SIZE = 4;

    /**
     * 通信の最大リトライ回数です
     */
    private static final int LIMIT_OF_CONNECTING_RETRY = 3;

    /**
     * 制御データの長さ
     */
    public static final int SIZE_OF_CONTROL_DATA = SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE;

    /**
     * デフォルトの受信バッファの大きさ
     */
    private static final int DEFAULT_READ_BUFFER_SIZE = 20 * 1024;

    /**
     * 受信バッファです
     */
    private byte[] readBuffer;

    public DownloadCanvas(GmApplication application, ScreenComponent nextScreen,
            int writingSPNumber, int writingStartPosition, String[] urls) {
        super(application);
        this.nextScreen = nextScreen;
        this.writingSPNumber = writingSPNumber;
        this.writingStartPosition = writingStartPosition;
        this.urls = urls;
        this.totalDownloadFileNum = urls.length;
        progressBar = new ProgressBar( getWidth(), getHeight(), "ﾀﾞｳﾝﾛｰﾄﾞ中．．．", "(C)Example Corp");

        initCanvas();
    }

    /**
     * The progress bar is laid out for screenWidth by screenHeight and is also given the canvas's
     * own size.
     */
    public DownloadCanvas(GmApplication application, int screenWidth, int screenHeight, ScreenComponent nextScreen,
            int writingSPNumber, int writingStartPosition, String[] urls) {
        super(application);
        this.nextScreen = nextScreen;
        this.writingSPNumber = writingSPNumber;
        this.writingStartPosition = writingStartPosition;
        this.urls = urls;
        this.totalDownloadFileNum = urls.length;
        progressBar = new ProgressBar( screenWidth, screenHeight, "ﾀﾞｳﾝﾛｰﾄﾞ中．．．", "(C)Example Corp");
        progressBar.setRealScreenSize( getWidth(), getHeight() );
        initCanvas();
    }

    private void initCanvas() {
    }

    /**
     * ダウンロードの処理状態を更新します
     */
    private synchronized void setProcessPhase(int phase) {
        this.processPhase = phase;
    }

    public void setActive() {
        getOwnerApplication().setCurrent(this);
        setSoftKeyLabel(null, null);
    }

    public void doProcess() {
        try {
            // Called on every call so the backlight stays on during the download.
            application.setBacklight(true);
            switch (processPhase) {
                case PHASE_START:
                    // The buffer is allocated here only if setReadBufferSize has not already
                    // supplied one.
                    if (readBuffer == null) {
                        readBuffer = new byte[DEFAULT_READ_BUFFER_SIZE];
                    }
                    // ダウンロード済みファイル数のロード
                    DataInputStream in = Connector.openDataInputStream(ScratchpadConnection.makeOpenURI(
                            writingSPNumber, writingStartPosition, SIZE_OF_CONTROL_DATA));
                    downloadedCounter = in.readShort();
                    in.close();

                    // A region whose control data already counts every file is left as it is, and
                    // the next screen is shown at once.
                    if (totalDownloadFileNum == downloadedCounter) {
                        nextScreen.setActive();
                        break;
                    }
                    // A partial download found at start is thrown away: both counts go back to
                    // zero and every file is fetched again.
                    clearDownloadCount();
                    setProcessPhase(PHASE_DOWNLOAD_INIT);
                // Start falls through into this case on the same call. After a connection error
                // this case is entered through the retry screen instead, and the count and size
                // read here make the download resume after the last file that was saved whole.
                case PHASE_DOWNLOAD_INIT:
                    DataInputStream in1 = Connector.openDataInputStream(ScratchpadConnection.makeOpenURI(
                            writingSPNumber, writingStartPosition, SIZE_OF_CONTROL_DATA));
                    downloadedCounter = in1.readShort();
                    downloadedSize = in1.readInt();
                    in1.close();

                    if (totalDownloadFileNum == downloadedCounter) {
                        nextScreen.setActive();
                    } else {
                        connectionErrorCounter = 0;
                        // ダウンロード実行
                        setProcessPhase(PHASE_CONNECTION_READY);
                        new Thread( this ).start();
                    }
                    break;
                case PHASE_NORMAL_END:
                    // Draws the full bar and holds it for half a second before the next screen
                    // replaces it.
                    updateScreen();
                    try {
                        Thread.sleep(500);
                    } catch (Throwable t) {}
                    nextScreen.setActive();
                    break;
                case PHASE_CONNECTION_ERROR:
                    // Setting init before showing the retry screen means that returning to this
                    // canvas rereads the control data and starts a new worker thread.
                    setProcessPhase(PHASE_DOWNLOAD_INIT);
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
                    break;
                case PHASE_CONNECTION_SETTING_ERROR:
                    new AbortCanvas(getOwnerApplication(), FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
                    break;
            }
            if (getOwnerApplication().getCurrent() == this) {
                updateScreen();
            }
        } catch (Throwable t) {
            // Any failure here, including scratchpad I/O, ends on an abort screen that only offers
            // exit.
            new AbortCanvas(getOwnerApplication(), FixedText.ERROR_ABORT).setActive();
        }
    }

    /**
     * The phase stays at downloading after a saved file while files remain, so the loop sleeps a
     * second and fetches the next URL. It ends at normal end, at a connection error or at a
     * settings error.
     */
    public void run() {
        while (true) {
            if (processPhase == PHASE_DOWNLOADING) {
                try {
                    Thread.sleep(1000);
                } catch (Throwable t) {}
            } else {
                setProcessPhase(PHASE_DOWNLOADING);
            }
            connector.openConnect(this);
            if (processPhase == PHASE_DOWNLOADING) {
                continue;
            }
            break;
        }
    }


    protected void onPaint(Graphics g) {
        // Whole percent of finished files; for example, 3 of 8 gives 300 / 8 = 37.
        progressBar.drawPercentage( g, downloadedCounter * 100 / totalDownloadFileNum );
    }

    public String getUrl() {
        // Read at each connection, so it follows the increments made in readResponse.
        return urls[downloadedCounter];
    }

    public String getRequestMethod() {
        return "GET";
    }

    public void writeRequest(DataOutputStream out) throws Exception {
        // nothing to do
    }

    public void setReadBufferSize(int size) {
        this.readBuffer = new byte[size];
    }

    /**
     * Each body goes just past the files already saved. With writingStartPosition 100, the first
     * file starts at 106; if it is 500 bytes long, the second starts at 606.
     */
    public synchronized boolean readResponse(InputStream in, int responseCode) throws Exception {
        if (responseCode == 200) {
            DataOutputStream out = null;
            int fileSize = 0;
            try {
                out = Connector.openDataOutputStream(ScratchpadConnection.makeOpenURI(
                        writingSPNumber, writingStartPosition + SIZE_OF_CONTROL_DATA + downloadedSize, 0));
                int length;
                // The body is streamed in readBuffer-sized chunks, so a file may be larger than
                // the buffer.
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
            connectionErrorCounter = 0;
            downloadedCounter++;
            // The size and the control data count the body only after it has been copied whole, so
            // a copy that fails midway is written again from the same offset on retry.
            downloadedSize += fileSize;
            try {
                // Saves the new count and size so that a retry after a later failure resumes from
                // this file.
                out = Connector.openDataOutputStream(ScratchpadConnection.makeOpenURI(
                        writingSPNumber, writingStartPosition, SIZE_OF_CONTROL_DATA));
                out.writeShort(downloadedCounter);
                out.writeInt(downloadedSize);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
            if (totalDownloadFileNum == downloadedCounter) {
                setProcessPhase(PHASE_NORMAL_END);
            }
            return true;
        } else {
            // A non-200 reply saves nothing. Below the limit the phase stays at downloading and
            // run asks for the same URL again.
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
            return false;
        }
    }

    public void connectError(Throwable t) {
        if (t instanceof SecurityException) {
            setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
        } else if (this.processPhase == PHASE_DOWNLOADING) {
            connectionErrorCounter++;
            if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
                setProcessPhase(PHASE_CONNECTION_ERROR);
            }
        }
    }

    /**
     * ダウンロード済みファイル数とサイズを0にクリアします。
     */
    public void clearDownloadCount() throws IOException {
        // Writes the same six bytes, a short then an int, that doProcess reads back as control
        // data.
        DataOutputStream out = null;
        try {
            out = Connector.openDataOutputStream(ScratchpadConnection.makeOpenURI(
                    writingSPNumber, writingStartPosition, SIZE_OF_CONTROL_DATA));
            out.writeShort(0);
            out.writeInt(0);
        } finally {
            out.close();
        }
    }

}
