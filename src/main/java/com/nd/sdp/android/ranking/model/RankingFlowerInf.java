/*
 * Declares the two paged red-flower ranking requests, received and sent, each from a start
 * position and item count, answering through a StarCallBack.
 */
package com.nd.sdp.android.ranking.model;

import com.nd.sdp.android.ranking.entiy.RankingFlower;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * 红花排行数据接口
 */
public interface RankingFlowerInf {

    void getRankingFlowerReceive(int startAt, int itemCnt, StarCallBack<RankingFlower> callback);

    void getRankingFlowerSend(int startAt, int itemCnt, StarCallBack<RankingFlower> callback);
}
