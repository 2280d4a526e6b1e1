/*
 * Tests the exam component through AppFactory page links and a ReplacementServer. It covers how
 * links become MeasureConfig extras and target activities, the paged score-history list in
 * ExamPrepareActivity, what row taps open, and how sticky EventBus events reload or close the
 * page. startWith must run before a test that needs data: it starts the server, points the
 * "exam.host" system property at it, re-initializes AppFactory and signs in uid 1001. tearDown
 * destroys every activity it started, stops the server, signs out and clears the property.
 */
package com.nd.hy.android.ele.exam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.view.list.ExamListActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleContainerActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamComponentTest {

    private static final String ID = "com.nd.sdp.elearning.exam";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private ReplacementServer mServer;
    private Activity mActivity;
    /**
     * Every activity built by start() is kept here so tearDown can pause, stop and destroy it.
     */
    private final java.util.List<ActivityController<?>> mControllers = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
        if (mServer != null) {
            mServer.stop();
        }
        UCManager.getInstance().signOut();
        System.clearProperty("exam.host");
    }

    /** The host starts the components again with the exam host pointing at the server. */
    private void startWith(ObjectNode data) throws Exception {
        // A null argument selects the shipped data set; otherwise the given JSON tree is served.
        mServer = (data == null ? ReplacementServer.withShippedData() : new ReplacementServer(data)).start();
        // Set before AppFactory is re-initialized. The uid signed in afterwards matches user_id in
        // attempts() and the user segment of the history URL.
        System.setProperty("exam.host", mServer.getUrl());
        AppFactory.instance().destroy();
        AppFactory.instance().init(mApp);
        UCManager.getInstance().signIn(1001, null);
    }

    private Intent open(String link) {
        AppFactory.instance().goPage(mApp, link);
        // Returns null when the link started nothing, which is how the invalid-link cases are
        // detected.
        return shadowOf(mApp).getNextStartedActivity();
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Polls for up to about 4 s, then asserts once more so a condition that never holds fails
        // the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    private RecyclerView list() {
        return (RecyclerView) mActivity.findViewById(R.id.rv_history_list);
    }

    private String footer() {
        RecyclerView.Adapter adapter = list().getAdapter();
        // Reads the text of a newly created holder for the last item's view type. The footer does
        // not need to be on screen, and the assertions expect that text to follow the list's load
        // state.
        return ((TextView) adapter.onCreateViewHolder(list(), adapter.getItemViewType(adapter.getItemCount() - 1)).itemView)
                .getText().toString();
    }

    private void showScores(String link) throws Exception {
        mActivity = start(open(link));
        View root = mActivity.getWindow().getDecorView();
        // A fixed 480×800 layout makes the RecyclerView create child rows to scroll and click. The
        // wait ends once there is more than the footer alone, or the error tip is visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getItemCount() > 1 || mActivity.findViewById(R.id.rl_exam_result_tip).getVisibility() == View.VISIBLE;
            }
        });
    }

    private Activity start(Intent intent) {
        // Always builds ExamPrepareActivity from the intent; every caller passes an
        // exam-preparation intent.
        ActivityController<ExamPrepareActivity> controller = Robolectric.buildActivity(ExamPrepareActivity.class, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /**
     * Builds {"exam":{"history":[...]}} with count attempts. user_exam_id runs ue0, ue1, ..., and
     * score equals the index.
     */
    private ObjectNode attempts(int count) {
        ObjectNode data = new ObjectMapper().createObjectNode();
        ArrayNode history = data.putObject("exam").putArray("history");
        for (int i = 0; i < count; i++) {
            history.addObject().put("exam_id", "e1").put("user_id", "1001").put("user_exam_id", "ue" + i)
                    .put("score", i).put("total_score", 100).put("submit_time", String.format("2026-12-%02d", i + 1));
        }
        return data;
    }

    @Test
    public void linksOpenPreparationWithConfigAndMissingIdsOpenNothing() {
        // Percent-encoded values must arrive decoded: "e%201" becomes "e 1" and "%7Ba%7D" becomes
        // "{a}".
        Intent intent = open("cmp://" + ID + "/exam_preparation?exam_id=e%201&custom_data=%7Ba%7D");
        assertEquals(ExamPrepareActivity.class.getName(), intent.getComponent().getClassName());
        MeasureConfig config = (MeasureConfig) intent.getSerializableExtra(ExamPrepareActivity.KEY_MEASURE_CONFIG);
        assertEquals("e 1", config.getMeasureId());
        assertEquals("{a}", config.getCustomData());
        assertEquals(MeasureType.EXAM, config.getMeasureType());

        intent = open("cmp://" + ID + "/exercise_preparation?exercise_id=x1&custom_data=c");
        assertEquals(ExercisePrepareActivity.class.getName(), intent.getComponent().getClassName());
        config = (MeasureConfig) intent.getSerializableExtra(ExamPrepareActivity.KEY_MEASURE_CONFIG);
        assertEquals(MeasureType.EXERCISE, config.getMeasureType());
        // The exercise link passes custom_data "c", yet the config's custom data is expected to be
        // null.
        assertNull(config.getCustomData());

        // An empty exam_id, a missing exercise_id and an unknown page name each open nothing.
        assertNull(open("cmp://" + ID + "/exam_preparation?exam_id="));
        assertNull(open("cmp://" + ID + "/exercise_preparation"));
        assertNull(open("cmp://" + ID + "/other"));
        ComponentBase component = AppFactory.instance().getComponent(ID);
        // getPage maps my_exam_list and sample_other to activities but returns null for
        // exam_preparation without an id, and for a link whose page name is null.
        assertEquals(ExamListActivity.class.getName(), component.getPage(mApp, new PageUri("cmp://" + ID + "/my_exam_list")).getClassName());
        assertEquals(SampleContainerActivity.class.getName(), component.getPage(mApp, new PageUri("cmp://" + ID + "/sample_other")).getClassName());
        assertNull(component.getPage(mApp, new PageUri("cmp://" + ID + "/exam_preparation")));
        // a host link without a page name
        assertNull(component.getPage(mApp, new PageUri("cmp://" + ID) {
            @Override
            public String getPageName() {
                return null;
            }
        }));
    }

    @Test
    public void scoreHistoryPagesToTheEnd() throws Exception {
        startWith(attempts(25));
        showScores("cmp://" + ID + "/exam_preparation?exam_id=e1");
        // 25 attempts give a first page of 20 rows plus the footer (21). Scrolling to the end
        // loads the other 5 (26). Request 1 asks for page=1&size=20, so pages count from 0.
        assertEquals(21, list().getAdapter().getItemCount());
        assertEquals("上拉加载更多", footer());
        list().scrollBy(0, 5000);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getItemCount() == 26;
            }
        });
        list().scrollBy(0, 5000);
        assertEquals("没有更多了", footer());
        assertTrue(mServer.getRequests().get(1).endsWith("/exam/v1/exams/e1/users/1001/history?page=1&size=20"));
    }

    @Test
    public void failedFirstPageShowsTipAndLaterPageKeepsList() throws Exception {
        startWith(attempts(25));
        // With the server stopped before the first load, the error tip shows and the list
        // container is hidden.
        mServer.stop();
        showScores("cmp://" + ID + "/exam_preparation?exam_id=e1");
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.rl_exam_result_tip).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.srl_history_list).getVisibility());

        startWith(attempts(25));
        showScores("cmp://" + ID + "/exam_preparation?exam_id=e1");
        // Stopping the server after the first page makes the next page fail. The footer switches
        // to the retry text while the 20 loaded rows stay.
        mServer.stop();
        list().scrollBy(0, 5000);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加载失败，点击重试".equals(footer());
            }
        });
        assertEquals(21, list().getAdapter().getItemCount());
    }

    @Test
    public void rowTapOpensResultForCustomExamsAndAnalysisOtherwise() throws Exception {
        startWith(null);
        showScores("cmp://" + ID + "/exam_preparation?exam_id=e1");
        // With the shipped data, tapping the first row opens analysis for ue3.
        list().getChildAt(0).performClick();
        Intent analyse = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MeasureProblemProvider.ACTION_ANALYSE, analyse.getAction());
        assertEquals("ue3", ((MeasureProblemConfig) analyse.getSerializableExtra(MeasureProblemProvider.EXTRA_CONFIG)).getUserExamId());

        // An EXAM_CUSTOM config makes a row tap open MeasureResultActivity with the custom data,
        // the from-score flag and that row's user exam (ue2 for row 1).
        mActivity = start(new Intent(mApp, ExamPrepareActivity.class)
                .putExtra(ExamPrepareActivity.KEY_MEASURE_CONFIG, new MeasureConfig.Builder().setMeasureId("e1")
                        .setCustomData("cd").setMeasureType(MeasureType.EXAM_CUSTOM).build()));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getItemCount() > 1;
            }
        });
        // The new activity has no layout pass yet, so it is laid out here before a child row can
        // be clicked.
        mActivity.getWindow().getDecorView().layout(0, 0, 480, 800);
        list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list().layout(0, 0, 480, 800);
        list().getChildAt(1).performClick();
        Intent result = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MeasureResultActivity.class.getName(), result.getComponent().getClassName());
        MeasureResultConfig config = (MeasureResultConfig) result.getSerializableExtra(MeasureResultActivity.KEY_RESULT_CONFIG);
        assertEquals("cd", config.getCustomData());
        assertTrue(config.isFromScore());
        assertEquals("ue2", ((UserExam) config.getUserExam()).getUserExamId());
    }

    @Test
    public void stickyEventsRefreshAndCloseOnceThenAreCleared() throws Exception {
        startWith(null);
        showScores("cmp://" + ID + "/exam_preparation?exam_id=e1");
        // The sticky score-change event must trigger exactly one more request, restarting at
        // page=0. The close event must finish the activity.
        int iRequests = mServer.getRequests().size();
        EventBus.postEventSticky("ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE", null);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.getRequests().size() == iRequests + 1;
            }
        });
        assertTrue(mServer.getRequests().get(iRequests).contains("page=0"));
        EventBus.postEventSticky("ele.exam.CLOSE_SCORE_LIST", null);
        assertTrue(mActivity.isFinishing());

        // The new activity makes one request of its own, giving iRequests + 2 in total, and is not
        // finished; neither sticky event is delivered to it.
        showScores("cmp://" + ID + "/exam_preparation?exam_id=e1");
        assertFalse(mActivity.isFinishing());
        assertEquals(iRequests + 2, mServer.getRequests().size());
    }
}
