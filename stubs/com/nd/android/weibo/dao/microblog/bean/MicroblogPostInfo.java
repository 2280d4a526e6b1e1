package com.nd.android.weibo.dao.microblog.bean;

/**
 * Stand-in for the microblog SDK's request bean: what a new microblog and a repost both carry.
 */
public abstract class MicroblogPostInfo {
    private String content;
    private String source;
    private String latitude;
    private String longtitude;
    private String city;
    private String adderss;
    private String scopeId;
    private int scopeType;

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
