/*
 * Keeps one shared badge state for the compulsory-learning component: a flag for running inside
 * the ele host, and at most one change listener per accepted page name. init sets the flag, and
 * register and unregister keep or drop a listener depending on it. afterInit fetches the
 * study-task count on an io thread, reduces it by today's cached task ids, and pushes the result
 * to the main thread through changeBadget. receiveEvent marks today as dragged, so later counts
 * hide the badge. A badge update reaches a listener only if one is registered under the page name
 * given to changeBadget.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.common.SchedulerFactory;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskCache;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public enum BadgetHelper {

    INSTANCE;

    private static final String TAG = "BadgetHelper";
    /**
     * A plain HashMap keyed by page name; registering the same name again replaces the earlier
     * listener.
     */
    Map<String, IBadgetChangeListener> badgetChangeListenerMap = new HashMap();
    /**
     * When true only "forcestudy" registrations are kept, otherwise only "main";
     * CompulsoryComponent.onInit sets it to false.
     */
    public boolean isUeserForEle = false;
    public String mComponentId;

    public void init(boolean isEle, String componentId) {
        isUeserForEle = isEle;
        mComponentId = componentId;
    }

    public String getPageName() {
        return "";
    }


    public void afterInit(Context context, String componentId, final String pageName) {
        // No request is made and no badge is pushed unless a user is logged in.
        if (UCManagerUtil.INSTANCE.isUserLogin()) {
            ApiManager apiManager = new ApiManager();
            // The emitted Integer is treated as the task count; observing on the main thread means
            // listener callbacks run there.
            apiManager.getStudyTaskList(1, 0, 1, false)
                    .subscribeOn(SchedulerFactory.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            handleBadgetCount(integer);

                        }

                        private void handleBadgetCount(Integer integer) {
                            boolean  isShow = false;
                            String count = "";

                            // A null or zero count leaves isShow false and count empty, so a
                            // hidden badge with an empty message is still pushed.
                            if (integer != null && integer !=0){
                                // Today's date string is the key for both per-user caches.
                                String curDate = TimeFormat.formatToYmd(new Date().getTime());
                            /*强制学习显示数字减去当日已加入学习计划的数量*/
                                int taskNum = integer;
                                TodayTaskIsDragCache todayTaskIsDragCache = new TodayTaskIsDragCache(AppContextUtils.getContext(), "" + UCManagerUtil.INSTANCE.getUserId());
                                // Once receiveEvent has marked today, the badge stays hidden with
                                // an empty message for the rest of the day.
                                if (todayTaskIsDragCache.getIsDragCache(curDate)){
                                    // 学习计划已加入过学习计划,标记为已读状态
                                    isShow = false;
                                }else {

                                    TodayTaskCache todayTaskCache = new TodayTaskCache(AppContextUtils.getContext(), "" + UCManagerUtil.INSTANCE.getUserId());
                                    HashSet<String> idList = todayTaskCache.getIdListCache(curDate);
                                    if (idList != null) {
                                        // Example: a count of 5 with three ids cached today gives
                                        // 2, a visible badge and the message "2"; with six ids it
                                        // gives -1, a hidden badge and the message "-1".
                                        taskNum = taskNum - idList.size();
                                    }

                                    if (taskNum > 0){
                                        // 若未读数量大于0，显示未读状态红点
                                        isShow = true;
                                    } else {
                                        // 若未读数量不大于0，显示正常状态
                                        isShow = false;
                                    }
                                    count = String.valueOf(taskNum);
                                }

                            }

                            // Called for every non-null result, so each success pushes a status of
                            // type HAVE_MSG.
                            changeBadget(pageName, count, isShow, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleBadgetError(throwable);
                        }

                        // A failed request pushes nothing, so the badge keeps its last state.
                        private void handleBadgetError(Throwable throwable) {
                        }
                    });


        }
    }


    /**
     * Builds an animated status; if no listener is registered under pageName, the update is
     * dropped.
     */
    public void changeBadget(String pageName, String count, boolean isShow, ProtocolConstant.TYPE_BADGET type) {
        BadgetStatus badgetStatus = new BadgetStatus();
        badgetStatus.setIsVisible(isShow);
        badgetStatus.setMessage(count);
        badgetStatus.setType(type);
        badgetStatus.setOpenAnimation(true);

        if (badgetChangeListenerMap.get(pageName) != null) {
            badgetChangeListenerMap.get(pageName).onChange(pageName, badgetStatus);
        }

    }

    /**
     * Only the page name allowed by the current mode is stored; any other registration is ignored.
     */
    public void registerBadgetChange(String pageName, IBadgetChangeListener listener) {
        Ln.d("registerBadgetChange:" + String.valueOf(isUeserForEle));
        if (isUeserForEle) {// 处于ele
            if ("forcestudy".equals(pageName)) {
                Ln.d("测试组件收到 一个角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.put(pageName, listener);
            }
        } else {
            if ("main".equals(pageName)) {
                Ln.d("测试组件收到 一个角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.put(pageName, listener);
            }

        }

    }

    /**
     * Removes by page name alone, whichever listener is passed.
     */
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener) {
        Ln.d("unRegisterBadgetChange:" + String.valueOf(isUeserForEle));
        if (isUeserForEle) {// 处于ele
            if ("forcestudy".equals(pageName)) {
                Ln.d("测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.remove(pageName);
            }
        } else {
            if ("main".equals(pageName)) {
                Ln.d("测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.remove(pageName);
            }

        }

    }

    /**
     * event_send_drag_tab_count
     */

    public void receiveEvent(Context context, String methodName, MapScriptable param) {

        // Only this method name is handled; any other event does nothing here.
        if ("event_send_drag_tab_count".equals(methodName)) {
            param.get("page_url");
            param.get("page_url");

            //重置强制学习角标
            EventBus.postEventSticky("ele_f_set_red_dot", false);

            final String curDate = TimeFormat.formatToYmd(new Date().getTime());

            TodayTaskIsDragCache todayTaskIsDragCache =
                    new TodayTaskIsDragCache(AppContextUtils.getContext(),
                            "" + UCManagerUtil.INSTANCE.getUserId());
            // Records today as dragged for the current user, which makes the next afterInit hide
            // the badge.
            todayTaskIsDragCache.updateIsDragCache(curDate, true);
        }

    }


}
