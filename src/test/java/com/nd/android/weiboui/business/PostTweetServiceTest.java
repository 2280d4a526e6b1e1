/*
 * Robolectric tests that drive PostTweetService's intent handler directly with a PostParam and a
 * scope list, then check the resulting broadcasts, toasts, uploaded files and MicroBlogInfoDao
 * cache rows for the publish, repost and comment paths. The last test exercises the DAO on its
 * own. setUp signs uid 1001 in and sets an organization id before building the service, and
 * tearDown undoes both, so every test posts as 1001. Every service call goes through post(), which
 * clears recorded broadcasts, runs onHandleIntent synchronously and then pumps the main looper so
 * results posted back from other threads arrive before the assertions.
 */
package com.nd.android.weiboui.business;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.SpannableString;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostTweetServiceTest {

    /**
     * The two scopes differ in type and in id ("100" vs "200"), so per-scope broadcasts and cache
     * rows can be told apart by scopeId.
     */
    private static final MicroblogScope PUBLIC = new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 1);
    private static final MicroblogScope CIRCLE = new MicroblogScope(MicroblogScope.TYPE_CIRCLE, "200", 0);

    /**
     * The cache dir holds the attachments the tests create, and the files dir holds the
     * "microblog_server" directory that uploaded() counts.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private PostTweetService mService;

    @Before
    public void setUp() {
        // Uid 1001 is the value later expected as the author uid and used as the owner when
        // querying the cache.
        UCManager.getInstance().signIn(1001, new OrgNode(9));
        VORGManager.getInstance().setVOrganizationId(7);
        // Built through Robolectric so the service's create step runs, but the tests call
        // onHandleIntent themselves rather than starting the service.
        mService = Robolectric.buildService(PostTweetService.class).create().get();
    }

    @After
    public void tearDown() {
        // Resetting identity and organization id here keeps one test's sign-in from leaking into
        // the next.
        UCManager.getInstance().signOut();
        VORGManager.getInstance().setVOrganizationId(-1);
    }

    /**
     * Writes the name itself as content, so each attachment is a small non-empty file at a real
     * path. A file left from earlier with the same name is overwritten.
     */
    private String file(String name) throws Exception {
        File file = new File(mApp.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(name.getBytes("UTF-8"));
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * The scopes are copied into an ArrayList so they can travel as a Serializable extra. Calling
     * with no scopes sends an empty list, as the comment test does.
     */
    private List<Intent> post(PostParam param, MicroblogScope... scopes) throws Exception {
        Intent intent = new Intent(mApp, PostTweetService.class).putExtra("postParam", param)
                .putExtra("scopeList", new ArrayList<>(Arrays.asList(scopes)));
        // Clearing first means the returned list holds only this call's broadcasts, even when one
        // test posts twice.
        shadowOf(mApp).clearBroadcastIntents();
        mService.onHandleIntent(intent);
        // 100 rounds of 20 ms give background work about two seconds to post its results to the
        // main looper; anything slower shows up as missing broadcasts or a stale toast.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(mApp).getBroadcastIntents();
    }

    /**
     * Keeps the original order. An intent with a null action never matches, because equals is
     * called on the requested action.
     */
    private List<Intent> withAction(List<Intent> intents, String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : intents) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * listFiles returns null while the directory does not exist yet, so a post that uploads
     * nothing still reads as zero files.
     */
    private File[] uploaded() {
        File[] files = new File(mApp.getFilesDir(), "microblog_server").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void publishUploadsAttachmentsCreatesPerScopeStoresAndCleansUp() throws Exception {
        // Type 0 is used by the publish tests, 1 by the repost tests and 2 by the comment test.
        PostParam param = new PostParam(0, "hello");
        param.setLocalImgPathList(new ArrayList<>(Arrays.asList(file("a.jpg"), file("b.jpg"))));
        param.setAudioInfo(new PostParam.AudioInfo(file("v.amr"), 3));
        param.setVideoInfo(new PostParam.VideoInfo(file("m.mp4"), file("m.jpg")));
        param.setVoteInfo(new PostParam.VoteInfo("lunch?", new ArrayList<>(Arrays.asList("rice", "noodles"))));
        // Two scopes are expected to yield two local-refresh broadcasts, in scope order.
        List<Intent> broadcasts = withAction(post(param, PUBLIC, CIRCLE), BroadcastHelper.ACTION_REFRESH_LOCAL_MICROBLOG);

        assertEquals(2, broadcasts.size());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        MicroblogInfoExt created = (MicroblogInfoExt) broadcasts.get(0).getSerializableExtra(BroadcastHelper.KEY_MICROBLOG);
        // The two images add nothing to the category string; only text, audio, video and vote
        // appear, in that order.
        assertEquals("text,audio,video,vote", created.getCategory());
        assertEquals(1001, created.getUid());
        // two images, the audio, the video and its thumbnail, uploaded once for both scopes
        assertEquals(5, uploaded().length);
        // The second broadcast belongs to CIRCLE and carries the param's local create time, which
        // lets a receiver match it to its pending local entry.
        assertEquals(param.getLocalCreateAt(), broadcasts.get(1).getLongExtra(BroadcastHelper.KEY_LOCAL_CREATE_AT, 0));
        assertEquals(CIRCLE.scopeId, ((MicroblogScope) broadcasts.get(1).getSerializableExtra(BroadcastHelper.KEY_SCOPE)).scopeId);

        MicroBlogInfoDao dao = new MicroBlogInfoDao();
        // Exactly one cached row is expected per posted scope under the signed-in uid.
        assertEquals(1, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 2)).size());
        assertEquals(1, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_CIRCLE, "200", 3)).size());
        // After a successful publish, the local audio, video and thumbnail files are expected to
        // be deleted.
        assertFalse(new File(param.getAudioInfo().getUri()).exists());
        assertFalse(new File(param.getVideoInfo().getUri()).exists());
        assertFalse(new File(param.getVideoInfo().videoThumbUri).exists());
    }

    @Test
    public void publishStopsAtFirstEmptyIdAndReportsEveryScope() throws Exception {
        PostParam param = new PostParam(0, "hello");
        // "/missing.jpg" cannot be read. The test expects no upload at all, so the audio queued
        // after the image is never sent. Each scope is still reported, with a null microblog and
        // the failure toast, and the local audio is kept.
        param.setLocalImgPathList(new ArrayList<>(Arrays.asList("/missing.jpg")));
        param.setAudioInfo(new PostParam.AudioInfo(file("v.amr"), 3));
        List<Intent> broadcasts = withAction(post(param, PUBLIC, CIRCLE), BroadcastHelper.ACTION_REFRESH_LOCAL_MICROBLOG);
        assertEquals(0, uploaded().length);
        assertEquals(2, broadcasts.size());
        assertNull(broadcasts.get(0).getSerializableExtra(BroadcastHelper.KEY_MICROBLOG));
        assertEquals("发送失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(param.getAudioInfo().getUri()).exists());

        // A vote with a single option: the audio is still uploaded (the directory was empty
        // before), but its local copy is not deleted.
        PostParam vote = new PostParam(0, "hello");
        vote.setAudioInfo(new PostParam.AudioInfo(file("w.amr"), 3));
        vote.setVoteInfo(new PostParam.VoteInfo("one option", new ArrayList<>(Arrays.asList("only"))));
        post(vote, PUBLIC);
        assertEquals(1, uploaded().length);
        assertTrue(new File(vote.getAudioInfo().getUri()).exists());
    }

    @Test
    public void offlineScopesFailAndLocalFilesStay() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network simulates being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        PostParam param = new PostParam(0, "hello");
        param.setAudioInfo(new PostParam.AudioInfo(file("v.amr"), 3));
        List<Intent> broadcasts = withAction(post(param, PUBLIC), BroadcastHelper.ACTION_REFRESH_LOCAL_MICROBLOG);
        // Offline, the single scope still gets its local-refresh broadcast, with a null microblog,
        // and the audio stays on disk.
        assertEquals(1, broadcasts.size());
        assertNull(broadcasts.get(0).getSerializableExtra(BroadcastHelper.KEY_MICROBLOG));
        assertTrue(new File(param.getAudioInfo().getUri()).exists());

        // An offline repost with the forward-broadcast flag set yields one local-refresh broadcast
        // per scope and no forward broadcast.
        PostParam repost = new PostParam(1, "fw");
        repost.setMicroblog("mb1", 1002);
        repost.setNeedForwardBroadcast(true);
        broadcasts = post(repost, PUBLIC, CIRCLE);
        assertEquals(2, withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_LOCAL_MICROBLOG).size());
        assertTrue(withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_FORWARD).isEmpty());
    }

    @Test
    public void repostStoresResultAndSendsForwardBroadcasts() throws Exception {
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent("original");
        // The original is created through the microblog service as uid 1002 so the repost targets
        // an id that exists.
        String id = MicroblogManager.INSTANCE.getMicroBlogService().create(info, 1002, 0, 0).id;
        PostParam param = new PostParam(1, "fw");
        param.setMicroblog(id, 1002);
        List<Intent> broadcasts = post(param, PUBLIC);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        MicroblogInfoExt forward = (MicroblogInfoExt) withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_FORWARD).get(0)
                .getSerializableExtra(BroadcastHelper.KEY_MICROBLOG);
        assertEquals("text,forward", forward.getCategory());
        assertEquals(id, withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_MICROBLOG_FORWARD).get(0)
                .getStringExtra(BroadcastHelper.KEY_MICROBLOG_ID));
        // A successful repost sends forward broadcasts instead of a local refresh.
        assertTrue(withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_LOCAL_MICROBLOG).isEmpty());
        // The three queries differ only in the scope's third argument, and together they must
        // return three rows.
        assertEquals(3, new MicroBlogInfoDao().queryBlogList(1001, 1001, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 3)).size()
                + new MicroBlogInfoDao().queryBlogList(1001, 1001, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 1)).size()
                + new MicroBlogInfoDao().queryBlogList(1001, 1001, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 2)).size());

        // With composeMore set, a repost also sends the comment-forward refresh broadcast.
        param.setComposeMore(true);
        broadcasts = post(param, PUBLIC);
        assertEquals(1, withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_MICROBLOG_COMMENT_FORWARD).size());
    }

    @Test
    public void commentCreatesThroughCommentServiceOrToastsError() throws Exception {
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent("original");
        String id = MicroblogManager.INSTANCE.getMicroBlogService().create(info, 1002, 0, 0).id;
        PostParam param = new PostParam(2, "nice");
        param.setMicroblog(id, 1002);
        param.setNeedCommentBroadcast(true);
        // No scopes are passed; the comment path needs only the target microblog.
        // needCommentBroadcast adds the microblog-comment refresh checked below.
        List<Intent> broadcasts = post(param);
        MicroblogCommentExt comment = (MicroblogCommentExt) withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_LOCAL_COMMENT)
                .get(0).getSerializableExtra(BroadcastHelper.KEY_COMMENT);
        assertEquals("nice", comment.getContent());
        assertEquals(1001, comment.getUser().getUid());
        assertEquals(1, withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_MICROBLOG_COMMENT).size());

        // "gone" was never created. The local-comment broadcast is still sent, with a null
        // comment, and the deleted-microblog toast is shown.
        param.setMicroblog("gone", 1002);
        broadcasts = post(param);
        assertNull(withAction(broadcasts, BroadcastHelper.ACTION_REFRESH_LOCAL_COMMENT).get(0).getSerializableExtra(BroadcastHelper.KEY_COMMENT));
        assertEquals("该微博已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheStoresBySourceFiltersSortsDeletesAndKeepsTop20() {
        MicroBlogInfoDao dao = new MicroBlogInfoDao();
        // The second constructor value orders the list: p2 (9) must come before p1 (5). c1 has the
        // circle type, and x has type 5, so neither appears in public queries.
        dao.insertNewMicroblog(new MicroblogInfoExt("p1", 5, 1001, "a", "text", MicroblogScope.TYPE_PUBLIC, "100", 0));
        dao.insertNewMicroblog(new MicroblogInfoExt("p2", 9, 1002, "b", "text", MicroblogScope.TYPE_PUBLIC, "100", 0));
        dao.insertNewMicroblog(new MicroblogInfoExt("c1", 7, 1001, "c", "text", MicroblogScope.TYPE_CIRCLE, "100", 0));
        dao.insertNewMicroblog(new MicroblogInfoExt("x", 8, 1001, "d", "text", 5, "100", 0));
        // Branches 1 and 2 must return the same two public rows in the same order.
        for (int branch : new int[]{1, 2}) {
            List<MicroblogInfoExt> list = dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", branch));
            assertEquals(Arrays.asList("p2", "p1"), Arrays.asList(list.get(0).getId(), list.get(1).getId()));
        }
        // The public query with 1002 as second argument returns one row, the same count as public
        // rows authored by 1002.
        assertEquals(1, dao.queryBlogList(1001, 1002, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 3)).size());
        assertEquals(1, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_CIRCLE, "100", 0)).size());
        assertEquals(0, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_CIRCLE, "100", 1)).size());
        // A different owner uid (7) sees none of the rows cached under 1001.
        assertEquals(0, dao.queryBlogList(7, 0, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 1)).size());

        // Deleting by id removes p2. Deleting by uid and scope then empties branch 1 but leaves
        // branch 2 with one row, so cache rows are kept per branch.
        dao.deleteCache("p2");
        assertEquals(1, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 1)).size());
        dao.deleteCache(1001, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 1));
        assertEquals(0, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 1)).size());
        assertEquals(1, dao.queryBlogList(1001, 0, new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 2)).size());

        List<MicroblogInfoExt> fresh = new ArrayList<>();
        SpannableString span = new SpannableString("styled");
        // Makes 25 rows with values 100 down to 76, all sharing one span, so n0 is newest.
        for (int i = 0; i < 25; i++) {
            MicroblogInfoExt microblog = new MicroblogInfoExt("n" + i, 100 - i, 1003, "t", "text", MicroblogScope.TYPE_PUBLIC, "100", 0);
            microblog.setContentSpan(span);
            fresh.add(microblog);
        }
        MicroblogScope scope = new MicroblogScope(MicroblogScope.TYPE_PUBLIC, "100", 2);
        // Refreshing must keep only the top 20, with n0 first.
        dao.refreshCacheData(fresh, 1001, scope);
        List<MicroblogInfoExt> cached = dao.queryBlogList(1001, 0, scope);
        assertEquals(20, cached.size());
        assertEquals("n0", cached.get(0).getId());
        // The caller's objects keep their span after caching, including the last row (n24), which
        // was dropped from the cache.
        assertSame(span, fresh.get(0).getContentSpan());
        assertNotNull(fresh.get(24).getContentSpan());
    }
}
