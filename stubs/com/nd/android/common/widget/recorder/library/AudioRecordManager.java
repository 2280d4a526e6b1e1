/*
 * play stops and releases any earlier player first, prepares synchronously and calls onStart
 * before starting; on completion it calls onStop, then release.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.media.MediaPlayer;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;

import java.io.IOException;

/**
 * Stand-in for the recorder library's player: plays the config's file through MediaPlayer, one
 * at a time.
 */
public class AudioRecordManager {

    private static MediaPlayer sPlayer;

    public static synchronized void play(Context context, final AudioRecordPlayerConfig config) throws IOException {
        stop();
        final MediaPlayer player = new MediaPlayer();
        player.setDataSource(config.getFilePath());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (config.getCallback() != null) {
                    config.getCallback().onStop();
                }
                mp.release();
            }
        });
        player.prepare();
        if (config.getCallback() != null) {
            config.getCallback().onStart();
        }
        player.start();
        sPlayer = player;
    }

    public static synchronized void stop() {
        if (sPlayer != null) {
            try {
                sPlayer.stop();
            } catch (IllegalStateException e) {
                // already finished
            }
            sPlayer.release();
            sPlayer = null;
        }
    }
}
