/*
 * Holds the ranking module's shared settings, most of them mutable: the service hosts and org name
 * chosen per environment, feature switches taken from BuildConfig, and integer codes for rank,
 * item, style and display types. setEnv and setOrg change the hosts or the org and then call
 * URLContants.setServiceUrl, so when either returns, the global URL parameters match the new
 * values. Code that assigns SERVICE_RANKING, SERVICE_RANKING_FLOWER or ORG_NAME directly must make
 * that call itself. getUserId reads the signed-in user from UCManager.
 */
package com.nd.sdp.android.ranking.common;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.ranking.BuildConfig;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.core.restful.LogHandler;

/**
 * 类描述：全局常量类
 */
public class RankingConstants {
    public static final String TAG = "RankingConstants";


    /**
     * Copied from BuildConfig when the class loads but not final, so it can be changed at runtime.
     */
    public static boolean MY_RANK_FIX = BuildConfig.MY_RANK_FIX;



    final public static class RANK{
        public static final String FIRST = "1";
        public static final String SECOND = "2";
        public static final String THIRD = "3";
    }

    final public static class RankingStyleType{
        public static final int TYPE_USER = 0;
        public static final int TYPE_ORG = 1;
    }

    final public static class RankingItemType{
        public static final int TYPE_LEVEL = 1;
        public static final int TYPE_FLOWER = 2;
        public static final int TYPE_COMMON = 3;
    }

    /**
     * 设置环境
     * @param  env 环境类型
     */
    public static void setEnv(ProtocolConstant.ENV_TYPE env){
        LogHandler.d(TAG, "env = "+env);
        // Every case sets all three fields, and any type not listed gets the same values as
        // FORMAL, so no call leaves them half updated.
        switch (env){
            case PARTY_HOME:
                SERVICE_RANKING_FLOWER = "http://members.partner.example";
                SERVICE_RANKING = "http://leaders.partner.example";
                ORG_NAME = "demo-org";
                break;
            case AWS:
                SERVICE_RANKING_FLOWER = "http://members.cloud.example";
                SERVICE_RANKING = "http://leaders.cloud.example";
                ORG_NAME = "demo-org";
                break;
            case FORMAL:
                SERVICE_RANKING_FLOWER = "http://members.prod.example";
                SERVICE_RANKING = "http://leaders.prod.example";
                ORG_NAME = "demo-org";
                break;
            case PRE_FORMAL:
                SERVICE_RANKING_FLOWER = "http://members.staging.example";
                SERVICE_RANKING = "http://leaders.staging.example";
                ORG_NAME = "demo-org-staging";
                break;
            case FORMAL_B:
                SERVICE_RANKING_FLOWER = "http://members.prod.example";
                SERVICE_RANKING = "http://leaders.prod.example";
                ORG_NAME = "demo-org";
                break;
            case TEST:
                SERVICE_RANKING_FLOWER = "http://members.qa.example";
                SERVICE_RANKING = "http://leaders.qa.example";
                ORG_NAME = "demo-org";
                break;
            case DEV:
                SERVICE_RANKING_FLOWER = "http://members.local.example";
                SERVICE_RANKING = "http://leaders.local.example";
                ORG_NAME = "demo-org";
                break;
            default:
                SERVICE_RANKING_FLOWER = "http://members.prod.example";
                SERVICE_RANKING = "http://leaders.prod.example";
                ORG_NAME = "demo-org";
                break;

        }
        // Republishes the new values; without it the _ranking_flower, _ranking and _orgName
        // globals would still hold the earlier ones.
        URLContants.setServiceUrl();
    }

    /**
     * 设置OrgName
     * @param strOrgName
     */
    public static void setOrg(String strOrgName){
        // A null or empty name is ignored, which leaves ORG_NAME and the globals unchanged.
        if(!TextUtils.isEmpty(strOrgName)){
            ORG_NAME = strOrgName;
            URLContants.setServiceUrl();
        }
    }

    /**
     * These start at the FORMAL values and keep them until setEnv or setOrg replaces them.
     */
    public static String SERVICE_RANKING_FLOWER = "http://members.prod.example";
    public static String SERVICE_RANKING = "http://leaders.prod.example";
    public static String ORG_NAME = "demo-org";

    public static long CURRENT_USER_ID = 2107145195;

    public static long getUserId(){
        // Stays 0 when there is no current user or it has no User object, so callers get 0 rather
        // than an exception.
        long uid = 0;
        if(UCManager.getInstance().getCurrentUser() == null){
            Log.d(TAG, "CurrentUser is null");
        }else if (UCManager.getInstance().getCurrentUser().getUser() == null){
            Log.d(TAG, "User is null");
        }else{
             uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        }

        Log.d("user======", uid+"");


        return uid;
    }

    //红花样式
    public static int RANKING_SHOW_TYPE = 2;
    /**
     * RANKING_SHOW_TYPE starts at 2, which is TYPE_LIST_FIRST here: a list with red flowers on the
     * top three places.
     */
    public static final class RankingShowType{
        public static final int TYPE_LIST = 0;//只显示朋友圈或组织圈
        public static final int TYPE_WATER_FALL = 1;  //只显示宫格排行榜
        public static final int TYPE_LIST_FIRST = 2;//列表显示，前三位名次显示红花
        public static final int TYPE_FALL_FIRST = 3;//宫格显示，前三名次显示红花
    }

    public static final class RankingCurShowType{
        public static final int TYPE_SHOW_LIST = 0;//显示朋友圈列表
        public static final int TYPE_SHOW_WATER_FALL = 1;//显示宫格排行榜
    }


    /**
     * Feature switches copied from BuildConfig at class load; like MY_RANK_FIX they are not final.
     */
    public static boolean RANKING_SEND_FLOWER = BuildConfig.RANKING_SEND_FLOWER;
    public static boolean RANKING_JUMP_PERSONAL = BuildConfig.RANKING_JUMP_PERSONAL;

    public static final String EVENT_BUS_SHOW_STYLE_MENU = "EVENT_BUS_SHOW_STYLE_MENU";

    /**
     * 是否显示排行榜帮助按钮
     */
    public static boolean RANKING_SHOW_HELP_BUTTON = BuildConfig.RANKING_SHOW_HELP_BUTTON;
    public static final String KEY_RANK_HELP_TEXT = "KEY_RANK_HELP_TEXT";

    public static String sCMP_PARAM = "";
}
