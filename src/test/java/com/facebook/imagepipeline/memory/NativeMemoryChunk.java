package com.facebook.imagepipeline.memory;

/**
 * Host stand-in (tests only): Fresco's NativeMemoryChunk keeps its bytes in native memory through libimagepipeline.so,
 * which the JVM host (Robolectric) does not have, so every Fresco fetch died there with no callback. This one keeps
 * them in a Java array, with the members Fresco calls; on the test classpath it comes before the library's class.
 */
public class NativeMemoryChunk implements java.io.Closeable {
    private final byte[] mMemory;
    private boolean mClosed;

    public NativeMemoryChunk(int size) {
        mMemory = new byte[size];
    }

    public NativeMemoryChunk() {
        mMemory = new byte[0];
        mClosed = true;
    }

    @Override
    public synchronized void close() {
        mClosed = true;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public int getSize() {
        return mMemory.length;
    }

    public synchronized int write(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        int n = adjustByteCount(memoryOffset, count);
        System.arraycopy(byteArray, byteArrayOffset, mMemory, memoryOffset, n);
        return n;
    }

    public synchronized int read(int memoryOffset, byte[] byteArray, int byteArrayOffset, int count) {
        int n = adjustByteCount(memoryOffset, count);
        System.arraycopy(mMemory, memoryOffset, byteArray, byteArrayOffset, n);
        return n;
    }

    public synchronized byte read(int offset) {
        return mMemory[offset];
    }

    public void copy(int offset, NativeMemoryChunk other, int otherOffset, int count) {
        System.arraycopy(mMemory, offset, other.mMemory, otherOffset, adjustByteCount(offset, count));
    }

    public long getNativePtr() {
        return System.identityHashCode(this);
    }

    private int adjustByteCount(int offset, int count) {
        return Math.min(Math.max(0, mMemory.length - offset), count);
    }
}
