/*
 * Stateless Action1 kept as one shared instance; each value it receives is cast to UploadTask and
 * handed to NetStateHandler.transferTask, and getInstance always returns that instance.
 */
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.cs.wrap.model.UploadTask;

import rx.functions.Action1;

final class UploadTaskNetConsumer implements Action1 {
    private static final UploadTaskNetConsumer INSTANCE = new UploadTaskNetConsumer();

    private UploadTaskNetConsumer() {
    }

    public static Action1 getInstance() {
        return UploadTaskNetConsumer.INSTANCE;
    }

    @Override
    public void call(final Object task) {
        NetStateHandler.transferTask((UploadTask) task);
    }
}
