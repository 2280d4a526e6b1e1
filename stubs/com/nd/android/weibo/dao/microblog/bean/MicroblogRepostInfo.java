package com.nd.android.weibo.dao.microblog.bean;

/**
 * Stand-in for the microblog SDK's request bean of a repost of a microblog.
 */
public class MicroblogRepostInfo extends MicroblogPostInfo {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
