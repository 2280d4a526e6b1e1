/*
 * Calls RankingFlowerPresenter directly against the shipped server data and reads the requests the
 * server logged. setUp starts the server and signs in user 1001 before each test. Result stores
 * whichever callback fires; await polls the main looper until one has, then returns the data or
 * rethrows the failure.
 */
package com.nd.sdp.android.ranking.presenter;

import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.common.URLContants;
import com.nd.sdp.android.ranking.entiy.RankingFlower;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ReplacementServer;

import static com.nd.sdp.android.ranking.RankingTestSupport.startServer;
import static com.nd.sdp.android.ranking.RankingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RankingPresenterTest {

    private ReplacementServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = startServer(null);
    }

    @After
    public void tearDown() {
        mServer.stop();
        UCManager.getInstance().signOut();
    }

    static class Result<T> extends StarCallBack<T> {
        T data;
        Exception error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFail(Exception e) {
            error = e;
        }

        T await() throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return data != null || error != null;
                }
            });
            if (error != null) {
                throw error;
            }
            return data;
        }
    }

    @Test
    public void flowerRanksGoToFlowerHostAndFillUrlSlotsInOrder() throws Exception {
        // the rank lists live elsewhere: both flower ranks must reach the flower host
        RankingConstants.SERVICE_RANKING = mServer.getUrl() + "/leaders";
        URLContants.setServiceUrl();
        RankingFlowerPresenter presenter = new RankingFlowerPresenter(RuntimeEnvironment.getApplication());
        Result<RankingFlower> receive = new Result<>();
        // The arguments 1 and 3 fill the URL's slots in order, giving /rank/1/3 under org
        // demo-org. The answer holds 3 items out of a total of 14.
        presenter.getRankingFlowerReceive(1, 3, receive);
        RankingFlower flower = receive.await();
        assertEquals(3, flower.getItems().length);
        assertEquals("张三", flower.getItems()[0].getName());
        assertEquals("63", flower.getItems()[0].getValue());
        assertEquals(14, flower.getTotal());
        assertEquals("GET /v0.8/demo-org/rank/1/3?uid=1001&responseCode=receiveFlowerRank", mServer.getRequests().get(0));

        Result<RankingFlower> send = new Result<>();
        // Send ranks go to the same host; with 2 and 2, the first item returned is rank "2".
        presenter.getRankingFlowerSend(2, 2, send);
        flower = send.await();
        assertEquals("2", flower.getItems()[0].getRank());
        assertEquals("赵五", flower.getItems()[0].getName());
    }
}
