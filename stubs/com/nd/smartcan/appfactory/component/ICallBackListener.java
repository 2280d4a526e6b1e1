package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * Stand-in for the AppFactory host's result callback: the activity asking for a result and its
 * request code.
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}
