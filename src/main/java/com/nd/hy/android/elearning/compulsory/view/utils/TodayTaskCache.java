/*
 * Reads, for each day, the set of task ids stored in a SharedPreferences file private to one user,
 * using the given date string as the key.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户每天已加入学习计划的任务id，按日期保存
 */
public class TodayTaskCache {
    public static final String PREFS_PREFIX = "compulsory_today_task_";

    private final SharedPreferences mPrefs;

    public TodayTaskCache(Context context, String userId) {
        // The file name is the prefix plus the user id, so each user's sets are kept apart.
        mPrefs = context.getSharedPreferences(PREFS_PREFIX + userId, Context.MODE_PRIVATE);
    }

    /** null when nothing is cached for that date. */
    public HashSet<String> getIdListCache(String date) {
        Set<String> ids = mPrefs.getStringSet(date, null);
        // The stored set is copied, so callers can change the result without touching the set
        // SharedPreferences holds.
        return ids == null ? null : new HashSet<String>(ids);
    }
}
