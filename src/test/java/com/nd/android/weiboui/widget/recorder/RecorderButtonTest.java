/*
 * Robolectric tests for RecorderButton's touch-driven cycle. A hold records, a release ends or
 * cancels the recording, and later taps start and stop playback of the file. The button is laid
 * out at 100×100 inside a frame. An observer logs its callbacks as strings, and assertions read
 * that log, the background drawable's resource id and the audio cache directory. Timing depends on
 * the wall clock, so waits sleep and idle the main looper together.
 */
package com.nd.android.weiboui.widget.recorder;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.nd.android.weiboui.R;
import com.nd.weibo.GlobalSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderButtonTest {

    /**
     * Observer log. "end true" means the reported record time was at least 1000.
     */
    private final List<String> mEvents = new ArrayList<>();
    private RecorderButton mButton;
    private String mPath;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Placed in an explicit 100×100 layout so y=50 lands inside the button and y=-80 lies
        // above it.
        mButton = new RecorderButton(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(mButton, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        root.measure(0, 0);
        root.layout(0, 0, 100, 100);
        mButton.setRecordStateObserver(new RecorderButton.RecordStateObserver() {
            @Override
            public void onRecordPressed() {
                mEvents.add("pressed");
            }

            @Override
            public void onRecorderFail() {
                mEvents.add("fail");
            }

            @Override
            public void onRecordTimeInc(int time) {
            }

            @Override
            public void onRecordEnd(String path, int time) {
                mPath = path;
                // Logs only whether the time reached 1000, because the exact time varies with the
                // wall clock.
                mEvents.add("end " + (time >= 1000));
            }

            @Override
            public void onRecordCancel() {
                mEvents.add("cancel");
            }

            @Override
            public void onPlayerTimeDes(int time) {
            }

            @Override
            public void onAudioStart() {
                mEvents.add("play");
            }

            @Override
            public void onAudioStop(int time) {
                mEvents.add("stop " + time);
            }

            @Override
            public void onAudioEnd(int time) {
                mEvents.add("audioEnd " + time);
            }
        });
    }

    private void touch(int action, int y) {
        // Every event is at x=50. Idling after dispatch runs anything the touch posted before the
        // caller asserts.
        mButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sleeps in 10 ms steps and idles the looper each time, so timer-driven callbacks fire during
     * the wait.
     */
    private void waitMs(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A down followed by performLongClick stands in for press-and-hold; the 150 ms wait lets
     * recording start.
     */
    private void startRecording() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 50);
        mButton.performLongClick();
        waitMs(150);
    }

    private int background() {
        // The background's source resource id is how the tests tell the button's voice, play and
        // stop states apart.
        return shadowOf(mButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void longPressRecordsForASecondThenTapPlaysAndStops() throws Exception {
        startRecording();
        assertEquals(R.drawable.social_publish_button_voice_pressed, background());
        // Holding 1.3 s before release must produce an end with time at least 1000 and a file
        // under the audio cache path.
        waitMs(1300);
        touch(MotionEvent.ACTION_UP, 50);
        assertTrue(mEvents.contains("end true"));
        assertTrue(new File(mPath).exists());
        assertTrue(mPath.startsWith(GlobalSetting.getAudioFileCachePath().getAbsolutePath()));
        assertEquals(R.drawable.social_publish_button_play_normal, background());

        // Registers a 1200 ms duration for the recorded path so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mPath), new ShadowMediaPlayer.MediaInfo(1200, 0));
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertTrue(mEvents.contains("play"));
        assertEquals(R.drawable.social_publish_button_stop_normal, background());
        // With a 1200 ms file the progress maximum is 10; the player-mode test expects 40 for 4500
        // ms.
        assertEquals(10, mButton.getMax());
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        assertTrue(mEvents.contains("stop 1"));
        assertEquals(R.drawable.social_publish_button_play_normal, background());
    }

    @Test
    public void shortReleaseToastsAndSlideUpCancels() throws Exception {
        startRecording();
        // Releasing right after recording starts gives the too-short toast and returns to the
        // voice background.
        touch(MotionEvent.ACTION_UP, 50);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.social_publish_button_voice_normal, background());

        startRecording();
        waitMs(1200);
        // Sliding to y=-80, above the button, then releasing must cancel: no end event, and the
        // cache directory ends up empty.
        touch(MotionEvent.ACTION_MOVE, -80);
        touch(MotionEvent.ACTION_UP, -80);
        assertFalse(mEvents.contains("end true"));
        assertEquals(R.drawable.social_publish_button_voice_normal, background());
        File[] left = GlobalSetting.getAudioFileCachePath().listFiles();
        assertEquals(0, left.length);
    }

    @Test
    public void failedPrepareResetsWithPermissionToast() throws Exception {
        File dir = GlobalSetting.getAudioFileCachePath();
        // With the cache directory removed, recording cannot be prepared. The long click must
        // report fail and the permission toast, and the later release must not produce an end.
        assertTrue(dir.delete());
        touch(MotionEvent.ACTION_DOWN, 50);
        mButton.performLongClick();
        assertTrue(mEvents.contains("fail"));
        assertEquals("无法录音，请检查录音权限", ShadowToast.getTextOfLatestToast());
        touch(MotionEvent.ACTION_UP, 50);
        assertFalse(mEvents.contains("end true"));
    }

    @Test
    public void limitOf300SecondsFinishesByItself() throws Exception {
        startRecording();
        // Sets the private counter to 2995 through reflection so the limit is reached within the
        // one-second wait instead of after 300 seconds.
        Field recordTime = RecorderButton.class.getDeclaredField("mRecordTime");
        recordTime.setAccessible(true);
        recordTime.setInt(mButton, 2995);
        waitMs(1000);
        assertTrue(mEvents.contains("end true"));
        assertEquals(R.drawable.social_publish_button_play_normal, background());
        touch(MotionEvent.ACTION_UP, 50);
        // The later release must not report a second end: the first and last "end true" entries
        // are the same one.
        assertEquals(1, mEvents.lastIndexOf("end true") - mEvents.indexOf("end true") + 1);
    }

    @Test
    public void playerModeLoadsGivenFileAndPlays() throws Exception {
        String path = new File(GlobalSetting.getAudioFileCachePath(), "given.amr").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4500, 0));
        // Player mode takes an existing path and duration without recording and shows the play
        // background at once.
        mButton.setPlayerMode(path, 4500);
        assertEquals(R.drawable.social_publish_button_play_normal, background());
        mButton.startPlayer(path, 4500);
        assertTrue(mEvents.contains("play"));
        assertEquals(40, mButton.getMax());
    }
}
