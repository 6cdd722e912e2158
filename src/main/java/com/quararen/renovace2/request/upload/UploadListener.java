/*
 * Upload callbacks in which only onSuccess must be implemented; the others do nothing unless
 * overridden.
 */
package com.quararen.renovace2.request.upload;

import java.io.IOException;

import okhttp3.Response;

public abstract class UploadListener {
    public void onStart(){}
    public void onProgress(final long uploaded,long total,boolean done){}
    public void onError(final Throwable e){}
    public abstract void onSuccess(Response response) throws IOException;
}
