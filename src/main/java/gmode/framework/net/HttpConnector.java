/*
 * Performs one blocking HTTP request for a client: it opens the URL, writes the body for POST,
 * reads the response code and hands the stream to the client's readResponse, whose return value
 * becomes the result. The connecting flag rejects a second call made while one is running.
 * interrupt, called from another thread, closes the connection held in usingConnection to abort
 * the call in progress. Each failure is reported to connectError and yields false.
 */
package gmode.framework.net;

import com.nttdocomo.io.HttpConnection;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

/**
 * HTTP通信を行なうクラス。このクラスでは同期コネクション使用するため別スレッドで実行する必要がある。
 *
 */
public final class HttpConnector {
	private volatile HttpConnection usingConnection;

	/** Set while a request runs; taken and cleared under this instance's lock. */
	private boolean connecting;

	/**
	 * 通信の中断を要求する。使用中のコネクションをクローズする。
	 */
	public void interrupt() {
		ioClose(usingConnection, null, null);
	}

	/**
	 * 引数のクライアントから接続情報を取得して通信を実行するメソッド。
	 * 既に通信中の場合は何もせずfalseを返す。
	 *
	 * @param client 通信実行用インターフェース。
	 *
	 * @return true:通信に成功した場合(readResponseメソッドの返り値)、false:なんらかの理由で失敗した場合。
	 */
	public final boolean openConnect(HttpServiceClient client) {
		synchronized (this) {
			if (connecting) {
				return false;
			}
			connecting = true;
		}

		boolean result = false;
		DataOutputStream out = null;
		InputStream in = null;
		try {
			String method = client.getRequestMethod();
			int connType;
			// Only an exact "POST" opens the connection for writing; any other method string,
			// including lowercase, is sent as GET, and a null method throws and is passed to
			// connectError.
			if (method.equals("POST")) {
				// POSTは読み書き両用で開く
				connType = Connector.READ_WRITE;
			} else {
				// デフォルトはGET
				connType = Connector.READ;
			}

			// Openする
			usingConnection = (HttpConnection)Connector.open(client.getUrl(), connType, true);
			if (connType == Connector.READ_WRITE) {
				usingConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				usingConnection.setRequestMethod("POST");
				// リクエストを書き込む
				out = new DataOutputStream(usingConnection.openOutputStream());
				client.writeRequest(out);
				out.close();
				out = null;
			} else {
				usingConnection.setRequestMethod("GET");
			}

			// コネクト
			usingConnection.connect();
			in = usingConnection.openInputStream();
			int rc = usingConnection.getResponseCode();
			result = client.readResponse(in, rc);
			in.close();
			in = null;
		} catch  (Throwable e) {
			client.connectError(e);
		} finally {
			// Closes whatever an error left open, and clearing the field afterwards means a later
			// interrupt finds nothing to close.
			ioClose(usingConnection, in, out);
			usingConnection = null;
			synchronized (this) {
				connecting = false;
			}
		}
		return result;
	}

	/**
	 * 各リソースを同期をとってクローズする。
	 *
	 * @param conn HttpConnection
	 * @param in InputStream
	 * @param out OutputStream
	 */
	private synchronized void ioClose(HttpConnection conn, InputStream in, OutputStream out) {
		// Synchronized, so an interrupt and the cleanup in openConnect take turns, and each close
		// failure is swallowed so the remaining resources still get closed.
		try {
			if (out != null) {
				out.close();
			}
		} catch (Throwable e) {}
		try {
			if (in != null) {
				in.close();
			}
		} catch (Throwable e) {}
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Throwable e) {}
	}
}
