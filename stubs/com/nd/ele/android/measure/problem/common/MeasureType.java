package com.nd.ele.android.measure.problem.common;

/**
 * Stand-in for the measure-problem library's measure types.
 */
public enum MeasureType {
    EXAM, EXERCISE, EXAM_CUSTOM
}
