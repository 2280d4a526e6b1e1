/*
 * Maps one first-level tab from JSON: its title, code, red-dot flag and the tags under it. Only
 * the red-dot flag has a setter, so it is the one field the client can change after parsing.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一级Tab Bean
 */
public class RankingTitleTab {
    @JsonProperty("tab_title")
    private String mstrTabTitle;//tab标题
    @JsonProperty("tab_code")
    private String mstrTabCode;//tab编号
    @JsonProperty("show_red_dot")
    private boolean mbShowRedDot;//是否显示红点
    @JsonProperty("tags")
    private RankingTitleTabTag[] mTags;//tab下的标签

    public String getTabTitle() {
        return mstrTabTitle;
    }

    public String getTabCode() {
        return mstrTabCode;
    }

    public boolean getShowRedDot() {
        return mbShowRedDot;
    }

    public void setShowRedDot(boolean bShowRedDot) {
        mbShowRedDot = bShowRedDot;
    }

    public RankingTitleTabTag[] getTabTagArray() {
        return mTags;
    }
}
