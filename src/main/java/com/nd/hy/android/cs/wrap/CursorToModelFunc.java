/*
 * Raw Func1 that turns each value it receives, cast to Cursor, into a model by calling
 * loadFromCursor on the adapter given to fromAdapter; any other input type fails the cast.
 */
package com.nd.hy.android.cs.wrap;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.g;

import rx.functions.Func1;

final class CursorToModelFunc implements Func1 {
    private final g adapter;

    private CursorToModelFunc(final g adapter) {
        this.adapter = adapter;
    }

    public static Func1 fromAdapter(final g adapter) {
        return new CursorToModelFunc(adapter);
    }

    @Override
    public Object call(final Object cursor) {
        return this.adapter.loadFromCursor((Cursor) cursor);
    }
}
