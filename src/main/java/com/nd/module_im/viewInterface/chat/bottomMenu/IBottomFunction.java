/*
 * One entry in the chat bottom extension area: label text, a resource id and a click handler.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

/**
 * 聊天底部扩展区的一项
 */
public interface IBottomFunction {

    String getLabel(Context ctx);

    int getAppResId();

    void onClick(Context context);
}
