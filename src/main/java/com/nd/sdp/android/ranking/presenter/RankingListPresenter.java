/*
 * Builds and sends the ranking HTTP requests from one shared instance: a page of a list, the page
 * holding the current user, and a reward claim. Each URL gets the component parameter appended
 * through URLUtils.appendCmpParam, and both GETs share the tab, tag, show-type and uid parameters
 * from getParams. Every request runs through StarCommandHelper.doHttpCommand, whose StarRequest
 * calls the DAO and whose result reaches the caller's StarCallBack.
 */
package com.nd.sdp.android.ranking.presenter;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 榜单列表Presenter，静态单例，随主界面销毁
 */
public class RankingListPresenter extends BasePresenter {
    private static final String TAG = "RankingListPresenter";
    /**
     * Created lazily by getInstance; destroyInstance drops it so the next getInstance builds a
     * fresh one.
     */
    private static RankingListPresenter sInstance;

    /**
     * Synchronized so two threads asking at once cannot each create an instance.
     */
    public static synchronized RankingListPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new RankingListPresenter();
        }
        return sInstance;
    }

    public static synchronized void destroyInstance() {
        sInstance = null;
    }

    /**
     * @param iStartAt    起始名次
     * @param iDirection  1--向后拉取，-1--向前拉取
     * @category 排行<BR>
     */
    public void getRankingListData(String strTabCode, String strTagCode, int iShowType, int iStartAt, int iDirection,
                                   String strCmpParam, StarCallBack<RankingListData> callBack) {
        // The paging values go on top of the shared parameters; RankingRecyclerView passes, for
        // example, 21 with direction 1 after a page ending at rank 20.
        Map<String, Object> params = getParams(strTabCode, strTagCode, iShowType);
        params.put("startAt", iStartAt);
        params.put("scroll_type", iDirection);
        doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_LIST_DATA, strCmpParam), params, callBack);
    }

    /**
     * 当前用户所在的那一页
     */
    public void getMyRankingData(int iShowType, String strTabCode, String strTagCode, String strCmpParam,
                                 StarCallBack<RankingListData> callBack) {
        // Carries no start rank or direction, so which page comes back depends on the shared
        // parameters alone.
        doGet(URLUtils.appendCmpParam(URLContants.GET_MY_RANKING_DATA, strCmpParam),
                getParams(strTabCode, strTagCode, iShowType), callBack);
    }

    public void retrieveReward(final RankRetrieveRewardRequest request, final String strCmpParam,
                               StarCallBack<RankRetrieveRewardResult> callBack) {
        StarCommandHelper.doHttpCommand(new StarRequest() {
            @Override
            public Object execute() throws Exception {
                // Hands the request object and an empty parameter map to the DAO's POST and reads
                // the reply as RankRetrieveRewardResult.
                return getDao().doPost(URLUtils.appendCmpParam(URLContants.RETRIEVE_RANK_REWARD, strCmpParam),
                        request, new HashMap<String, Object>(), RankRetrieveRewardResult.class);
            }
        }, callBack);
    }

    /**
     * The uid is read from RankingConstants on each call, so a request made after the user changes
     * carries the new id.
     */
    private Map<String, Object> getParams(String strTabCode, String strTagCode, int iShowType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tab_code", strTabCode);
        params.put("tag", strTagCode);
        params.put("show_type", iShowType);
        params.put("uid", RankingConstants.getUserId());
        return params;
    }

    /**
     * Shared by both list requests; the URL and map are captured as finals so the deferred execute
     * uses them when the command runs.
     */
    private void doGet(final String strUrl, final Map<String, Object> params, StarCallBack<RankingListData> callBack) {
        StarCommandHelper.doHttpCommand(new StarRequest() {
            @Override
            public Object execute() throws Exception {
                return getDao().doGet(strUrl, params, RankingListData.class);
            }
        }, callBack);
    }
}
