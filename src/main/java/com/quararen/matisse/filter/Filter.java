package com.quararen.matisse.filter;

import android.content.Context;

/**
 * 过滤条目：返回 true 的条目不可选
 */
public abstract class Filter {
    public abstract boolean filter(Context context, String path, String mimeType, long size);
}
