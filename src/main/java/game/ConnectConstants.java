/*
 * Defines the integer codes used to talk to the server: a protocol number, a check code, request
 * command codes, response tag codes and transaction status values. Codes come in blocks of one
 * hundred decimal: 0x64 = 100 for ranking, 0xC8 = 200, 0x12C = 300 for flags, 0x190 = 400 for
 * point payment, 0x1F4 = 500 for save data and 0x258 = 600 for server time. In most blocks a
 * response tag reuses the value of the request it sits beside. The interface holds only constants,
 * so code reaches them by implementing it or by qualifying with its name.
 */
package game;

/**
 * サーバー通信定数群
 */
public interface ConnectConstants
{
	// サーバー通信・プロトコル
	public static final int PROTOCOL_ALPHA = 1;
	
	// サーバー通信・チェックコード
	public static final int CHECK_CODE = 0x12345678;

	// サーバーリクエスト・コマンド
	public static final int	REQUEST_COMMAND_NONE           						= 0x00000000;
	/**
	 * Codes 1 to 5 form the certify and monthly block. Requests and responses share low values
	 * here too, but no response tag is defined for 4.
	 */
	public static final int REQUEST_COMMAND_CERTIFY                             = 0x00000001;
	public static final int REQUEST_COMMAND_CATALOG                             = 0x00000002;
	public static final int REQUEST_COMMAND_CERTIFY2                            = 0x00000003;
	public static final int REQUEST_COMMAND_MONTHLY_CERTIFY                     = 0x00000004;
	public static final int REQUEST_COMMAND_MONTHLY_REGISTER                    = 0x00000005;
	/**
	 * Ranking requests start at 100. ENTRY_RNKDAT 0x64 and GET_RANKING 0x65 have the same values
	 * as the ranking entry result and top ranking tags.
	 */
	public static final int REQUEST_COMMAND_ENTRY_RNKDAT                        = 0x00000064;
	public static final int REQUEST_COMMAND_GET_RANKING                         = 0x00000065;
	public static final int REQUEST_COMMAND_GET_RESMST                          = 0x000000C8;
	public static final int REQUEST_COMMAND_CHECK_FLAG_STATE                    = 0x0000012C;
	/**
	 * From 0x192 on, request and response values in the point payment block no longer line up one
	 * to one. For example, 0x192 is a service-init request but a point-status response, and the
	 * buy history tag is 0x194 while its request is 0x193. Match these codes by name, not by
	 * number.
	 */
	public static final int REQUEST_COMMAND_PNTPAY_SERVICE_INIT                 = 0x00000190;
	public static final int REQUEST_COMMAND_PNTPAY_BUY_ORDER                    = 0x00000191;
	public static final int REQUEST_COMMAND_PNTPAY_SERVICE_INIT_WITH_ITMINF_BUYHIST = 0x00000192;
	public static final int REQUEST_COMMAND_PNTPAY_BUYHIST                      = 0x00000193;
	public static final int REQUEST_COMMAND_PNTPAY_BUY_ORDER_DETAIL             = 0x00000194;
	public static final int REQUEST_COMMAND_PNTPAY_BUY_ORDER_DETAIL_WITH_ITMINF_BUYHIST = 0x00000195;
	/**
	 * Save and load requests use 0x1F4 and 0x1F5, the same values as their response tags.
	 */
	public static final int REQUEST_COMMAND_DATA_SAVE                         	= 0x000001F4;
	public static final int REQUEST_COMMAND_DATA_LOAD                           	= 0x000001F5;
	public static final int REQUEST_COMMAND_SERVER_SYSDATE						= 0x00000258;
	/**
	 * This is the largest int, 0x7FFFFFFF, which is also the value of RESPONSE_ENDMARK. The same
	 * number means a resource request when it is sent as a command and the end mark when it is
	 * read as a tag.
	 */
	public static final int REQUEST_COMMAND_RESOURCE                            = 0x7FFFFFFF;


	// サーバー送信メッセージ・コマンド
	public static final int RESPONSE_TAG_NONE                               	= 0x00000000;	//RS_TAG_NONE
	public static final int RESPONSE_TAG_GIS_DATA							    = 0x00000001;	//RS_TAG_GIS_DATA
	public static final int RESPONSE_TAG_RESOURCE_DOWNLOAD						= 0x00000002;	//RS_TAG_RESOURCE_DOWNLOAD
	public static final int RESPONSE_TAG_RECONNECT_CERTIFY						= 0x00000003;	//RS_TAG_RECONNECT_CERTIFY

	public static final int RESPONSE_TAG_MONTHLY_CERTIFY         				= 0x00000005;	//RS_TAG_MONTHLY_CERTIFY
	public static final int RESPONSE_TAG_USER_PROFILE                           = 0x00000006;


	public static final int RESPONSE_TAG_RANKING_ENTRY_RESULT                   = 0x00000064;	// ランキングエントリ結果
	public static final int RESPONSE_TAG_TOP_RANKING                            = 0x00000065;  	// ランキング
	public static final int RESPONSE_TAG_INVALID_RULE                           = 0x00000066;  	// 無効ゲーム結果
	public static final int RESPONSE_TAG_OWN_RANK                               = 0x00000067;  	// 自身のランク
	public static final int RESPONSE_TAG_AROUND_RANKING                         = 0x00000068;  	// 周辺ランキング
	public static final int RESPONSE_TAG_OWN_RANK_NOT_EXIST                     = 0x00000069;  	// 自身ランクなし

	public static final int RESPONSE_TAG_RESMST                                 = 0x000000C8;

	public static final int RESPONSE_TAG_FLAG_STATE                             = 0x0000012C;  	// フラグ状態

	public static final int RESPONSE_TAG_PNTPAY_INFO                            = 0x00000190;  	// 決済商品情報
	public static final int RESPONSE_TAG_PNTPAY_ORDER_RESULT                    = 0x00000191;  	// 注文結果
	public static final int RESPONSE_TAG_PNTPAY_POINT_STATUS                    = 0x00000192;  	// ポイント状態
	public static final int RESPONSE_TAG_PNTPAY_INFO_WITH_ITMINF_BUYHIST        = 0x00000193;  	// 決済商品情報＋決済履歴
	public static final int RESPONSE_TAG_PNTPAY_BUYHIST                         = 0x00000194;  	// 決済履歴

	public static final int RESPONSE_TAG_DATA_SAVE_RESULT                      	= 0x000001F4;	//RS_TAG_DATA_SAVE_RESULT
	public static final int RESPONSE_TAG_DATA_LOAD								= 0x000001F5;	//RS_TAG_DATA_LOAD
	/**
	 * 0x1F6 has no request of its own; it follows DATA_LOAD 0x1F5 inside the save-data block.
	 */
	public static final int RESPONSE_TAG_LOAD_DATA_NONE							= 0x000001F6;	//RS_TAG_LOAD_DATA_NONE

	public static final int RESPONSE_TAG_SERVER_SYSDATE							= 0x00000258;	//RS_TAG_SERVER_SYSDATE


	/**
	 * Sits one below the end mark, above every block of ordinary tags.
	 */
	public static final int RESPONSE_TAG_SERVER_ERROR         					= 0x7FFFFFFE;	//RS_TAG_SERVER_ERROR

	public static final int RESPONSE_ENDMARK                                    = 0x7FFFFFFF;  	// 終了マーク

	// トランザクションステータス
	public static final int TRANSACTION_UNCHECKED     							= 0;	// 未チェック
	/**
	 * Transaction statuses are small sequential values 0, 1 and 2, separate from the hex command
	 * and tag codes.
	 */
	public static final int TRANSACTION_COMMITTED     							= 1;	// コミット済み
	public static final int TRANSACTION_NO_RECEIVED   							= 2;	// 未達
}
