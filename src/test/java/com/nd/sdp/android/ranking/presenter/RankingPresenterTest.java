package com.nd.sdp.android.ranking.presenter;

import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardRequest;
import com.nd.sdp.android.ranking.entiy.RankRetrieveRewardResult;
import com.nd.sdp.android.ranking.entiy.RankingFlower;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitles;
import com.nd.sdp.android.ranking.util.URLUtils;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        RankingListPresenter.destroyInstance();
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
    public void titlesCarryTabsTagsAndRedDotWithCmpParam() throws Exception {
        Result<RankingTitles> result = new Result<>();
        new RankingTitlePresenter(RuntimeEnvironment.getApplication()).getRankTitles("from=test", result);
        RankingTitles titles = result.await();
        assertEquals(2, titles.getTabs().length);
        assertEquals("积分榜", titles.getTabs()[0].getTabTitle());
        assertEquals("score", titles.getTabs()[0].getTabCode());
        assertTrue(titles.getTabs()[0].getShowRedDot());
        assertFalse(titles.getTabs()[1].getShowRedDot());
        assertEquals("week", titles.getTabs()[0].getTabTagArray()[0].getTagCode());
        assertEquals("按本周获得的积分排名", titles.getTabs()[0].getTabTagArray()[0].getHelpConfig().getHelpText());
        assertEquals(1, titles.getTabs()[1].getTabTagArray()[0].getStyleType());
        assertEquals("GET /v0.1/demo-org/rank/compRank?uid=1001&from=test", mServer.getRequests().get(0));
    }

    @Test
    public void listPagesGoForwardAndBackFromStartAndMarkTheLastPage() throws Exception {
        Result<RankingListData> first = new Result<>();
        RankingListPresenter.getInstance().getRankingListData("score", "week", 0, 1, 1, "a=b", first);
        RankingListData page = first.await();
        assertEquals(10, page.getData().length);
        assertEquals("王二", page.getData()[0].getName());
        assertEquals("1", page.getData()[0].getRank());
        assertEquals("4", page.getUserInfo().getRank());
        assertEquals(1, page.getUserInfo().getRewardStatus());
        assertTrue(page.getShowMyRank());
        assertFalse(page.isLastPage());
        assertTrue(mServer.getRequests().get(0).endsWith("/rank/score?show_type=0&start=1&scroll_type=1&uid=1001&tag=week&a=b"));

        Result<RankingListData> next = new Result<>();
        RankingListPresenter.getInstance().getRankingListData("score", "week", 0, 11, 1, "", next);
        page = next.await();
        assertEquals(4, page.getData().length);
        assertEquals("11", page.getData()[0].getRank());
        assertTrue(page.isLastPage());
        assertEquals("只显示前30名", page.getEndText());

        Result<RankingListData> back = new Result<>();
        RankingListPresenter.getInstance().getRankingListData("score", "week", 0, 12, -1, "", back);
        page = back.await();
        assertEquals("3", page.getData()[0].getRank());
        assertEquals("12", page.getData()[9].getRank());
    }

    @Test
    public void myRankPageHoldsTheUser() throws Exception {
        UCManager.getInstance().signIn(1008, null);
        Result<RankingListData> mine = new Result<>();
        RankingListPresenter.getInstance().getMyRankingData(0, "score", "week", "", mine);
        RankingListData page = mine.await();
        assertEquals("14", page.getUserInfo().getRank());
        assertEquals("11", page.getData()[0].getRank());

        Result<RankingListData> depart = new Result<>();
        RankingListPresenter.getInstance().getRankingListData("depart", "all", 0, 1, 1, "", depart);
        page = depart.await();
        assertEquals(1, page.getStyleType());
        assertFalse(page.getShowMyRank());
        assertEquals(2, page.getData().length);
    }

    @Test
    public void rewardChangesStateOnce() throws Exception {
        Result<RankRetrieveRewardResult> first = new Result<>();
        RankingListPresenter.getInstance().retrieveReward(new RankRetrieveRewardRequest("score", "1001", "week"), "c=d", first);
        RankRetrieveRewardResult result = first.await();
        assertEquals("score", result.getTabCode());
        assertEquals(2, result.getRewardStatus());
        assertFalse(result.getNeedShowRedDot());
        assertEquals("领取成功", result.getDesc());
        assertEquals("POST /v0.1/demo-org/rank/reward?c=d", mServer.getRequests().get(0));

        Result<RankRetrieveRewardResult> again = new Result<>();
        RankingListPresenter.getInstance().retrieveReward(new RankRetrieveRewardRequest("score", "1001", "week"), "", again);
        assertEquals("奖励已领取", again.await().getDesc());
    }

    @Test
    public void flowerRanksFillUrlSlotsInOrder() throws Exception {
        assertEquals("a/1/2?uid=3&x=#", URLUtils.getCompleteUrl("a/#/#?uid=#&x=#", new Object[]{1, 2, 3}));
        RankingFlowerPresenter presenter = new RankingFlowerPresenter(RuntimeEnvironment.getApplication());
        Result<RankingFlower> receive = new Result<>();
        presenter.getRankingFlowerReceive(1, 3, receive);
        RankingFlower flower = receive.await();
        assertEquals(3, flower.getItems().length);
        assertEquals("张三", flower.getItems()[0].getName());
        assertEquals("63", flower.getItems()[0].getValue());
        assertEquals(14, flower.getTotal());
        assertEquals("GET /v0.8/demo-org/rank/1/3?uid=1001&responseCode=receiveFlowerRank", mServer.getRequests().get(0));

        Result<RankingFlower> send = new Result<>();
        presenter.getRankingFlowerSend(2, 2, send);
        flower = send.await();
        assertEquals("2", flower.getItems()[0].getRank());
        assertEquals("赵五", flower.getItems()[0].getName());
    }

    @Test
    public void unknownTabFailsThroughCallback() throws Exception {
        Result<RankingListData> result = new Result<>();
        RankingListPresenter.getInstance().getRankingListData("nope", "week", 0, 1, 1, "", result);
        try {
            result.await();
            throw new AssertionError("no failure");
        } catch (com.nd.smartcan.frame.exception.DaoException e) {
            assertEquals(404, e.getStatus());
        }
    }
}
