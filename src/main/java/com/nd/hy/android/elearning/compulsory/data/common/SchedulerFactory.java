/*
 * Hands out RxJava's shared I/O scheduler, whose thread pool grows as blocking work needs it.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 请求使用的线程
 */
public class SchedulerFactory {

    public static Scheduler getIoScheduler() {
        return Schedulers.io();
    }
}
