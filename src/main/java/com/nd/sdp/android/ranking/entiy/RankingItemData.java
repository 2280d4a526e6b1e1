/*
 * One ranking row as parsed from JSON through the annotated private fields. Rank and value arrive
 * as strings, not numbers, and honors arrive as a string array.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 榜单项Bean
 */
public class RankingItemData {
    @JsonProperty("uid")
    private String mstrUid;//用户id
    @JsonProperty("name")
    private String mstrName;//名字
    @JsonProperty("user_icon")
    private String mstrUserIcon;//头像地址
    @JsonProperty("rank")
    private String mstrRank;//名次
    @JsonProperty("rank_desc")
    private String mstrRankDesc;//名次描述
    @JsonProperty("value")
    private String mstrValue;//排行数值
    @JsonProperty("group_name")
    private String mstrGroupName;//部门
    @JsonProperty("description")
    private String mstrDescription;//描述
    @JsonProperty("honors")
    private String[] mHonors;//荣誉
    /**
     * Unlike the other fields, this one has no JSON key annotation. It is 0 until setStyleType is
     * called.
     */
    private int miStyleType;

    public String getUid() {
        return mstrUid;
    }

    public String getName() {
        return mstrName;
    }

    public String getUserIcon() {
        return mstrUserIcon;
    }

    public String getRank() {
        return mstrRank;
    }

    public String getRankDesc() {
        return mstrRankDesc;
    }

    public String getValue() {
        return mstrValue;
    }

    public String getGroupName() {
        return mstrGroupName;
    }

    public String getDescription() {
        return mstrDescription;
    }

    public String[] getRankingHonorses() {
        // Returns the array itself, not a copy, so changes to it show in this object.
        return mHonors;
    }

    public int getStyleType() {
        return miStyleType;
    }

    public void setStyleType(int iStyleType) {
        miStyleType = iStyleType;
    }
}
