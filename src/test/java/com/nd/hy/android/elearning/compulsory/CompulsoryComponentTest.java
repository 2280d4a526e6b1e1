/*
 * Robolectric tests of the compulsory-learning component as the host app reaches it: page links,
 * badge posting, badge listener registration and its content provider. Before each test a
 * ReplacementServer with shipped data is started, the component is fetched from AppFactory by its
 * id, and ApiManager is pointed at the server. After each test, the server, sign-in, badge
 * listener, BadgetHelper flag and DBFlow state are reset, because they are shared singletons that
 * would otherwise leak into the next test.
 */
package com.nd.hy.android.elearning.compulsory;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.TestActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskCache;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on Robolectric, so activities, SharedPreferences, the content resolver and the main looper
 * are simulated inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryComponentTest {

    private static final String ID = "com.nd.sdp.elearning.force-learning";
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Latest status per page name, written by mListener; the LinkedHashMap keeps them in arrival
     * order, and awaitBadge removes "main" so each wait only sees a fresh post.
     */
    private final Map<String, BadgetStatus> mBadges = new LinkedHashMap<>();
    /**
     * One listener instance is registered under several page names; tearDown unregisters it from
     * "main".
     */
    private final IBadgetChangeListener mListener = new IBadgetChangeListener() {
        @Override
        public void onChange(String pageName, BadgetStatus status) {
            mBadges.put(pageName, status);
        }
    };
    private ReplacementServer mServer;
    private CompulsoryComponent mComponent;
    /**
     * Boxed so that null means no red-dot event has arrived yet.
     */
    private Boolean mRedDot;

    @Before
    public void setUp() throws Exception {
        // The server must be started before its URL is handed to ApiManager.
        mServer = ReplacementServer.withShippedData().start();
        mComponent = (CompulsoryComponent) AppFactory.instance().getComponent(ID);
        ApiManager.setBaseUrl(mServer.getUrl());
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Signing out clears the uid that the badge tests sign in with.
        UCManager.getInstance().signOut();
        BadgetHelper.INSTANCE.unRegisterBadgetChange("main", mListener);
        // Puts BadgetHelper back to the false flag, because listenersAreKeptPerAcceptedPageName
        // switches it to true.
        BadgetHelper.INSTANCE.init(false, ID);
        // Releases DBFlow's database state so the next test starts from a fresh store.
        FlowManager.destroy();
    }

    /**
     * Called through EventBus only while this test object is registered; it records the Boolean
     * carried by the event.
     */
    @ReceiveEvents(name = "ele_f_set_red_dot")
    private void onRedDot(Boolean bShow) {
        mRedDot = bShow;
    }

    /**
     * Starts each link from a throwaway activity and returns the class name of the activity it
     * launched, or null if nothing started; getNextStartedActivity consumes the intent, so each
     * call only sees its own launch.
     */
    private String open(String link) {
        Activity shell = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(shell, link);
        android.content.Intent intent = shadowOf(mApp).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 seconds), idling the main looper each time so
     * posted work can run; returns and removes the "main" status, or returns null if none ever
     * arrived.
     */
    private BadgetStatus awaitBadge() throws Exception {
        for (int i = 0; i < 200 && !mBadges.containsKey("main"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return mBadges.remove("main");
    }

    /**
     * The taskid query is URL-decoded before it is stored: "t%201" becomes "t 1". afterlogin and
     * splash start no activity, and getPage resolves only known page names.
     */
    @Test
    public void hostStartsComponentAndLinksOpenTheirScreens() {
        assertEquals(TaskRankActivity.class.getName(), open("cmp://" + ID + "/force-learning_ranksummary"));
        // Seeded with a different value so the next asserts prove that the link overwrote it.
        CurrentTaskProvider.INSTANCE.setCurrentTaskId("old");
        assertEquals(TaskDetailActivity.class.getName(), open("cmp://" + ID + "/force-learning_taskdetail?taskid=t%201"));
        assertEquals("t 1", CurrentTaskProvider.INSTANCE.getCurrentTaskId());
        // A taskdetail link without taskid clears the current task id to null instead of keeping
        // the previous one.
        assertEquals(TaskDetailActivity.class.getName(), open("cmp://" + ID + "/force-learning_taskdetail"));
        assertNull(CurrentTaskProvider.INSTANCE.getCurrentTaskId());
        assertNull(open("cmp://" + ID + "/afterlogin?from=uc"));
        assertNull(open("cmp://" + ID + "/splash"));
        assertEquals(MainActivity.class.getName(), mComponent.getPage(mApp, new PageUri("cmp://" + ID + "/main")).getClassName());
        assertEquals(TestActivity.class.getName(), mComponent.getPage(mApp, new PageUri("cmp://" + ID + "/skin_test")).getClassName());
        assertNull(mComponent.getPage(mApp, new PageUri("cmp://" + ID + "/other")));
    }

    /**
     * The badge on "main" moves through three states: a visible count, then "-1" hidden once a
     * task set is cached for today, then "" hidden after the drag-tab event.
     */
    @Test
    public void badgeCountsTodaysNewTasksUntilTheDayIsDragged() throws Exception {
        mComponent.registerBadgetChange("main", mListener);
        // While signed out, afterInit posts nothing even after the looper has run.
        mComponent.afterInit();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue("signed out posts nothing", mBadges.isEmpty());

        UCManager.getInstance().signIn(1001, null);
        // With uid 1001 signed in, the login event leads the component to post a visible count of
        // "3" from the server data.
        mComponent.loginInEvent(new MapScriptable());
        BadgetStatus status = awaitBadge();
        assertTrue(status.isVisible());
        assertEquals("3", status.getMessage());

        String today = TimeFormat.formatToYmd(System.currentTimeMillis());
        // Writes today's date key into the prefs file for uid 1001 (PREFS_PREFIX plus uid), the
        // same key the component reads back on the next afterInit.
        mApp.getSharedPreferences(TodayTaskCache.PREFS_PREFIX + "1001", 0).edit()
                .putStringSet(today, new HashSet<>(Arrays.asList("t1", "t2", "t3", "t9"))).commit();
        mComponent.afterInit();
        status = awaitBadge();
        assertFalse(status.isVisible());
        assertEquals("-1", status.getMessage());

        EventBus.register(this);
        // The drag-tab event is delivered synchronously: the red-dot event with FALSE has already
        // reached onRedDot when triggerEvent returns.
        AppFactory.instance().triggerEvent(mApp, "event_send_drag_tab_count", new MapScriptable());
        assertEquals(Boolean.FALSE, mRedDot);
        // Unregistered before the next afterInit so later events cannot change mRedDot.
        EventBus.unregister(this);
        mComponent.afterInit();
        status = awaitBadge();
        assertFalse(status.isVisible());
        assertEquals("", status.getMessage());
    }

    /**
     * Before init(true, ID), a change to "forcestudy" reaches no listener. After it, only the
     * "forcestudy" change is delivered, not the one to "main". Unregistering with a null listener
     * still stops later delivery.
     */
    @Test
    public void listenersAreKeptPerAcceptedPageName() throws Exception {
        UCManager.getInstance().signIn(1002, null);
        mComponent.registerBadgetChange("forcestudy", mListener);
        BadgetHelper.INSTANCE.changeBadget("forcestudy", "1", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        assertTrue(mBadges.isEmpty());

        BadgetHelper.INSTANCE.init(true, ID);
        mComponent.registerBadgetChange("forcestudy", mListener);
        mComponent.registerBadgetChange("main", mListener);
        BadgetHelper.INSTANCE.changeBadget("main", "1", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        BadgetHelper.INSTANCE.changeBadget("forcestudy", "2", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        assertEquals("2", mBadges.remove("forcestudy").getMessage());
        assertTrue(mBadges.isEmpty());
        // A null listener is passed, and the next change is no longer delivered to mListener.
        mComponent.unRegisterBadgetChange("forcestudy", null);
        BadgetHelper.INSTANCE.changeBadget("forcestudy", "3", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        assertTrue(mBadges.isEmpty());
    }

    /**
     * An observer counts notifications on the CommonTask URI. The test covers insert (row URI
     * ending in 1), bulk insert, update by selection, sorted query, delete with and without a
     * match, and the dir MIME type built from the table name.
     */
    @Test
    public void providerServesEachTableAndTellsObservers() {
        ContentResolver resolver = mApp.getContentResolver();
        Uri tasks = Uri.parse("content://com.nd.hy.android.elearning.compulsory.provider/CommonTask");
        final int[] changes = {0};
        // notifyForDescendants is false, so only notifications on the table URI itself are
        // counted.
        resolver.registerContentObserver(tasks, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        ContentValues values = new ContentValues();
        values.put("task_id", "t1");
        values.put("title", "信息安全培训");
        Uri row = resolver.insert(tasks, values);
        assertEquals(tasks + "/1", row.toString());
        // The insert has already notified exactly once by the time it returns.
        assertEquals(1, changes[0]);
        values.put("task_id", "t2");
        // The copy takes task_id t2 from values and is then changed to t3, so the bulk insert adds
        // two distinct rows.
        ContentValues other = new ContentValues(values);
        other.put("task_id", "t3");
        assertEquals(2, resolver.bulkInsert(tasks, new ContentValues[]{values, other}));
        ContentValues update = new ContentValues();
        update.put("title", "改");
        assertEquals(1, resolver.update(tasks, update, "task_id=?", new String[]{"t2"}));
        Cursor cursor = resolver.query(tasks, new String[]{"task_id", "title"}, null, null, "task_id");
        assertEquals(3, cursor.getCount());
        // Sorted by task_id the rows are t1, t2, t3, so position 1 is the updated t2 row.
        cursor.moveToPosition(1);
        assertEquals("改", cursor.getString(1));
        cursor.close();
        // A delete that matches nothing returns 0.
        assertEquals(0, resolver.delete(tasks, "task_id=?", new String[]{"none"}));
        int iBefore = changes[0];
        assertEquals(3, resolver.delete(tasks, null, null));
        // Deleting all three rows notifies the observer once, not once per row.
        assertEquals(iBefore + 1, changes[0]);
        assertEquals("vnd.android.cursor.dir/StudyStat",
                resolver.getType(Uri.parse("content://com.nd.hy.android.elearning.compulsory.provider/StudyStat")));
    }

    /**
     * A row-level URI (table/5) is not matched: query returns null, insert and update throw
     * IllegalStateException, and delete throws IllegalArgumentException.
     */
    @Test
    public void providerUnknownUrisFailAsTheCodeSays() {
        ContentResolver resolver = mApp.getContentResolver();
        Uri unknown = Uri.parse("content://com.nd.hy.android.elearning.compulsory.provider/CommonTask/5");
        assertNull(resolver.query(unknown, null, null, null, null));
        try {
            resolver.insert(unknown, new ContentValues());
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            resolver.delete(unknown, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.update(unknown, new ContentValues(), null, null);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
