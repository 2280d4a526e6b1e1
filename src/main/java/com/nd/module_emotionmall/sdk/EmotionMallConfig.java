/*
 * Holds the emotion-mall server base URL as a process-wide singleton: setBaseUrl picks one of the
 * fixed server constants from the app factory's environment type, and getBaseUrl returns it.
 * getBaseUrl returns null until setBaseUrl has run, so the environment must be set before any URL
 * is built from it.
 */
package com.nd.module_emotionmall.sdk;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum EmotionMallConfig {
    INSTANCE;

    /**
     * Written only by setBaseUrl and null until the first call.
     */
    private String mBaseUrl;

    public static final String SERVER_FORMAL = "http://im-emotion.social.example/v0.3";

    public static final String SERVER_DEV = "http://im-emotion.dev.example/v0.3";
    public static final String SERVER_PRESSUER_TEST = "http://im-emotion.qa.example/v0.3";
    public static final String SERVER_TEST = "http://im-emotion.dev.example/v0.3";
    public static final String SERVER_PRE_FORMAL = "http://im-emotion.beta.example/v0.3";
    public static final String SERVER_AWS = "http://im-emotion.aws.example/v0.3";

    /**
     * DEV and TEST both resolve to SERVER_TEST; any environment type without a case gets an empty
     * string rather than null.
     */
    public void setBaseUrl(ProtocolConstant.ENV_TYPE pType) {
        switch (pType) {
            case DEV:
                this.mBaseUrl = SERVER_TEST;
                break;
            case TEST:
                this.mBaseUrl = SERVER_TEST;
                break;
            case PRESSUER_TEST:
                this.mBaseUrl = SERVER_PRESSUER_TEST;
                break;
            case PRE_FORMAL:
                this.mBaseUrl = SERVER_PRE_FORMAL;
                break;
            case FORMAL:
                this.mBaseUrl = SERVER_FORMAL;
                break;
            case AWS:
                this.mBaseUrl = SERVER_AWS;
                break;
            default:
                this.mBaseUrl = "";
                break;
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

}
