package pridelix.petitcatalog.constants;

public interface ConnectConstants {
    int PROTOCOL_ALPHA = 1;//連絡実装 プロトコルバージョン
    int CHECK_CODE = 0x12345678;//チェックコード

    //===== request command =====
    int REQUEST_COMMAND_NONE = 0;
    int REQUEST_COMMAND_CERTIFY = 1;//認可申請
    int REQUEST_COMMAND_CATALOG = 2;//カタログ構築データ要求
    /**
     * Equals Integer.MAX_VALUE, the same value as RESPONSE_ENDMARK; request and response codes are
     * separate groups.
     */
    int REQUEST_COMMAND_RESOURCE = 0x7fffffff;    //資源ダウンロード

    //===== response tag =====
    int RESPONSE_TAG_NONE = 0;
    int RESPONSE_TAG_GIS_DATA = 1;//ＧＩＳネイティブデータ
    int RESPONSE_TAG_RESOURCE_DOWNLOAD = 2;    //資源ダウンロード
    /**
     * One below RESPONSE_ENDMARK, far from the small sequential tags.
     */
    int RESPONSE_TAG_SERVER_ERROR = 0x7ffffffe;

    int RESPONSE_ENDMARK = 0x7fffffff;    //レスポンス終了

}
