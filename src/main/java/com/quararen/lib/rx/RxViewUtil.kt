package com.quararen.lib.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object RxViewUtil {

    /**
     * 点击view时执行action,一秒内的重复点击只响应第一次
     */
    @JvmStatic
    fun throttleClicks(view: View, action: () -> Unit): Disposable {
        return RxView.clicks(view)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { action() }
    }
}
