/*
 * IOException subtype, with an optional reason message, signalling that an input or output stream
 * cannot be obtained.
 */
package gmode.framework.io;

import java.io.IOException;

/**
 * 入出力ストリームを取得できない事を示す例外クラス。
 */
public class RecordStoreCannotGetStreamException extends IOException {
	public RecordStoreCannotGetStreamException() {
		super();
	}

	/**
	 * 例外理由を通知するコンストラクタ。
	 * @param message 例外理由
	 */
	public RecordStoreCannotGetStreamException(String message) {
		super(message);
	}
}
