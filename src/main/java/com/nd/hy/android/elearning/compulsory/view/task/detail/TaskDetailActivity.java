/*
 * Shows the id held by CurrentTaskProvider in a plain text view. The id is read once in onCreate,
 * so it must be set before this activity starts; a null id leaves the text empty.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;

/**
 * 强制学习页面（组件链接打开的界面）
 */
public class TaskDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.compulsory_task_detail_title);
        TextView tvTask = new TextView(this);
        tvTask.setText(CurrentTaskProvider.INSTANCE.getCurrentTaskId());
        setContentView(tvTask);
    }
}
