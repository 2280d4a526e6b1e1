/*
 * Logs at debug level how many milliseconds an action has taken since a given start time.
 */
package com.nd.android.weiboui.utils.weibo;

/**
 * 耗时日志
 */
public class OptimizeUtil {

    public static void log(String action, long beginTime) {
        WeiboLogTool.d("OptimizeUtil", action + " took " + (System.currentTimeMillis() - beginTime) + " ms");
    }
}
