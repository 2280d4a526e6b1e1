/*
 * Writes go through FlowManager's database for this table. insert uses the insert conflict action,
 * and only for a positive row id does it set the auto-increment and notify INSERT. update throws
 * unless a subclass supplies getPrimaryKeyWhere, whose first entry is the WHERE clause.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Stand-in for DBFlow's model adapter (obfuscated name kept): one table of a database, its
 * conflict actions, rows to models and models to rows. Without a subclass a row is its
 * ContentValues.
 */
public class g<T> {

    private final String mDatabaseName;
    private final String mTableName;

    public g(String databaseName, String tableName) {
        mDatabaseName = databaseName;
        mTableName = tableName;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public String getTableName() {
        return mTableName;
    }

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    @SuppressWarnings("unchecked")
    public T loadFromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return (T) values;
    }

    public ContentValues toContentValues(T model) {
        return (ContentValues) model;
    }

    /** The primary key condition of the model's row, with its arguments after the first entry. */
    public String[] getPrimaryKeyWhere(T model) {
        throw new UnsupportedOperationException(mTableName + " has no primary key");
    }

    public void updateAutoIncrement(T model, long id) {
    }

    public long insert(T model) {
        long id = FlowManager.a(mDatabaseName).p().a(mTableName, null, toContentValues(model),
                ConflictAction.getSQLiteDatabaseAlgorithmInt(getInsertOnConflictAction()));
        if (id > 0) {
            updateAutoIncrement(model, id);
            FlowManager.notifyChange(mTableName, "INSERT");
        }
        return id;
    }

    public int update(T model) {
        String[] where = getPrimaryKeyWhere(model);
        String[] args = new String[where.length - 1];
        System.arraycopy(where, 1, args, 0, args.length);
        int count = FlowManager.a(mDatabaseName).p().a(mTableName, toContentValues(model), where[0], args,
                ConflictAction.getSQLiteDatabaseAlgorithmInt(getUpdateOnConflictAction()));
        if (count > 0) {
            FlowManager.notifyChange(mTableName, "UPDATE");
        }
        return count;
    }
}
