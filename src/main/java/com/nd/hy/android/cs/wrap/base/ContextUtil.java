/*
 * Keeps one process-wide Context for the upload module so static helpers such as
 * CsDatabaseHelper.init can read it without being handed one; setContext has to run before those
 * helpers.
 */
package com.nd.hy.android.cs.wrap.base;

import android.content.Context;

/**
 * 上传模块的上下文
 */
public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        // Only the application context is kept, so a stored Activity cannot be held alive past its
        // lifetime; passing null clears the stored value.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
