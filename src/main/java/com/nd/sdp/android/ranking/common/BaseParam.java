/*
 * Binds a named global argument through GlobalHttpConfig, for use in later request URLs.
 */
package com.nd.sdp.android.ranking.common;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 请求全局参数：注册后的值填充请求地址中的${name}
 */
public class BaseParam {

    public static void putGlobal(String strKey, String strValue) {
        GlobalHttpConfig.bindArgument(strKey, strValue);
    }
}
