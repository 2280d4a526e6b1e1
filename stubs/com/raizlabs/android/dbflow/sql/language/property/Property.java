package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * Stand-in for DBFlow's column property of a generated table class.
 */
public class Property<T> {

    private final String mName;

    public Property(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** column = value */
    public Condition c(T value) {
        return new Condition(mName, value);
    }
}
