package com.quararen.renovace2.thread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在接口方法上,指定请求在哪个线程执行、结果在哪个线程回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RenovaceThread {
    ThreadStrategy subscribeThread() default ThreadStrategy.IO;

    ThreadStrategy observeThread() default ThreadStrategy.MAIN;
}
