package com.nd.smartcan.appfactory.keying;

/**
 * Stand-in for the AppFactory host's protocol constants: the environments and badge types the
 * components name.
 */
public class ProtocolConstant {

    public enum ENV_TYPE {
        DEV, TEST, PRESSUER_TEST, PRE_FORMAL, FORMAL, FORMAL_B, AWS, PARTY_HOME
    }

    public enum TYPE_BADGET {
        HAVE_MSG
    }
}
