package com.nd.smartcan.frame.util;

import android.content.Context;

/**
 * Stand-in for the SmartCan frame's application context holder; the host sets it at start.
 */
public class AppContextUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
