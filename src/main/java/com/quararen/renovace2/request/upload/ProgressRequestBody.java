/*
 * Wraps a RequestBody so that every chunk written passes through a counting sink, which reports
 * bytes written and the total to an UploadListener. Content type and length are taken from the
 * wrapped body.
 */
package com.quararen.renovace2.request.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private BufferedSink sink;
    private final RequestBody body;
    private final UploadListener listener;

    public ProgressRequestBody(RequestBody body, UploadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh counting sink for each writeTo means a repeated write starts counting from zero
        // again.
        this.sink = Okio.buffer(wrapSink(sink));
        body.writeTo(this.sink);
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink){
        return new ForwardingSink(sink){
            long written = 0L;
            long length = 0L;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read lazily on the first write. For a 10000-byte body written as
                // 8192 then 1808 bytes, the listener gets (8192, 10000, false) and then (10000,
                // 10000, true); an unknown length of -1 never reports done.
                if (length == 0){
                    length = contentLength();
                }
                written += byteCount;
                listener.onProgress(written,length,written == length);

            }
        };
    }
}
