package com.nd.sdp.star.starmodule.dao;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the star module's command runner: runs the request off the main thread and hands
 * the result or the exception to the callback on the main thread.
 */
public class StarCommandHelper {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    public static <T> void doHttpCommand(final StarRequest request, final StarCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = request.execute();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess((T) result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }
}
