package com.facebook.imagepipeline.memory;

import android.graphics.Bitmap;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.memory.MemoryTrimmableRegistry;

public class BitmapPool extends BasePool {
    public BitmapPool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, PoolStatsTracker poolStatsTracker) {
        super(memoryTrimmableRegistry, poolParams, poolStatsTracker);
        a();
    }

    // RGB_565 takes two bytes per pixel, so the bitmap holds about i bytes
    protected Bitmap i(int i) {
        // For example, 1001 bytes gives a 1×501 bitmap of 1002 bytes, so the capacity rounds up.
        return Bitmap.createBitmap(1, (int) Math.ceil(i / 2.0), Bitmap.Config.RGB_565);
    }

    protected void a(Bitmap bitmap) {
        Preconditions.a(bitmap);
        bitmap.recycle();
    }


    protected int b(Bitmap bitmap) {
        Preconditions.a(bitmap);
        // The full allocation is counted, which can exceed width × height × bytes per pixel after
        // a bitmap is reconfigured.
        return bitmap.getAllocationByteCount();
    }

    protected boolean c(Bitmap bitmap) {
        Preconditions.a(bitmap);
        // Only live, mutable bitmaps can be reused as decode targets.
        return !bitmap.isRecycled() && bitmap.isMutable();
    }

    @Override
    protected Object b(int i) {
        return this.i(i);
    }
    @Override
    protected void b(Object value) {
        this.a((Bitmap) value);
    }
    @Override
    protected int c(Object value) {
        return this.b((Bitmap) value);
    }
    @Override
    protected boolean d(Object value) {
        return this.c((Bitmap) value);
    }

    @Override
    protected int c(int size) {
        return size;
    }

    @Override
    protected int d(int size) {
        return size;
    }
}
