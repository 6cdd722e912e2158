// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

/** A file message: the "cloud" keeps the sender's file, and a download copies it. */
public class V2TIMFileElem extends V2TIMElem {
    String path = "";
    String fileName = "";
    String uuid = "";
    int fileSize;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        IMCloud.download(this.path, path, callback);
    }
}
