package com.nd.android.weibo.dao.microblog.bean;

/**
 * Stand-in for the microblog SDK's request bean of a new microblog.
 */
public class MicroblogPublishInfo extends MicroblogPostInfo {
    private String imageList;
    private String audioId;
    private String videoId;
    private String voteId;
    private String category;
    private String addition;

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getImageList() {
        return imageList;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getAddition() {
        return addition;
    }
}
