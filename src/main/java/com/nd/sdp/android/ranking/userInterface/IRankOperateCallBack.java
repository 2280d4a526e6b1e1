/*
 * Lets a ranking view ask its host to show or hide a fixed my-rank header.
 */
package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingListData;

/**
 * 榜单视图通知榜单页显示或隐藏固定头部
 */
public interface IRankOperateCallBack {

    void hideHeaderIfNeed();

    void showHeader(RankingListData result, boolean bClear);
}
