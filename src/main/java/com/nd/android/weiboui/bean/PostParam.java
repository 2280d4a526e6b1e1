/*
 * Gathers everything one send needs: its type, text and target microblog, the broadcast flags,
 * scope, location and extra JSON. It also carries a list of image paths and at most one audio, one
 * video and one vote. Only the type and the text are given to the constructor; every other field
 * is filled by setters and otherwise stays null, false or 0. The nested types are Serializable
 * too, so the whole object can be serialized.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.user.MicroblogScope;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发送参数：0 发布、1 转发、2 评论
 */
public class PostParam implements Serializable {
    /**
     * Stored as given; the constructor does not check its range.
     */
    private int mPostType;
    private String mContent;
    private String mMicroblogId;
    private long mMicroblogUserId;
    private boolean mbComposeMore;
    private boolean mbNeedForwardBroadcast;
    private boolean mbNeedCommentBroadcast;
    /**
     * Wall-clock milliseconds at construction. There is no setter, so it stays fixed for the
     * object's life.
     */
    private long mLocalCreateAt;
    private MicroblogScope mScope;
    private GeoInfo mGeoInfo;
    private String mAdditionJson;
    /**
     * The setter keeps the caller's list reference as it is.
     */
    private ArrayList<String> mLocalImgPathList;
    private AudioInfo mAudioInfo;
    private VideoInfo mVideoInfo;
    private VoteInfo mVoteInfo;

    /** 录音文件 */
    public static class AudioInfo implements Serializable {
        private final String mUri;
        /**
         * MicroblogServiceExt.uploadAudio writes this as a string under audio_duration in the
         * addition JSON.
         */
        public final int duration;

        public AudioInfo(String uri, int duration) {
            mUri = uri;
            this.duration = duration;
        }

        public String getUri() {
            return mUri;
        }
    }

    /** 视频文件与缩略图 */
    public static class VideoInfo implements Serializable {
        private final String mUri;
        /**
         * Uploaded after the video; its id goes under video_thumb in the addition JSON.
         */
        public final String videoThumbUri;

        public VideoInfo(String uri, String thumbUri) {
            mUri = uri;
            videoThumbUri = thumbUri;
        }

        public String getUri() {
            return mUri;
        }
    }

    /** 投票 */
    public static class VoteInfo implements Serializable {
        public final String title;
        /**
         * The list reference passed in is kept, not copied.
         */
        public final ArrayList<String> options;

        public VoteInfo(String title, ArrayList<String> options) {
            this.title = title;
            this.options = options;
        }
    }

    public PostParam(int postType, String content) {
        mPostType = postType;
        mContent = content;
        // The timestamp is taken here, at construction, not when the send happens.
        mLocalCreateAt = System.currentTimeMillis();
    }

    public int getPostType() {
        return mPostType;
    }

    public String getContent() {
        return mContent;
    }

    public String getMicroblogId() {
        return mMicroblogId;
    }

    /**
     * Sets the target microblog of a forward or comment: its id and its author's uid together.
     */
    public void setMicroblog(String microblogId, long microblogUserId) {
        mMicroblogId = microblogId;
        mMicroblogUserId = microblogUserId;
    }

    public long getMicroblogUserId() {
        return mMicroblogUserId;
    }

    public boolean isComposeMore() {
        return mbComposeMore;
    }

    public void setComposeMore(boolean bComposeMore) {
        mbComposeMore = bComposeMore;
    }

    public boolean isNeedForwardBroadcast() {
        return mbNeedForwardBroadcast;
    }

    public void setNeedForwardBroadcast(boolean bNeed) {
        mbNeedForwardBroadcast = bNeed;
    }

    public boolean isNeedCommentBroadcast() {
        return mbNeedCommentBroadcast;
    }

    public void setNeedCommentBroadcast(boolean bNeed) {
        mbNeedCommentBroadcast = bNeed;
    }

    public long getLocalCreateAt() {
        return mLocalCreateAt;
    }

    public MicroblogScope getScope() {
        return mScope;
    }

    public void setScope(MicroblogScope scope) {
        mScope = scope;
    }

    public GeoInfo getGeoInfo() {
        return mGeoInfo;
    }

    public void setGeoInfo(GeoInfo geoInfo) {
        mGeoInfo = geoInfo;
    }

    public String getAdditionJson() {
        return mAdditionJson;
    }

    public void setAdditionJson(String additionJson) {
        mAdditionJson = additionJson;
    }

    public ArrayList<String> getLocalImgPathList() {
        return mLocalImgPathList;
    }

    public void setLocalImgPathList(ArrayList<String> localImgPathList) {
        mLocalImgPathList = localImgPathList;
    }

    public AudioInfo getAudioInfo() {
        return mAudioInfo;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        mAudioInfo = audioInfo;
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public VoteInfo getVoteInfo() {
        return mVoteInfo;
    }

    public void setVoteInfo(VoteInfo voteInfo) {
        mVoteInfo = voteInfo;
    }
}
