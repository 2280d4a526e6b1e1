/*
 * Receives the tag chosen in the tag popup, after it has been marked current.
 */
package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;

/**
 * 标签弹层点击回调
 */
public interface IRankTagClickCallBack {

    void onClickTag(RankingTitleTabTag tag);
}
