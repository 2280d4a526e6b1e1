package com.nd.android.weibo.bean.user;

import java.io.Serializable;

/**
 * Stand-in for the microblog SDK's scope: where a microblog is shown (type and id) and the
 * request source (branch) a list is cached under.
 */
public class MicroblogScope implements Serializable {

    public static final int TYPE_PUBLIC = 0;
    public static final int TYPE_CIRCLE = 1;

    public int scopeType;
    public String scopeId;
    public int branch;

    public MicroblogScope(int scopeType, String scopeId, int branch) {
        this.scopeType = scopeType;
        this.scopeId = scopeId;
        this.branch = branch;
    }
}
