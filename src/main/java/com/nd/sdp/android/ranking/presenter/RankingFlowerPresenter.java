/*
 * Passes requests for the received and sent flower rankings to a RankingFlowerCmd created in the
 * constructor. Start index, count and callback go through unchanged, and results reach the caller
 * only through that callback.
 */
package com.nd.sdp.android.ranking.presenter;

import android.content.Context;

import com.nd.sdp.android.ranking.command.RankingFlowerCmd;
import com.nd.sdp.android.ranking.entiy.RankingFlower;
import com.nd.sdp.android.ranking.model.RankingFlowerInf;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

public class RankingFlowerPresenter extends BasePresenter {
    private static final String TAG = "RankingFlowerPresenter";
    private Context mContext = null;
    public RankingFlower rankingFlower;
    /**
     * Held through the RankingFlowerInf interface, and every request goes through it.
     */
    private RankingFlowerInf rankingFlowerCmd = null;

    public RankingFlowerPresenter(Context context){
        rankingFlowerCmd = new RankingFlowerCmd();
        mContext = context;
    }

    /**
     * @param iStartAt
     * @param iNum
     * @param callBack void<BR>
     * @category 排行<BR>
     */
    public void getRankingFlowerReceive(int iStartAt, int iNum, StarCallBack<RankingFlower> callBack){
        // Returns at once; the outcome is delivered to callBack.
        rankingFlowerCmd.getRankingFlowerReceive(iStartAt, iNum, callBack);
    }
    /**
     * @category 排行<BR>
     */
    public void getRankingFlowerSend(int iStartAt, int iNum,StarCallBack<RankingFlower> callBack){
        rankingFlowerCmd.getRankingFlowerSend(iStartAt, iNum, callBack);
    }
}
