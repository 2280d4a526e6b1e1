/*
 * Keeps one SQLite helper per database name and a map from model class to adapter, which
 * registerAdapter fills. The helper is built on the first a(name), and its schema is the
 * assets/databases/<name>.sql file split at semicolons. init must run before that first call, or
 * a(name) throws. Calling init with a different application context closes and drops the open
 * databases, as destroy does.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.raizlabs.android.dbflow.structure.g;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow's manager (obfuscated member names kept). A database named N is opened on
 * first use from the schema the app ships as assets/databases/N.sql; model classes are tied to
 * their table's adapter by registerAdapter. Writes through models tell observers on
 * dbflow://table.
 */
public class FlowManager {

    private static Context sContext;
    private static final Map<String, DatabaseDefinition> sDatabases = new HashMap<>();
    private static final Map<Class<?>, g<?>> sAdapters = new HashMap<>();

    /** Databases opened for another application context are let go. */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        if (sContext != appContext) {
            for (DatabaseDefinition definition : sDatabases.values()) {
                definition.mHelper.close();
            }
            sDatabases.clear();
            sContext = appContext;
        }
    }

    public static synchronized void registerAdapter(Class<?> modelClass, g<?> adapter) {
        sAdapters.put(modelClass, adapter);
    }

    /** The database of that name. */
    public static synchronized DatabaseDefinition a(String databaseName) {
        DatabaseDefinition definition = sDatabases.get(databaseName);
        if (definition == null) {
            if (sContext == null) {
                throw new IllegalStateException("FlowManager not initialised");
            }
            definition = new DatabaseDefinition(sContext, databaseName);
            sDatabases.put(databaseName, definition);
        }
        return definition;
    }

    /** The adapter key of a table of a database. */
    public static String a(String databaseName, String tableName) {
        return databaseName + "/" + tableName;
    }

    /** The adapter of a table key from a(database, table): a row is its ContentValues. */
    public static g<ContentValues> j(String tableKey) {
        int iSlash = tableKey.indexOf('/');
        return new g<>(tableKey.substring(0, iSlash), tableKey.substring(iSlash + 1));
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> g<T> j(Class<T> modelClass) {
        g<T> adapter = (g<T>) sAdapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("no table for " + modelClass.getName());
        }
        return adapter;
    }

    public static Uri getNotificationUri(String tableName) {
        return Uri.parse("dbflow://" + tableName);
    }

    public static void notifyChange(String tableName, String action) {
        sContext.getContentResolver().notifyChange(getNotificationUri(tableName).buildUpon()
                .appendQueryParameter("action", action).build(), null);
    }

    /** Forgets the open databases and adapters, so the next use opens them anew. */
    public static synchronized void destroy() {
        for (DatabaseDefinition definition : sDatabases.values()) {
            definition.mHelper.close();
        }
        sDatabases.clear();
        sAdapters.clear();
        sContext = null;
    }

    public static class DatabaseDefinition {
        private final SQLiteOpenHelper mHelper;

        DatabaseDefinition(final Context context, final String name) {
            // The version is fixed at 1 and onUpgrade does nothing. Unlike DBFlow's migrations, a
            // schema asset changed after the database file exists is never applied to it.
            mHelper = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String statement : readSchema(context, name).split(";")) {
                        if (!statement.trim().isEmpty()) {
                            db.execSQL(statement);
                        }
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }

        public DatabaseWrapper p() {
            return new DatabaseWrapper(mHelper.getWritableDatabase());
        }
    }

    /** The writable database, with DBFlow's obfuscated method names. */
    public static class DatabaseWrapper {
        private final SQLiteDatabase mDb;

        DatabaseWrapper(SQLiteDatabase db) {
            mDb = db;
        }

        public SQLiteDatabase getDatabase() {
            return mDb;
        }

        public Cursor a(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
            return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        public long a(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
            return mDb.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
        }

        public int a(String table, String whereClause, String[] whereArgs) {
            return mDb.delete(table, whereClause, whereArgs);
        }

        public int a(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
            return mDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        }

        public Cursor a(String sql, String[] selectionArgs) {
            return mDb.rawQuery(sql, selectionArgs);
        }
    }

    private static String readSchema(Context context, String name) {
        try {
            InputStream in = context.getAssets().open("databases/" + name + ".sql");
            byte[] data = in.readAllBytes();
            in.close();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException("no schema for database " + name, e);
        }
    }
}
