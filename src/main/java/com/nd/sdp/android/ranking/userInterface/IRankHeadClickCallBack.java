/*
 * Receives taps from the my-rank head: the reward button and the head itself.
 */
package com.nd.sdp.android.ranking.userInterface;

/**
 * 我的排名头部点击回调
 */
public interface IRankHeadClickCallBack {

    void onClickReward();

    void onClickHead();
}
