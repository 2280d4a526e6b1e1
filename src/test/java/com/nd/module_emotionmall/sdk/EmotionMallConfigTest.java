/*
 * Checks that EmotionMallConfig maps each environment type to a server constant: DEV and TEST
 * share the test server, and an unlisted type such as PARTY_HOME yields an empty base URL.
 */
package com.nd.module_emotionmall.sdk;

import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EmotionMallConfigTest {

    @Test
    public void eachListedEnvironmentPicksItsServerAndOthersGiveEmpty() {
        // A shared singleton; each setBaseUrl call overwrites the URL that the following
        // getBaseUrl returns.
        EmotionMallConfig config = EmotionMallConfig.INSTANCE;
        config.setBaseUrl(ENV_TYPE.DEV);
        assertEquals(EmotionMallConfig.SERVER_TEST, config.getBaseUrl());
        config.setBaseUrl(ENV_TYPE.TEST);
        assertEquals(EmotionMallConfig.SERVER_TEST, config.getBaseUrl());
        config.setBaseUrl(ENV_TYPE.PRESSUER_TEST);
        assertEquals(EmotionMallConfig.SERVER_PRESSUER_TEST, config.getBaseUrl());
        config.setBaseUrl(ENV_TYPE.PRE_FORMAL);
        assertEquals(EmotionMallConfig.SERVER_PRE_FORMAL, config.getBaseUrl());
        config.setBaseUrl(ENV_TYPE.FORMAL);
        assertEquals(EmotionMallConfig.SERVER_FORMAL, config.getBaseUrl());
        config.setBaseUrl(ENV_TYPE.AWS);
        assertEquals(EmotionMallConfig.SERVER_AWS, config.getBaseUrl());
        config.setBaseUrl(ENV_TYPE.PARTY_HOME);
        assertEquals("", config.getBaseUrl());
    }
}
