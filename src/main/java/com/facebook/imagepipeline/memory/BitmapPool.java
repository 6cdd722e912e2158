/*
 * A Fresco BasePool of Bitmaps in which each requested byte size is its own bucket. It allocates
 * mutable RGB_565 bitmaps, frees them by recycling, and accepts a bitmap back only while it is
 * unrecycled and mutable.
 */
package com.facebook.imagepipeline.memory;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.MemoryTrimmableRegistry;

public class BitmapPool extends BasePool<Bitmap> {
    public BitmapPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker poolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, poolStatsTracker);
        // initialize() runs after the superclass constructor, once the pool parameters are set.
        initialize();
    }

    // RGB_565 takes two bytes per pixel, so the bitmap holds about sizeInBytes bytes
    @Override
    protected Bitmap alloc(int sizeInBytes) {
        // The bitmap is one pixel wide and is sized by its rows. For example, 1001 bytes gives
        // ceil(500.5) = 501 rows, which is 1002 bytes.
        return Bitmap.createBitmap(1, (int) Math.ceil(sizeInBytes / 2.0), Bitmap.Config.RGB_565);
    }

    @Override
    protected void free(Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap);
        bitmap.recycle();
    }


    @Override
    protected int getBucketedSizeForValue(Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap);
        // Bitmaps are bucketed by their real allocation size, not by their width times height.
        return bitmap.getAllocationByteCount();
    }

    @Override
    protected boolean isReusable(Bitmap bitmap) {
        Preconditions.checkNotNull(bitmap);
        return !bitmap.isRecycled() && bitmap.isMutable();
    }

    @Override
    protected int getBucketedSize(int size) {
        // This is an identity mapping, so every requested size is an exact bucket with no rounding
        // up.
        return size;
    }

    @Override
    protected int getSizeInBytes(int size) {
        return size;
    }
}
