/*
 * Opens the history screen for one measure. launch or start puts a MeasureConfig into the Intent.
 * onCreate builds a FrameLayout container in code and adds an ExamScoreListFragment built from
 * that config's id, type and custom data. ExercisePrepareActivity reuses start and onCreate.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListFragment;

/**
 * 考试准备页：显示该考试的作答历史
 */
public class ExamPrepareActivity extends AppCompatActivity {
    public static final String KEY_MEASURE_CONFIG = "MEASURE_CONFIG";

    public static void launch(Context context, MeasureConfig config) {
        start(context, ExamPrepareActivity.class, config);
    }

    static void start(Context context, Class<? extends Activity> cls, MeasureConfig config) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_MEASURE_CONFIG, config);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id gives the fragment transaction a container to target.
        container.setId(R.id.fl_exam_prepare_container);
        setContentView(container);
        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Starting without this extra leaves config null, and the next line throws
            // NullPointerException.
            MeasureConfig config = (MeasureConfig) getIntent().getSerializableExtra(KEY_MEASURE_CONFIG);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_exam_prepare_container, ExamScoreListFragment.newInstance(
                            new ExamDetail(config.getMeasureId()), config.getMeasureType(), config.getCustomData()))
                    .commit();
        }
    }
}
