/*
 * Decodes encoded images into Bitmaps that reuse memory from a BitmapPool. A first pass reads only
 * the image bounds. decodeFromStream then takes a pooled bitmap of the matching byte size and
 * makes BitmapFactory decode into it. It uses a per-call temporary buffer borrowed from a
 * synchronized pool of 16 KB ByteBuffers. JPEG input can be cut to a byte length and given an end
 * marker when incomplete. A failed decode in a config other than ARGB_8888 is retried once in
 * ARGB_8888.
 */
package com.facebook.imagepipeline.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.core.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ArtDecoder implements PlatformDecoder {

    private final BitmapPool bitmapPool;
    // temporary decode buffers, one per thread
    final Pools.SynchronizedPool<ByteBuffer> decodeBuffers;

    // size of one temporary decode buffer
    private static final int DECODE_BUFFER_SIZE = 16 * 1024;
    // JPEG end-of-image marker, appended to incomplete data
    private static final byte[] EOI_TAIL = new byte[] {(byte) 0xff, (byte) 0xd9};

    public ArtDecoder(
            BitmapPool bitmapPool,
            int maxNumThreads,
            Pools.SynchronizedPool byteBufferPool) {
        this.bitmapPool = bitmapPool;
        this.decodeBuffers = byteBufferPool;
        // Fills the pool with one buffer per expected decoding thread, so concurrent decodes
        // seldom need a fresh allocation.
        for (int i = 0; i < maxNumThreads; i++) {
            this.decodeBuffers.release(ByteBuffer.allocate(DECODE_BUFFER_SIZE));
        }
    }

    @Override
    public CloseableReference<Bitmap> decodeFromEncodedImage(
            EncodedImage encodedImage, Bitmap.Config bitmapConfig, Rect regionToDecode) {
        BitmapFactory.Options options = getDecodeOptions(encodedImage, bitmapConfig);
        // The retry is one level deep, because the recursive call uses ARGB_8888 and so has
        // retryOnFail set to false. An IllegalArgumentException from unreadable bounds is raised
        // before the try and is never retried.
        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            return decodeFromStream(encodedImage.getInputStream(), options);
        } catch (RuntimeException re) {
            if (retryOnFail) {
                return decodeFromEncodedImage(encodedImage, Bitmap.Config.ARGB_8888, regionToDecode);
            }
            throw re;
        }
    }

    @Override
    public CloseableReference<Bitmap> decodeJPEGFromEncodedImage(
            EncodedImage encodedImage, Bitmap.Config bitmapConfig, Rect regionToDecode, int length) {
        boolean isComplete = encodedImage.isCompleteAt(length);
        BitmapFactory.Options options = getDecodeOptions(encodedImage, bitmapConfig);
        InputStream jpegDataStream = encodedImage.getInputStream();
        Preconditions.checkNotNull(jpegDataStream);
        // For example, with a size of 10000 and a length of 4000, the decoder sees only the first
        // 4000 bytes.
        if (encodedImage.getSize() > length) {
            jpegDataStream = new LimitedInputStream(jpegDataStream, length);
        }

        if (!isComplete) {
            // The end marker 0xFF 0xD9 is appended after the cut, so the decoder sees a terminated
            // JPEG.
            jpegDataStream = new TailAppendingInputStream(jpegDataStream, EOI_TAIL);
        }
        boolean retryOnFail = options.inPreferredConfig != Bitmap.Config.ARGB_8888;
        try {
            return decodeFromStream(jpegDataStream, options);
        } catch (RuntimeException re) {
            if (retryOnFail) {
                // The retry decodes the same first length bytes as the first attempt.
                return decodeJPEGFromEncodedImage(
                        encodedImage, Bitmap.Config.ARGB_8888, regionToDecode, length);
            }
            throw re;
        }
    }

    protected CloseableReference<Bitmap> decodeFromStream(
            InputStream inputStream, BitmapFactory.Options options) {
        Preconditions.checkNotNull(inputStream);
        // The pool request is sized from the bounds read in getDecodeOptions() and the target config.
        int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
        // The request uses the sampled bounds from getDecodeOptions, so the pooled bitmap's memory
        // matches the target size and config.
        Bitmap bitmap = this.bitmapPool.get(sizeInBytes);
        if (bitmap == null) {
            throw new NullPointerException("BitmapPool.get returned null");
        }
        // inBitmap makes BitmapFactory decode into the pooled bitmap instead of allocating a new
        // one.
        options.inBitmap = bitmap;
        Bitmap decodedBitmap;

        ByteBuffer byteBuffer = this.decodeBuffers.acquire();
        if (byteBuffer == null) {
            // When every pooled buffer is borrowed, a fresh 16 KB buffer is used, and the finally
            // block offers it to the pool afterwards.
            byteBuffer = ByteBuffer.allocate(DECODE_BUFFER_SIZE);
        }
        try {
            options.inTempStorage = byteBuffer.array();
            decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (RuntimeException re) {
            // On failure the pooled bitmap is handed back to bitmapPool before the exception is rethrown.
            bitmapPool.release(bitmap);
            throw re;
        } finally {
            // The buffer is returned on success and on failure alike. SynchronizedPool.release
            // drops it when the pool is full.
            decodeBuffers.release(byteBuffer);
        }
        // If BitmapFactory did not decode into the pooled bitmap, the pooled one goes back to the
        // pool, the other is recycled, and the call fails.
        if (bitmap != decodedBitmap) {
            bitmapPool.release(bitmap);
            decodedBitmap.recycle();
            throw new IllegalStateException();
        } else {
            // Closing the returned reference releases the bitmap to bitmapPool.
            return CloseableReference.of(decodedBitmap, this.bitmapPool);
        }
    }

    private static BitmapFactory.Options getDecodeOptions(
            EncodedImage encodedImage, Bitmap.Config bmConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = encodedImage.getSampleSize();
        // The first pass reads only width and height, with inSampleSize already applied, from its
        // own getInputStream() call.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
        // Bounds of -1 mean the header could not be decoded.
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalArgumentException();
        } else {
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPreferredConfig = bmConfig;
            // Mutability is required for inBitmap reuse, and the pool's isReusable also requires
            // it.
            options.inMutable = true;
            return options;
        }
    }
}
