/*
 * Tests CsWrapperManager's static upload API against a real DBFlow database: init, putUploadTask,
 * per-session queries, change watchers, cleanTasks, and resuming failed tasks after a connectivity
 * broadcast. setUp calls init. tearDown unwatches, destroys FlowManager and clears hasInit, so
 * each test starts from a fresh init. Uploads finish asynchronously, so tests poll task state
 * while idling the main looper.
 */
package com.nd.hy.android.cs.wrap;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.c_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CsWrapperManagerTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<String> mChanges = new ArrayList<>();
    /**
     * Records "TableName action" for every change the listener is given, in arrival order.
     */
    private final c_2.a_2 mListener = new c_2.a_2() {
        @Override
        public void a(Class<?> table, String action) {
            mChanges.add(table.getSimpleName() + " " + action);
        }
    };

    @Before
    public void setUp() {
        CsWrapperManager.init(mApp);
    }

    @After
    public void tearDown() {
        // Unwatching here, even if the test never watched, keeps a listener from reaching the next
        // test.
        CsWrapperManager.unwatchUploadTask(mListener, "s1");
        FlowManager.destroy();
        // Cleared together with destroying FlowManager so the next setUp's init is treated as a
        // first call.
        CsWrapperManager.hasInit = false;
    }

    /**
     * Writes a zero-filled file of the given size and returns its path for use as a local upload
     * source.
     */
    private String file(String name, int size) throws Exception {
        File file = new File(mApp.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Polls for up to about 4 s (200 × 20 ms). "" queries every session. An empty table counts as
     * done because bDone starts true.
     */
    private void awaitAllDone() throws Exception {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            boolean bDone = true;
            for (UploadTask task : CsWrapperManager.queryUploadTasks("")) {
                bDone &= task.getState() == UploadTask.STATE_SUCCESS;
            }
            if (bDone) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("uploads did not finish");
    }

    @Test
    public void initRunsOnceAgainWhenContextIsGone() {
        Object database = com.nd.hy.android.cs.wrap.db.CsDatabaseHelper.getDatabase();
        // A second init while the context is still set must keep the same database. Clearing the
        // context makes init run again, open a new database and store mApp.
        CsWrapperManager.init(mApp);
        assertSame(database, com.nd.hy.android.cs.wrap.db.CsDatabaseHelper.getDatabase());
        ContextUtil.setContext(null);
        CsWrapperManager.init(mApp);
        assertNotSame(database, com.nd.hy.android.cs.wrap.db.CsDatabaseHelper.getDatabase());
        assertSame(mApp, ContextUtil.getContext());
    }

    @Test
    public void putTransfersFileAndRowFollowsState() throws Exception {
        // The key joins the CsContext directory and the name with "/", so "docs" and "a.bin" give
        // "docs/a.bin". The row exists right after the put, before the upload completes.
        CsWrapperManager.putUploadTask(new CsContext("s1", "docs"), "a.bin", file("a.bin", 200000));
        List<UploadTask> tasks = CsWrapperManager.queryUploadTasks("s1");
        assertEquals(1, tasks.size());
        assertEquals("docs/a.bin", tasks.get(0).getKey());
        awaitAllDone();
        UploadTask done = CsWrapperManager.queryUploadTasks("s1").get(0);
        // A finished task shows progress 100, and its remote path holds all 200000 bytes.
        assertEquals(100, done.getProgress());
        assertEquals(200000, new File(done.getRemotePath()).length());
    }

    @Test
    public void emptySessionQueriesEverySession() throws Exception {
        CsWrapperManager.putUploadTask(new CsContext("s1", "d"), "a", file("a", 10));
        CsWrapperManager.putUploadTask(new CsContext("s2", "d"), "b", file("b", 10));
        assertEquals(1, CsWrapperManager.queryUploadTasks("s2").size());
        // Both "" and null mean all sessions.
        assertEquals(2, CsWrapperManager.queryUploadTasks("").size());
        assertEquals(2, CsWrapperManager.queryUploadTasks(null).size());
        awaitAllDone();
        CsWrapperManager.cleanTasks();
        assertTrue(CsWrapperManager.queryUploadTasks("").isEmpty());
    }

    @Test
    public void watcherHearsChangesUntilUnwatched() throws Exception {
        CsWrapperManager.watchUploadTask(mListener, "s1");
        CsWrapperManager.putUploadTask(new CsContext("s1", "d"), "a", file("a", 10));
        awaitAllDone();
        // The first change is the insert; state changes arrive as updates; cleanTasks ends with a
        // delete.
        assertEquals("UploadTask INSERT", mChanges.get(0));
        assertTrue(mChanges.contains("UploadTask UPDATE"));
        CsWrapperManager.cleanTasks();
        assertEquals("UploadTask DELETE", mChanges.get(mChanges.size() - 1));
        CsWrapperManager.unwatchUploadTask(mListener, "s1");
        // After unwatching, a whole put-and-upload cycle must add no entries.
        int iSeen = mChanges.size();
        CsWrapperManager.putUploadTask(new CsContext("s1", "d"), "b", file("b", 10));
        awaitAllDone();
        assertEquals(iSeen, mChanges.size());
    }

    @Test
    public void networkBackResumesOnlyTheWatchedSession() throws Exception {
        File lostA = new File(mApp.getCacheDir(), "lostA");
        File lostB = new File(mApp.getCacheDir(), "lostB");
        // Neither file exists yet, so both uploads fail; the loop waits for s2 to fail and s1 is
        // checked as failed too.
        CsWrapperManager.putUploadTask(new CsContext("s1", "d"), "a", lostA.getAbsolutePath());
        CsWrapperManager.putUploadTask(new CsContext("s2", "d"), "b", lostB.getAbsolutePath());
        for (int i = 0; i < 100 && CsWrapperManager.queryUploadTasks("s2").get(0).getState() != UploadTask.STATE_FAIL; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(UploadTask.STATE_FAIL, CsWrapperManager.queryUploadTasks("s1").get(0).getState());
        // Creates the files only now, so a retry can succeed.
        file("lostA", 5);
        file("lostB", 5);

        CsWrapperManager.watchUploadTask(mListener, "s1");
        // Only s1 is watched when connectivity is announced. The test expects s1 to succeed and s2
        // to remain failed.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 100 && CsWrapperManager.queryUploadTasks("s1").get(0).getState() != UploadTask.STATE_SUCCESS; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(UploadTask.STATE_SUCCESS, CsWrapperManager.queryUploadTasks("s1").get(0).getState());
        assertEquals(UploadTask.STATE_FAIL, CsWrapperManager.queryUploadTasks("s2").get(0).getState());
    }
}
