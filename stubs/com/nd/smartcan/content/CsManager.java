package com.nd.smartcan.content;

import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * Stand-in for the SmartCan content service client. Its base URL is a setting; avatars are
 * served under it. Download URLs start from the "ContentDownBaseUrl" global argument.
 */
public class CsManager {

    /** Image size steps of the content service. */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_160(160), SIZE_240(240), SIZE_480(480), SIZE_960(960);

        private final int mSize;

        CS_FILE_SIZE(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }
    }

    /** Content service roots per environment. */
    public static final class CS_SDK_URL {
        public static final String PRE_FORMAL = "http://cs.staging.example/v0.1";
    }

    /** The URL that downloads the dentry, from the "ContentDownBaseUrl" argument. */
    public static String getDownCsUrlByRange(RangeDownUrlBuild build) {
        Object base = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        return (base == null ? sContentBaseUrl : base) + "/download?dentryId={" + build.getDentryId()
                + "}&session=" + (build.getSession() == null ? "" : build.getSession());
    }

    private static String sContentBaseUrl = "";

    public static void setContentBaseUrl(String url) {
        sContentBaseUrl = url == null ? "" : url;
    }

    public static String getRealAvatar(long uid, String realm, int size) {
        return sContentBaseUrl + "/v0.1/avatar/" + uid + "/" + uid + ".jpg?size=" + size;
    }
}
