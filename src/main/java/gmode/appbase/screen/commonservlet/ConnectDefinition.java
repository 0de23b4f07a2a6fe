/*
 * Shared integer codes for the binary exchange with the common servlet. They cover the request
 * command bytes the client writes, the tag bytes that open each section of a response, server
 * command kinds, and item gain results. A class implements the interface to use the names
 * unqualified, as MonthlyMessageCanvas does when it writes REQ_CMD_MESSAGE_MONTHLY and switches on
 * the TAG_ and SVRCMD_ values.
 */
package gmode.appbase.screen.commonservlet;

/**
 * 共通サーブレットへ通信する場合のための定数群
 *
 */
public interface ConnectDefinition {
	
	//アプリケーションからのコマンド（ここから）
	public final static int CLNCMD_NONE        = 0x00;
	public final static int CLNCMD_INITIALIZE  = 0x01;
	public final static int CLNCMD_MESSAGE     = 0x02;
	public final static int CLNCMD_GET_RANKING_ALL   = 0x03;
	public final static int CLNCMD_GET_USER_INFO  = 0x04;
	public final static int CLNCMD_GET_USER_SCORE_ALL  = 0x05;
	public final static int CLNCMD_SEND_USER_SCORE  = 0x06;
	public final static int CLNCMD_GET_ALL_DATA  = 0x07;
	public final static int CLNCMD_GET_USER_AVATAR = 0x08;
	public final static int CLNCMD_GET_OTHER_AVATAR = 0x09;
	public final static int CLNCMD_REGISTER_FRIEND = 0x0a;
	public final static int CLNCMD_VERIFY_MONTHLY  = 0x0b;
	public final static int CLNCMD_GET_CONTENT_PAGE_URL  = 0x0c;
	
	public final static int CLNCMD_MESSAGE_MONTHLY = 0x0d;
	
	public final static int CLNCMD_GAIN_AVATAR_ITEM = 0x14;
	public final static int CLNCMD_CONFIRM_ALREADY_GAIN_CODE = 0x15;
	public final static int CLNCMD_GET_ALL_GAIN_CODE = 0x16;
	
	/**
	 * Offset between the two command sets: each REQ_CMD_ value below equals the CLNCMD_ value of
	 * the same name plus 40. For example, CLNCMD_MESSAGE_MONTHLY 0x0d (13) becomes
	 * REQ_CMD_MESSAGE_MONTHLY 53, and CLNCMD_GAIN_AVATAR_ITEM 0x14 (20) becomes 60.
	 */
	public final static int COMMAND_GENERATION_SEPARATING_VALUE = 40;
	
	//アプリケーションからのコマンド（ここまで）
	public final static int REQ_CMD_NONE = 40;
	public final static int REQ_CMD_INITIALIZE = 41;
	public final static int REQ_CMD_MESSAGE = 42;
	public final static int REQ_CMD_GET_RANKING_ALL   = 43;
	public final static int REQ_CMD_GET_USER_INFO  = 44;
	public final static int REQ_CMD_GET_USER_SCORE_ALL  = 45;
	public final static int REQ_CMD_SEND_USER_SCORE  = 46;
	public final static int REQ_CMD_GET_ALL_DATA  = 47;
	public final static int REQ_CMD_GET_USER_AVATAR = 48;
	public final static int REQ_CMD_GET_OTHER_AVATAR = 49;
	public final static int REQ_CMD_REGISTER_FRIEND = 50;
	public final static int REQ_CMD_VERIFY_MONTHLY = 51;
	public final static int REQ_CMD_GET_CONTENT_PAGE_URL = 52;
	public final static int REQ_CMD_MESSAGE_MONTHLY = 53;
	
	
	/**
	 * The +40 offset holds across the gap in the CLNCMD_ codes, so these jump from 53 to 60.
	 */
	public final static int REQ_CMD_GAIN_AVATAR_ITEM = 60;
	public final static int REQ_CMD_CONFIRM_ALREADY_GAIN_CODE = 61;
	public final static int REQ_CMD_GET_ALL_GAIN_CODE = 62;

	//アプリケーションからのコマンド
	public final static int CLNCMD_ERROR    = 0x7e;
	public final static int CLNCMD_RESOURCE = 0x7f;
	
	
	//DoCoMoサーブレットからのTag
	// TAG_NONE      = 0x00 NoTag、未設定
	// TAG_MESSAGE   = 0x01 TAGTYPE : MESSAGE
	// TAG_COMMAND   = 0x02 TAGTYPE : COMMAND
	// TAG_RES_DOWNLOAD      = 0x03 TAGTYPE : ダウンロードするリソースがある
	// TAG_WEB_URL   = 0x04 TAGTYPE : Web用URL
	// TAG_SERVER_MAINTENANCE  = 0x7c 重大なエラー（サーバメンテナンス）
	// TAG_SERVER_ERR  = 0x7d 重大なエラー
	// TAG_ENDMARK = 0x7e
	
	public final static int TAG_NONE                  = 0x00;
	/**
	 * Every tag value is below 0x80, so the signed result of DataInputStream.readByte can be
	 * compared with these constants directly.
	 */
	public final static int TAG_MESSAGE               = 0x01;
	public final static int TAG_COMMAND               = 0x02;
	public final static int TAG_RES_DOWNLOAD          = 0x03;
	public final static int TAG_WEB_URL               = 0x04;
	public final static int TAG_USER_INFO             = 0x05;
	public final static int TAG_USER_SCORE            = 0x06;
	public final static int TAG_RANKING               = 0x07;
	public final static int TAG_USER_AVATAR_DATA      = 0x08;
	public final static int TAG_OTHER_AVATAR_DATA     = 0x09;
	public final static int TAG_REGISTER_FRIEND_RESULT= 0x0a;
	public final static int TAG_VERIFY_MONTH = 0x0b;
	public final static int TAG_CONTENT_PAGE_URL = 0x0c;
	
	public final static int TAG_AVATAR_ITEM_GAIN_RESULT = 0x14;
	public final static int TAG_ALREADY_GAIN_EVENT_LIST = 0x15;
	public final static int TAG_ALL_GAIN_EVENT_LIST = 0x16;
	public final static int TAG_GAIN_ITEM_PARAM_DATA = 0x17;
	public final static int TAG_GAIN_ITEM_ALL_DATA = 0x18;

	//サーバメンテナンス（重大なエラー）
	public final static int TAG_SERVER_MAINTENANCE    = 0x7c;
	//重大なエラー
	public final static int TAG_SERVER_ERR            = 0x7d;
	
	/**
	 * Parsing stops at this tag; MonthlyMessageCanvas treats reaching it as the only successful
	 * end of a response, while TAG_SERVER_ERR or an unknown tag ends parsing as a failure.
	 */
	public final static int TAG_ENDMARK               = 0x7e;
	
	//コマンド種別
	// SVRCMD_NONE		 メッセージなし、次の画面へ直接移行
	// SVRCMD_KEYWAIT	 キー入力待ち、確認後に次の画面へ
	// SVRCMD_APPHALT	 キー入力待ち、アプリ終了
	// SVRCMD_WEBTO_APPHALT	 WEBサイトへ誘導、またはアプリ終了
	// SVRCMD_WEBTO_KEYWAIT	 WEBサイトへ誘導、または確認後に次の画面へ
	// SVRCMD_VERSION_UP バージョンアップ
	
	public final static int SVRCMD_NONE              = 0x00;
	/**
	 * These arrive after TAG_COMMAND and MonthlyMessageCanvas maps them to soft keys. The WEBTO_
	 * kinds get a right "WEB" key, the KEYWAIT kinds a left "確認" key, and the APPHALT kinds a left
	 * "終了" key. SVRCMD_NONE skips the message and SVRCMD_VERSION_UP gets neither label there.
	 */
	public final static int SVRCMD_KEYWAIT           = 0x01;
	public final static int SVRCMD_APPHALT           = 0x02;
	public final static int SVRCMD_WEBTO_APPHALT     = 0x03;
	public final static int SVRCMD_WEBTO_KEYWAIT     = 0x04;
	public final static int SVRCMD_VERSION_UP        = 0x05;

	public final static int ITEM_GAIN_RESULT_SUCCESS = 0x00;
	
	public final static int ITEM_GAIN_RESULT_ALREADY = 0x01;
	
	public final static int ITEM_GAIN_RESULT_OVER = 0x02;
	
	public final static int ITEM_GAIN_RESULT_FAILED = 0x03;
	
}
