/*
 * Base RecyclerView holder for message rows; its constructor makes the item view fill its parent
 * in both width and height.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**用于显示Message的Holder基类
 * 
 */
public class MessageView extends RecyclerView.ViewHolder{

    public MessageView(View itemView) {
        super(itemView);

        // Existing params must be MarginLayoutParams or null, otherwise the cast throws; null
        // params are replaced with new ones, and existing ones are edited in place.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if(lp == null) {
            lp = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(lp);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

}
