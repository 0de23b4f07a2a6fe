/*
 * Drives the application's life cycle and main loop. start calls onStartBefore on the caller's
 * thread, then a new thread runs run, which calls onStart and repeats mainProgram until exit
 * clears runFlag, then calls onDestroy and terminates. Each pass either shows an AbortCanvas for a
 * recorded exception or lets the current screen process one frame, keeps the backlight on at most
 * once a second, and sleeps so frames start about waitTime ms apart. setCurrent shows a screen by
 * attaching it to the single shared BaseCanvas and sending activation notices. onException keeps
 * only the first loop exception until mainProgram has handled it.
 */
package gmode.framework;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.PhoneSystem;

import gmode.appbase.screen.AbortCanvas;
import gmode.framework.core.BaseCanvas;
import gmode.framework.core.ScreenComponent;

/**
 * Subclasses supply onStart, onResume and onDestroy; runFlag is volatile so exit called from
 * another thread stops the loop, while the other fields are plain.
 */
public abstract class GmApplication extends IApplication implements Runnable {

    /**
     * Two-line message handed to the AbortCanvas that mainProgram shows after a loop exception;
     * its second line differs from FixedText.ERROR_ABORT.
     */
    private static final String[] ERROR_UNCAUGHT_EXCEPTION =
            {"エラーが発生しました", "アプリを終了してください"};

    /** 再開フラグ */
    private boolean resumed;

    /** アプリ実行中フラグ */
    private volatile boolean runFlag = true;

    /** フレームウェイト時間(ﾐﾘ秒) */
    protected int waitTime = 100;

    /** メインループで発生した未処理の例外 */
    private Throwable mainLoopExcept;

    /** アプリケーション固定のCanvas */
    private final BaseCanvas canvas = new BaseCanvas();

    /** アプリケーションで現在アクティブになっているBaseScreen */
    private ScreenComponent currentScreen;

    /** バックライトを有効にするフラグ */
    private boolean enableBackLight = true;

    /** バックライトが消されないようにするための処理を、最後に通過した時間 */
    private long latestBacklightOnTime;

    //------------------------------------------------------------

    /**
     * コンストラクタです。
     */
    protected GmApplication() {
    }

    //------------------------------------------------------------
    //
    //    スーパークラス(IApplication)関連の機能
    //
    //------------------------------------------------------------
    /**
     * アプリケーション起動時に呼び出されます。
     */
    @Override
    public final void start() {
        // Runs before the loop thread exists, so state set up here is in place before onStart and
        // the first mainProgram call.
        onStartBefore();
        // The loop runs on its own thread, so start returns right away.
        new Thread(this).start();
    }

    /**
     * アプリケーションの再開時に呼び出されます。
     */
    @Override
    public final void resume() {
        // Set before the screen and onResume are notified, so both can see isResumed true; it
        // stays true until clearResumed is called.
        resumed = true;
        ScreenComponent current = getCurrent();
        // No screen is active if resume arrives before the first setCurrent call.
        if (current != null) {
            current.activateNotify(true);
        }
        onResume();
    }

    /**
     * デフォルトのメインループです。<br>
     * スーパクラスのオーバライドはしないでください<br>
     * ( 「Runnable」インタフェースを実装する為だけのメソッドです ）
     */
    public final void run() {
        onStart();
        // runFlag is re-read once per pass, so exit takes effect only after the current
        // mainProgram call returns.
        while (runFlag) {
            try {
                mainProgram(currentScreen);
            } catch (Throwable t) {
                // Any Throwable, errors included, is recorded instead of ending the loop; the next
                // pass turns it into the abort screen.
                onException(t);
            }
        }
        // Exceptions from onDestroy are swallowed so that terminate is still reached.
        try {
            onDestroy();
        } catch (Throwable t) {
            // 終了処理中の例外は無視する
        }
        super.terminate();
    }

    /**
     * デフォルトメインループ処理エントリです。
     * @param screen
     * 　現在アクティブなスクリーンを渡します。未設定時はnullです。
     */
    protected void mainProgram(ScreenComponent screen) {
        // A recorded exception takes priority: in this pass no frame of the current screen runs
        // and an AbortCanvas is activated instead.
        if (mainLoopExcept != null) {
            try {
                new AbortCanvas(this,
                        ERROR_UNCAUGHT_EXCEPTION)
                    .setActive();
            } catch (Throwable t) {
                // 例外終了時の処理自体でエラーが発生した場合は諦める。
                exit();
                return;
            }
            // 終了時ダイアログ表示のアクティブ化完了。
            mainLoopExcept = null;
        } else if (screen != null) {
            // バックライトが消されないようにするための処理。１秒以上の時間を空けて実行する。
            if (enableBackLight
                    && (System.currentTimeMillis() - latestBacklightOnTime) >= 1000) {
                PhoneSystem.setAttribute(0, 1);
                latestBacklightOnTime = System.currentTimeMillis();
            }
            
            // Runs one frame of the screen that was current when this pass began.
            screen.doProcess();
            // waitTime時間が経過するまでウェイト処理を行います
            waitFrameProc(waitTime - (System.currentTimeMillis() - prevFrameTime));
            // The time stamp is taken after the wait, so the next wait subtracts only the
            // backlight step and doProcess. With waitTime 100, a 30 ms frame sleeps 70 ms; a 130
            // ms frame gives -30 and only yields. On the first frame prevFrameTime is 0, so the
            // result is far below zero and the thread just yields.
            prevFrameTime = System.currentTimeMillis();
        }
    }

    /**
     * 引数で指定した時間が経過するまでウェイト処理を行います。
     * 引数で指定した時間が0以下もしくはwaitTimeが0以下の場合は Thread.yield()を呼び出します。
     * @param sleepTime
     * 待ち時間 ( 単位：ms )
     */
    protected void waitFrameProc(long sleepTime) {
        // Sleeps only for a positive request while waitTime is positive; after setWaitTime(0)
        // every pass just yields.
        if (sleepTime > 0 && waitTime > 0) {

            // Caps the sleep at one waitTime: with waitTime 100, a computed wait of 500 (for
            // example after the clock moves back) sleeps only 100 ms.
            if (sleepTime > waitTime) {
                sleepTime = waitTime;
            }
            try {
                // An interrupt only ends the sleep early; the loop carries on.
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {

            }
        } else {
            Thread.yield();
        }
    }

    /**
     * メインループの実行間隔時間を設定します。
     * 0以下が指定された場合は0を格納します。
     * @param milliseconds
     * ミリ秒単位
     */
    public final void setWaitTime(int milliseconds) {
        // Negative values are stored as 0, which makes waitFrameProc yield instead of sleeping.
        waitTime = (milliseconds > 0) ? milliseconds : 0;
    }

    /**
     * メインループの実行間隔時間を返します。
     * @return
     * ミリ秒単位
     */
    public final int getWaitTime() {
        return waitTime;
    }

    /**
     * アプリケーションで発生した例外のリスナです。
     * @param t
     * 発生した例外
     */
    public void onException(Throwable t) {
        // Only the first exception is kept; any that arrive before mainProgram has shown the abort
        // screen are dropped.
        if (mainLoopExcept == null) {
            mainLoopExcept = t;
        }
    }

    //------------------------------------------------------------
    // 使いまわしする前フレーム処理完了時時間
    protected long prevFrameTime;

    //------------------------------------------------------------
    //
    //    GmApplication独自拡張の機能
    //
    //------------------------------------------------------------
    /** アプリケーション起動パラメータ */
    private final String[] appParam = getArgs();

    /**
     * アプリケーション起動パラメータを取得します。(インデックス指定)
     * @param idx
     * インデックス番号を指定します。
     * @return
     * 該当インデックスの起動パラメータ文字列
     */
    public final String getAppParam(int idx) {
        // appParam is read once when the instance is built; an index past its end throws.
        return appParam[idx];
    }

    /**
     * アプリケーション固定のCanvasを取得します。
     * 生成するScreenは、アプリケーション固定のCanvasとなります。
     * @return アプリケーション固定のCanvas
     */
    public final BaseCanvas getCanvas() {
        return canvas;
    }

    /**
     * アプリケーションが実行中か否かを取得します。
     * @return true:実行中  false：実行中でない
     */
    public final boolean isRunning() {
        return runFlag;
    }

    /**
     * アプリケーションが再開したか否かを取得します
     * @return resumed
     *  true  :アプリが再開した
     *  false :アプリが再開していない
     */
    public final boolean isResumed() {
        return resumed;
    }

    /**
     * resumedをクリアします。
     */
    public final void clearResumed() {
        resumed = false;
    }

    /**
     * アプリケーションを終了します。
     */
    public final void exit() {
        // Only clears the flag; the loop finishes its current pass, then onDestroy and terminate
        // run on the loop thread.
        runFlag = false;
    }

    /**
     * アクティブとするScreenComponentを設定します。<br>
     * （nullが渡された場合は変更しません）
     * @param nextScreen
     * 次にアクティブとするScreenComponent
     */
    public final void setCurrent(ScreenComponent nextScreen) {
        // null is ignored and the current screen stays active.
        if (nextScreen != null) {
            // 現在表示中のScreenComponentがあったらdeactivateする
            if (currentScreen != null) {
                // The old screen is detached before it is told it is inactive, so the canvas no
                // longer paints it or forwards events to it meanwhile. Passing the already current
                // screen deactivates and then reactivates it.
                canvas.attach(null);
                currentScreen.activateNotify(false);
            }
            // 表示したいScreenComponetをアクティブに
            canvas.attach(nextScreen);
            // attach comes first, so the new screen already receives canvas events while its
            // activation runs.
            nextScreen.activateNotify(true);
            // 現在アクティブなCanvasが別のものであったらアクティブに
            if (Display.getCurrent() != canvas) {
                // The display is changed only when something other than the shared canvas is
                // current.
                Display.setCurrent(canvas);
            }
            // Updated last, so the loop thread keeps passing the old screen to mainProgram until
            // the switch is complete.
            currentScreen = nextScreen;
        }
    }

    /**
     * アクティブとなっている（フォアグラウンドになっている）ScreenComponentを取得します。
     * @return
     * アクティブとなっているScreenComponent
     */
    public final ScreenComponent getCurrent() {
        return currentScreen;
    }

    /**
     * ブラウザを起動します。
     * 
     * @param jumpUrl
     * 起動するURL
     * @exception Exception
     */
    public void launchBrowser(String jumpUrl) throws Exception {
        // Any failure of the launch reaches the caller through the declared Exception.
        IApplication.getCurrentApp().launch(1,
                new String[] {
            jumpUrl
        });
    }

    /**
     * バイブレータを有効にするかを指定します。
     * @param flg
     * true：有効
     * false：無効
     */
    public void setVibration(boolean flg) {
        if (flg) {
            // The same attribute is set to 1 to enable and 0 to disable.
            PhoneSystem.setAttribute(1, 1);
        } else {
            PhoneSystem.setAttribute(1, 0);
        }
    }

    /**
     * バックライトを点灯させ続けるかを指定します。
     * 有効時はメインループで定期的に点灯処理を行い、
     * 無効にした場合は直ちにバックライトを消灯します。
     * @param flg
     * true：有効
     * false：無効
     */
    public void setBacklight(boolean flg) {
        // Turning the flag back on sets nothing here; mainProgram sets the attribute on its next
        // pass, because the reset to 0 below makes the one-second test pass at once.
        enableBackLight = flg;
        if (!flg) {
            // OFFにした場合には直ちに端末に設定値をセットする。
            PhoneSystem.setAttribute(0, 0);
            // オフにした場合にはバックライト点灯時間を0にして、直ちにイベント呼び出しされるようにする。
            latestBacklightOnTime = 0;
        }
    }

    //------------------------------------------------------------
    //
    //    ライフサイクルコールバックメソッド
    //
    //------------------------------------------------------------
    /**
     * アプリケーション起動時に呼び出されます。
     */
    protected void onStartBefore() {
    }

    /**
     * アプリケーション起動時に呼び出されます
     */
    protected abstract void onStart();

    /**
     * アプリケーションの再開時に呼び出されます。
     */
    protected abstract void onResume();

    /**
     * アプリケーションの終了時に呼び出されます。
     */
    protected abstract void onDestroy();
}
