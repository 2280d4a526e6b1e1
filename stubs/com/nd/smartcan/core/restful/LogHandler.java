package com.nd.smartcan.core.restful;

import android.util.Log;

/**
 * Stand-in for the SmartCan core's logger.
 */
public class LogHandler {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
