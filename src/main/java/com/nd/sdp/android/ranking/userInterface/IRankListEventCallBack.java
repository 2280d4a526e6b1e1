/*
 * Lets a ranking page pass a reward claim result up to its host.
 */
package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;

/**
 * 榜单页通知主界面的回调
 */
public interface IRankListEventCallBack {

    void onRetrieveReward(RankRetrieveRewardResult result);
}
