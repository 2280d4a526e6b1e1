/*
 * Exam list entry page; onCreate sets only the title from hyee_my_exam_list and sets no content
 * view.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.ele.exam.R;

/**
 * 考试组件页面（组件页面入口）
 */
public class ExamListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hyee_my_exam_list);
    }
}
