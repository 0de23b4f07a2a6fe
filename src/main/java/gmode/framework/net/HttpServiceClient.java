package gmode.framework.net;

import java.io.DataOutputStream;
import java.io.InputStream;

/**
 * ネットワークスレッドをコントロールするためのインターフェース。
 *
 */
public interface HttpServiceClient {
	/**
	 * 接続先URLを返す。（GETメソッドで送信する場合はクエリも含む）
	 *
	 * @return 接続先URL（GETメソッドで送信する場合はクエリも含む）
	 */
	String getUrl();

	/**
	 * リクエストメソッドを返す。
	 *
	 * @return GET または POST （それ以外は GET と解釈される）
	 */
	String getRequestMethod();

	/**
	 * POSTメソッドで送信する場合にデータを書き込む。
	 *
	 * @param out データを書き込むためのストリーム
	 *
	 * @throws Exception
	 */
	void writeRequest(DataOutputStream out) throws Exception;

	/**
	 * 通信結果を読み込む。
	 *
	 * @param in データを読み込むためのストリーム
	 * @param rc 応答コード
	 *
	 * @return 読み込み成功の可否
	 *
	 * @throws Exception
	 */
	boolean readResponse(InputStream in, int rc) throws Exception;

	/**
	 * ネットワークエラー時に呼び出されるコールバックメソッド。
	 *
	 * @param e エラー原因。
	 */
	void connectError(Throwable e);
}
