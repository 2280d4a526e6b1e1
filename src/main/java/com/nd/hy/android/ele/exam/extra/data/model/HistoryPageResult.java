/*
 * Jackson target for one page of attempt history: items holds this page's UserExam entries. The
 * list stays null when the response has no items key.
 */
package com.nd.hy.android.ele.exam.extra.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.util.List;

/**
 * 作答历史的一页
 */
public class HistoryPageResult {
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("items")
    private List<UserExam> mUserExamList;

    /** 全部作答数 */
    public int getCount() {
        return mCount;
    }

    public List<UserExam> getUserExamList() {
        return mUserExamList;
    }
}
