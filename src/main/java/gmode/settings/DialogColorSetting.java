/*
 * Constant holder for dialog appearance: one flag, set to false, and nine hex colour values for
 * the dialog background, shadow, border, message text and button states.
 */
package gmode.settings;

public interface DialogColorSetting {

    boolean USE_DEFAULT_COLOR_DIALOG = false;

    int DIALOG_BGCOLOR = 0xF5F5F5;
    int DIALOG_SHADOWCOLOR = 0x939393;
    int DIALOG_BORDERCOLOR = 0x3E3E3E;
    int DIALOG_MESSAGECOLOR = 0x000000;
    int DIALOG_BUTTON_BGCOLOR = 0xF0F0F0;
    int DIALOG_BUTTON_SELECTED_BGCOLOR = 0xb0dcff;
    int DIALOG_BUTTON_LABELCOLOR = 0x000000;
    int DIALOG_BUTTON_SELECTED_LABELCOLOR = 0x000000;
    int DIALOG_BUTTON_BORDERCOLOR = 0x303030;

}
