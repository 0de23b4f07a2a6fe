/* Stands in for the DoJa (i-appli) runtime: phone devices (0 backlight, 1 vibrator; 1 on, 0 off). */
package com.nttdocomo.ui;

public class PhoneSystem {
    private static final int[] ATTRIBUTES = new int[16];

    private PhoneSystem() {
    }

    /** Only remembers the value; there is no device to switch. */
    public static void setAttribute(int attr, int value) {
        if (attr >= 0 && attr < ATTRIBUTES.length) {
            ATTRIBUTES[attr] = value;
        }
    }
}
