package com.nd.smartcan.appfactory;

import android.app.Application;

/**
 * Stand-in for the AppFactory host's application: starts the components of the component config.
 */
public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppFactory.instance().init(this);
    }
}
