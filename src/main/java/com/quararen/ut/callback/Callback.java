package com.quararen.ut.callback;

/**
 * 说明：通用结果回调
 */
public interface Callback<T> {
    void onCall(T t);
}
