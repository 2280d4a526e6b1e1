/*
 * Static lookups of the signed-in user's id, organisation and virtual organisation, each giving 0
 * instead of failing when the value is missing, plus the audio cache folder.
 */
package com.nd.weibo;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

/**
 * 微博全局设置：当前用户、组织与缓存目录
 */
public class GlobalSetting {

    /** 0 when nobody is signed in. */
    public static long getUid() {
        UCManager.CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? 0 : user.getUser().getUid();
    }

    /** The signed-in user's organisation, 0 when there is none. */
    public static long getVirtualOrgId() {
        UCManager.CurrentUser user = UCManager.getInstance().getCurrentUser();
        try {
            // Any exception while reading the org node gives 0, the same as having none.
            OrgNode orgNode = user == null ? null : user.getUser().getOrgNode();
            return orgNode == null ? 0 : orgNode.getOrgId();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The virtual organisation, 0 when there is none. */
    public static long getVirtualVOrgId() {
        try {
            // Negative ids are clamped to 0, and so is any exception from the manager.
            return Math.max(0, VORGManager.getInstance().getVOrganizationId());
        } catch (Exception e) {
            return 0;
        }
    }

    public static File getAudioFileCachePath() {
        // Asks for weibo/audio under the app cache directory on every call; mkdirs does nothing
        // when the folder already exists.
        File dir = new File(AppContextUtils.getContext().getCacheDir(), "weibo/audio");
        dir.mkdirs();
        return dir;
    }
}
