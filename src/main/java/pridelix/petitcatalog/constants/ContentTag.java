/*
 * Integer tags marking the common catalog parts: head, frame and page descriptions.
 */
package pridelix.petitcatalog.constants;

public interface ContentTag {
    int COMMON_HEAD = 1;//カタログ共通記述
    int COMMON_FRAME = 2;//共通フレーム記述
    int COMMON_PAGE = 3;//共通ページ記述
}
