/*
 * Maps UploadTask to the UploadTask table. The Property constants name each column, and ADAPTER,
 * which CsDatabaseHelper.init registers, does the conversions. loadFromCursor builds a task from a
 * row, toContentValues turns a task into column values for writing, getPrimaryKeyWhere gives the
 * id clause for locating its row, and updateAutoIncrement stores a newly assigned row id back into
 * the task.
 */
package com.nd.hy.android.cs.wrap.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.cs.wrap.db.CsDatabaseHelper;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.g;

/**
 * 上传任务表的列与行转换
 */
public final class UploadTask_Table {
    public static final String TABLE_NAME = "UploadTask";

    public static final Property<Long> id = new Property<Long>("id");
    public static final Property<String> session = new Property<String>("session");
    public static final Property<String> key = new Property<String>("key");
    public static final Property<String> localFile = new Property<String>("localFile");
    public static final Property<String> remotePath = new Property<String>("remotePath");
    public static final Property<Integer> state = new Property<Integer>("state");
    public static final Property<Integer> progress = new Property<Integer>("progress");

    public static final g<UploadTask> ADAPTER = new g<UploadTask>(CsDatabaseHelper.NAME, TABLE_NAME) {
        @Override
        public UploadTask loadFromCursor(Cursor cursor) {
            UploadTask task = new UploadTask();
            // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a
            // column, so a query that leaves out any of these seven columns fails here instead of
            // yielding a half-filled task.
            task.id = cursor.getLong(cursor.getColumnIndexOrThrow(id.getName()));
            task.session = cursor.getString(cursor.getColumnIndexOrThrow(session.getName()));
            task.key = cursor.getString(cursor.getColumnIndexOrThrow(key.getName()));
            task.localFile = cursor.getString(cursor.getColumnIndexOrThrow(localFile.getName()));
            task.remotePath = cursor.getString(cursor.getColumnIndexOrThrow(remotePath.getName()));
            task.state = cursor.getInt(cursor.getColumnIndexOrThrow(state.getName()));
            task.progress = cursor.getInt(cursor.getColumnIndexOrThrow(progress.getName()));
            return task;
        }

        @Override
        public ContentValues toContentValues(UploadTask task) {
            // id is left out of the values; it reaches the task only through updateAutoIncrement
            // or loadFromCursor.
            ContentValues values = new ContentValues();
            values.put(session.getName(), task.session);
            values.put(key.getName(), task.key);
            values.put(localFile.getName(), task.localFile);
            values.put(remotePath.getName(), task.remotePath);
            values.put(state.getName(), task.state);
            values.put(progress.getName(), task.progress);
            return values;
        }

        @Override
        public String[] getPrimaryKeyWhere(UploadTask task) {
            // Returns the clause and its argument as a pair, with the column name in backticks; a
            // task with id 42 gives {"`id`=?", "42"}.
            return new String[]{"`" + id.getName() + "`=?", String.valueOf(task.id)};
        }

        @Override
        public void updateAutoIncrement(UploadTask task, long rowId) {
            // Copies the given row id into the task, so after this call getId and
            // getPrimaryKeyWhere refer to that stored row.
            task.id = rowId;
        }
    };

    private UploadTask_Table() {
    }
}
