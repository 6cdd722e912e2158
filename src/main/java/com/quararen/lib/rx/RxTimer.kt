package com.quararen.lib.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 倒计时
 */
object RxTimer {

    /**
     * 每秒在主线程发出剩余秒数: seconds, seconds-1, ..., 0,然后结束
     */
    @JvmStatic
    fun countDown(seconds: Long): Observable<Long> {
        val count = seconds.coerceAtLeast(0)
        return Observable.intervalRange(0, count + 1, 0, 1, TimeUnit.SECONDS)
            .map { count - it }
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun countDown(seconds: Int): Observable<Long> = countDown(seconds.toLong())
}
