/*
 * Tests whether recording really works by opening an AudioRecord with the shared static settings,
 * trying to start it and reading one 1024-byte block; a positive read means success. The settings
 * are public and mutable, so changing them changes every later check, and minBufferSize is
 * recomputed on each call.
 */
package com.galmeto.moudule.user.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioPermissionCheckUtils {
    //指定音频来源：麦克风（同MediaRecorder）
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //指定采样率（MediaRecoder的采样率通常是8000Hz AAC的通常是44100Hz。
    // 设置采样率为44100，目前为常用的采样率，官方文档表示这个值可以兼容所有的设置）
    public static int sampleRate = 44100;
    //指定捕获音频的声道数目。在AudioFormat类中指定用于此的常量
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO; //双声道
    //指定音频量化位数 ,在AudioFormaat类中指定了以下各种可能的常量。通常我们选择ENCODING_PCM_16BIT和ENCODING_PCM_8BIT PCM代表的是脉冲编码调制，它实际上是原始音频样本。
    //因此可以设置每个样本的分辨率为16位或者8位，16位将占用更多的空间和处理能力,表示的音频也更加接近真实。
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //指定缓冲区大小。调用AudioRecord类的getMinBufferSize方法可以获得。
    public static int minBufferSize = 0;
    private static final String TAG = "AudioPermissionCheckUtils";

    /**
     * 需要record_audio权限
     * 检测是否有录音权限
     */
    public static boolean canRecordAudio(Context context) {
        minBufferSize = 0;
        //根据以上指定的参数获得最小缓冲区大小
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Without the permission the recorder may be left uninitialized; startRecording then
        // throws IllegalStateException, which is only logged, so the checks below still decide the
        // result.
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, minBufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 检测录音状态是否有效
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        }

        // 检测是否可以获取录音结果
        byte[] bytes = new byte[1024];
        //从audioRecord中读取音频数据放到缓冲区中。
        int readRecord = audioRecord.read(bytes, 0, bytes.length);
        // A read of zero bytes also counts as failure, because the check needs actual audio data,
        // not just a call that returns.
        if (readRecord == AudioRecord.ERROR_INVALID_OPERATION || readRecord <= 0) {//readRecord=-3,-3所在的系统翻译的意思是：The object is not valid anymore and needs to be recreated.
            audioRecord.release();
            return false;
        } else {
            // 释放实例
            audioRecord.stop();
            // Each return path releases the recorder before returning, so the check holds no
            // recording resources afterwards.
            audioRecord.release();
            return true;
        }

    }
}
