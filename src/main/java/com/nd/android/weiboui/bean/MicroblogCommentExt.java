/*
 * Holds one comment on a microblog: its id, the microblog's id, the author's uid, its text and its
 * creation time. It is Serializable, so it can travel as an Intent extra.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weiboui.business.serviceExt.UserExt;

import java.io.Serializable;

/**
 * 微博评论
 */
public class MicroblogCommentExt implements Serializable {
    private String mId;
    private String mMicroblogId;
    private long mUid;
    private String mContent;
    private long mCreateAt;
    /**
     * The constructor does not set this, so it stays null until setUser is called.
     */
    private UserExt mUser;

    public MicroblogCommentExt(String id, String microblogId, long uid, String content, long createAt) {
        mId = id;
        mMicroblogId = microblogId;
        mUid = uid;
        mContent = content;
        mCreateAt = createAt;
    }

    public String getContent() {
        return mContent;
    }

    public UserExt getUser() {
        return mUser;
    }

    public void setUser(UserExt user) {
        mUser = user;
    }
}
