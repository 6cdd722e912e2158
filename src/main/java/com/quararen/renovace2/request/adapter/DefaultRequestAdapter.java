/*
 * Turns a RequestBuilder into an RxJava Observable of the raw response body. It fetches a
 * BaseApiService for the builder's config from Renovace and calls the service method that matches
 * the builder's HTTP method. A null builder or an unmatched method yields Observable.never(),
 * which emits nothing and never completes or fails, so subscribers simply wait.
 */
package com.quararen.renovace2.request.adapter;

import com.quararen.renovace2.BaseApiService;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.RequestBuilder;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class DefaultRequestAdapter implements RequestAdapter{

    @Override
    public Observable<ResponseBody> adapt(RequestBuilder builder) {
        if (builder != null) {
            switch (builder.getMethod()) {
                case Get:
                    return Renovace.getService(builder.getConfig(),BaseApiService.class).get(builder.getUrl(),builder.getHeaders(),builder.getParams());
                case Post:
                    return Renovace.getService(builder.getConfig(),BaseApiService.class).post(builder.getUrl(),builder.getHeaders(),builder.getParams());
                case Put:
                    return Renovace.getService(builder.getConfig(),BaseApiService.class).put(builder.getUrl(),builder.getHeaders(),builder.getParams());
                case Delete:
                    return Renovace.getService(builder.getConfig(),BaseApiService.class).delete(builder.getUrl(),builder.getHeaders(),builder.getParams());
                case Body:
                    // Only the Body case sends a request body instead of params, and it relies on
                    // the builder being a BodyRequestBuilder, since the cast is what supplies
                    // getBody.
                    return Renovace.getService(builder.getConfig(),BaseApiService.class).postBody(builder.getUrl(),builder.getHeaders(),((BodyRequestBuilder)builder).getBody());
                default:
                    return Observable.never();
            }
        }
        return Observable.never();
    }
}
