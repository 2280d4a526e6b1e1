/*
 * Connects the ranking module to the app-factory component lifecycle. afterInit copies the
 * component config and the environment into the static fields of RankingConstants. onInit starts
 * the page delegate and the image loader, and each login event stores the organization id that
 * getOrgName finds. Navigation arrives through goPage, or through receiveEvent with this module's
 * cmp prefix. For the page names "rankingList" and "testCmp", the query part of the URL is saved
 * into RankingConstants.sCMP_PARAM before the activity starts in a new task; RankingMainActivity
 * copies that value when it is constructed.
 */
package com.nd.sdp.android.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.RankingConstants.RankingShowType;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;

public class RankingComponent extends ComponentBase {

    private static final String TAG = "RankingComponent";
    private PageDelegate pageDelegate = new PageDelegate(this);

    @Override
    public void afterInit() {
        // The config values and the environment are set in RankingConstants before the base class
        // finishes its init.
        getConfig();
        RankingConstants.setEnv(this.getEnvironment());

        super.afterInit();
    }

    private void getConfig() {
        IConfigBean configBean = getComponentConfigBean();
        if (configBean != null) {

            // Missing keys fall back to these defaults: off for the my-rank fix and for flowers,
            // on for the personal-page jump and the help button, and TYPE_LIST_FIRST for the show
            // type. With no config bean, the fields keep their current values.
            RankingConstants.MY_RANK_FIX = configBean.getPropertyBool("is_my_rank_fix", false);
            RankingConstants.RANKING_SEND_FLOWER = configBean.getPropertyBool("is_send_flower", false);
            RankingConstants.RANKING_JUMP_PERSONAL = configBean.getPropertyBool("is_go_to_personal_page", true);
            RankingConstants.RANKING_SHOW_TYPE = configBean.getPropertyInt("show_type", RankingShowType.TYPE_LIST_FIRST);
            RankingConstants.RANKING_SHOW_HELP_BUTTON = configBean.getPropertyBool("show_help_button", true);
        }

        // Keeps the show type inside TYPE_LIST..TYPE_FALL_FIRST inclusive. Any value outside that
        // range, whether it came from "show_type" or was already stored, becomes TYPE_LIST_FIRST.
        if (RankingConstants.RANKING_SHOW_TYPE > RankingShowType.TYPE_FALL_FIRST || RankingConstants.RANKING_SHOW_TYPE < RankingShowType.TYPE_LIST) {
            RankingConstants.RANKING_SHOW_TYPE = RankingShowType.TYPE_LIST_FIRST;
        }
    }

    @Override
    public void onInit() {
        pageDelegate.onStart();
        ImageLoaderUtils.initImageLoader(this.getContext());
    }

    @Override
    public void loginEvent(MapScriptable mapScriptable) {
        // The org id is looked up again on every login event.
        RankingConstants.setOrg(getOrgName());
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null) {
            PageWrapper pageWrapper = this.getPage(context, pageUri);
            // getPage returns null for any protocol other than "cmp", so such URIs are dropped
            // without a message.
            if (pageWrapper == null) {
                return;
            }

            // "flowerRanking" is accepted but does nothing. Any name other than "rankingList" or
            // "testCmp" shows a "参数错误" toast.
            if (!pageUri.getPageName().equals("flowerRanking")) {
                if (pageUri.getPageName().equals("rankingList")) {
                    Intent intent = new Intent(context, RankingMainActivity.class);
                    // Must run before startActivity, because the new activity reads sCMP_PARAM in
                    // its field initializer.
                    getParamString(pageUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }

                /**测试接口使用*/
                if (pageUri.getPageName().equals("testCmp")) {
                    Intent intentUtest = new Intent(context, TestCmpActivity.class);
                    getParamString(pageUri);
                    intentUtest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentUtest);
                    return;
                }

                ToastUtil.show("参数错误");

            }
        }
    }

    private void getParamString(PageUri pageUri) {
        if (pageUri == null || TextUtils.isEmpty(pageUri.getPageUrl())) {
            return;
        }

        String url = pageUri.getPageUrl();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            RankingConstants.sCMP_PARAM = "";
            return;
        }

        String[] urls = url.split("[?]");

        if (urls != null && urls.length > 1) {
            RankingConstants.sCMP_PARAM = urls[1];
            return;
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodPath, MapScriptable mapScriptable) {
        if (methodPath == null) {
            return null;
        }

        // Navigates only for this module's own cmp prefix, then always hands the event to the base
        // class and returns its result.
        if (methodPath.startsWith("cmp://com.nd.pbl.pblrankinglist/")) {
            PageUri pageUri = new PageUri(methodPath);
            this.goPage(context, pageUri);
        }

        return super.receiveEvent(context, methodPath, mapScriptable);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Every "cmp" URI maps to the main activity's wrapper, whatever the page name; goPage
        // relies on this to reject other protocols.
        if (pageUri != null && "cmp".equals(pageUri.getProtocol())) {
            return new PageWrapper(RankingMainActivity.class.getName());
        }
        return null;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Tries four sources in turn and stops at the first hit: a non-negative virtual org id, the
     * current user's org node, this component's "org_id" config, and the uc component's "org"
     * config. DaoException and NetworkOnMainThreadException from the first two are printed, and
     * the search moves on to the next source. Returns "" when nothing is found.
     */
    private String getOrgName() {
        String orgId = "";
        try {
            Long vorgId = VORGManager.getInstance().getVOrganizationId();
            if (vorgId >= 0) {
                Log.d(TAG, "get v_org_id:" + vorgId);
                orgId = Long.toString(vorgId);
                return orgId;
            }
        } catch (DaoException e) {
            e.printStackTrace();
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        }

        try {
            if (UCManager.getInstance() != null) {
                OrgNode orgNode = UCManager.getInstance().getCurrentUser().getUser().getOrgNode();
                if (orgNode != null) {
                    orgId = Long.toString(orgNode.getOrgId());
                    Log.d(TAG, "get org_id from user:" + orgNode.getOrgId());
                    return orgId;
                }
            }
        } catch (DaoException e) {
            e.printStackTrace();
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        }

        IConfigBean configBean = getComponentConfigBean();
        if (configBean != null) {
            orgId = configBean.getProperty("org_id", "");
            if (!TextUtils.isEmpty(orgId)) {
                return orgId;
            }
        }

        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (componentBase != null) {
            configBean = componentBase.getComponentConfigBean();
            if (configBean != null) {
                Log.d(TAG, "get uc org no org_id!");
                // If the uc component has a config, its "org" value is returned even when it is
                // empty, which ends the search.
                orgId = configBean.getProperty("org", "");
                return orgId;
            }
        }

        Log.d(TAG, "no org_id!");

        return "";
    }
}
