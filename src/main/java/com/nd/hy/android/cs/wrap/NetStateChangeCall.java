/*
 * Raw Func0 whose call simply returns the result of queryUnfinishedTasks on the NetStateHandler
 * passed to forHandler, the only way to create one.
 */
package com.nd.hy.android.cs.wrap;

import rx.functions.Func0;

final class NetStateChangeCall implements Func0 {
    private final NetStateHandler handler;

    private NetStateChangeCall(final NetStateHandler handler) {
        this.handler = handler;
    }

    public static Func0 forHandler(final NetStateHandler handler) {
        return new NetStateChangeCall(handler);
    }

    @Override
    public Object call() {
        return this.handler.queryUnfinishedTasks();
    }
}
