package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stand-in for the recorder library's player callback: plays through the speaker while the
 * audio runs and gives the mode back at the end.
 */
public class SensorPlayerCallback {

    private final AudioManager mAudioManager;

    public SensorPlayerCallback(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void onStart() {
        mAudioManager.setSpeakerphoneOn(true);
    }

    public void onStop() {
        mAudioManager.setSpeakerphoneOn(false);
    }
}
