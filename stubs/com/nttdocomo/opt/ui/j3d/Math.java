/*
 * Stands in for the DoJa (i-appli) runtime: fixed-point math. Angles: 4096 = a full circle; sin/cos
 * results: 4096 = 1.0.
 */
package com.nttdocomo.opt.ui.j3d;

public class Math {
    private static final double UNIT = 2 * java.lang.Math.PI / 4096;

    private Math() {
    }

    public static int sin(int a) {
        return (int) java.lang.Math.round(java.lang.Math.sin(a * UNIT) * 4096);
    }

    public static int cos(int a) {
        return (int) java.lang.Math.round(java.lang.Math.cos(a * UNIT) * 4096);
    }

    /** The angle of (x, y) in the same unit as sin/cos take (0 along +x, 1024 along +y). */
    public static int atan2(int y, int x) {
        return (int) java.lang.Math.round(java.lang.Math.atan2(y, x) / UNIT);
    }

    /** Integer square root (floor); 0 for a <= 0. */
    public static int sqrt(int a) {
        if (a <= 0) {
            return 0;
        }
        long r = (long) java.lang.Math.sqrt(a);
        while (r * r > a) {
            r--;
        }
        while ((r + 1) * (r + 1) <= a) {
            r++;
        }
        return (int) r;
    }
}
