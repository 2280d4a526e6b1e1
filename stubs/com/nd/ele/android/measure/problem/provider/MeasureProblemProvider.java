package com.nd.ele.android.measure.problem.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;

/**
 * Stand-in for the measure-problem library's entry: asks for the library's analysis screen with
 * the config. The library's screens are not in this app.
 */
public class MeasureProblemProvider {

    public static final String ACTION_ANALYSE = "com.nd.ele.android.measure.problem.ANALYSE";
    public static final String EXTRA_CONFIG = "MEASURE_PROBLEM_CONFIG";

    public static void analyseExam(Context context, MeasureProblemConfig config) {
        Intent intent = new Intent(ACTION_ANALYSE);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
