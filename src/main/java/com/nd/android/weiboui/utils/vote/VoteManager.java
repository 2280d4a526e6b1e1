package com.nd.android.weiboui.utils.vote;

import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.MicroblogManager;

/**
 * 投票
 */
public class VoteManager {
    private static final VoteManager sInstance = new VoteManager();

    public static VoteManager getInstance() {
        return sInstance;
    }

    /** Creates the vote and waits for its id; null when it is refused. */
    public String createVoteAsync(PostParam.VoteInfo voteInfo) {
        return MicroblogManager.INSTANCE.getMicroBlogService().createVote(voteInfo.title, voteInfo.options);
    }
}
