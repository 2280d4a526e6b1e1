package com.nd.smartcan.frame.view;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Stand-in for the SmartCan frame's page delegate of a component: on start it makes the
 * component's context the frame's context.
 */
public class PageDelegate {

    private final ComponentBase mComponent;

    public PageDelegate(ComponentBase component) {
        mComponent = component;
    }

    public void onStart() {
        if (AppContextUtils.getContext() == null && mComponent.getContext() != null) {
            AppContextUtils.init(mComponent.getContext());
        }
    }
}
