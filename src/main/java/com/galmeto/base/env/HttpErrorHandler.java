package com.galmeto.base.env;

import com.quararen.logger.LogUtil;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

/**
 * RxJava 全局错误处理：订阅已结束后才到达的错误（多为网络异常）只记录，不让进程崩溃
 */
public class HttpErrorHandler implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        Throwable e = throwable instanceof UndeliverableException && throwable.getCause() != null ? throwable.getCause() : throwable;
        LogUtil.error(e, "rx undeliverable error");
    }
}
