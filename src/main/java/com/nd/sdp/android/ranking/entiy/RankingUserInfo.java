package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 当前用户的排名Bean
 */
public class RankingUserInfo extends RankingItemData {
    /**
     * 0 means no reward, 1 a reward to retrieve, 2 a reward already retrieved.
     */
    @JsonProperty("reward_status")
    private int miRewardStatus;

    public int getRewardStatus() {
        return miRewardStatus;
    }
}
