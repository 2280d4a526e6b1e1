/*
 * Builder writes into one config, so build returns the same object on each call.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;

/**
 * Stand-in for the recorder library's player config: the file to play and its callback.
 */
public class AudioRecordPlayerConfig {

    private String mFilePath;
    private SensorPlayerCallback mCallback;

    public String getFilePath() {
        return mFilePath;
    }

    public SensorPlayerCallback getCallback() {
        return mCallback;
    }

    public static class Builder {
        private final AudioRecordPlayerConfig mConfig = new AudioRecordPlayerConfig();

        public Builder(Context context) {
        }

        public Builder setAudioRecordPlayerCallback(SensorPlayerCallback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public Builder setFilePath(String filePath) {
            mConfig.mFilePath = filePath;
            return this;
        }

        public AudioRecordPlayerConfig build() {
            return mConfig;
        }
    }
}
