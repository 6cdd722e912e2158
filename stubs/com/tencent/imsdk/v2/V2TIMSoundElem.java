// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

/** A voice message: the "cloud" keeps the sender's file, so its URL is that file's path. */
public class V2TIMSoundElem extends V2TIMElem {
    String path = "";
    String uuid = "";
    int dataSize;
    int duration;

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDuration() {
        return duration;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        IMCloud.post(() -> callback.onSuccess(path));
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        IMCloud.download(this.path, path, callback);
    }
}
