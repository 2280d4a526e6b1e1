/*
 * Builds the MeasureProblemConfig that opens an attempt's analysis from a UserExam.
 */
package com.nd.hy.android.ele.exam.helper;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.ele.exam.data.model.UserExam;

/**
 * 打开作答解析的配置
 */
public class MeasureProblemConfigHelper {

    public static MeasureProblemConfig createMeasureProblemConfigByUserExam(UserExam userExam, MeasureType measureType) {
        // Only the attempt id and the type are passed on; score and submit time are not. A null
        // userExam throws NullPointerException.
        return new MeasureProblemConfig(null, userExam.getUserExamId(), measureType);
    }
}
