package com.nd.smartcan.content;

/**
 * Stand-in for the SmartCan content service client. Its base URL is a setting; avatars are
 * served under it.
 */
public class CsManager {

    private static String sContentBaseUrl = "";

    public static void setContentBaseUrl(String url) {
        sContentBaseUrl = url == null ? "" : url;
    }

    public static String getContentBaseUrl() {
        return sContentBaseUrl;
    }

    public static String getRealAvatar(long uid, String realm, int size) {
        return sContentBaseUrl + "/v0.1/avatar/" + uid + "/" + uid + ".jpg?size=" + size;
    }
}
