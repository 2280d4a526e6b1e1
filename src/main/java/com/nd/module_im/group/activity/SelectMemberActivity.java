package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.ArrayList;

/**
 * 选人界面：显示已选的人，选定后交给调用方的Action
 */
public class SelectMemberActivity extends AppCompatActivity {
    public static final String KEY_CHECKS = "checks";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_SHOW_ORG_GROUP = "showOrgGroup";

    private static Action sAction;

    public interface Action {
        void select(Activity activity, ArrayList<String> uris, int requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, ArrayList<String> checks, Action action,
                                      boolean isNeedShowOrgGroup) {
        sAction = action;
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putStringArrayListExtra(KEY_CHECKS, checks);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        intent.putExtra(KEY_SHOW_ORG_GROUP, isNeedShowOrgGroup);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The action of the current selection. */
    public static Action getAction() {
        return sAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_select_member);
        TextView tvChecks = new TextView(this);
        tvChecks.setText(getString(R.string.im_chat_selected_members,
                android.text.TextUtils.join(", ", getIntent().getStringArrayListExtra(KEY_CHECKS))));
        setContentView(tvChecks);
    }
}
