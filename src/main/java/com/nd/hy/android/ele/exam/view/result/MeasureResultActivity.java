/*
 * Shows the score of one attempt. launch places a MeasureResultConfig in the Intent. onCreate
 * reads it back and formats score, total score and submit time into a single TextView that serves
 * as the whole content view.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExam;

/**
 * 作答结果页：显示一次作答的得分
 */
public class MeasureResultActivity extends AppCompatActivity {
    public static final String KEY_RESULT_CONFIG = "MEASURE_RESULT_CONFIG";

    public static void launch(Context context, MeasureResultConfig config) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        intent.putExtra(KEY_RESULT_CONFIG, config);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeasureResultConfig config = (MeasureResultConfig) getIntent().getSerializableExtra(KEY_RESULT_CONFIG);
        // The config must hold a UserExam; any other type throws ClassCastException.
        UserExam userExam = (UserExam) config.getUserExam();
        setTitle(R.string.hyee_result_title);
        TextView tvResult = new TextView(this);
        // Uses the same hyee_history_item format as the history list rows, so the result reads the
        // same as its list entry.
        tvResult.setText(getString(R.string.hyee_history_item, userExam.getScore(), userExam.getTotalScore(),
                userExam.getSubmitTime()));
        setContentView(tvResult);
    }
}
