/*
 * Body of a reward claim request: three strings written under the JSON keys given in the
 * annotations. There are no getters, so the annotations alone expose the fields to Jackson.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 领取排行榜奖励请求Bean
 */
public class RankRetrieveRewardRequest {
    @JsonProperty("tab_code")
    private String mstrTabCode;
    @JsonProperty("uid")
    private String mstrUid;
    @JsonProperty("tag_code")
    private String mstrTagCode;

    public RankRetrieveRewardRequest(String strTabCode, String strUid, String strTagCode) {
        mstrTabCode = strTabCode;
        mstrUid = strUid;
        mstrTagCode = strTagCode;
    }
}
