/*
 * Immutable holder of an exam id; ExamPrepareActivity builds one from the MeasureConfig's measure
 * id.
 */
package com.nd.hy.android.ele.exam.data.model;

import java.io.Serializable;

/**
 * 考试信息
 */
public class ExamDetail implements Serializable {
    private final String mExamId;

    public ExamDetail(String examId) {
        mExamId = examId;
    }

    public String getExamId() {
        return mExamId;
    }
}
