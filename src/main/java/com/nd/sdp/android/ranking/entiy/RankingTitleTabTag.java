/*
 * Maps one first-level tab tag from JSON through Jackson, with its name, its code, whether to show
 * the user's own rank, a nested help config and a style type, plus a flag for the current tab.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 一级Tab标签Bean
 */
public class RankingTitleTabTag {
    @JsonProperty("tag_name")
    private String mstrTagName;//tag名字
    @JsonProperty("tag_code")
    private String mstrTagCode;//tag编号
    @JsonProperty("show_myrank")
    private boolean mbShowMyRank;//是否展示“我的排名“
    @JsonProperty("help_config")
    private RankingHelpConfig mHelpConfig;//帮助配置
    @JsonProperty("style_type")
    private int miStyleType;
    /**
     * Has no JsonProperty name and starts false; setIsCurrent marks the selected tab.
     */
    private boolean mbCurrent;

    public void setIsCurrent(boolean bCurrent){
        mbCurrent = bCurrent;
    }

    public boolean getIsCurrent(){
        return mbCurrent;
    }

    public String getTagName(){
        return mstrTagName;
    }

    public String getTagCode(){
        return mstrTagCode;
    }

    public RankingHelpConfig getHelpConfig(){
        return mHelpConfig;
    }

    public int getStyleType(){
        return miStyleType;
    }
}
