package com.nd.android.weibo.dao.microblog.bean;

/**
 * Stand-in for the microblog SDK's request bean of a new microblog.
 */
public class MicroblogPublishInfo {
    private String imageList;
    private String audioId;
    private String videoId;
    private String voteId;
    private String category;
    private String addition;
    private String content;
    private String source;
    private String latitude;
    private String longtitude;
    private String city;
    private String adderss;
    private String scopeId;
    private int scopeType;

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

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAdderss(String adderss) {
        this.adderss = adderss;
    }

    public String getAdderss() {
        return adderss;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public int getScopeType() {
        return scopeType;
    }
}
