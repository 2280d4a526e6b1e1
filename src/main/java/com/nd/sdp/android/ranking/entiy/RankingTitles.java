/*
 * Wraps the array of first-level tabs that the titles request returns as JSON.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 榜单标题Bean
 */
public class RankingTitles {
    @JsonProperty("tabs")
    private RankingTitleTab[] mTabs;//所有tab

    public RankingTitleTab[] getTabs() {
        return mTabs;
    }
}
