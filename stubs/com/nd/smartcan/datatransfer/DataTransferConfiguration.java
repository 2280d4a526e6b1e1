/*
 * Holds the builder's handler and a folder that is always "datatransfer" under the app's files
 * folder.
 */
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Stand-in for the data transfer SDK's configuration: where transfers land and the handler that
 * hears progress.
 */
public class DataTransferConfiguration {

    final File mFolder;
    final Handler mHandler;

    private DataTransferConfiguration(Builder builder) {
        mFolder = new File(builder.mContext.getFilesDir(), "datatransfer");
        mHandler = builder.mHandler;
    }

    public static class Builder {
        private final Context mContext;
        private Handler mHandler;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder handler(Handler handler) {
            mHandler = handler;
            return this;
        }

        public DataTransferConfiguration build() {
            return new DataTransferConfiguration(this);
        }
    }
}
