/*
 * Reads the signed-in user's uid from the account client's current user and returns it as a long.
 */
package com.nd.hy.android.ele.exam.data.service.uc;

import com.nd.smartcan.accountclient.UCManager;

/**
 * 当前用户
 */
public class UcManager {

    /** 0 when nobody is signed in. */
    public static long getUserId() {
        UCManager.CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }
}
