// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav:LiteAVSDK_Professional): no native pusher here.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
