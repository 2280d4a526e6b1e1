/*
 * An enum singleton that gives the app one lazily created MicroblogServiceExt and one
 * CommentService. The service is created on the first getMicroBlogService call under the enum's
 * lock, so callers that arrive at the same time share one instance. CommentService is an inner
 * class and reaches the service through that same getter.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.MicroblogService;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

/**
 * 微博业务入口
 */
public enum MicroblogManager {
    INSTANCE;

    private MicroblogServiceExt mMicroblogService;
    /**
     * An inner, non-static instance, so its methods can call the enclosing getMicroBlogService.
     */
    private final CommentService mCommentService = new CommentService();

    public synchronized MicroblogServiceExt getMicroBlogService() {
        if (mMicroblogService == null) {
            mMicroblogService = new MicroblogServiceExt();
        }
        return mMicroblogService;
    }

    public CommentService getMicroblogCommentService() {
        return mCommentService;
    }

    /** 评论服务 */
    public class CommentService {

        /** With composeMore the comment is also reposted to the scope. */
        public MicroblogCommentExt createMicroComment(MicroblogScope scope, long microblogUid, String microblogId,
                                                      String content, boolean composeMore) throws DaoException {
            MicroblogServiceExt service = getMicroBlogService();
            // The comment goes first, as the signed-in user. A DaoException here ends the method
            // before any repost.
            MicroblogService.Comment comment = service.comment(microblogId, GlobalSetting.getUid(), content);
            // Without a scope, composeMore is ignored and only the comment is made.
            if (composeMore && scope != null) {
                MicroblogRepostInfo repost = new MicroblogRepostInfo();
                repost.setId(microblogId);
                repost.setContent(content);
                repost.setScopeId(scope.scopeId);
                repost.setScopeType(scope.scopeType);
                service.repost(repost, GlobalSetting.getUid(), GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
            }
            // Built from the server's reply; its user is left null.
            return new MicroblogCommentExt(comment.id, comment.microblogId, comment.uid, comment.content, comment.createAt);
        }
    }
}
