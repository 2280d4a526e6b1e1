/*
 * Shows the static component parameter as text. It is read once at creation, so a later change
 * appears only when the activity is created again.
 */
package com.nd.sdp.android.ranking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.sdp.android.ranking.common.RankingConstants;

/**
 * 测试接口界面：显示组件收到的参数
 */
public class TestCmpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvParam = new TextView(this);
        tvParam.setText(RankingConstants.sCMP_PARAM);
        setContentView(tvParam);
    }
}
