/* Stands in for the DoJa (i-appli) runtime: the phone display and its key codes. */
package com.nttdocomo.ui;

public final class Display {
    public static final int KEY_UP = 17;
    public static final int KEY_DOWN = 19;
    public static final int KEY_SELECT = 20;

    private static volatile Frame current;

    private Display() {
    }

    public static Frame getCurrent() {
        return current;
    }

    public static void setCurrent(Frame f) {
        current = f;
    }
}
