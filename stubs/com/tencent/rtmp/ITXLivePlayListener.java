// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav:LiteAVSDK_Professional): no native player here.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
