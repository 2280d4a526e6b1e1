package com.nd.hy.android.frame;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Stand-in for the e-learning frame's configuration: the environment the e-learning modules run in.
 */
public class ElearningConfigs {

    private static ProtocolConstant.ENV_TYPE sEnvironment;

    public static void init(ProtocolConstant.ENV_TYPE environment) {
        sEnvironment = environment;
    }

    public static ProtocolConstant.ENV_TYPE getEnvironment() {
        return sEnvironment;
    }
}
