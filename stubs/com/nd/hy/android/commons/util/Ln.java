package com.nd.hy.android.commons.util;

import android.util.Log;

/**
 * Stand-in for the hy commons logger.
 */
public class Ln {

    private static final String TAG = "Ln";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
