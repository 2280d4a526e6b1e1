/*
 * One submitted attempt, filled only by Jackson from the snake_case keys named in the annotations,
 * since it has no setters. The submit time is kept exactly as the string the server sent.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户的一次作答
 */
public class UserExam implements Serializable {
    @JsonProperty("user_exam_id")
    private String mUserExamId;
    @JsonProperty("score")
    private float mScore;
    @JsonProperty("total_score")
    private float mTotalScore;
    @JsonProperty("submit_time")
    private String mSubmitTime;

    public String getUserExamId() {
        return mUserExamId;
    }

    public float getScore() {
        return mScore;
    }

    public float getTotalScore() {
        return mTotalScore;
    }

    public String getSubmitTime() {
        return mSubmitTime;
    }
}
