/*
 * Static helpers for the ranking screens: reloading the current user's avatar as a circle, and
 * firing the personal-page and send-flower events. Both events are skipped for guest users.
 */
package com.nd.sdp.android.ranking.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankingUtils {

    public static void displayCurUserAvatar(ImageView ivAvatar, ImageLoadingListener listener){
        if(ivAvatar != null){
            // Clearing first keeps the previous image from showing while the new one loads.
            ivAvatar.setImageBitmap(null);
            String strCurUserRealAvatar = CsManager.getRealAvatar(RankingConstants.getUserId(), "", 240);
            // Evicting both the memory and disc cache entries makes the loader fetch the avatar
            // again.
            ImageLoader.getInstance().removeFromMemCache(strCurUserRealAvatar);
            ImageLoader.getInstance().removeFromDiscCache(ImageLoaderUtils.getCircleDisplayOptions(), strCurUserRealAvatar);
            if(listener != null){
                ImageLoader.getInstance().displayImage(strCurUserRealAvatar, ivAvatar, ImageLoaderUtils.getCircleDisplayOptions(), listener);
            }else{
                ImageLoader.getInstance().displayImage(strCurUserRealAvatar, ivAvatar, ImageLoaderUtils.getCircleDisplayOptions());
            }
        }
    }

    public static void triggerGoPersonalPageEvent(Context mContext, MapScriptable param){
        // Guests get no event, so nothing happens for them.
        if (!UCManager.getInstance().isGuest()){
            AppFactory.instance().triggerEvent(StyleUtils.contextThemeWrapperToActivity(mContext), "event_go_personal_page", param);
        }
    }

    public static void triggerSendFlowerEvent(Context mContext, MapScriptable param){
        if (!UCManager.getInstance().isGuest()){
            AppFactory.instance().triggerEvent(StyleUtils.contextThemeWrapperToActivity(mContext), "event_send_flower", param);
        }
    }
}
