package gmode.framework;

/**
 * 固定文言の定義クラスです。
 * インスタンス化不可
 */
public interface FixedText {
    /** ユーザ認証処理中の場合に表示する定型文 */
    String USER_CONFIRMATION = "認証処理中";
    
    /** ダウンロード中 */
    String DOWNLOADING = "ﾀﾞｳﾝﾛｰﾄﾞ中．．．";
    
    /** ローディング */
    String LOADING = "ゲーム準備中...";
 
    /** コピーライト */
    String COPYRIGHT = "(C)G-mode";

   	/** ソフトラベル 終了 */
	String SOFT_LABEL_ABORT = "終了";

   	/** ソフトラベル 戻る */
	String SOFT_LABEL_BACK = "戻る";

   	/** ソフトラベル 確認 */
	String SOFT_LABEL_CONFIRM = "確認";

   	/** ソフトラベル web */
	String SOFT_LABEL_WEB = "WEB";

   	/** ソフトラベル リトライ */
	String SOFT_LABEL_RETRY = "ﾘﾄﾗｲ";

   	/** ソフトラベル 更新 */
	String SOFT_LABEL_UPDATE = "更新";
	
   	/** ソフトラベル 接続 */
	String SOFT_LABEL_CONNECT = "接続";

    /**
     * Soft-key label for acknowledging; its text is the same as DIALOG_BUTTON_LABEL_OK but it is a
     * separate constant.
     */
    String SOFT_LABEL_OK = "ＯＫ";

    /**
     * Shown when the app needs network access but is not set up to use it; each element is one
     * display line.
     */
    String[] HTTP_SETTING_ERROR_ABORT = {
    	"本アプリは、ご利用の際に通信が",
		"必要になります。",
		"通信を行う設定にしてご利用ください。"
    };

    /** HTTP通信エラー 終了の定型文 */
    String[] HTTP_ERROR_ABORT = {
    	"通信が続行できない為",
		"アプリを終了致します"
    };

    /** HTTP通信エラー リトライの定型文 */
    String[] HTTP_ERROR_RETRY = {
    	"電波状態が悪いか、サーバー障害に",
		"より、通信エラーが発生いたしました。",
		"通信リトライをしますか？"
    };

    /** エラーが発生しました定型文 */
    String[] ERROR_ABORT = {
    	"エラーが発生しました",
		"アプリを終了致します"
    };

    /** 未処理例外エラー ダイアログタイトルの定型文 */
    String ERROR_UNCAUGHT_EXCEPTION_TITLE = "エラー発生";

    /** サーバーメンテナンスを表すメッセージ */
    String[] SERVER_MAINTENANCE_MESSAGE = {
    	"サーバーメンテナンス中です。"
    };
    
    /** 時間設定エラーメッセージ */
    String[] TIME_SETTING_CHECK_ERROR_MESSAGE = {
    	"時間が正しく設定されていません。"
    };

    /** ダイアログ OK定型文 */
    String DIALOG_BUTTON_LABEL_OK = "ＯＫ";

    /** ダイアログ はい定型文 */
    String DIALOG_BUTTON_LABEL_YES = "はい";

    /** ダイアログ いいえ定型文 */
    String DIALOG_BUTTON_LABEL_NO = "いいえ";

    /** ダイアログ はい(以降確認なし)定型文 */
    String DIALOG_BUTTON_LABEL_YES_NONECONFIRM = "はい(以降確認なし)";
    
    /** ユーザの同意を求めるメッセージ */
	String[] DIALOG_NETWORK_CONFIRM	= {"このアプリはネットワー","ク通信を行います。","よろしいですか"};	
	/**
	 * Three-line variant of DIALOG_NETWORK_CONFIRM that asks consent to periodic network access.
	 */
	String[] DIALOG_NETWORK_CONFIRM2 = {"このアプリは定期的に","ネットワーク通信を行い","ます。よろしいですか？"};
	/**
	 * Two-line request for consent before location information is sent.
	 */
	String[] DIALOG_GPS_CONFIRM	= {"位置情報を通知します。",
			"よろしいですか？"};
	/**
	 * Three-line request for consent to sending location information periodically.
	 */
	String[] DIALOG_GPS_CONFIRM2 = {"このアプリは位置情報を","定期的に通知します。","よろしいですか？"};
    /**
     * Four-line request for consent to reading and writing address book data.
     */
    String[] DIALOG_USER_ADDRESSDATA_CONFIRM = {"このアプリはアドレス帳の",
		                                        "情報への読込み／書込みを",
		                                        "行います。",
		                                        "よろしいですか？"};
    /**
     * Four-line request for consent to reading and writing files in the data folder.
     */
    String[] DIALOG_USER_DATAFOLDER_CONFIRM = {"このアプリはデータフォルダ",
		                                       "内のファイル読込み／書込みを",
		                                        "行います。",
		                                        "よろしいですか？"};	
}
