/*
 * Tells whether someone is signed in and gives that user's id, both through UCManager's current
 * user.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 当前登录用户
 */
public enum UCManagerUtil {
    INSTANCE;

    public boolean isUserLogin() {
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /** 0 when nobody is signed in. */
    public long getUserId() {
        // Login is checked first, so a signed-out state gives 0 and no null user is dereferenced.
        return isUserLogin() ? UCManager.getInstance().getCurrentUser().getUser().getUid() : 0;
    }
}
