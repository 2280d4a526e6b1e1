/*
 * Records, for each date string, whether the user has dragged the badge. It uses a
 * SharedPreferences file named for each user.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户某天是否已拖动过强制学习的角标
 */
public class TodayTaskIsDragCache {
    private final SharedPreferences mPrefs;

    public TodayTaskIsDragCache(Context context, String userId) {
        mPrefs = context.getSharedPreferences("compulsory_today_task_drag_" + userId, Context.MODE_PRIVATE);
    }

    public boolean getIsDragCache(String date) {
        // A date that was never written reads as false.
        return mPrefs.getBoolean(date, false);
    }

    public void updateIsDragCache(String date, boolean isDrag) {
        // apply() updates memory at once and writes to disk in the background, so a failed write
        // is not reported.
        mPrefs.edit().putBoolean(date, isDrag).apply();
    }
}
