/*
 * Exposes a multi-contact chooser page to the app factory under the name returned by getPageName.
 * goPageForResult reads the preselected uids, the selection limit and the showVOrg flag from the
 * page URI, then opens SelectMemberActivity with the caller's request code and a SelectUserAction.
 * That action runs when the user confirms: it either rejects an oversized selection with a toast
 * or returns the chosen uids as an extra and finishes the activity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class CompPage_ChoseContacts extends CompPage_Base {

    private static final String PAGE_CHOOSE_USERS = "contact_choose_multi";
    private static final String PARAM_CHECKS = "selUids";
    private static final String PARAM_LIMIT_SIZE = "limitSize";
    private static final String RESULT_UIDS = "uids";

    @Override
    public String getPageName() {
        return PAGE_CHOOSE_USERS;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
        Map<String, String> parameters = pageUri.getParam();
        ArrayList<String> checks = null;
        // A limit of 0, the value kept when limitSize is absent, turns off the size check in
        // SelectUserAction.
        int limit = 0;
        if (null != parameters) {
            if(parameters.containsKey(PARAM_CHECKS)) {
                // selUids is comma-separated, so "a,b" becomes [a, b]; copying into a new
                // ArrayList gives a resizable list instead of the fixed-size Arrays.asList view.
                String[] strs = parameters.get(PARAM_CHECKS).split(",");
                checks = new ArrayList<>(Arrays.asList(strs));
            }
            if(parameters.containsKey(PARAM_LIMIT_SIZE)) {
                limit = CommonUtils.getInt(parameters.get(PARAM_LIMIT_SIZE));
            }
        }
        // Guarantees a non-null list, so checks.size() below is 0 when nothing was preselected.
        if (null == checks) {
            checks = new ArrayList<>();
        }

        boolean isNeedShowOrgGroup = true;
        String showVOrg = null != parameters ? parameters.get("showVOrg") : null;
        // Only the exact value "0" hides the org group; a missing or any other value keeps it
        // shown.
        if ("0".equals(showVOrg)) {
            isNeedShowOrgGroup = false;
        }

        SelectMemberActivity.startForResult(iCallBackListener.getActivityContext(), iCallBackListener.getRequestCode(),
                checks, new SelectUserAction(limit, checks.size()), isNeedShowOrgGroup);
    }

    /**
     * 选人回调类
     */
    public static class SelectUserAction implements SelectMemberActivity.Action {

        private int mLimit;
        private int mSelected;

        public SelectUserAction(int limit, int select) {
            mLimit = limit;
            mSelected = select;
        }

        @Override
        public void select(Activity activity, ArrayList<String> uris, int requestCode) {
            //需要判断人数
            if (mLimit != 0 && uris.size() > mLimit) {
                String tip = String.format(activity.getString(R.string.im_chat_exceed_selected_user_limit), (mSelected + mLimit));
                ToastUtils.display(activity, tip);
                return;
            }

            Intent intent = new Intent();
            intent.putExtra(RESULT_UIDS, uris);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

    }
}
