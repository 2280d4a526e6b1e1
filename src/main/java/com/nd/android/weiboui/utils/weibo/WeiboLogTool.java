/*
 * Passes debug and error messages to android.util.Log with the caller's tag unchanged.
 */
package com.nd.android.weiboui.utils.weibo;

import android.util.Log;

/**
 * 日志
 */
public class WeiboLogTool {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
