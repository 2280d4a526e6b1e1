package com.nd.smartcan.appfactory.vm;

/**
 * Stand-in for the AppFactory host's page wrapper: the class name of the page a component offers.
 */
public class PageWrapper {

    private final String mClassName;

    public PageWrapper(String className) {
        mClassName = className;
    }

    public String getClassName() {
        return mClassName;
    }
}
