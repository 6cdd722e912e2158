// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav:LiteAVSDK_Professional): pusher settings, kept as set.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean touchFocus = true;
    Bitmap pauseImg;
    int pauseFlag;
    int videoResolution;
    int videoFPS = 20;
    int minVideoBitrate;
    int maxVideoBitrate;
    boolean autoAdjustBitrate;
    int audioSampleRate = 48000;
    boolean pureAudioPush;
    int customModeType;
    boolean enableAEC;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void setMinVideoBitrate(int bitrate) {
        minVideoBitrate = bitrate;
    }

    public void setMaxVideoBitrate(int bitrate) {
        maxVideoBitrate = bitrate;
    }

    public void setAutoAdjustBitrate(boolean auto) {
        autoAdjustBitrate = auto;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public void enablePureAudioPush(boolean pureAudio) {
        pureAudioPush = pureAudio;
    }

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }
}
