/*
 * Keeps at most one connectivity receiver per session in a static map. When a network becomes
 * connected, onNetStateChange hands work built from NetStateChangeCall to UploadTaskNetConsumer.
 * Each registerHandler needs a matching unregisterHandler, which removes the map entry and
 * unregisters the receiver. The package-private queryUnfinishedTasks emits the session's
 * unfinished tasks, and transferTask restarts one through PutUploadTaskTask.transfer.
 */
package com.nd.hy.android.cs.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.model.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 每个会话一个网络监听：网络恢复时继续该会话未完成的上传任务
 */
public class NetStateHandler {
    /**
     * Guarded by the static synchronized methods. It is keyed by session, so repeated
     * registerHandler calls for one session register only once.
     */
    private static final Map<String, NetStateHandler> sHandlers = new HashMap<>();

    private final String mSession;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // The connectivity broadcast also arrives on disconnect; only a connected active
            // network triggers a resume.
            if (info != null && info.isConnected()) {
                onNetStateChange();
            }
        }
    };

    private NetStateHandler(String session) {
        mSession = session;
    }

    public static synchronized void registerHandler(String session) {
        if (!sHandlers.containsKey(session)) {
            NetStateHandler handler = new NetStateHandler(session);
            sHandlers.put(session, handler);
            // Registered on ContextUtil's context; unregisterHandler removes it through the same
            // getter.
            ContextUtil.getContext().registerReceiver(handler.mReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterHandler(String session) {
        // Sessions that are not in the map are ignored, so a second unregister does nothing.
        NetStateHandler handler = sHandlers.remove(session);
        if (handler != null) {
            ContextUtil.getContext().unregisterReceiver(handler.mReceiver);
        }
    }

    @SuppressWarnings("unchecked")
    private void onNetStateChange() {
        // defer calls NetStateChangeCall's factory only when subscribed, which happens once per
        // connected event.
        Observable.defer(NetStateChangeCall.forHandler(this)).subscribe(UploadTaskNetConsumer.getInstance());
    }

    /** The session's tasks that have not finished. */
    Observable<UploadTask> queryUnfinishedTasks() {
        List<UploadTask> unfinished = new ArrayList<>();
        for (UploadTask task : CsWrapperManager.queryUploadTasks(mSession)) {
            // Every state except success counts, so failed and still-uploading tasks are both
            // included.
            if (task.getState() != UploadTask.STATE_SUCCESS) {
                unfinished.add(task);
            }
        }
        return Observable.from(unfinished);
    }

    static void transferTask(UploadTask task) {
        PutUploadTaskTask.transfer(task);
    }
}
