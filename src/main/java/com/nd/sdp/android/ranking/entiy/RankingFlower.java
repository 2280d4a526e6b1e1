/*
 * Flower ranking as parsed: an array of ranking items and the total number of people ranked.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 红花排行Bean
 */
public class RankingFlower {
    @JsonProperty("items")
    private RankingItemData[] mItems;//排行项
    @JsonProperty("total")
    private int miTotal;//总人数

    public RankingItemData[] getItems() {
        return mItems;
    }

    public int getTotal() {
        return miTotal;
    }
}
