/*
 * Extends MicroblogService with attachment uploads, publishing and reposting. Each upload helper
 * sends a file through uploadFile and writes extra data into the caller's addition JSON. It
 * returns the file's id, or an empty string when an upload gives null, so callers test for empty.
 * Results from create and repost are turned into MicroblogInfoExt. repostMicroblog can also add
 * the same text as a comment on the original.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.MicroblogService;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 微博服务：上传附件、发布与转发
 */
public class MicroblogServiceExt extends MicroblogService {

    /**
     * Uploads the images in order; the ids are joined with commas and also listed in the addition
     * as "images". Empty when any image fails.
     */
    public String uploadImageList(List<String> localPaths, JSONObject addition, long orgId, long vOrgId) throws DaoException {
        StringBuilder ids = new StringBuilder();
        // Uploads run one at a time in list order. An empty list skips the loop, stores an empty
        // images value and returns empty, which looks the same as a failure.
        for (String path : localPaths) {
            String id = uploadFile(path);
            // Returns at the first failure. Images already uploaded stay on the server, and the
            // addition JSON is left unchanged.
            if (id == null) {
                return "";
            }
            // A comma goes before every id except the first, so ids a, b and c give "a,b,c".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        putAddition(addition, "images", ids.toString());
        return ids.toString();
    }

    /** The audio's id, its length kept in the addition; empty when the upload fails. */
    public String uploadAudio(PostParam.AudioInfo audioInfo, JSONObject addition, long orgId, long vOrgId) throws DaoException {
        String id = uploadFile(audioInfo.getUri());
        if (id == null) {
            return "";
        }
        // Written only after a successful upload, as a string; a duration of 15 becomes "15".
        putAddition(addition, "audio_duration", String.valueOf(audioInfo.duration));
        return id;
    }

    /** The video's id, its thumbnail uploaded beside it; empty when either upload fails. */
    public String uploadVideo(PostParam.VideoInfo videoInfo, JSONObject addition, long orgId, long vOrgId) throws DaoException {
        String id = uploadFile(videoInfo.getUri());
        // The thumbnail is uploaded only if the video succeeded, so a null from either upload
        // leaves thumbId null.
        String thumbId = id == null ? null : uploadFile(videoInfo.videoThumbUri);
        if (thumbId == null) {
            return "";
        }
        putAddition(addition, "video_thumb", thumbId);
        return id;
    }

    public MicroblogInfoExt createMicroblog(MicroblogPublishInfo info, long orgId, long vOrgId) throws DaoException {
        // Publishes as GlobalSetting's uid and converts the server's microblog.
        return toInfoExt(create(info, GlobalSetting.getUid(), orgId, vOrgId));
    }

    public MicroblogInfoExt repostMicroblog(long uid, MicroblogRepostInfo info, boolean isComposeMore, long orgId,
                                            long vOrgId) throws DaoException {
        // The repost is made first, and the comment is added only if the repost returns without an
        // exception. If the comment then throws, the repost already exists but this result is
        // never returned.
        MicroblogInfoExt microblog = toInfoExt(repost(info, GlobalSetting.getUid(), orgId, vOrgId));
        if (isComposeMore) {
            // info.getId() is the original microblog's id, so the comment lands on the original,
            // not on the new repost.
            comment(info.getId(), GlobalSetting.getUid(), info.getContent());
        }
        return microblog;
    }

    private static MicroblogInfoExt toInfoExt(Microblog microblog) {
        return new MicroblogInfoExt(microblog.id, microblog.mid, microblog.uid, microblog.content, microblog.category,
                microblog.scopeType, microblog.scopeId, microblog.createAt);
    }

    /**
     * Wraps the checked JSONException into a DaoException, passing 0 as its first argument and the
     * JSON error message, so callers handle a single exception type.
     */
    private static void putAddition(JSONObject addition, String key, String value) throws DaoException {
        try {
            addition.put(key, value);
        } catch (JSONException e) {
            throw new DaoException(0, e.getMessage());
        }
    }
}
