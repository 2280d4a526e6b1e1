package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's SQLite entry point (obfuscated names kept): a() starts a SELECT, c(model)
 * a DELETE.
 */
public class u_2 {

    private u_2() {
    }

    public static u_2 a() {
        return new u_2();
    }

    public <T> k<T> a(Class<T> modelClass) {
        return new k<>(modelClass, false);
    }

    public static <T> k<T> c(Class<T> modelClass) {
        return new k<>(modelClass, true);
    }
}
