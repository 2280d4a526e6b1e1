/*
 * A single player for recordings across the app. Every playMusic call first releases the current
 * MediaPlayer, so starting one file stops whatever was playing. The player is released when
 * playback completes, when it fails, or through stopMusic and destroyMusic. One shared listener is
 * told which file ended.
 */
package com.nd.android.weiboui.utils.recorder;

import android.media.MediaPlayer;

/**
 * 录音播放：同一时间只播放一个文件
 */
public class RecordPlayerManager {
    private static final RecordPlayerManager sInstance = new RecordPlayerManager();

    private MediaPlayer mPlayer;
    private IOnAudioEnd mOnAudioEnd;

    public interface IOnAudioEnd {
        void onAudioEnd(String audioUri);
    }

    public static RecordPlayerManager getInstance() {
        return sInstance;
    }

    public void setOnAudioEnd(IOnAudioEnd onAudioEnd) {
        mOnAudioEnd = onAudioEnd;
    }

    /** false when the file can't be played. */
    public boolean playMusic(final String audioUri) {
        // Releases the old player before creating a new one, so two players never exist at once.
        destroyMusic();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(audioUri);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Released before the callback, so mPlayer is already null while the listener
                    // runs.
                    destroyMusic();
                    if (mOnAudioEnd != null) {
                        mOnAudioEnd.onAudioEnd(audioUri);
                    }
                }
            });
            // prepare is synchronous and blocks the calling thread until the source is ready. A
            // failure here, or in setDataSource, reaches the catch below.
            mPlayer.prepare();
            mPlayer.start();
            return true;
        } catch (Exception e) {
            destroyMusic();
            return false;
        }
    }

    public void stopMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        destroyMusic();
    }

    public void destroyMusic() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
