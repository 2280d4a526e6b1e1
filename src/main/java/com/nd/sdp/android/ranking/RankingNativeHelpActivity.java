/*
 * Shows, in a padded text view, the help text passed in the intent under
 * RankingConstants.KEY_RANK_HELP_TEXT. A missing extra leaves the text empty.
 */
package com.nd.sdp.android.ranking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.sdp.android.ranking.common.RankingConstants;

/**
 * 本地帮助界面：显示榜单的帮助文本
 */
public class RankingNativeHelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ranking_menu_help);
        TextView tvHelp = new TextView(this);
        // Padding of 16dp on every side, which is 32 px at density 2.
        int iPadding = (int) (16 * getResources().getDisplayMetrics().density);
        tvHelp.setPadding(iPadding, iPadding, iPadding, iPadding);
        tvHelp.setText(getIntent().getStringExtra(RankingConstants.KEY_RANK_HELP_TEXT));
        setContentView(tvHelp);
    }
}
