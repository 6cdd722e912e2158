package com.quararen.imageloader;

import android.graphics.Bitmap;

/**
 * 说明：以 Bitmap 方式加载图片的回调（主线程）
 */
public interface ImageLoadListener {
    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed(Throwable throwable);
}
