package com.nd.sdp.android.ranking.util;

/**
 * 地址拼接工具
 */
public class URLUtils {

    /**
     * Fills the '#' slots of the template in order with the given values; slots beyond the values
     * stay as they are.
     */
    public static String getCompleteUrl(String strTemplate, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int iArg = 0;
        for (int i = 0; i < strTemplate.length(); i++) {
            char c = strTemplate.charAt(i);
            if (c == '#' && args != null && iArg < args.length) {
                sb.append(args[iArg++]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Appends the query the component was opened with, so the server sees the caller's parameters.
     */
    public static String appendCmpParam(String strUrl, String strCmpParam) {
        if (strCmpParam == null || strCmpParam.isEmpty()) {
            return strUrl;
        }
        return strUrl + (strUrl.contains("?") ? "&" : "?") + strCmpParam;
    }
}
