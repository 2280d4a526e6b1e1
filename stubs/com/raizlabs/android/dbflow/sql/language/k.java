package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's FROM clause (obfuscated name kept).
 */
public class k<T> extends b_2<T> {

    k(Class<T> modelClass, boolean bDelete) {
        super(modelClass, bDelete, null);
    }

    /** WHERE condition */
    public b_2<T> a(Condition condition) {
        return new b_2<>(mModelClass, mbDelete, condition);
    }
}
