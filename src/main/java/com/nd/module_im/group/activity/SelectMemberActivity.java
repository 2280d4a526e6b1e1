/*
 * Member picker. It lists the organisation's members plus any preselected ids not among them, and
 * checks the preselected rows. On confirm it hands the checked ids and the request code to the
 * Action passed to startForResult. The Action is kept in a static field, so startForResult must
 * set it before the activity is created, and a later call replaces it for every open instance.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选人界面：列出本组织的人，已选的人打勾，确定后把勾选的人交给调用方的Action
 */
public class SelectMemberActivity extends AppCompatActivity {
    public static final String KEY_CHECKS = "checks";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_SHOW_ORG_GROUP = "showOrgGroup";

    private static Action sAction;

    /**
     * Row order for the list: index i here is list row i. Both the initial checks and the confirm
     * scan rely on this.
     */
    private final ArrayList<String> mUids = new ArrayList<>();
    private ListView mlvMembers;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_select_member);
        setContentView(R.layout.im_activity_select_member);
        // 本组织的人，再加上不在其中的已选的人
        Map<String, String> members = UCManager.getInstance().getOrgMembers();
        ArrayList<String> checks = getIntent().getStringArrayListExtra(KEY_CHECKS);
        // Example: members {a: Ann, b: Bo} and checks [b, c] give mUids [a, b, c] and rows "Ann
        // (a)", "Bo (b)" and "c". Rows 1 and 2 start checked.
        mUids.addAll(members.keySet());
        for (String uid : checks) {
            if (!mUids.contains(uid)) {
                mUids.add(uid);
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (String uid : mUids) {
            names.add(members.containsKey(uid) ? members.get(uid) + " (" + uid + ")" : uid);
        }
        mlvMembers = (ListView) findViewById(R.id.im_lv_members);
        mlvMembers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (String uid : checks) {
            // Every id in checks was added to mUids above, so indexOf finds a row for each one.
            mlvMembers.setItemChecked(mUids.indexOf(uid), true);
        }
        findViewById(R.id.im_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                // Checked ids are collected in row order, not in the order they were ticked.
                for (int i = 0; i < mUids.size(); i++) {
                    if (mlvMembers.isItemChecked(i)) {
                        picked.add(mUids.get(i));
                    }
                }
                // The request code comes from the intent extra, or 0 if the extra is absent.
                sAction.select(SelectMemberActivity.this, picked, getIntent().getIntExtra(KEY_REQUEST_CODE, 0));
            }
        });
    }
}
