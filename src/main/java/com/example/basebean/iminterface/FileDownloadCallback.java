/*
 * Reports download progress with untyped arguments, or a failure with code and description.
 */
package com.example.basebean.iminterface;

/**
 * 文件下载的回调
 */
public interface FileDownloadCallback {
    void onProgress(Object... args);

    void onFailure(int code, String desc);

}
