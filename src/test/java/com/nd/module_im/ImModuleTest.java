package com.nd.module_im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.im.widget.chat_listitem.MessageView;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_File;
import com.nd.sdp.android.ranking.RankingComponent;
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
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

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
    public void chooseContactsOpensSelectionWithPreselectedLimitAndOrgFlag() {
        ShadowActivity.IntentForResult started = chooseContacts("?selUids=a,b&limitSize=3&showVOrg=0");
        assertEquals(SelectMemberActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertEquals(Arrays.asList("a", "b"), started.intent.getStringArrayListExtra(SelectMemberActivity.KEY_CHECKS));
        assertFalse(started.intent.getBooleanExtra(SelectMemberActivity.KEY_SHOW_ORG_GROUP, true));

        started = chooseContacts("?showVOrg=1");
        assertTrue(started.intent.getStringArrayListExtra(SelectMemberActivity.KEY_CHECKS).isEmpty());
        assertTrue(started.intent.getBooleanExtra(SelectMemberActivity.KEY_SHOW_ORG_GROUP, false));
    }

    @Test
    public void selectionOverLimitToastsElseReturnsUids() {
        ArrayList<String> three = new ArrayList<>(Arrays.asList("a", "b", "c"));
        new CompPage_ChoseContacts.SelectUserAction(2, 2).select(mActivity, three, 7);
        assertEquals("最多只能选择4人", ShadowToast.getTextOfLatestToast());
        assertFalse(mActivity.isFinishing());

        new CompPage_ChoseContacts.SelectUserAction(0, 2).select(mActivity, three, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        assertEquals(three, shadowOf(mActivity).getResultIntent().getStringArrayListExtra("uids"));
        assertTrue(mActivity.isFinishing());
    }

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

    @Test
    public void localPathsFallBackToFixedNamesForEmptyFid() {
        File files = mApp.getFilesDir();
        assertEquals(new File(files, "im/download/f1").getAbsolutePath(), FileInfoUtil.getPersonChatLocalPath("f1"));
        assertEquals(new File(files, "im/download/unknow").getAbsolutePath(), FileInfoUtil.getPersonChatLocalPath(""));
        assertEquals(new File(files, "im/video/video.mp4").getAbsolutePath(), FileInfoUtil.getVideoLocalPath(null));
    }

    @Test
    public void openFileUsesMatchingAppPlaysAmrElseToasts() {
        shadowOf(MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        FileInfoUtil.openFile(mActivity, "/sdcard/a.pdf");
        Intent view = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());

        String amr = new File(mApp.getFilesDir(), "voice.amr").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FileInfoUtil.openFile(mActivity, amr);
        MediaPlayer player = AudioRecordManager.getPlayer();
        assertTrue(player.isPlaying());
        AudioRecordManager.stop();

        FileInfoUtil.openFile(mActivity, "/sdcard/a.xyz");
        assertEquals("不支持打开该类型的文件", ShadowToast.getTextOfLatestToast());
    }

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
        item.onClick(null);
        assertEquals(Arrays.asList("IM_talk_input:发送文件"), events);
        item.onClick(new android.view.ContextThemeWrapper(mActivity, 0));
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(FMLocalFileActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        assertEquals(2, events.size());
        assertEquals(new BottomFunction_File(), item);
        assertEquals(new BottomFunction_File().hashCode(), item.hashCode());
    }

    @Test
    public void messageViewFillsParentKeepingMarginsAndConstSizes() {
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

        assertEquals(80, IMConst.DEFAULT_AVATAR_SIZE);
        assertEquals(160, IMConst.DEFAULT_THUMB_SIZE);
        assertEquals(960, IMConst.DEFAULT_BIG_SIZE);
    }
}
