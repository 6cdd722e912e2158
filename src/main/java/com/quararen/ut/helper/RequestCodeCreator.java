package com.quararen.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 说明：生成不重复的 requestCode（16 位以内）
 */
public class RequestCodeCreator {
    private static final AtomicInteger SEED = new AtomicInteger(1000);

    private RequestCodeCreator() {
    }

    public static int generate() {
        return SEED.incrementAndGet() & 0xFFFF;
    }
}
