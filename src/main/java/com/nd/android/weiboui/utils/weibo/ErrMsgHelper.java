package com.nd.android.weiboui.utils.weibo;

import android.content.Context;

import com.nd.android.weiboui.R;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 请求失败的提示文本
 */
public class ErrMsgHelper {

    /** Without an exception the generic failure; a server refusal with its message. */
    public static String getDaoExceptionErrMsg(Context context, DaoException e) {
        if (e == null) {
            return context.getString(R.string.weibo_operate_fail);
        }
        if (e.getStatus() == 404) {
            return context.getString(R.string.weibo_not_exist);
        }
        return context.getString(R.string.weibo_operate_fail_reason, e.getMessage());
    }
}
