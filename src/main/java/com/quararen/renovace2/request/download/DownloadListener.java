/*
 * Callbacks a download reports to: its start, byte progress against the total, and failure.
 */
package com.quararen.renovace2.request.download;

import java.io.IOException;

public interface DownloadListener {
    void onStart();

    void onProgress(final long total, final long current, final boolean done) throws IOException;

    void onError(final Throwable e);
}
