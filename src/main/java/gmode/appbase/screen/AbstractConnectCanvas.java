/*
 * Base class for screens that talk to a server, driven by repeated doProcess calls as a state
 * machine. In the idle state the subclass's process() may call requestConnect; a queued request
 * moves the state to init, which starts the connector. The connecting state then polls the
 * connector until it stops. A clean finish passes the stored reply bytes to the subclass's
 * parseResponse, while a failure shows one of two AbortCanvas screens. The connector calls
 * readResponse on this object, which fills responseBuffer and responseBodySize for the parse step.
 */
package gmode.appbase.screen;

import gmode.framework.FixedText;
import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import gmode.framework.net.BackgroundHttpConnector;
import gmode.framework.net.HttpServiceClient;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public abstract class AbstractConnectCanvas extends ScreenComponent implements HttpServiceClient {

    private static final int STATE_EXPIRED = -1;
    private static final int STATE_IDLE = 1;
    private static final int STATE_INIT_CONNECTION = 2;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_PARSE_RESPONSE = 4;
    private static final int STATE_CONNECTION_ERROR = 5;
    private static final int STATE_CONNECTION_SETTING_ERROR = 6;

    private int state;

    private ExtHttpConnector connector;

    private byte[] responseBuffer;

    private volatile int responseBodySize;

    private AbortCanvas connectionErrorCanvas;
    private AbortCanvas securityErrorCanvas;

    /**
     * threadWaitFlag is not used; this form behaves like the two-argument one.
     */
    public AbstractConnectCanvas(GmApplication application, int responseBufferSize, boolean threadWaitFlag) {
        this(application, responseBufferSize);
    }

    public AbstractConnectCanvas(GmApplication application, int responseBufferSize) {
        super(application);
        this.responseBuffer = new byte[responseBufferSize];
        this.connector = new ExtHttpConnector(this, this);
        // The retry screen's second key returns to this canvas, which has already queued a new
        // request by then.
        this.connectionErrorCanvas = new AbortCanvas(application, FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ");
        this.securityErrorCanvas = new AbortCanvas(application, FixedText.HTTP_SETTING_ERROR_ABORT);
        this.state = STATE_IDLE;
        this.responseBodySize = 0;
    }

    private synchronized void setState(int newState) {
        this.state = newState;
    }

    public void setActive() {
        application.setCurrent(this);
    }

    public final void doProcess() {
        if (state == STATE_EXPIRED) {
            // After dispose the connector and buffer are null, so an expired canvas must do
            // nothing.
            return;
        }
        switch (state) {
        case STATE_IDLE:
            process();
            // Example: if process() called requestConnect once, the count is 1 and the next call
            // starts the connector. With no request the state stays idle and process() runs again
            // next time.
            if (this.connector.getRequestCount() > 0) {
                setState(STATE_INIT_CONNECTION);
            }
            break;
        case STATE_INIT_CONNECTION:
            // A cancel in the meantime may have reset the count to zero, and then nothing is
            // started.
            if (this.connector.getRequestCount() == 0) {
                setState(STATE_IDLE);
                break;
            }
            this.connector.start();
            setState(STATE_CONNECTING);
            break;
        case STATE_CONNECTING:
            onConnecting();
            // 2：通信処理中
            if (this.connector.getState() != BackgroundHttpConnector.STATE_CONNECTING) {
                if (this.connector.hasError()) {
                    int errCode = this.connector.getLastError();
                    if (errCode == BackgroundHttpConnector.SECURITY_ERROR) {
                        setState(STATE_CONNECTION_SETTING_ERROR);
                    } else if (errCode == BackgroundHttpConnector.INTERRUPT_ERROR) {
                        setState(STATE_IDLE);
                    } else {
                        setState(STATE_CONNECTION_ERROR);
                    }
                } else {
                    setState(STATE_PARSE_RESPONSE);
                }
            }
            break;
        case STATE_PARSE_RESPONSE:
            DataInputStream in = null;
            ByteArrayInputStream bin = null;
            try {
                // Only the bytes of the last reply are parsed, not the whole buffer.
                bin = new ByteArrayInputStream(this.responseBuffer, 0, this.responseBodySize);
                in = new DataInputStream(bin);
                // A false result and any exception from parseResponse are both handled as
                // connection errors, which show the retry screen.
                if (this.parseResponse(in) == false) {
                    setState(STATE_CONNECTION_ERROR);
                } else {
                    onConnectFinished();
                    setState(STATE_IDLE);
                }
            } catch (Exception e) {
                setState(STATE_CONNECTION_ERROR);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable t) {}
                }
                if (bin != null) {
                    try {
                        bin.close();
                    } catch (Throwable t) {}
                }
            }
            break;
        case STATE_CONNECTION_ERROR:
            // Queues one request so that the init state starts the connector again when doProcess
            // next runs.
            this.connectionErrorCanvas.setActive();
            this.connector.request();
            setState(STATE_INIT_CONNECTION);
            break;
        case STATE_CONNECTION_SETTING_ERROR:
            // The state does not change, so every later call shows the settings error screen
            // again.
            this.securityErrorCanvas.setActive();
            break;
        }
        // Repaints only while this canvas is current, so an error screen activated above is not
        // drawn over.
        if (getOwnerApplication().getCurrent() == this) {
            updateScreen();
        }
    }

    protected abstract void process();

    protected void requestConnect() {
        this.connector.request();
    }

    protected void interruptConnect() {
        this.connector.cancel();
    }

    protected void onConnecting() {
        // do nothing
    }

    protected void onConnectFinished() {
        // do nothing
    }

    public synchronized void dispose() {
        this.securityErrorCanvas = null;
        this.connectionErrorCanvas = null;
        if (connector != null) {
            this.connector.dispose();
            this.connector = null;
        }
        this.responseBuffer = null;
        setState(STATE_EXPIRED);
    }

    public synchronized void setReadBufferSize(int size) {
        this.responseBuffer = null;
        this.responseBuffer = new byte[size];
    }

    /**
     * Fills responseBuffer from the start until the stream ends or the buffer is full. For
     * example, a 300-byte body in a 1024-byte buffer sets responseBodySize to 300. A non-200 code
     * returns false and keeps the previous size.
     */
    public synchronized boolean readResponse(InputStream in, int responseCode) throws Exception {
        int totalBytes = 0;
        if (responseCode != 200) {
            return false;
        }
        int offset = 0;
        int readBytes = 0;
        int rest = this.responseBuffer.length;
        while (rest > 0) {
            readBytes = in.read(this.responseBuffer, offset, rest);
            if (readBytes == -1) {
                break;
            }
            offset += readBytes;
            rest -= readBytes;
            totalBytes += readBytes;
        }
        this.responseBodySize = totalBytes;
        return true;
    }

    /**
     * doProcess reads failures from the connector through hasError and getLastError instead.
     */
    public void connectError(Throwable t) {
        // do nothing
    }

    protected abstract boolean parseResponse(DataInputStream in) throws Exception;

    /**
     * Adds a count of pending requests, guarded by the parent's lock, which doProcess uses to
     * decide whether to start a connection.
     */
    private static class ExtHttpConnector extends BackgroundHttpConnector {

        private volatile int requestCount;

        static final int REQUEST_OK = 1;
        static final int REQUEST_PENDING = 2;
        final AbstractConnectCanvas canvas;

        private ExtHttpConnector(AbstractConnectCanvas canvas, HttpServiceClient client) {
            super(client);
            this.canvas = canvas;
        }

        protected void onConnectionCanceled() {
            // A cancel drops every queued request at once.
            setRequestCount(0);
        }

        protected void onConnectionFinished() {
            // Each finished connection uses up one request. With two queued, one finish leaves
            // one, and the idle state then starts another.
            decRequestCount();
        }

        /**
         * Returns REQUEST_PENDING when a request was already queued and REQUEST_OK otherwise;
         * either way the count goes up by one.
         */
        synchronized int request() {
            synchronized (super.lock) {
                int req = getRequestCount();
                incRequestCount();
                return  req > 0 ? REQUEST_PENDING : REQUEST_OK;
            }
        }

        int getRequestCount() {
            return requestCount;
        }

        void setRequestCount(int count) {
            synchronized (super.lock) {
                if (count < 0) {
                    count = 0;
                }
                this.requestCount = count;
            }
        }

        void incRequestCount() {
            synchronized (super.lock) {
                if (requestCount < Integer.MAX_VALUE) {
                    requestCount++;
                }
            }
        }

        void decRequestCount() {
            synchronized (super.lock) {
                if (requestCount > 0) {
                    requestCount--;
                }
            }
        }
    }
}
