package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.g;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's model query (obfuscated name kept): SELECT * or DELETE on the model's
 * table with an optional condition. Queries bind the value; toString() gives the SQL with the
 * value quoted, as DBFlow does.
 */
public class b_2<T> {

    final Class<T> mModelClass;
    final boolean mbDelete;
    private final Condition mCondition;

    b_2(Class<T> modelClass, boolean bDelete, Condition condition) {
        mModelClass = modelClass;
        mbDelete = bDelete;
        mCondition = condition;
    }

    private String sql(boolean bBind) {
        g<T> adapter = FlowManager.j(mModelClass);
        StringBuilder sb = new StringBuilder(mbDelete ? "DELETE FROM " : "SELECT * FROM ");
        sb.append('`').append(adapter.getTableName()).append('`');
        if (mCondition != null) {
            sb.append(" WHERE `").append(mCondition.mColumn).append("`=")
                    .append(bBind ? "?" : DatabaseUtils.sqlEscapeString(String.valueOf(mCondition.mValue)));
        }
        return sb.toString();
    }

    private String[] args() {
        return mCondition == null ? null : new String[]{String.valueOf(mCondition.mValue)};
    }

    /** The rows as models. */
    public List<T> c() {
        g<T> adapter = FlowManager.j(mModelClass);
        Cursor cursor = FlowManager.a(adapter.getDatabaseName()).p().a(sql(true), args());
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Runs the DELETE and tells the table's observers. */
    public long l() {
        g<T> adapter = FlowManager.j(mModelClass);
        String where = mCondition == null ? null : "`" + mCondition.mColumn + "`=?";
        int count = FlowManager.a(adapter.getDatabaseName()).p().a(adapter.getTableName(), where, args());
        FlowManager.notifyChange(adapter.getTableName(), "DELETE");
        return count;
    }

    @Override
    public String toString() {
        return sql(false);
    }
}
