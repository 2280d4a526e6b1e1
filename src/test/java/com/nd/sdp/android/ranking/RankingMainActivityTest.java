/*
 * Drives the main ranking screen against a local ReplacementServer under Robolectric. Each test
 * serves the shipped JSON or an edited copy, opens the rankingList link through AppFactory, builds
 * RankingMainActivity from the started intent and lays its decor view out at 480x800. It then
 * polls the main looper with waitFor until a view condition holds. The page, listView and
 * listAdapter helpers reach a tab's fragment view by ViewPager child index, then its
 * pull-to-refresh list, then the RankingListAdapter inside the header adapter, returning null
 * until each exists. Logged requests are matched to check query strings, and tearDown puts back
 * the statics tests change.
 */
package com.nd.sdp.android.ranking;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.commons.bus.EventBus;
import com.nd.rank.library.pullToRefresh.PullToRefreshListView;
import com.nd.sdp.android.ranking.adapter.RankingListAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.itemView.RankingAutoSizeImageView;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.widget.view.RankingListView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.ReplacementServer;

import static com.nd.sdp.android.ranking.RankingTestSupport.startServer;
import static com.nd.sdp.android.ranking.RankingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap and Canvas draw real pixels, which the getPixel checks in the
 * auto-size image test read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingMainActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReplacementServer mServer;
    private RankingMainActivity mActivity;

    @After
    public void tearDown() {
        // mActivity stays null when a test opens no screen, as the auto-size image test does.
        if (mActivity != null) {
            mActivity.finish();
        }
        // Every test starts a server, either through open or by calling startServer itself, so
        // mServer is set here.
        mServer.stop();
        UCManager.getInstance().signOut();
        // MY_RANK_FIX and RANKING_SHOW_TYPE are statics that tests set, so they go back to false
        // and 2. The presenter singleton is dropped so the next test does not reuse this one.
        RankingConstants.MY_RANK_FIX = false;
        RankingConstants.RANKING_SHOW_TYPE = 2;
        RankingListPresenter.destroyInstance();
    }

    /**
     * Parses a fresh copy of the shipped server data on each call, so a test can edit it before
     * passing it to open.
     */
    private ObjectNode shippedData() throws Exception {
        return (ObjectNode) new ObjectMapper().readTree(getClass().getResourceAsStream("/server/replacement-data.json"));
    }

    /**
     * Default load check: the first page's adapter exists and has rows. Null data means the
     * shipped data is served.
     */
    private void open(ObjectNode data) throws Exception {
        open(data, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listAdapter(0) != null && listAdapter(0).getCount() > 0;
            }
        });
    }

    private void open(ObjectNode data, Callable<Boolean> loaded) throws Exception {
        mServer = startServer(data);
        // The from=test query is expected at the end of the first request, after the uid.
        AppFactory.instance().goPage(mApp, "cmp://com.nd.pbl.pblrankinglist/rankingList?from=test");
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // setup takes the activity through create, start, resume and visible with the started
        // intent.
        mActivity = Robolectric.buildActivity(RankingMainActivity.class, intent).setup().get();
        View root = mActivity.getWindow().getDecorView();
        // An explicit 480x800 measure and layout gives the views a size, so the ViewPager and
        // lists have laid-out children for getChildAt and the page lookup.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        waitFor(loaded);
    }

    /**
     * Returns the fragment view that is the ViewPager child at iPos, or null while that page has
     * no view yet, which lets load checks poll before it exists.
     */
    private View page(int iPos) {
        for (android.support.v4.app.Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && ((ViewPager) mActivity.findViewById(R.id.rank_vp_data)).getChildAt(iPos) == fragment.getView()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private ListView listView(int iPos) {
        View page = page(iPos);
        return page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.rank_ptrlv_data)).getRefreshableView();
    }

    private RankingListAdapter listAdapter(int iPos) {
        ListView listView = listView(iPos);
        // The list's adapter is a HeaderViewListAdapter, so positions on it count the header row.
        // Unwrapping it gives the RankingListAdapter, whose getItem(0) is the first ranked user.
        return listView == null ? null : (RankingListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private Menu menu() {
        return ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu();
    }

    private String lastRequest() {
        // The most recent request the server logged; get throws IndexOutOfBoundsException if none
        // was made.
        return mServer.getRequests().get(mServer.getRequests().size() - 1);
    }

    @Test
    public void mainScreenShowsTabsRedDotsAndTheFirstPage() throws Exception {
        open(null);
        CommonTabPageIndicator indicator = (CommonTabPageIndicator) mActivity.findViewById(R.id.rank_title_pager_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("积分榜", ((TextView) indicator.getChildAt(0)).getText().toString());
        assertEquals("部门榜", ((TextView) indicator.getChildAt(1)).getText().toString());
        // Index 2 of the compound drawables is the right-hand one: only the first tab shows a red
        // dot.
        assertNotNull(((TextView) indicator.getChildAt(0)).getCompoundDrawables()[2]);
        assertNull(((TextView) indicator.getChildAt(1)).getCompoundDrawables()[2]);
        assertEquals("排行榜", ((Toolbar) mActivity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(10, listAdapter(0).getCount());
        assertEquals("王二", ((RankingItemData) listAdapter(0).getItem(0)).getName());
        // The first request asks for compRank with the signed-in uid 1001 and the link's from=test
        // query.
        assertTrue(mServer.getRequests().get(0).endsWith("compRank?uid=1001&from=test"));
        // the user's rank is a header row of the list when it is not fixed
        assertEquals(1, listView(0).getHeaderViewsCount());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.rank_rl_tag_title).getVisibility());
    }

    @Test
    public void oneTabHidesStripAndGivesItsTitleToToolbar() throws Exception {
        ObjectNode data = shippedData();
        ((ArrayNode) data.path("ranking").path("tabs")).remove(1);
        open(data);
        assertEquals(View.GONE, mActivity.findViewById(R.id.rank_title_pager_indicator).getVisibility());
        assertEquals("积分榜", ((Toolbar) mActivity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void menuSwitchesStyleAndHidesItForOrgPages() throws Exception {
        open(null);
        assertTrue(menu().findItem(R.id.ranking_menu_to_show_water_fall).isVisible());
        assertFalse(menu().findItem(R.id.ranking_menu_to_show_list).isVisible());
        // Choosing the water-fall item sets show type 1 and shows the water-fall view in place of
        // the list. It swaps which menu item is visible and reloads from rank 1 with show_type=1.
        mActivity.onOptionsItemSelected(menu().findItem(R.id.ranking_menu_to_show_water_fall));
        assertEquals(1, mActivity.getShowType());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ranking_rv_water).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.ranking_list_view).getVisibility());
        assertTrue(menu().findItem(R.id.ranking_menu_to_show_list).isVisible());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest().contains("show_type=1&start=1");
            }
        });

        // With this bus event posted and page 1 shown, both style items are hidden. Going back to
        // page 0 shows the list item again, because show type 1 is still active.
        EventBus.postEvent("EVENT_BUS_SHOW_STYLE_MENU", new MenuEvent(1, 17));
        ((ViewPager) mActivity.findViewById(R.id.rank_vp_data)).setCurrentItem(1);
        assertFalse(menu().findItem(R.id.ranking_menu_to_show_water_fall).isVisible());
        assertFalse(menu().findItem(R.id.ranking_menu_to_show_list).isVisible());
        ((ViewPager) mActivity.findViewById(R.id.rank_vp_data)).setCurrentItem(0);
        assertTrue(menu().findItem(R.id.ranking_menu_to_show_list).isVisible());
    }

    @Test
    public void fixedShowTypeHidesSwitch() throws Exception {
        // A show type set before opening hides both style items. The load check only waits for the
        // page, since this test reads the water-fall view rather than the list adapter.
        RankingConstants.RANKING_SHOW_TYPE = 1;
        open(null, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(0) != null;
            }
        });
        assertFalse(menu().findItem(R.id.ranking_menu_to_show_water_fall).isVisible());
        assertFalse(menu().findItem(R.id.ranking_menu_to_show_list).isVisible());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ranking_rv_water).getVisibility());
    }

    @Test
    public void helpOpensLinkOrNativeText() throws Exception {
        ObjectNode data = shippedData();
        ((ObjectNode) data.path("ranking").path("tabs").get(1).path("tags").get(0).path("help_config"))
                .put("link", "cmp://com.nd.pbl.pblrankinglist/testCmp");
        open(data);
        // Tab 0's tag has no help link, so help opens the native help activity with the tag's text
        // as an extra. Tab 1's first tag was given a link, so its help opens that page with
        // "_maf_menu_ids=none" as the query.
        mActivity.onOptionsItemSelected(menu().findItem(R.id.ranking_menu_help));
        // The native help page is started by the activity, so its intent is read from the
        // activity's shadow; the linked page's intent is read from the application's.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(RankingNativeHelpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("按本周获得的积分排名", intent.getStringExtra(RankingConstants.KEY_RANK_HELP_TEXT));

        ((ViewPager) mActivity.findViewById(R.id.rank_vp_data)).setCurrentItem(1);
        mActivity.onOptionsItemSelected(menu().findItem(R.id.ranking_menu_help));
        assertEquals(TestCmpActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("_maf_menu_ids=none", RankingConstants.sCMP_PARAM);
    }

    @Test
    public void rewardButtonRetrievesTogglesButtonAndClearsRedDot() throws Exception {
        open(null);
        // Without a fixed rank, child 0 of the list is the user's header row, and that row's
        // second child is the reward button.
        final RankingHeadView head = (RankingHeadView) listView(0).getChildAt(0);
        final android.widget.Button button = (android.widget.Button) head.getChildAt(1);
        assertTrue(button.isEnabled());
        button.performClick();
        // Claiming disables the button, toasts "领取成功", relabels it "已领取" and clears the red dot
        // from the first tab.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !button.isEnabled();
            }
        });
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", button.getText().toString());
        CommonTabPageIndicator indicator = (CommonTabPageIndicator) mActivity.findViewById(R.id.rank_title_pager_indicator);
        assertNull(((TextView) indicator.getChildAt(0)).getCompoundDrawables()[2]);
    }

    @Test
    public void fixedHeadShowsAboveListAndTapAsksForOwnPage() throws Exception {
        // With the rank fixed, the head view sits in the page above the list, and the list has no
        // header row. Tapping the head requests the user's own rank for show_type=0 and tag=week.
        RankingConstants.MY_RANK_FIX = true;
        open(null);
        final RankingHeadView head = (RankingHeadView) page(0).findViewById(R.id.rank_head_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return head.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, listView(0).getHeaderViewsCount());
        head.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequest().contains("/rank/score/myRank?show_type=0&uid=1001&tag=week");
            }
        });
    }

    @Test
    public void tagPopupSwitchesTagAndReloads() throws Exception {
        open(null);
        page(0).findViewById(R.id.rank_rl_tag_title).performClick();
        // Idling the looper lets the popup show before its content is read. Child 1 is the "总榜"
        // tag, which retitles the page and reloads from rank 1 with tag=all.
        ShadowLooper.idleMainLooper();
        ViewGroup tags = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tags.getChildAt(1).performClick();
        assertEquals("总榜", ((TextView) page(0).findViewById(R.id.rank_tv_tag_title)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listAdapter(0).getCount() > 0 && "张三".equals(((RankingItemData) listAdapter(0).getItem(0)).getName());
            }
        });
        assertTrue(lastRequest().contains("start=1&scroll_type=1&uid=1001&tag=all"));
    }

    /**
     * Sends one gesture that presses near the top of the list and drags 490 px down within 30 ms,
     * which the tests expect to trigger a reload from rank 1.
     */
    private void pullDown() {
        PullToRefreshListView ptr = (PullToRefreshListView) page(0).findViewById(R.id.rank_ptrlv_data);
        long now = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    private void waitForCount(final int iCount) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listAdapter(0).getCount() == iCount;
            }
        });
    }

    @Test
    public void listLoadsNextRanksShowsEndTextAndPullDownReloadsFromFirst() throws Exception {
        ObjectNode data = shippedData();
        open(data);
        RankingListView listView = (RankingListView) page(0).findViewById(R.id.ranking_list_view);
        listView.getRankList(false, 1, "score", "week", 0);
        // a pull-down while the next page is pending leaves that page at the end
        pullDown();
        // The shipped board adds four ranks after the first ten, so the list holds 14 and row 10
        // is rank "11", fetched with start=11.
        waitForCount(14);
        assertEquals("11", ((RankingItemData) listAdapter(0).getItem(10)).getRank());
        assertTrue(lastRequest().contains("start=11&scroll_type=1"));
        // The last position of the wrapping adapter is the footer, expected visible with "只显示前30名"
        // once the next page has loaded.
        TextView foot = (TextView) listView(0).getAdapter().getView(listView(0).getAdapter().getCount() - 1, null, listView(0));
        assertEquals("只显示前30名", foot.getText().toString());
        assertEquals(View.VISIBLE, foot.getVisibility());

        // A second pull-down replaces the 14 rows with the first 10, requested again with start=1.
        pullDown();
        waitForCount(10);
        assertTrue(lastRequest().contains("start=1&scroll_type=1"));

        // a list detached and reattached while its request is pending still takes the answer
        ViewGroup parent = (ViewGroup) listView.getParent();
        int iIndex = parent.indexOfChild(listView);
        listView.clearData();
        listView.getRankList(true, 1, "score", "week", 0);
        parent.removeView(listView);
        parent.addView(listView, iIndex);
        waitForCount(10);

        // a reload that finds the board empty clears the old rows
        for (com.fasterxml.jackson.databind.JsonNode user : data.path("ranking").path("users")) {
            ((ObjectNode) user.path("scores")).remove("score/week");
        }
        pullDown();
        waitForCount(0);
    }

    @Test
    public void rowsShowMedalsAndHighlightTheUser() throws Exception {
        open(null);
        ListView list = listView(0);
        // Position 0 is the header row, so position 1 is rank 1, with the champion medal and
        // "第1名". Position 4 is the signed-in user's row, with the own-rank layout, rounded frame
        // and honor tag.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ranking_rl_grade_normal).getVisibility());
        assertEquals(R.drawable.mine_ranking_list_card_champion_and,
                shadowOf(first.findViewById(R.id.ranking_grade_icon_normal).getBackground()).getCreatedFromResId());
        assertEquals("第1名", ((TextView) first.findViewById(R.id.ranking_tv_grade_normal)).getText().toString());
        View mine = list.getAdapter().getView(4, null, list);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ranking_rl_grade_me).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rank_round_corner_view).getVisibility());
        assertEquals("学习之星", ((TextView) ((ViewGroup) mine.findViewById(R.id.ranking_honor_view)).getChildAt(0)).getText().toString());
        // rank 5 in the reused rank 1 row shows no medal
        View fifth = list.getAdapter().getView(5, first, list);
        // Reusing the rank-1 row as convertView checks that binding rank 5 clears the medal
        // backgrounds rather than keeping them.
        assertEquals(View.GONE, fifth.findViewById(R.id.ranking_rl_grade_me).getVisibility());
        assertNull(fifth.findViewById(R.id.ranking_grade_icon_normal).getBackground());
        assertNull(fifth.findViewById(R.id.ranking_tv_grade_normal).getBackground());
    }

    @Test
    public void autoSizeImageMeasuresFromRatioAndRoundsTopCorners() throws Exception {
        // No screen is opened here, but tearDown stops mServer, so one is started anyway.
        mServer = startServer(null);
        RankingAutoSizeImageView image = new RankingAutoSizeImageView(mApp);
        image.setLayoutParams(new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
        Bitmap bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF336699);
        image.setImageDrawable(new BitmapDrawable(mApp.getResources(), bmp));
        // Width is fixed at 300 and the drawable is 200x100, so the height follows the 2:1 ratio:
        // 300 * 100 / 200 = 150.
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(150, image.getMeasuredHeight());
        image.layout(0, 0, 300, 150);
        // After the top corners are rounded, the top-left pixel is partly transparent, the
        // bottom-left stays opaque and the centre keeps the fill colour.
        image.setTopRoundRecBmp(bmp);
        Bitmap out = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(out));
        assertTrue(out.getPixel(0, 0) >>> 24 < 0xFF);
        assertEquals(0xFF, out.getPixel(0, 149) >>> 24);
        assertEquals(0xFF336699, out.getPixel(150, 75));
    }
}
