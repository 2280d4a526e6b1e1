/*
 * Keeps the request URL templates and publishes the host and org values they refer to. The
 * templates keep ${...} tokens and '#' slots instead of real values, so the static block builds
 * them once and they never need rebuilding. setServiceUrl only refreshes the _ranking_flower,
 * _ranking and _orgName globals that those tokens name.
 */
package com.nd.sdp.android.ranking.common;

public class URLContants {

    //获取收花排行榜数据
    public static String GET_FLOWER_RECEIVE;

    //获取送花排行榜数据
    public static String GET_FLOWER_SEND;

    //获取排行榜标题
    public static String GET_RANK_TITLES;

    //获取排行榜列表数据
    public static String GET_RANK_LIST_DATA;

    //领取排行榜奖励
    public static String RETRIEVE_RANK_REWARD;

    //获取当前用户的排名数据
    public static String GET_MY_RANKING_DATA;

    static {
        //动态加载url key
        BaseParam.putGlobal("_ranking_flower", RankingConstants.SERVICE_RANKING_FLOWER);
        BaseParam.putGlobal("_ranking", RankingConstants.SERVICE_RANKING);
        BaseParam.putGlobal("_orgName", RankingConstants.ORG_NAME);

        // Receive and send are built on ${_ranking_flower}. Both use v0.8 with three
        // '#' slots, while the other templates use v0.1 with named tokens.
        GET_FLOWER_RECEIVE = "${_ranking_flower}/v0.8/${_orgName}/rank/#/#?uid=#&responseCode=receiveFlowerRank";
        GET_FLOWER_SEND = "${_ranking_flower}/v0.8/${_orgName}/rank/#/#?uid=#&responseCode=sendFlowerRank";
        GET_RANK_TITLES = "${_ranking}/v0.1/${_orgName}/rank/compRank?uid=${uid}";
        GET_RANK_LIST_DATA = "${_ranking}/v0.1/${_orgName}/rank/${tab_code}?show_type=${show_type}&start=${startAt}&scroll_type=${scroll_type}&uid=${uid}&tag=${tag}";
        RETRIEVE_RANK_REWARD = "${_ranking}/v0.1/${_orgName}/rank/reward";
        GET_MY_RANKING_DATA = "${_ranking}/v0.1/${_orgName}/rank/${tab_code}/myRank?show_type=${show_type}&uid=${uid}&tag=${tag}";
    }

    /**
     * 服务地址初始化
     */
    public static void setServiceUrl(){
        // Reads the RankingConstants fields at call time, so it must run after they change; setEnv
        // and setOrg already call it.
        BaseParam.putGlobal("_ranking_flower", RankingConstants.SERVICE_RANKING_FLOWER);
        BaseParam.putGlobal("_ranking", RankingConstants.SERVICE_RANKING);
        BaseParam.putGlobal("_orgName", RankingConstants.ORG_NAME);
    }
}
