/*
 * Interface used only to hold constants: one flag, set to true, and six hex colour values for the
 * progress bar's background, centre background, line, on and off segments, and text.
 */
package gmode.settings;

public interface ProgressBarColorSetting {

    // 一部、または全てのプログレスバーの色設定を、ユーザー、サービスにより指定する場合は
    // GmodePlayer.USE_DEFAULT_COLOR_PROGRESS_BAR
    // を false に設定する。
    // GmodePlayer.USE_DEFAULT_COLOR_PROGRESS_BAR = true により、ＧｍｏｄｅＰｌａｙｅｒで
    // プログレスバーなどの表示に使用する色を決定してしまう場合、この設定は無効となる。
    boolean USE_DEFAULT_COLOR_PROGRESS_BAR = true;

    //--- プログレスバー --------------------------
    int PROGRESS_BAR_BGCOLOR            = 0x000000;
    int PROGRESS_BAR_CENTER_BGCOLOR     = 0x00a0;
    int PROGRESS_BAR_LINE_COLOR         = 0xffffff;
    int PROGRESS_BAR_ON_COLOR           = 0x00ffff;
    int PROGRESS_BAR_OFF_COLOR          = 0x000080;
    int PROGRESS_BAR_TEXT_COLOR         = 0xffffff;

}
