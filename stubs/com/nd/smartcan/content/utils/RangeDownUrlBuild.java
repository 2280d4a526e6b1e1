package com.nd.smartcan.content.utils;

/**
 * Stand-in for the content service's download URL parts.
 */
public class RangeDownUrlBuild {

    private String mDentryId;
    private String mSession;

    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public String getSession() {
        return mSession;
    }
}
