package com.galmeto.danmaku;

/**
 * Contract for danmaku managers: enqueue items, normally or first, and redispatch.
 */
public interface DanmakuActionInter<T> {
    void refresh();

    void addDanmaku(T danmakuEntity);

    void addToFirstDanmaku(T danmakuEntity);
}
