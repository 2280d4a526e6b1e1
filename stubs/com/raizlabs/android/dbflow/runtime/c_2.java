package com.raizlabs.android.dbflow.runtime;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for DBFlow's content observer (obfuscated names kept): tells its listeners each change
 * of the tables it was registered for.
 */
public class c_2 extends ContentObserver {

    private final List<a_2> mListeners = new CopyOnWriteArrayList<>();
    private final List<Class<?>> mTables = new CopyOnWriteArrayList<>();

    public interface a_2 {
        /** A row of the model's table changed; action is INSERT, UPDATE or DELETE. */
        void a(Class<?> table, String action);
    }

    public c_2() {
        super(null);
    }

    /** Registers for changes of the model's table. */
    public void a(Context context, Class<?> modelClass) {
        if (!mTables.contains(modelClass)) {
            mTables.add(modelClass);
            context.getContentResolver().registerContentObserver(
                    FlowManager.getNotificationUri(FlowManager.j(modelClass).getTableName()), true, this);
        }
    }

    public void a(a_2 listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void b(a_2 listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        for (Class<?> table : mTables) {
            if (FlowManager.j(table).getTableName().equals(uri.getAuthority())) {
                for (a_2 listener : mListeners) {
                    listener.a(table, uri.getQueryParameter("action"));
                }
            }
        }
    }
}
