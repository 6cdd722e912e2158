package com.quararen.renovace2.thread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求订阅与回调所在的线程
 */
public enum ThreadStrategy {
    MAIN,
    IO,
    NEW_THREAD;

    public Scheduler cheduler() {
        switch (this) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW_THREAD:
                return Schedulers.newThread();
            default:
                return Schedulers.io();
        }
    }
}
