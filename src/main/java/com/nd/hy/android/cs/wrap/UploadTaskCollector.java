/*
 * Raw Action1 that casts each value it receives to UploadTask and appends it to the caller's list
 * given to ofList, so results gather in that list.
 */
package com.nd.hy.android.cs.wrap;

import com.nd.hy.android.cs.wrap.model.UploadTask;

import java.util.List;

import rx.functions.Action1;

final class UploadTaskCollector implements Action1 {
    private final List list;

    private UploadTaskCollector(final List list) {
        this.list = list;
    }

    public static Action1 ofList(final List list) {
        return new UploadTaskCollector(list);
    }

    @Override
    public void call(final Object task) {
        this.list.add((UploadTask) task);
    }
}
