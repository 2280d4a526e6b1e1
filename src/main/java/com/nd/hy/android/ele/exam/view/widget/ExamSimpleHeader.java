/*
 * Header bar with a back action on the left and a title in the center. Both methods look up child
 * views by id, so they work only after the children with those ids exist, for example after layout
 * inflation; before that findViewById returns null and the call throws.
 */
package com.nd.hy.android.ele.exam.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.R;

/**
 * 简单标题栏：左侧返回，中间标题
 */
public class ExamSimpleHeader extends RelativeLayout {

    public ExamSimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindBackAction(final Activity activity) {
        // Finishes the given activity when the left view is tapped.
        findViewById(R.id.tv_header_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setCenterText(int resId) {
        ((TextView) findViewById(R.id.tv_header_center)).setText(resId);
    }
}
