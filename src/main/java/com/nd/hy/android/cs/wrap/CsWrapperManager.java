/*
 * Sets up the upload layer once and lets callers read and watch upload tasks, optionally limited
 * to one session. init stores the context in AppContextUtils and ContextUtil, sets up DataTransfer
 * and then CsDatabaseHelper. Every task query is built by generateUploadTaskQuery:
 * queryUploadTasks runs it directly, while the private watch methods pass its SQL text to
 * CsDatabaseHelper's database, keyed by the UploadTask simple name. watchUploadTask and
 * unwatchUploadTask register and unregister a session with NetStateHandler and attach or detach a
 * listener on the one static sObserver shared by all callers.
 */
package com.nd.hy.android.cs.wrap;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.db.CsDatabaseHelper;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.c_2;
import com.raizlabs.android.dbflow.sql.language.b_2;
import com.raizlabs.android.dbflow.sql.language.k;
import com.raizlabs.android.dbflow.sql.language.u_2;
import com.raizlabs.android.dbflow.structure.g;
import com.squareup.sqlbrite.f;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CsWrapperManager {

    private static final String TAG = "CsWrapperManager";
    /**
     * Public and static, so it holds for the whole process; it is set only in init and never
     * cleared here.
     */
    public static boolean hasInit = false;
    public static c_2 sObserver = new c_2();

    public static void init(Context context) {
        // Setup runs again if ContextUtil has lost its context, even after a successful init; with
        // hasInit true and a live context, a repeat call does nothing.
        if (!hasInit || ContextUtil.getContext() == null) {
            AppContextUtils.init(context);
            ContextUtil.setContext(context);
            initDataLayer(context);
            CsDatabaseHelper.init();
            // Set only after every step has returned, so if a step throws, the next init call
            // retries the whole sequence.
            hasInit = true;
        }
    }

    public static void resetContentBaseUrl(String url) {
        CsManager.setContentBaseUrl(url);
    }

    private static void initDataLayer(Context cxt) {
        // A Handler built with no arguments binds to the calling thread's Looper, so init must run
        // on a thread that has one, such as the main thread.
        DataTransferConfiguration configuration = new DataTransferConfiguration.Builder(cxt).handler(new Handler()).build();
        DataTransfer.getInstance().init(configuration);
    }

    public static List<UploadTask> queryUploadTasks(String session) {
        return generateUploadTaskQuery(session).c();
    }

    /**
     * The session is registered with NetStateHandler before the listener is attached; all
     * listeners share the static sObserver whatever their session.
     */
    public static void watchUploadTask(c_2.a_2 listener, String session) {
        NetStateHandler.registerHandler(session);
        sObserver.a(ContextUtil.getContext(), UploadTask.class);
        sObserver.a(listener);
    }

    /**
     * 停止监听进度
     *
     * @param listener
     */
    @Deprecated
    public static void unwatchUploadTask(c_2.a_2 listener) {
        sObserver.b(listener);
        // Passes null as the session, whereas the overload below passes the caller's session
        // through.
        NetStateHandler.unregisterHandler(null);
    }

    /**
     * 停止监听进度
     *
     * @param listener
     */
    public static void unwatchUploadTask(c_2.a_2 listener, String session) {
        sObserver.b(listener);
        NetStateHandler.unregisterHandler(session);
    }

    /**
     * 监听上传任务队列变化
     *
     * @param session 会话
     * @return rx链
     */
    private static Observable<List<UploadTask>> watchUploadTasks(String session) {
        b_2<UploadTask> mq = generateUploadTaskQuery(session);

        // The watch uses the SQL text of the same query that queryUploadTasks runs, so both apply
        // the same session filter.
        String sql = mq.toString();
        return CsDatabaseHelper.getDatabase()
                .a(UploadTask.class.getSimpleName(), sql)
                .map(new Func1<f.b_2, List<UploadTask>>() {
                    @Override
                    public List<UploadTask> call(f.b_2 query) {
                        // A fresh list is built for each emission: CursorToModelFunc loads models
                        // through the adapter and UploadTaskCollector appends each one to the
                        // list.
                        final g<UploadTask> adapter = FlowManager.j(UploadTask.class);
                        final List<UploadTask> list = new ArrayList<>();
                        query.c(CursorToModelFunc.fromAdapter(adapter))
                                .subscribe(UploadTaskCollector.ofList(list));
                        return list;
                    }
                });
    }

    /**
     * 返回上传任务 query
     *
     * @param session 回话id
     * @return 查询语句
     */
    private static b_2<UploadTask> generateUploadTaskQuery(String session) {
        k<UploadTask> from = u_2
                .a()
                .a(UploadTask.class);
        b_2<UploadTask> mq = from;
        // If the session is null or empty, no condition is added and the query covers every
        // UploadTask row; otherwise it is narrowed by a condition built from the session column
        // and the given value.
        if (!TextUtils.isEmpty(session)) {
            mq = from.a(UploadTask_Table.session.c(session));
        }
        return mq;
    }

    private static Observable<f.b_2> watchUploadQuery(String session) {
        b_2<UploadTask> mq = generateUploadTaskQuery(session);

        String sql = mq.toString();
        return CsDatabaseHelper.getDatabase()
                .a(UploadTask.class.getSimpleName(), sql);
    }

    /**
     * 清除所有任务
     */
    public static void cleanTasks() {
        u_2.c(UploadTask.class).l();
    }


    /**
     * 将上传文件加入上传队列
     *
     * @param cs        待上传文件所在的cs实例
     * @param key       本次上传的key
     * @param localFile 本地文件地址
     */
    @MainThread
    public static void putUploadTask(CsContext cs, final String key, final String localFile) {
        new PutUploadTaskTask(key, cs, localFile).execute();
    }

    public interface OnStateChangedListener {

        void onChanged(List<UploadTask> tasks);
    }
}
