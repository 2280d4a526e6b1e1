/*
 * Connects the compulsory-learning module to the host framework's component contract: setup, page
 * routing, badges and events. onInit sets up the environment and puts BadgetHelper in non-ele
 * mode. afterInit runs the rest of the setup and a first badge query for "main", and a login event
 * repeats that query. goPage starts the rank or task-detail activity for matching cmp links, and
 * getPage maps two other names to activity classes. Badge registration, updates and events are
 * passed on to BadgetHelper.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.TestActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CompulsoryComponent extends ComponentBase implements IBadget {
    public static final String GO_UC_LOGIN ="cmp://com.nd.sdp.uc_component/login?open_guest_mode=false&" +
            "login_success_page=cmp://com.nd.sdp.elearning.force-learning/afterlogin";
        public static final String TASK_ID = "taskid";
    public static final String GO_FACTORY_MAIN_COMPONENT= "cmp://com.nd.smartcan.appfactory.demo.main_component/main";
    private static final String TAG = "CompulsoryComponent";
    private static final String COMPULSORY_LEARNING = "cmp://com.nd.sdp.elearning.force-learning/";
    private static final String COMPULSORY_LEARNING_RANK_SUMMARY = "force-learning_ranksummary";
    private static final String COMPULSORY_LEARNING_AFTER_LOGIN = "afterlogin";
    private static final String COMPULSORY_LEARNING_MAIN = "main";
    private static final String COMPULSORY_LEARNING_SPLASH = "splash";
    private static final String COMPULSORY_LEARNING_TASK_DETAIL = "force-learning_taskdetail";
    private static final String COMPULSORY_LEARNING_SKIN_TEST = "skin_test";

    @Override
    public void onInit() {
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        CompulsoryInitHelper.initCompulsoryEnv(env);
        // false makes BadgetHelper keep only "main" registrations, the same page name that
        // afterInit and loginInEvent query for.
        BadgetHelper.INSTANCE.init(false, getId());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageLink) {
        if (pageLink != null) {
            String protocol = pageLink.getProtocol();
            String pageName = pageLink.getPageName();
            // The afterlogin page is compared after its query part is cut off, and splash as
            // given; every other cmp link goes to goPageProcess.
            if (protocol.equals("cmp")
                    && !COMPULSORY_LEARNING_AFTER_LOGIN.equals(deleteParamData(pageName))
                    && !COMPULSORY_LEARNING_SPLASH.equals(pageName)) {
                goPageProcess(context, pageLink);
            }

        }
    }

    /**
     * Only the rank-summary and task-detail names start an activity; any other name does nothing.
     */
    public static void goPageProcess(Context context, PageUri pageLink) {
        if (COMPULSORY_LEARNING_RANK_SUMMARY.equals(pageLink.getPageName())) {

            Intent intent = new Intent(context, TaskRankActivity.class);
            context.startActivity(intent);
        }else if(COMPULSORY_LEARNING_TASK_DETAIL.equals(pageLink.getPageName())) {
            // The shared provider is cleared before the new id is set, so the detail activity sees
            // only this task id, which may be null if the link has no taskid parameter.
            CurrentTaskProvider.INSTANCE.clear();
            String id = pageLink.getParamHaveURLDecoder(TASK_ID);

            CurrentTaskProvider.INSTANCE.setCurrentTaskId(id);

            Intent intent = new Intent(context, TaskDetailActivity.class);
            context.startActivity(intent);
        }

    }


    // 去掉页面名中 "?" 之后的参数部分
    private String deleteParamData(String pageName) {
        // Examples: "afterlogin?a=1" gives "afterlogin", "?a=1" gives an empty string,
        // "afterlogin?" gives null because split drops the trailing empty part, and null or empty
        // input comes back unchanged.
        String resultPageName = pageName;
        if (!TextUtils.isEmpty(resultPageName) && resultPageName.contains("?")) {
            String[] str = pageName.split("[?]");
            if (str != null && str.length > 1) {
                resultPageName = str[0];
            } else {
                resultPageName = null;
            }
        }
        return resultPageName;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageLink) {
        if (pageLink != null) {
            String protocol = pageLink.getProtocol();
            // Returns a wrapper only for main and skin_test; every other name, protocol or a null
            // link gives null.
            if (protocol.equals("cmp")) {
                if (COMPULSORY_LEARNING_MAIN.equals(pageLink.getPageName())) {
                    return new PageWrapper(MainActivity.class.getName());
                } else if (COMPULSORY_LEARNING_SKIN_TEST.equals(pageLink.getPageName())) {
                    return new PageWrapper(TestActivity.class.getName());
                }
            }

        }
        return null;

    }

    @Override
    public void afterInit() {
        // Both setup calls run before the badge query below.
        CompulsoryInitHelper.initBuild(AppContextUtils.getContext());
        CompulsoryInitHelper.init(AppContextUtils.getContext());

        BadgetHelper.INSTANCE.afterInit(getContext(), getId(), "main");
    }

    @Override
    public void goPageForResult(PageUri pageLink, ICallBackListener callBackListener) {

    }


    /**
     * 查询未读的数量
     */
    @Override
    public BadgetStatus queryBadget(String pageName) {
        // Returns null for every page; badge changes reach the host only through registered
        // listeners.
        return null;
    }

    /**
     * 注册PageName的角标
     */
    @Override
    public void registerBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
        BadgetHelper.INSTANCE.registerBadgetChange(pageName, iBadgetChangeListener);
    }


    @Override
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
        BadgetHelper.INSTANCE.unRegisterBadgetChange(pageName, iBadgetChangeListener);
    }

    /**
     * 组件内部触发时，使用这个更新角标
     *
     * @param typeBadget status 的类型
     */
    public void changeBadget(String pageName, String content, boolean isVisible, ProtocolConstant.TYPE_BADGET typeBadget) {


        // Forwards to the shared helper, so it reaches a listener only if one is registered under
        // pageName.
        BadgetHelper.INSTANCE.changeBadget(pageName, content, isVisible, typeBadget);

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable params) {
        // BadgetHelper sees the event first, and the base class result is returned.
        BadgetHelper.INSTANCE.receiveEvent(context, methodName, params);
        return super.receiveEvent(context, methodName, params);
    }

    // 登陆成功执行的方法, 登录完了需要重新查询一遍 角标
    @Override
    public void loginInEvent(MapScriptable params) {
        // Runs the badge query again, since afterInit does nothing while no user is logged in.
        BadgetHelper.INSTANCE.afterInit(getContext(), getId(), "main");
        super.loginInEvent(params);
    }



}
