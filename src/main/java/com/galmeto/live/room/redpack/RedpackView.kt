/*
 * Lays out three RedpackItemView slots vertically and gives each incoming packet model to the
 * first inactive slot, holding up to three more in a waiting queue while all slots are busy. When
 * a slot's auto-hide fires, its onItemHidden callback polls the queue and feeds the next model
 * back through offerModel, so showing and draining follow the same path. Open results are turned
 * into a message for the opened callback, and a 405 error reported by a slot reaches the expired
 * callback; both callbacks are set from outside.
 */
package com.galmeto.live.room.redpack

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.example.basebean.bean.RedpacketModel
import com.example.basebean.bean.RoomRedpackOpenResult
import com.quararen.logger.LogUtil
import com.galmeto.live.R

import java.util.concurrent.ConcurrentLinkedQueue

class RedpackView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {
    /**
     * Receives the peer id cut from the flag, the formatted message and the packet type.
     */
    private var openedCallback: ((String, String, Int) -> Unit)? = null
    private var expiredCallback: (() -> Unit)? = null
    var hostContext: Context = mContext
    private val contentView: View = inflate(mContext, R.layout.liveroom_redpack_view, this)
    private val itemview1 = contentView.findViewById<RedpackItemView>(R.id.redpack01)
    private val itemview2 = contentView.findViewById<RedpackItemView>(R.id.redpack02)
    private val itemview3 = contentView.findViewById<RedpackItemView>(R.id.redpack03)
    /**
     * Example: with all three slots active and three models waiting, the next offer is dropped.
     */
    private val maxCacheSize = 3                    //缓存对象最大数量
    private val pendingQueue = ConcurrentLinkedQueue<RedpacketModel>() //缓存正在等待的对象

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * One instance is shared by all three slots, so nothing here knows which slot reported an open
     * or error.
     */
    private val eventCallback = object:RedpackItemView.EventCallback{
        override fun onCountdownFailed(view: RedpackItemView) {
        }

        // Only the slot's auto-hide reaches here; dismiss, clearAll and removeByFlag never drain
        // the queue.
        override fun onItemHidden(view: RedpackItemView) {             //出队
            showNextFromQueue()
        }

        override fun onOpened(peerUid: String, result: RoomRedpackOpenResult, type: Int) {
            // Opens that yield zero coins or fewer produce no message.
            if (result.coin.toInt() > 0) {
                var message = String.format(context.getString(R.string.str_open_packet), result.coin)
                // Type-1 packets replace the resource-string message with their own text.
                if (type == 1) {
                    message = String.format("打开粉丝团红包获得%s金币", result.coin)
                }
                openedCallback?.invoke(peerUid,message,type)
            }
        }

        override fun onRedpackError(code: Int) {
            when (code) {
                // Codes other than 405 are ignored.
                405 -> expiredCallback?.invoke()
            }
        }
    }


    /**
     * 显示一個红包
     * 有空闲位置：则直接显示
     * 位置已满：等待队列未满则加入队列，已满则丢弃
     */
    fun offerModel(model: RedpacketModel?):View? {
        // A null model returns null. Slots are tried in order 1, 2, 3, so with slots 1 and 3
        // active the model goes to slot 2.
        if (null != model) {
            if (itemview1.isActive() && itemview2.isActive() && itemview3.isActive()) {
                if (isQueueFull()) {
                    LogUtil.error("queue is full, will be drop")
                    return null
                } else {
                    LogUtil.error("queue is not full, will be add to cache")
                    // A queued model also returns null, since no view shows it yet.
                    pendingQueue.add(model)
                }
            } else {
                if (!itemview1.isActive()) {
                    bindToSlot(model, itemview1)
                    return itemview1
                } else if (!itemview2.isActive()) {
                    bindToSlot(model, itemview2)
                    return itemview2
                } else {
                    bindToSlot(model, itemview3)
                    return itemview3
                }
            }
        }
        return null
    }

    /**
     * 隐藏向，清除缓冲队列中的
     */
    fun clearAll() {
        itemview1.dismiss()
        itemview2.dismiss()
        itemview3.dismiss()
        // Auto-hides already posted may still fire later and then find the queue empty.
        pendingQueue.clear()
    }

    fun removeByFlag(flag: String) {
        // Only the first slot whose flag matches is dismissed, and the queue removal looks for
        // that slot's model object.
        if (itemview1.hideIfFlagMatches(flag)) {
            val removed = pendingQueue.remove(itemview1.model)
        } else if (itemview2.hideIfFlagMatches(flag)) {
            val removed = pendingQueue.remove(itemview2.model)
        } else if (itemview3.hideIfFlagMatches(flag)) {
            val removed = pendingQueue.remove(itemview3.model)
        }
    }

    private fun bindToSlot(model: RedpacketModel, view: RedpackItemView) {
        view.bindItem(model, eventCallback)
    }

    /**
     * pendingQueue 中移除一个，返回这个再次播放
     */
    private fun showNextFromQueue() {
        // Called from onItemHidden after the slot has cleared active, so the polled model finds a
        // free slot instead of going back into the queue.
        if (pendingQueue.isEmpty()) {
            LogUtil.error("optNext cache isEmpty")
            return
        }
        LogUtil.error("optNext start")
        //资源显示完成时自动Poll
        offerModel(pendingQueue.poll());
    }

    /**
     * 是否装满红包等待队列容纳的数量
     */
    fun isQueueFull():Boolean{
        // Uses >= so the queue never grows past three through offerModel.
        return pendingQueue.size >= maxCacheSize
    }

    fun setOpenedCallback(callback: ((String, String, Int) -> Unit)?) {
        this.openedCallback = callback
    }

    fun setExpiredCallback(callback: (() -> Unit)?) {
        this.expiredCallback = callback
    }

}
