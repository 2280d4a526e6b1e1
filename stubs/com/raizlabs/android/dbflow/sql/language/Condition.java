package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's condition: column = value.
 */
public class Condition {

    final String mColumn;
    final Object mValue;

    public Condition(String column, Object value) {
        mColumn = column;
        mValue = value;
    }
}
