// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer): reads an SVGA 2.x file from assets, a URL or a stream
// in the background and hands the decoded movie to the caller on the main thread.
// Member names are SVGAPlayer's.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;

public class SVGAParser {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context mContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Told the movie's audio files once it is decoded (this reader keeps no audio, so the list is empty). */
    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    public SVGAParser(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = mContext.getAssets().open(name)) {
                deliver(read(in), callback, null);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = url.openStream()) {
                deliver(read(in), callback, null);
            } catch (Exception e) {
                fail(callback);
            }
        });
    }

    public void decodeFromInputStream(final InputStream inputStream, String cacheKey, final ParseCompletion callback,
                  final boolean closeInputStream, final PlayCallback playCallback, String alias) {
        EXECUTOR.execute(() -> {
            try {
                deliver(read(inputStream), callback, playCallback);
            } catch (Exception e) {
                fail(callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void deliver(byte[] bytes, final ParseCompletion callback, final PlayCallback playCallback) throws IOException {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            throw new IOException("SVGA 1.x (zip) files are not supported");
        }
        byte[] movie = read(new InflaterInputStream(new java.io.ByteArrayInputStream(bytes)));
        final SVGAVideoEntity entity = new SVGAVideoEntity(movie);
        mainHandler.post(() -> {
            if (playCallback != null) playCallback.onPlay(Collections.<File>emptyList());
            if (callback != null) callback.onComplete(entity);
        });
    }

    private void fail(final ParseCompletion callback) {
        mainHandler.post(() -> {
            if (callback != null) callback.onError();
        });
    }
}
