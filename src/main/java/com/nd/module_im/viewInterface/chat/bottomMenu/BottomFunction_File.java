/*
 * Chat bottom-menu entry for attaching a file: supplies its label and icon, and on click logs an
 * event and opens the local file browser for a result. Equality is by type, so duplicate entries
 * can be found in collections.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 聊天主底部  扩展区  文件
 */
public class BottomFunction_File  implements IBottomFunction {


	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.im_chat_attach_file);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_folder;
	}

	@Override
	public void onClick(Context context) {
        // The event is logged before the null check, so it is recorded even when no context is
        // given.
        EventAspect.triggerEvent("IM_talk_input", "发送文件");
        if (context == null) {
             return;
        }
        selectFileFromLocal(context);
    }

	private void selectFileFromLocal(Context context) {
		Intent intent = new Intent(context, FMLocalFileActivity.class);
		// startActivityForResult needs an Activity, so the context is converted to one first; the
		// result returns to that Activity with request code 0.
		StyleUtils.contextThemeWrapperToActivity(context).startActivityForResult(intent, 0);
	}

    /**
     * 实现equals函数使其对象可被比较
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Any BottomFunction_File instance counts as equal, whatever its state.
        if(obj instanceof BottomFunction_File){
            return true;
        }
        return super.equals(obj);
    }
 	@Override
 	public int hashCode() {
 		// Based only on the class name, so equal instances of this class share one hash.
 		return this.getClass().getName().hashCode();
 	}
}
