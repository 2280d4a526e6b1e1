/*
 * Each query stream emits a query object at subscribe and again on every change notification for
 * the table, until unsubscribing removes the observer; each mapped stream opens and closes its own
 * cursor.
 */
package com.squareup.sqlbrite;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for sqlbrite's database (obfuscated names kept): a query stream that runs the SQL once
 * on subscribe and again each time the watched table changes.
 */
public class f {

    private final Context mContext;
    private final SQLiteDatabase mDb;

    public f(Context context, SQLiteDatabase db) {
        mContext = context;
        mDb = db;
    }

    public Observable<b_2> a(final String table, final String sql) {
        return Observable.create(new Observable.OnSubscribe<b_2>() {
            @Override
            public void call(final Subscriber<? super b_2> subscriber) {
                final b_2 query = new b_2(mDb, sql);
                final ContentObserver observer = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(query);
                        }
                    }
                };
                // This stub hears changes through content URI notifications, while sqlbrite itself
                // re-queries after writes made through its own database wrapper.
                Uri uri = FlowManager.getNotificationUri(table);
                mContext.getContentResolver().registerContentObserver(uri, true, observer);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        mContext.getContentResolver().unregisterContentObserver(observer);
                    }
                }));
                subscriber.onNext(query);
            }
        });
    }

    /** One run of the query. */
    public static class b_2 {
        private final SQLiteDatabase mDb;
        private final String mSql;

        b_2(SQLiteDatabase db, String sql) {
            mDb = db;
            mSql = sql;
        }

        /** Runs the SQL and emits each row mapped. */
        public <T> Observable<T> c(final Func1<Cursor, T> mapper) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    Cursor cursor = mDb.rawQuery(mSql, null);
                    try {
                        while (cursor.moveToNext() && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(mapper.call(cursor));
                        }
                    } finally {
                        cursor.close();
                    }
                    subscriber.onCompleted();
                }
            });
        }
    }
}
