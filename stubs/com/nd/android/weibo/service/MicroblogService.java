package com.nd.android.weibo.service;

import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the microblog SDK's service and the microblog server behind it, which can't be
 * had: microblogs, comments and votes are kept in memory with the ids the server gives, and
 * uploaded files in a local folder ("microblog_server" in the app's files).
 */
public class MicroblogService {

    private static final AtomicLong sNextId = new AtomicLong(1);
    private static final Map<String, Microblog> sMicroblogs = new ConcurrentHashMap<>();

    /** A microblog as the server keeps it. */
    public static class Microblog {
        public String id;
        public long mid;
        public long uid;
        public String content;
        public String category;
        public String imageList;
        public String audioId;
        public String videoId;
        public String voteId;
        public String addition;
        public String source;
        public String address;
        public String forwardId;
        public int scopeType;
        public String scopeId;
        public long orgId;
        public long vOrgId;
        public long createAt;
    }

    /** A comment as the server keeps it. */
    public static class Comment {
        public String id;
        public String microblogId;
        public long uid;
        public String content;
        public long createAt;
    }

    /** Stores the file; null when it can't be read. */
    public String uploadFile(String localPath) {
        File source = new File(localPath);
        if (!source.isFile()) {
            return null;
        }
        String id = "file" + sNextId.getAndIncrement();
        File target = new File(new File(AppContextUtils.getContext().getFilesDir(), "microblog_server"), id);
        target.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            in.transferTo(out);
            in.close();
            out.close();
            return id;
        } catch (Exception e) {
            return null;
        }
    }

    public String createVote(String title, List<String> options) {
        if (title == null || title.isEmpty() || options == null || options.size() < 2) {
            return null;
        }
        return "vote" + sNextId.getAndIncrement();
    }

    public Microblog create(MicroblogPublishInfo info, long uid, long orgId, long vOrgId) throws DaoException {
        if ((info.getContent() == null || info.getContent().isEmpty()) && info.getImageList() == null
                && info.getAudioId() == null && info.getVideoId() == null) {
            throw new DaoException(400, "empty microblog");
        }
        Microblog microblog = newMicroblog(uid, info.getContent(), info.getSource(), info.getAdderss(),
                info.getScopeType(), info.getScopeId(), orgId, vOrgId);
        microblog.category = info.getCategory();
        microblog.imageList = info.getImageList();
        microblog.audioId = info.getAudioId();
        microblog.videoId = info.getVideoId();
        microblog.voteId = info.getVoteId();
        microblog.addition = info.getAddition();
        return microblog;
    }

    public Microblog repost(MicroblogRepostInfo info, long uid, long orgId, long vOrgId) throws DaoException {
        if (info.getId() == null || !sMicroblogs.containsKey(info.getId())) {
            throw new DaoException(404, "microblog not found: " + info.getId());
        }
        Microblog microblog = newMicroblog(uid, info.getContent(), info.getSource(), info.getAdderss(),
                info.getScopeType(), info.getScopeId(), orgId, vOrgId);
        microblog.category = "text,forward";
        microblog.forwardId = info.getId();
        return microblog;
    }

    public Comment comment(String microblogId, long uid, String content) throws DaoException {
        if (microblogId == null || !sMicroblogs.containsKey(microblogId)) {
            throw new DaoException(404, "microblog not found: " + microblogId);
        }
        if (content == null || content.isEmpty()) {
            throw new DaoException(400, "empty comment");
        }
        Comment comment = new Comment();
        comment.id = "comment" + sNextId.getAndIncrement();
        comment.microblogId = microblogId;
        comment.uid = uid;
        comment.content = content;
        comment.createAt = System.currentTimeMillis();
        return comment;
    }

    private Microblog newMicroblog(long uid, String content, String source, String address, int scopeType,
                                   String scopeId, long orgId, long vOrgId) {
        Microblog microblog = new Microblog();
        microblog.mid = sNextId.getAndIncrement();
        microblog.id = "mb" + microblog.mid;
        microblog.uid = uid;
        microblog.content = content;
        microblog.source = source;
        microblog.address = address;
        microblog.scopeType = scopeType;
        microblog.scopeId = scopeId;
        microblog.orgId = orgId;
        microblog.vOrgId = vOrgId;
        microblog.createAt = System.currentTimeMillis();
        sMicroblogs.put(microblog.id, microblog);
        return microblog;
    }
}
