/*
 * Reply to a reward claim, read by Jackson through the annotated private fields. Keys missing from
 * the JSON leave the defaults: null strings, status 0 and no red dot.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 领取排行榜奖励结果Bean
 */
public class RankRetrieveRewardResult {
    @JsonProperty("tab_code")
    private String mstrTabCode;
    @JsonProperty("reward_status")
    private int miRewardStatus;
    @JsonProperty("show_red_dot")
    private boolean mbNeedShowRedDot;
    @JsonProperty("desc")
    private String mstrDesc;

    public String getTabCode() {
        return mstrTabCode;
    }

    public int getRewardStatus() {
        return miRewardStatus;
    }

    public boolean getNeedShowRedDot() {
        return mbNeedShowRedDot;
    }

    public String getDesc() {
        return mstrDesc;
    }
}
