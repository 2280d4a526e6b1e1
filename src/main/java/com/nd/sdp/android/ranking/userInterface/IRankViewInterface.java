/*
 * Operations a host drives on a ranking view: paging by direction, jumping to the user's page,
 * clearing, reward button state, callbacks and the component parameter.
 */
package com.nd.sdp.android.ranking.userInterface;

/**
 * 榜单视图（列表或宫格）接口
 */
public interface IRankViewInterface {

    void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, int position);

    void getMyRankingData();

    void clearData();

    void setRetrieveBtn(int iRewardStatus);

    void setOperateCallBack(IRankOperateCallBack callBack);

    void setHeadClickCallBack(IRankHeadClickCallBack callBack);

    void setCmpParam(String strCmpParam);
}
