/*
 * A base class for the microblog AsyncTasks. It keeps the application context, the time the task
 * was constructed, and a slot where a subclass can record a DaoException.
 */
package com.nd.android.weiboui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * 微博后台任务：记下开始时间与失败原因
 */
public abstract class WbAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context mContext;
    protected long mBeginTime;
    protected DaoException mDaoException;

    public WbAsyncTask(Context context) {
        // Holds the application context, so a task that outlives its screen does not keep an
        // Activity.
        mContext = context.getApplicationContext();
        mBeginTime = System.currentTimeMillis();
    }

    @SafeVarargs
    public static <P, Q, R> void executeOnExecutor(WbAsyncTask<P, Q, R> task, P... params) {
        // Runs on the shared thread pool instead of the default serial executor, so tasks can run
        // at the same time.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
