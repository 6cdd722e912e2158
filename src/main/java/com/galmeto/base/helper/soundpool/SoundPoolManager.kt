/*
 * Wraps one SoundPool keyed by raw resource id: intiResources loads each id once and records its
 * sound id, play stores the newest stream id, and pause, resume and stop act on that stream.
 * unload releases the sound and forgets the id, so it must be loaded again before it can play.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.Log

class SoundPoolManager {
    private val MAX_STREAMS = 10
    private val soundsMap  :MutableMap<Int, SoundRes> = HashMap<Int, SoundRes>()

    /**
     * API 21 and up builds the pool with music-stream attributes, older devices use the legacy
     * constructor; both cap concurrent streams at MAX_STREAMS.
     */
    private val soundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.e("SoundPool", "onFalling: SDK_INT>=21")
            var builder = SoundPool.Builder()
            builder.setMaxStreams(MAX_STREAMS);
            var attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            builder.setAudioAttributes(attrBuilder.build())
            builder.build()
        } else {
            Log.e("SoundPool", "onFalling: SDK_INT<21")
            SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
        }

    fun intiResources(context: Context,resId:Int){
        // Skipping known ids keeps repeated init calls from loading a sound twice.
        if(soundsMap.containsKey(resId)){
            return
        }
        var soundId =soundPool.load(context, resId, 1)
        soundsMap[resId]=SoundRes(soundId)
    }

    fun intiResources(context: Context,resIds:List<Int>){
        resIds.forEach {
            intiResources(context ,it)
        }
    }

    fun play(resId :Int,leftVolume : Float =1.0f ,rightVolume: Float =1.0f  ,priority: Int =1,loop: Int =0  ,rate:Float =1.0f):Int{
        val soundRes = soundsMap[resId] ?: return -1

        val playId= soundPool.play(soundRes.soundId ,leftVolume ,rightVolume ,priority ,loop ,rate)
        // Only the newest stream is kept, so an earlier stream of the same sound can no longer be
        // paused or stopped by resId; SoundPool returns 0 on failure, which the other methods
        // treat as no stream.
        soundRes.streamId=playId
        return playId
    }
    fun pause(resId :Int) {
        val soundRes = soundsMap[resId] ?: return
        if (soundRes.streamId == 0) {
            return
        }
        soundPool.pause(soundRes.streamId)
    }

    fun resume(resId: Int){
        val soundRes = soundsMap[resId] ?: return

        if(soundRes.streamId==0){
            return
        }
        soundPool.resume(soundRes.streamId)
    }
    fun stopStreamId(streamId :Int) {
        soundPool.stop(streamId)
    }
    fun stop(resId :Int) {
        val soundRes = soundsMap[resId] ?: return

        if(soundRes.streamId==0){
            return
        }
        soundPool.stop(soundRes.streamId)
        // Resetting to 0 makes later pause, resume and stop no-ops until the next play.
        soundRes.streamId=0
    }

    fun unload(resId :Int) {
        val soundRes = soundsMap[resId] ?: return
        soundPool.unload(soundRes.soundId)
        soundsMap.remove(resId)
    }

    fun unload(resIds :List<Int>) {
        resIds.forEach {
            unload(it)
        }
    }


}
