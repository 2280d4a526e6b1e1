/*
 * Reads the entity class from the direct subclass's first type argument and creates its table if
 * missing. The table lives in one shared "smartcan_orm" helper, rebuilt when the context changes.
 * The class wraps ORMLite's Dao, and constructor or insert SQL failures become
 * IllegalStateException.
 */
package com.nd.smartcan.frame.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SmartCan frame's ORM dao, on ORMLite over the app's "smartcan_orm" database:
 * the entity's ORMLite annotations are its table.
 */
public class OrmDao<T, ID> {

    private static Helper sHelper;

    private final Dao<T, ID> mDao;

    @SuppressWarnings("unchecked")
    public OrmDao() {
        Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            ConnectionSource source = helper(AppContextUtils.getContext()).getConnectionSource();
            TableUtils.createTableIfNotExists(source, cls);
            mDao = DaoManager.createDao(source, cls);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Helper helper(Context context) {
        if (sHelper == null || sHelper.mContext != context) {
            sHelper = new Helper(context);
        }
        return sHelper;
    }

    /** Rows whose columns equal the given values. */
    public List<T> query(Map<String, Object> filters) throws SQLException {
        return mDao.queryForFieldValuesArgs(filters);
    }

    public int insert(T data) {
        try {
            return mDao.create(data);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public int executeRaw(String sql) throws SQLException {
        return mDao.executeRaw(sql);
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {
        final Context mContext;

        Helper(Context context) {
            super(context, "smartcan_orm", null, 1);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
