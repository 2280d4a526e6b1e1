/*
 * Opens the rank summary screen. Only its title is set; no content view is attached.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.sdp.android.ranking.R;

/**
 * 强制学习页面（组件链接打开的界面）
 */
public class TaskRankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.compulsory_rank_summary_title);
    }
}
