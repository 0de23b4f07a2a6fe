package gmode.framework.io;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

/**
 * 入出力ストリームを作成するためのファクトリクラス。
 *
 */
public class StreamFactory {
	/**
	 * スクラッチパッドアクセスのためのスキーム名
	 */
	public static final String SCHEME_SCRATCHPAD = "scratchpad://";
	/**
	 * レコードストアアクセスのためのスキーム名
	 */
	public static final String SCHEME_RECORDSTORE = "rms://";
	/**
	 * パッケージリソースアクセスのためのスキーム名
	 */
	public static final String SCHEME_RESOURCE = "resource://";
	/**
	 * ファイルアクセスのためのスキーム名
	 */
	public static final String SCHEME_NATIVE_FILESYSTEM = "file://";

	private StreamFactory() {
		// do nothing
	}

	public static StreamConnection createConnector(String str) throws IOException, IllegalArgumentException, NullPointerException {
		if (str == null) {
			throw new NullPointerException();
		}
		if (str.startsWith(SCHEME_RESOURCE)) {
			return new JarResourceConnection(str);
		} else if (str.startsWith(SCHEME_SCRATCHPAD)) {
			return new ScratchpadConnection(str);
		}
		throw new IllegalArgumentException();
	}
}
