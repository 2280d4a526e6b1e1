package com.nd.hy.android.problem.util.ui;

import android.os.SystemClock;

/**
 * Stand-in for the problem library's double-click guard: a click within 500 ms of the last one
 * is a fast double click.
 */
public class FastClickUtil {

    private static long sLastClick = -500;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean bFast = now - sLastClick < 500;
        sLastClick = now;
        return bFast;
    }
}
