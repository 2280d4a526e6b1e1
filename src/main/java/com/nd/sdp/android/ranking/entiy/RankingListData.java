/*
 * Holds one page of ranking results as Jackson maps them from the server's JSON, with read-only
 * getters: the items, the current user's entry and whether to show it, a style code, whether this
 * is the last page, and the text for the bottom of that last page.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 榜单列表数据Bean
 */
public class RankingListData {
    @JsonProperty("items")
    private RankingItemData[] mData;//榜单项
    @JsonProperty("user_info")
    private RankingUserInfo mUserInfo;//当前用户排名
    @JsonProperty("show_myrank")
    private boolean mbShowMyRank;//是否展示“我的排名“
    @JsonProperty("style_type")
    private int miStyleType;//样式
    @JsonProperty("is_last_page")
    private boolean mbLastPage;//是否最后一页
    @JsonProperty("end_text")
    private String mstrEndText;//最后一页的底部文本

    public RankingItemData[] getData() {
        return mData;
    }

    public RankingUserInfo getUserInfo() {
        return mUserInfo;
    }

    public boolean getShowMyRank() {
        return mbShowMyRank;
    }

    public int getStyleType() {
        return miStyleType;
    }

    public boolean isLastPage() {
        return mbLastPage;
    }

    public String getEndText() {
        return mstrEndText;
    }
}
