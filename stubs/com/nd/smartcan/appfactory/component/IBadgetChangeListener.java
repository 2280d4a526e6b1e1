package com.nd.smartcan.appfactory.component;

/**
 * Stand-in for the AppFactory host's badge listener.
 */
public interface IBadgetChangeListener {

    void onChange(String pageName, BadgetStatus status);
}
