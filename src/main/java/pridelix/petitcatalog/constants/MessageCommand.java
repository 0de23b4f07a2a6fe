/*
 * Integer commands for what follows a shown message, where zero means no command.
 */
package pridelix.petitcatalog.constants;

public interface MessageCommand {
    int NONE = 0;
    int KEYWAIT = 1;//メッセージ表示後、キー入力待ち
    int APPHALT = 2;//メッセージ表示後、アプリ中断
    int VERSION_UP = 3;//アプリVUP促進

}
