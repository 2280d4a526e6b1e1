/*
 * Exam component plugged into the component framework through ComponentBase. onInit gives the
 * MeasurePlatformHelper singleton the context and an ExamPlatform built from the component's
 * environment and properties. afterInit runs the base step, then ElearningConfigs, then the
 * helper's own afterInit, and onDestroy passes teardown to the helper. goPage launches the exam or
 * exercise preparation screen named in the page URI, getPage maps four page names to activity
 * wrappers, and goPageForResult does nothing.
 */
package com.nd.hy.android.ele.exam;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.helper.MeasurePlatformHelper;
import com.nd.hy.android.ele.exam.view.list.ExamListActivity;
import com.nd.hy.android.ele.exam.view.list.ExerciseListActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleCmpActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleContainerActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ExamComponent extends ComponentBase {

    @Override
    public void onInit() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onInit(getContext(), getExamPlatform());
        Ln.d("end");
    }

    @Override
    public void afterInit() {
        Ln.d("start");
        super.afterInit();
        ElearningConfigs.init(getEnvironment());
        MeasurePlatformHelper.getInstance().afterInit();
        Ln.d("end");
    }

    private ExamPlatform getExamPlatform() {
        // The answer-submit settings fall back to 10 for interval_time and 2 for interval_subjects
        // when the component gives no such property; host is passed through as read.
        return new ExamPlatform.Builder()
                .setEnvironment(getEnvironment())
                .setBaseUrl(getProperty("host"))
                .setSubmitAnswerIntervalTime(getPropertyInt("interval_time", 10))
                .setSubmitAnswerIntervalSubjects(getPropertyInt(
                        "interval_subjects", 2))
                .build();
    }

    @Override
    public void onDestroy() {
        Ln.d("start");
        MeasurePlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Ln.d("pageUri: " + pageUri.getPageUrl());
        String pageName = pageUri.getPageName();
        // A URI without a page name launches nothing.
        if (pageName == null) {
            return;
        }
        switch (pageName) {
            case "exam_preparation":
                // Parameters are read URL-decoded; a missing or empty exam_id is logged and
                // nothing is launched.
                String examId = pageUri.getParamHaveURLDecoder("exam_id");
                if (TextUtils.isEmpty(examId)) {
                    Ln.e("examId is null.");
                    return;
                }
                // custom_data is passed through even when absent; only the exam path carries
                // custom data, and the exercise path sets none.
                String customData = pageUri.getParamHaveURLDecoder("custom_data");
                MeasureConfig examConfig
                        = new MeasureConfig.Builder()
                        .setMeasureId(examId)
                        .setCustomData(customData)
                        .setMeasureType(MeasureType.EXAM)
                        .build();
                ExamPrepareActivity.launch(context,
                        examConfig);
                break;
            case "exercise_preparation":
                // Same guard as the exam path: a missing or empty exercise_id is logged and the
                // method returns.
                String exerciseId = pageUri.getParamHaveURLDecoder("exercise_id");
                if (TextUtils.isEmpty(exerciseId)) {
                    Ln.e("exerciseId is null.");
                    return;
                }
                MeasureConfig exerciseConfig = new MeasureConfig.Builder()
                        .setMeasureId(exerciseId)
                        .setMeasureType(MeasureType.EXERCISE)
                        .build();
                ExercisePrepareActivity.launch(context,
                        exerciseConfig);
                break;
            // Unknown page names are ignored with no log.
            default:
                break;
        }
    }

    /**
     * Only wraps an activity class name and reads no URI parameters, unlike goPage, which starts
     * activities itself.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Page names other than these four, or none, return null, so no page is provided.
        String pageName = pageUri.getPageName();
        if (pageName == null) {
            return null;
        }
        switch (pageName) {
            case "sample_other":
                return new PageWrapper(SampleContainerActivity.class.getName());
            case "sample_cmp":
                return new PageWrapper(SampleCmpActivity.class.getName());
            case "my_exam_list":
                return new PageWrapper(ExamListActivity.class.getName());
            case "my_exercise_list":
                return new PageWrapper(ExerciseListActivity.class.getName());
            default:
                return null;
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }
}
