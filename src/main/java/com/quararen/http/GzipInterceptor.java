package com.quararen.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * 用gzip压缩请求体,并相应改写 Content-Encoding 与 Content-Length
 */
public class GzipInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        final Buffer compressed = new Buffer();
        BufferedSink gzip = Okio.buffer(new GzipSink(compressed));
        body.writeTo(gzip);
        gzip.close();
        final MediaType type = body.contentType();
        RequestBody gzipBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return compressed.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(compressed.snapshot());
            }
        };
        return chain.proceed(request.newBuilder()
                .header("Content-Encoding", "gzip")
                .header("Content-Length", String.valueOf(compressed.size()))
                .removeHeader("Transfer-Encoding")
                .method(request.method(), gzipBody)
                .build());
    }
}
