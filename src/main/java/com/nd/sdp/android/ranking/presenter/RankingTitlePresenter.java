/*
 * Fetches the tabs and tags for the ranking screen with one GET carrying the current user's uid
 * and the component parameter, and parses the reply as RankingTitles. The request runs through
 * StarCommandHelper, and the result reaches the given StarCallBack. The constructor takes a
 * context but keeps nothing.
 */
package com.nd.sdp.android.ranking.presenter;

import android.content.Context;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.util.URLUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 榜单标题Presenter
 */
public class RankingTitlePresenter extends BasePresenter {
    private static final String TAG = "RankingTitlePresenter";

    public RankingTitlePresenter(Context context) {
    }

    /**
     * @param strCmpParam 组件参数
     * @param callBack    结果回调
     * @category 排行<BR>
     */
    public void getRankTitles(final String strCmpParam, StarCallBack<RankingTitles> callBack) {
        StarCommandHelper.doHttpCommand(new StarRequest() {
            @Override
            public Object execute() throws Exception {
                // The parameter map is built inside execute, so the uid is read when the command
                // runs, not when getRankTitles is called.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("uid", RankingConstants.getUserId());
                return getDao().doGet(URLUtils.appendCmpParam(URLContants.GET_RANK_TITLES, strCmpParam), params, RankingTitles.class);
            }
        }, callBack);
    }
}
