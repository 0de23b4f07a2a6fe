/*
 * Holds a scratchpad URL and opens input and output streams on it through Connector, a new stream
 * on every call. close releases nothing. The static makeOpenURI helpers build these URLs. The
 * constructor is protected in a final class, so instances come from within the package, such as
 * StreamFactory.
 */
package gmode.framework.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * スクラッチパッド用ストリーム接続管理クラス。
 *
 */
public final class ScratchpadConnection implements StreamConnection {
	private String scratchpadAddress;

	protected ScratchpadConnection(String url) {
		this.scratchpadAddress = url;
	}

	public DataInputStream openDataInputStream() throws IOException {
		return Connector.openDataInputStream(scratchpadAddress);
	}

	public InputStream openInputStream() throws IOException {
		return Connector.openInputStream(scratchpadAddress);
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return Connector.openDataOutputStream(scratchpadAddress);
	}

	public OutputStream openOutputStream() throws IOException {
		return Connector.openOutputStream(scratchpadAddress);
	}

	public void close() throws IOException {
	}

	/**
	 * スクラッチパッドの指定番号、場所、サイズのアドレスURLを作成する。
	 *
	 * @param spNumber スクラッチパッド番号
	 * @param offset スクラッチパッド先頭からの絶対アドレス
	 * @param size 確保するスクラッチパッドのサイズ
	 * @return スクラッチパッドオープンURL
	 */
	public static final String makeOpenURI(int spNumber, int offset, int size) {
		StringBuffer uriWork = new StringBuffer("scratchpad:///");
		uriWork.append(spNumber).append(";").append("pos=");
		uriWork.append(offset);
		if (size > 0) {
			uriWork.append(",length=");
			uriWork.append(size);
		}
		return uriWork.toString();
	}

	/**
	 * スクラッチパッドの指定場所、サイズのアドレスURLを作成する。
	 * 番号は0である。
	 *
	 * @param offset スクラッチパッド先頭からの絶対アドレス
	 * @param size 確保するスクラッチパッドのサイズ
	 * @return スクラッチパッドオープンURL
	 */
	public static final String makeOpenURI(int offset, int size) {
		StringBuffer uriWork = new StringBuffer("scratchpad:///0;pos=");
		uriWork.append(offset);
		if (size > 0) {
			uriWork.append(",length=");
			uriWork.append(size);
		}
		return uriWork.toString();
	}
}
