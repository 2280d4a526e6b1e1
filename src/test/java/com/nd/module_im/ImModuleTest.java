/*
 * Robolectric tests for the IM module: multi-contact selection through an AppFactory page opened
 * for result, mapping of transfer and download states to FileState, local file paths, opening
 * files by MIME type, the bottom-menu file item, and MessageView layout. A fresh host activity
 * built per test instance serves as the launch context and records the activities started from it.
 */
package com.nd.module_im;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_File;
import com.nd.sdp.android.ranking.RankingComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImModuleTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, so activities started for result in one test are not seen by
     * another.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Opens the multi-select contact page with the given query from mActivity with request code 7,
     * and returns the activity start that this recorded.
     */
    private ShadowActivity.IntentForResult chooseContacts(String query) {
        AppFactory.instance().goPageForResult("cmp://com.nd.sdp.im/contact_choose_multi" + query, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public int getRequestCode() {
                return 7;
            }
        });
        return shadowOf(mActivity).getNextStartedActivityForResult();
    }

    @Test
    public void chooseContactsPicksOrgMembersAndReturnsUidsWithinLimit() {
        UCManager.getInstance().signIn(1001, null);
        // Preselects uid 1002 and an id outside the organisation (x9), asks for a limit of 3 and
        // turns the org group off.
        ShadowActivity.IntentForResult started = chooseContacts("?selUids=1002,x9&limitSize=3&showVOrg=0");
        assertEquals(SelectMemberActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        // The default passed is true, so reading false shows the extra was set from showVOrg=0.
        assertFalse(started.intent.getBooleanExtra(SelectMemberActivity.KEY_SHOW_ORG_GROUP, true));
        SelectMemberActivity screen = Robolectric.buildActivity(SelectMemberActivity.class, started.intent).setup().get();
        ListView members = (ListView) screen.findViewById(R.id.im_lv_members);
        // the organisation's 14 users, then the preselected uid that is not one of them
        assertEquals(15, members.getCount());
        assertEquals("王二 (1002)", members.getItemAtPosition(1));
        assertEquals("x9", members.getItemAtPosition(14));
        // Two items start checked, including 1002 at position 1.
        assertEquals(2, members.getCheckedItemCount());
        assertTrue(members.isItemChecked(1));

        members.performItemClick(null, 0, 0);
        // Checks positions 0 and 2 as well, making four checked, one more than the limit of 3.
        members.performItemClick(null, 2, 0);
        Button confirm = (Button) screen.findViewById(R.id.im_btn_confirm);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // With too many checked, confirm only shows the limit toast and the screen stays open.
        assertEquals("最多只能选择5人", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Unchecks x9 at position 14, leaving three, so confirm now returns the uids in list order
        // and finishes.
        members.performItemClick(null, 14, 0);
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("1001", "1002", "1003"), shadowOf(screen).getResultIntent().getStringArrayListExtra("uids"));
        assertTrue(screen.isFinishing());
        UCManager.getInstance().signOut();

        // Without selUids the checked list is sent empty rather than missing, and showVOrg=1 turns
        // the org group on.
        started = chooseContacts("?showVOrg=1");
        assertTrue(started.intent.getStringArrayListExtra(SelectMemberActivity.KEY_CHECKS).isEmpty());
        assertTrue(started.intent.getBooleanExtra(SelectMemberActivity.KEY_SHOW_ORG_GROUP, false));
    }

    /**
     * Transfer states 0, 1 and 2 have their own values and any other code maps to UNKOWN; CANCEL
     * and a null download state both map to TRANSMIT_UNSTART.
     */
    @Test
    public void fileStatesMapWithFallbacks() {
        assertEquals(FileState.TRANSMITTING, FileInfoUtil.transmitState2FileState(0));
        assertEquals(FileState.TRANSMIT_SUCCESS, FileInfoUtil.transmitState2FileState(1));
        assertEquals(FileState.TRANSMIT_FAIL, FileInfoUtil.transmitState2FileState(2));
        assertEquals(FileState.UNKOWN, FileInfoUtil.transmitState2FileState(3));
        assertEquals(FileState.TRANSMIT_PAUSE, FileInfoUtil.downloadState2FileState(State.PAUSING));
        assertEquals(FileState.TRANSMITTING, FileInfoUtil.downloadState2FileState(State.DOWNLOADING));
        assertEquals(FileState.TRANSMIT_FAIL, FileInfoUtil.downloadState2FileState(State.ERROR));
        assertEquals(FileState.TRANSMIT_SUCCESS, FileInfoUtil.downloadState2FileState(State.FINISHED));
        assertEquals(FileState.TRANSMIT_UNSTART, FileInfoUtil.downloadState2FileState(State.CANCEL));
        assertEquals(FileState.TRANSMIT_UNSTART, FileInfoUtil.downloadState2FileState(null));
    }

    /**
     * Paths sit under the app files dir; an empty fid falls back to "unknow" and a null video id
     * to "video.mp4".
     */
    @Test
    public void localPathsFallBackToFixedNamesForEmptyFid() {
        File files = mApp.getFilesDir();
        assertEquals(new File(files, "im/download/f1").getAbsolutePath(), FileInfoUtil.getPersonChatLocalPath("f1"));
        assertEquals(new File(files, "im/download/unknow").getAbsolutePath(), FileInfoUtil.getPersonChatLocalPath(""));
        assertEquals(new File(files, "im/video/video.mp4").getAbsolutePath(), FileInfoUtil.getVideoLocalPath(null));
    }

    @Test
    public void openFileUsesMatchingAppPlaysAmrElseToasts() throws Exception {
        // Clears the MIME map so that only pdf and amr resolve; every other extension has no type.
        shadowOf(MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("amr", "audio/amr");
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        // Registers one activity whose filter accepts application/pdf, so openFile finds a match
        // for a.pdf.
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        FileInfoUtil.openFile(mActivity, "/sdcard/a.pdf");
        Intent view = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        // no installed app views audio/amr: it plays in the app
        String amr = new File(mApp.getFilesDir(), "voice.amr").getAbsolutePath();
        // ShadowMediaPlayer needs media info registered for this data source before it can play
        // the file; here it is 1000 ms long and starts after 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FileInfoUtil.openFile(mActivity, amr);
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // Plays through the speaker in-app instead of starting an activity.
        assertTrue(((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        // Stops playback so the player does not carry into later tests.
        AudioRecordManager.stop();

        // The .xyz extension has no MIME mapping, so openFile shows a toast.
        FileInfoUtil.openFile(mActivity, "/sdcard/a.xyz");
        assertEquals("不支持打开该类型的文件", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A RankingComponent subclass registered under "listener" records each event as name:label.
     * Clicking the file item always fires the event; with a context it also opens the local file
     * picker for result with request code 0. Two separate instances are equal and hash alike.
     */
    @Test
    public void bottomFileItemTriggersEventThenPicksFileForResult() {
        final List<String> events = new ArrayList<>();
        AppFactory.instance().addComponent("listener", new RankingComponent() {
            @Override
            protected MapScriptable receiveEvent(Context context, String name, MapScriptable param) {
                events.add(name + ":" + param.get("label"));
                return null;
            }
        });
        BottomFunction_File item = new BottomFunction_File();
        assertEquals("文件", item.getLabel(mApp));
        assertEquals(R.drawable.chat_bottom_icon_folder, item.getAppResId());
        // With a null context only the event fires and nothing is started.
        item.onClick(null);
        assertEquals(Arrays.asList("IM_talk_input:发送文件"), events);
        // Passed a wrapper around mActivity, yet the start for result is recorded on mActivity
        // itself.
        item.onClick(new android.view.ContextThemeWrapper(mActivity, 0));
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(FMLocalFileActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        assertEquals(2, events.size());
        assertEquals(new BottomFunction_File(), item);
        assertEquals(new BottomFunction_File().hashCode(), item.hashCode());
    }

    /**
     * MessageView sets the view's width and height to MATCH_PARENT but keeps its existing margins,
     * and gives a view without layout params MATCH_PARENT height too.
     */
    @Test
    public void messageViewFillsParentKeepingMargins() {
        View view = new View(mApp);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(10, 10);
        lp.leftMargin = 5;
        view.setLayoutParams(lp);
        new MessageView(view);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        assertEquals(5, ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin);
        View bare = new View(mApp);
        new MessageView(bare);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bare.getLayoutParams().height);
    }
}
