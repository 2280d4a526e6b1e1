/*
 * Exercise history page: the same screen as ExamPrepareActivity, started through the shared start
 * helper with this class as its target.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;

import com.nd.hy.android.ele.exam.config.MeasureConfig;

/**
 * 练习准备页：显示该练习的作答历史
 */
public class ExercisePrepareActivity extends ExamPrepareActivity {

    public static void launch(Context context, MeasureConfig config) {
        start(context, ExercisePrepareActivity.class, config);
    }
}
