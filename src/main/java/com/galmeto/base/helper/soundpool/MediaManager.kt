/*
 * Process-wide facade over one SoundPoolManager: init preloads the coin reward effect, lazyInitRes
 * loads other sounds on demand, and play or stop calls forward by raw resource id, so a sound
 * never loaded is not played.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context

object MediaManager {

    private  var  soundPoolManager=SoundPoolManager()

    fun init(context: Context){
        soundPoolManager.intiResources(context, MediaResConfig.EFFECT_COIN_REWORD)
    }

    fun lazyInitRes(context: Context,res :Int){
        soundPoolManager.intiResources(context,res)
    }

    /**
     *  loop 0: play once
     *  loop -1: play forever
     */
    fun playSound(soundResId : Int ,loop : Int = 0 ,leftVolume : Float =1.0f ,rightVolume: Float =1.0f  ,priority: Int =1, rate :Float =1.0f)  {
        // Argument order differs from this method's signature: loop moves after priority here.
        soundPoolManager.play(soundResId ,leftVolume ,rightVolume ,priority ,loop ,rate)
    }

    fun stop(resId :Int){
        soundPoolManager.stop(resId)
    }

    /**
     *  播放默认的音效。音乐较短资源的中调用
     */
    fun  playSoundDefaltConfig(soundResId : Int){
        soundPoolManager.play(soundResId)
    }


}
