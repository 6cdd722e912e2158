package com.quararen.renovace2.request;

import okhttp3.RequestBody;

/**
 * 直接以请求体POST的请求
 */
public class BodyRequestBuilder extends RequestBuilder<BodyRequestBuilder> {
    private final RequestBody body;

    public BodyRequestBuilder(String url, RequestBody body) {
        super(url, Method.Body);
        this.body = body;
    }

    public RequestBody getBody() {
        return body;
    }
}
