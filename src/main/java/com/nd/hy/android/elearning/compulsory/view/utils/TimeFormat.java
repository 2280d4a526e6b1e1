/*
 * Formats millisecond timestamps as year-month-day text.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class TimeFormat {

    /** e.g. 2026-12-16 */
    public static String formatToYmd(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads. The day follows the device's default time zone, and Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
