/*
 * Call startServer before opening any screen. It sets both ranking hosts and ORG_NAME, then calls
 * URLContants.setServiceUrl so URLs built from them use the new values. It also signs in user
 * 1001, the uid the request checks expect.
 */
package com.nd.sdp.android.ranking;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.smartcan.accountclient.UCManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.ReplacementServer;

/** Starts the replacement server, points the ranking settings at it and waits for answers. */
public final class RankingTestSupport {

    public static ReplacementServer startServer(JsonNode data) throws Exception {
        ReplacementServer server = (data == null ? ReplacementServer.withShippedData() : new ReplacementServer(data)).start();
        RankingConstants.SERVICE_RANKING = server.getUrl();
        RankingConstants.SERVICE_RANKING_FLOWER = server.getUrl();
        RankingConstants.ORG_NAME = "demo-org";
        URLContants.setServiceUrl();
        UCManager.getInstance().signIn(1001, null);
        return server;
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 250 rounds of idling plus a 20 ms sleep, about 5 s, by throwing
        // AssertionError. The sleep gives background work time to answer between rounds.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
