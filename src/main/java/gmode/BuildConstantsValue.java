package gmode;

/**
 * Debug用のコンパイルを行うか否かのextendsフラグ
 */
public interface BuildConstantsValue {
	/**	デバッグ実行(有効化)時
	 * 	<code>public static final boolean DEBUG = true;</code>へ切替え
	 * リリース時
	 * 	<code>public static final boolean DEBUG = false;</code>へ切替え*/
	public static final boolean DEBUG = false; 
}
