package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

/**
 * Stand-in for the measure-problem library's problem config: which answer sheet of which measure
 * to show.
 */
public class MeasureProblemConfig implements Serializable {

    private final String mMeasureId;
    private final String mUserExamId;
    private final MeasureType mMeasureType;

    public MeasureProblemConfig(String measureId, String userExamId, MeasureType measureType) {
        mMeasureId = measureId;
        mUserExamId = userExamId;
        mMeasureType = measureType;
    }

    public String getMeasureId() {
        return mMeasureId;
    }

    public String getUserExamId() {
        return mUserExamId;
    }

    public MeasureType getMeasureType() {
        return mMeasureType;
    }
}
