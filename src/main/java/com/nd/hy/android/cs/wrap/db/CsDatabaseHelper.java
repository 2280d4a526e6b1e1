/*
 * Sets up the upload-task database in one static step. init hands the context from ContextUtil to
 * FlowManager, registers the UploadTask row adapter, then builds the object that getDatabase
 * returns. ContextUtil.setContext must have run first, and getDatabase returns null until init has
 * run.
 */
package com.nd.hy.android.cs.wrap.db;

import com.nd.hy.android.cs.wrap.base.ContextUtil;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.sqlbrite.f;

/**
 * 上传任务数据库（表结构见 assets/databases/CsWrapper.sql）
 */
public class CsDatabaseHelper {

    public static final String NAME = "CsWrapper";

    private static f sDatabase;

    public static void init() {
        FlowManager.init(ContextUtil.getContext());
        // Registration comes before the wrapper is built, so the UploadTask adapter is in place
        // before anything reaches the database through getDatabase.
        FlowManager.registerAdapter(UploadTask.class, UploadTask_Table.ADAPTER);
        sDatabase = new f(ContextUtil.getContext(), FlowManager.a(NAME).p().getDatabase());
    }

    public static f getDatabase() {
        return sDatabase;
    }
}
