// Stand-in for Tencent IM's SDK (imsdk v2 API): the served imsdk needs native libraries and Tencent's cloud, so this
// keeps the service in-process (see IMCloud). Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.manager;

/** The SDK's core manager: here it only records whether V2TIMManager.initSDK has run. */
public class BaseManager {
    private static final BaseManager instance = new BaseManager();
    private volatile boolean inited;

    public static BaseManager getInstance() {
        return instance;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }
}
