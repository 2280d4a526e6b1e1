/*
 * Helpers for the chat file list: two mappers turn an integer transmit state or a download-manager
 * State into the module's FileState, two path helpers resolve a local file path for a file id
 * through FilePathManager, and openFile tries a system viewer for a local file. When no viewer
 * exists, .amr files go to the in-app audio player instead. Failures while opening end in a "not
 * supported" toast rather than an exception reaching the caller.
 */
package com.nd.module_im.chatfilelist.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileState;

import java.io.File;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;

public class FileInfoUtil {

    /**
     * Any value other than 0, 1 or 2, including negatives, falls through to UNKOWN.
     */
    public static FileState transmitState2FileState(int transmitState) {
        FileState result;
        if (transmitState == 2) {
            result = FileState.TRANSMIT_FAIL;
        } else if (transmitState == 1) {
            result = FileState.TRANSMIT_SUCCESS;
        } else if (transmitState == 0) {
            result = FileState.TRANSMITTING;
        } else {
            result = FileState.UNKOWN;
        }
        return result;
    }

    /**
     * CANCEL and any unlisted state, including null, map to TRANSMIT_UNSTART, so a cancelled
     * download shows as not yet started.
     */
    public static FileState downloadState2FileState(State state) {
        FileState result;
        if (state == State.PAUSING) {
            result = FileState.TRANSMIT_PAUSE;
        } else if (state == State.DOWNLOADING) {
            result = FileState.TRANSMITTING;
        } else if (state == State.ERROR) {
            result = FileState.TRANSMIT_FAIL;
        } else if (state == State.FINISHED) {
            result = FileState.TRANSMIT_SUCCESS;
        } else if (state == State.CANCEL) {
            result = FileState.TRANSMIT_UNSTART;
        } else {
            result = FileState.TRANSMIT_UNSTART;
        }
        return result;
    }

    public static String getPersonChatLocalPath(String fid) {
        String localPath;
        // A null or empty fid is replaced with a fixed placeholder name so a path can still be
        // built.
        if (TextUtils.isEmpty(fid)) {
            fid = "unknow";
        }
        File file = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), fid, false);
        // A null File yields an empty string, so callers always get a non-null path.
        if (file == null) {
            localPath = "";
        } else {
            localPath = file.getAbsolutePath();
        }
        return localPath;
    }

    public static String getVideoLocalPath(String fid) {
        String localPath;
        if (TextUtils.isEmpty(fid)) {
            // Same fallback as getPersonChatLocalPath, but with its own placeholder name and the
            // video location.
            fid = "video";
        }
        File file = FilePathManager.getVideoFile(IMSDKGlobalVariable.getContext(), fid, false);
        if (file == null) {
            localPath = "";
        } else {
            localPath = file.getAbsolutePath();
        }
        return localPath;
    }

    public static void openFile(Context context, String path) {
        try {
            // A null path makes new File throw, and that exception is caught below and shown as
            // the unsupported-type toast.
            Intent intent = FileUtil.getOpenFileIntent(new File(path));
            if (intent != null) {
                // If no activity can handle the intent, startActivity throws and the outer catch
                // shows the toast.
                context.startActivity(intent);
            } else {
                // The extension check is case-sensitive, so ".AMR" files go straight to the toast.
                if (path.endsWith(".amr")) {
                    try {
                        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(context).setAudioRecordPlayerCallback(new SensorPlayerCallback(context)).setFilePath(path).build();

                        AudioRecordManager.play(context, config);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(context, context.getString(R.string.im_chat_not_support_file_type), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.im_chat_not_support_file_type), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.im_chat_not_support_file_type), Toast.LENGTH_SHORT).show();
        }
    }
}
