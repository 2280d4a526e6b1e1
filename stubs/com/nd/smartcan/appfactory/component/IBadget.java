package com.nd.smartcan.appfactory.component;

/**
 * Stand-in for the AppFactory host's badge interface that a component may implement.
 */
public interface IBadget {

    BadgetStatus queryBadget(String pageName);

    void registerBadgetChange(String pageName, IBadgetChangeListener listener);

    void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener);
}
