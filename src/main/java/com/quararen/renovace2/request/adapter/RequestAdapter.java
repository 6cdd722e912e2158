/*
 * Contract for converting a RequestBuilder into an Observable whose element type the caller
 * chooses.
 */
package com.quararen.renovace2.request.adapter;

import com.quararen.renovace2.request.RequestBuilder;

import io.reactivex.Observable;

public interface RequestAdapter {
    <T> Observable<T> adapt(RequestBuilder builder);
}
