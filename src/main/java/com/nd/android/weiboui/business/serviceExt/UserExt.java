/*
 * Wraps a microblog user's uid. getCurMicroblogUser builds a new instance for the signed-in uid on
 * every call, so instances are not shared.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.weibo.GlobalSetting;

import java.io.Serializable;

/**
 * 微博用户
 */
public class UserExt implements Serializable {
    private final long mUid;

    public UserExt(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }

    /** The signed-in user. */
    public static UserExt getCurMicroblogUser() {
        return new UserExt(GlobalSetting.getUid());
    }
}
