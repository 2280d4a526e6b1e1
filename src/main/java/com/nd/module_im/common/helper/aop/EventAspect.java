/*
 * Sends a statistics event through AppFactory with the application context. The label is put in a
 * map under the key label.
 */
package com.nd.module_im.common.helper.aop;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 统计事件：交给宿主分发
 */
public class EventAspect {

    public static void triggerEvent(String eventId, String label) {
        MapScriptable param = new MapScriptable();
        param.put("label", label);
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), eventId, param);
    }
}
