// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav:LiteAVSDK_Professional): a pusher without camera or encoder.
// startPusher reports the events of a push that connects and begins, on the main thread; nothing is sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private boolean pushing;
    private boolean paused;
    private boolean mirror;
    private boolean mute;
    private float micVolume = 1f;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        view.onResume();
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (previewView != null) {
            previewView.onPause();
            previewView = null;
        }
    }

    /** 0 on success, -1 for an empty url (the SDK's code). */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        mainHandler.removeCallbacksAndMessages(null);
        pushing = true;
        paused = false;
        report(TXLiveConstants.PUSH_EVT_CONNECT_SUCC);
        report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void stopPusher() {
        mainHandler.removeCallbacksAndMessages(null);
        pushing = false;
        paused = false;
    }

    public void pausePusher() {
        if (pushing) {
            paused = true;
        }
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean setMirror(boolean mirror) {
        this.mirror = mirror;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setMicVolume(float volume) {
        micVolume = volume;
        return true;
    }

    /** Custom frames (config's custom mode) are accepted only while pushing: 0, else -1000. */
    public int sendCustomVideoData(byte[] buffer, int bufferType, int width, int height) {
        return pushing && !paused && buffer != null ? 0 : -1000;
    }

    private void report(int event) {
        mainHandler.post(() -> {
            if (listener != null && pushing) {
                Bundle param = new Bundle();
                param.putLong(TXLiveConstants.EVT_TIME, System.currentTimeMillis());
                listener.onPushEvent(event, param);
            }
        });
    }
}
