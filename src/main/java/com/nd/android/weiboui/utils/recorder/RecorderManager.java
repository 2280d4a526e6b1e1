/*
 * Records microphone audio to AMR-NB files, one new UUID-named file per prepareRecorder call, in a
 * directory that is fixed for each instance. getRecorderManager keeps one instance and replaces it
 * when a different directory is requested. Callers start with prepareRecorder and poll
 * getVoiceLevel while recording. They then call release to keep the file, found through getPath,
 * or cancel to delete it.
 */
package com.nd.android.weiboui.utils.recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音：每次录制一个新的 amr 文件到录音目录
 */
public class RecorderManager {
    private static RecorderManager sInstance;

    private final String mDir;
    private MediaRecorder mRecorder;
    private String mPath;
    private RecorderManagerListener mListener;

    public interface RecorderManagerListener {
        void wellPrepared();

        void failPrepared();
    }

    private RecorderManager(String dir) {
        mDir = dir;
    }

    public static synchronized RecorderManager getRecorderManager(String dir) {
        // Asking for the same directory returns the existing instance, with its listener and its
        // last path.
        if (sInstance == null || !sInstance.mDir.equals(dir)) {
            sInstance = new RecorderManager(dir);
        }
        return sInstance;
    }

    public void setOnRecorderManagerListener(RecorderManagerListener listener) {
        mListener = listener;
    }

    public String getPath() {
        return mPath;
    }

    /** Starts recording into a new file; the listener hears whether the recorder started. */
    public void prepareRecorder() {
        try {
            File file = new File(mDir, UUID.randomUUID() + ".amr");
            // The path is saved before anything can fail, so cancel can still delete the file if
            // starting the recorder fails later.
            mPath = file.getAbsolutePath();
            // createNewFile returns false when the file already exists, and it throws if the
            // directory is missing. Both cases end in the catch below.
            if (!file.createNewFile()) {
                throw new IllegalStateException("cannot create " + mPath);
            }
            mRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Calls out of order throw IllegalStateException, which the catch
            // handles.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            // Clears a half-built recorder so later calls find no recorder. The empty file and
            // mPath remain.
            releaseRecorder();
            if (mListener != null) {
                mListener.failPrepared();
            }
        }
    }

    /** 1 to maxLevel from the loudness since the last call. */
    public int getVoiceLevel(int maxLevel) {
        if (mRecorder == null) {
            return 1;
        }
        try {
            // getMaxAmplitude is at most 32767. With maxLevel 7, silence gives 1, an amplitude of
            // 16384 gives 7*16384/32768+1 = 4, and the peak gives 7*32767/32768+1 = 7 under
            // integer division.
            return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
        } catch (IllegalStateException e) {
            return 1;
        }
    }

    /** Stops recording and keeps the file. */
    public void release() {
        releaseRecorder();
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        releaseRecorder();
        // After cancel, getPath returns null; release keeps the path for the caller.
        if (mPath != null) {
            new File(mPath).delete();
            mPath = null;
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: nothing was recorded
            }
            // Runs whether or not stop threw, freeing the native recorder.
            mRecorder.release();
            mRecorder = null;
        }
    }
}
