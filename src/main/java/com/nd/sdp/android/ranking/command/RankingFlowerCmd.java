/*
 * Fetches the flower receive and send rankings over HTTP. Each public method wraps a request in an
 * anonymous StarRequest and hands it to StarCommandHelper together with the caller's callback. The
 * request builds its URL from a URLContants template plus startAt, itemCnt and the current user
 * id. It then swaps the ${_ranking_flower} and ${_orgName} tokens for values read from
 * GlobalHttpConfig at call time, so the host and org are looked up again on every request.
 */
package com.nd.sdp.android.ranking.command;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingFlower;
import com.nd.sdp.android.ranking.model.RankingFlowerInf;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;
import java.util.Map;

public class RankingFlowerCmd implements RankingFlowerInf {


    @Override
    public void getRankingFlowerReceive(final int startAt, final int itemCnt, StarCallBack<RankingFlower> callback) {

        StarCommandHelper.doHttpCommand(new StarRequest(){
            @Override
            public Object execute() throws Exception {
                return fetchFlowerReceiveRank();
            }

            public RankingFlower fetchFlowerReceiveRank() throws Exception {
                // Three values in the order of the template's three '#' slots: start, count, then
                // uid, which is 0 when no user is signed in.
                Object[] args = new Object[]{startAt, itemCnt, RankingConstants.getUserId()};
                String tzUrl = URLUtils.getCompleteUrl(URLContants.GET_FLOWER_RECEIVE, args);
                //GET
                Map<String, Object> params = new HashMap<String, Object>();
                String serviceRanking = (String)GlobalHttpConfig.getArgument("_ranking_flower");
                String orgName = (String)GlobalHttpConfig.getArgument("_orgName");
                // String.replace throws NullPointerException if either GlobalHttpConfig argument
                // is null, so both keys must be set before this runs.
                tzUrl = tzUrl.replace("${_ranking_flower}", serviceRanking).replace("${_orgName}", orgName);
                // The params map stays empty because every query value is already in the URL.
                return getDao().doGet(tzUrl, params, RankingFlower.class);
            }
        }, callback);

    }

    @Override
    public void getRankingFlowerSend(final int startAt, final int itemCnt, StarCallBack<RankingFlower> callback) {

        StarCommandHelper.doHttpCommand(new StarRequest(){
            @Override
            public Object execute() throws Exception {
                return fetchFlowerSendRank();
            }

            public RankingFlower fetchFlowerSendRank() throws Exception {
                // Same steps as the receive request; only the GET_FLOWER_SEND template differs.
                Object[] args = new Object[]{startAt, itemCnt, RankingConstants.getUserId()};
                String tzUrl = URLUtils.getCompleteUrl(URLContants.GET_FLOWER_SEND, args);
                //GET
                Map<String, Object> params = new HashMap<String, Object>();
                String serviceRanking = (String)GlobalHttpConfig.getArgument("_ranking_flower");
                String orgName = (String)GlobalHttpConfig.getArgument("_orgName");
                tzUrl = tzUrl.replace("${_ranking_flower}", serviceRanking).replace("${_orgName}", orgName);
                return getDao().doGet(tzUrl, params, RankingFlower.class);
            }
        }, callback);
    }

}
