/*
 * Queues incoming gift animations and hands them to a list of gift views, merging repeats into
 * combos when no view can take them. addGift appends to newGifts and starts a single coroutine
 * loop. Each pass moves the head of newGifts to waitingGifts unless a playing view absorbs it,
 * tries to place the waiting head (folding it into comboGifts on failure), then retries the combo
 * head. dispatchGift is the shared placement rule, and ON_DESTROY stops the loop and empties the
 * views and queues.
 */
package com.galmeto.live.room.giftAnimation.anim

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.example.basebean.bean.GiftAnimationModel
import com.quararen.logger.LogUtil
import java.util.LinkedList
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationFactory(private val giftViews: MutableList<IgiftView>) : LifecycleObserver {
    private var destroyed = false
    /**
     * Non-null while a loop exists; addGift starts a loop only when this is null, and the loop
     * sets it back to null itself when it ends.
     */
    private var job: Job? = null
    var interval = 10L;

    /**
     * 用来暂存连击礼物的队列
     */
    private val comboGifts = LinkedList<GiftAnimationModel>()


    /**
     * 暂存新来的普通礼物的队列
     */
    private val newGifts = LinkedList<GiftAnimationModel>()

    /**
     * 所有礼物存储的地方
     */
    private val waitingGifts = LinkedList<GiftAnimationModel>()

    fun addGiftView(trackView: IgiftView){
        giftViews.add(trackView);
    }

    /**
     * The loop runs lazily on Dispatchers.Main, where the views load pictures and animate,
     * handling at most one new, one waiting and one combo gift per pass, then sleeping for
     * interval milliseconds.
     */
    private fun startJob() {
        job = GlobalScope.launch(context = Dispatchers.Main, start = CoroutineStart.LAZY) {
            do {
                // Set by onDestroy; checked before each pass so the loop returns instead of
                // working on cleared queues.
                if (destroyed) {
                    return@launch
                }
                run loop@{
                    var hasAccept = false
                    newGifts.peek()?.apply {
                        giftViews.forEach {
                            if (it.isPlaying() && it.canCombine(this)) {
                                it.play(this)
                                hasAccept = true
                                Log.d("TrackManager", "在处理同一个礼物")
                            }
                        }
                        newGifts.pop()
                        if (!hasAccept) {
                            waitingGifts.add(this)
                        }
                    }

                    // The waiting head is removed whether or not a view took it; if none did, it
                    // is added into every combo entry with the same uid, otherUid and id or
                    // grabid, otherwise it is queued as a new combo.
                    waitingGifts.peek()?.apply {
                        val success = dispatchGift(this)
                        waitingGifts.pop()
                        if (!success) {
                            var combine = false
                            comboGifts.forEach {
                                if (it.uid == uid && it.otherUid == otherUid && (it.id == id || it.data.grabid == this.data.grabid)) {
                                    it.giftAmount += this.giftAmount
                                    var mutil = 0
                                    // Empty mutil counts as 0: an entry with giftAmount 3 and
                                    // mutil 2 absorbing a gift with giftAmount 1 and empty mutil
                                    // becomes giftAmount 4 and mutil 2.
                                    if (!TextUtils.isEmpty(it.data.mutil)) {
                                        mutil = Integer.parseInt(it.data.mutil)
                                    }
                                    var thisMutil = 0
                                    if (!TextUtils.isEmpty(this.data.mutil)) {
                                        thisMutil = Integer.parseInt(this.data.mutil)
                                    }
                                    it.data.mutil = (thisMutil + mutil).toString()
                                    combine = true
                                }
                            }

                            if (!combine) {
                                comboGifts.add(this)
                            }
                        }
                    }
                    // Removed only once a view accepts it, so the combo head is retried every pass
                    // until a view frees up or can combine it.
                    comboGifts.peek()?.apply {
                        val success = dispatchGift(this)
                        if (success) {
                            comboGifts.pop()
                        }
                    }

                    if (comboGifts.isEmpty() && newGifts.isEmpty() && comboGifts.isEmpty()) {
                        // Clearing job before returning lets the next addGift launch a fresh loop.
                        job = null
                        return@launch
                    }
                }
                delay(interval)
            } while (true)
        }
    }

    /**
     * 调度礼物显示
     */
    private fun dispatchGift(gift: GiftAnimationModel): Boolean {
        // Every playing view that can combine the gift replays it; only if none did does the gift
        // go to the first idle view in list order. Returns whether any view took it.
        var replayGift = false
        giftViews.forEach {
            if (it.isPlaying() && it.canCombine(gift)) {
                it.play(gift)
                Log.d("TrackManager", "在处理同一个礼物")
                replayGift = true
            }
        }

        if (!replayGift)
            giftViews.forEach {
                if (!replayGift) {
                    if (!it.isPlaying()) {
                        it.play(gift)
                        Log.d("TrackManager", "空闲礼物")
                        replayGift = true
                    }
                }
            }
        return replayGift
    }

    fun addGift(giftTrackMode: GiftAnimationModel) {
        Log.d("TrackManager", "onNewTrackArrive")
        newGifts.add(giftTrackMode)
        if (job == null) {
            startJob()
            // The coroutine was created lazily, so nothing runs until this start.
            job?.start()
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        if (job?.isActive == true)
            job?.cancel();
        clear();
        giftViews.clear()
        comboGifts.clear()
        newGifts.clear()
    }

    /**
     * Unlike onDestroy, keeps the views registered and only resets them.
     */
    fun clear() {
        comboGifts.clear()
        newGifts.clear()
        giftViews.forEach {
            LogUtil.info(" normalGiftAnimationFactory.clear()3")
            it.reset()
        }

    }

}
