/*
 * Shows chat lines in a RecyclerView that moves forward by itself, one line at a time, by posting
 * a delayed main-thread message to itself, and resizes a bound sibling view when the feed is idle.
 * Each handled message marks the line at currentPosition as read, refreshes the adapter and
 * smooth-scrolls to that line. It then posts the next message one second later, or at once after a
 * jump to the top. addChatLine clears autoScroll, and refreshTargetLayout reads that flag to
 * either enlarge the sibling and clear the feed or collapse the sibling back to weighted space. A
 * pending step is dropped on detach and restarted on reattach.
 */
package com.galmeto.live.room.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.ChatLineModel
import com.quararen.ut.ViewUtil
import com.galmeto.live.room.util.AdjustLinearSmoothScroller

class CustomLunBoRecycleview(context: Context, attributeSet: AttributeSet) : RecyclerView(context, attributeSet) {

    /**
     * 聊天行数据源
     */
    private var chatLines = ArrayList<ChatLineModel>()

    /**
     * 当前滚动到哪个position
     */
    private var currentPosition = 0

    /**
     * 已滚动显示的条数
     */
    private var shownCount = 0

    /**
     * 这个scroller可以设置滚动的速度,慢速滚动
     */
    private var smoothScroller: AdjustLinearSmoothScroller? = AdjustLinearSmoothScroller(context)


    /**
     * True while there is nothing new to show. It is set when the handler finds no line at
     * currentPosition and by stopAutoScroll, and cleared by addChatLine; refreshTargetLayout uses
     * it to pick the expanded or collapsed sibling layout.
     */
    private var autoScroll = true

    /**
     * 上一个兄弟布局的高度,供RecycleView设置高度时使用
     */
    private var targetHeight = 0

    /**
     * 上一个兄弟布局
     */
    private var targetView: View? = null

    fun getChatLines(): ArrayList<ChatLineModel> = chatLines
    fun setChatLines(chatLines: ArrayList<ChatLineModel>) {
        this.chatLines = chatLines
    }

    fun setShownCount(shownCount: Int) {
        this.shownCount = shownCount
    }

    fun getShownCount(): Int = shownCount

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setSmoothScroller(smoothScroller: AdjustLinearSmoothScroller?) {
        this.smoothScroller = smoothScroller
    }

    fun getSmoothScroller(): AdjustLinearSmoothScroller? {
        return smoothScroller
    }

    fun setTargetHeight(targetHeight: Int) {
        this.targetHeight = targetHeight
    }

    fun getTargetHeight(): Int = targetHeight


    fun setTargetView(targetView: View?)
    {
        this.targetView = targetView
    }

    fun getTargetView(): View? = targetView

    /**
     * Registered in init; resetLastPosition is called on it whenever lines are trimmed or cleared.
     */
    private val _scrollListener: CustomScrollListener by lazy {
        CustomScrollListener(this)
    }

    fun getScrollListener() = _scrollListener

    /**
     * Every message posts the next one at its end, so once sendScrollMessage is called the loop
     * keeps running until stopAutoScroll or onDetachedFromWindow removes its messages; with
     * nothing to show it just checks again every second.
     */
    private val handler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        @SuppressLint("NotifyDataSetChanged")
        override fun handleMessage(msg: Message): Boolean {

            var nextScrollDelay = 1000L
            // Either the list is empty or every line has been shown: mark the feed idle and check
            // again after the default delay.
            if (chatLines.size <= 0 || currentPosition >= chatLines.size) {
                autoScroll = true
            } else {
                // After 50 steps, read lines among indices 0 to 48 are removed. The walk goes
                // downward so removals do not shift indices still to be visited, and
                // currentPosition drops by one per removal to keep pointing at the same line. For
                // example, with currentPosition 50 and all 49 lines read, it becomes 1.
                if (shownCount >= 50) {
                    var i = 48
                    do {
                        if (chatLines[i].hasRead) {
                            chatLines.removeAt(i)
                            currentPosition--
                        }
                        i--
                    } while (i >= 0)
                    shownCount = 0
                    _scrollListener.resetLastPosition()
                }


                // Marked before notifyDataSetChanged so the rebound rows already see the new read
                // state.
                chatLines[currentPosition].hasRead = true

                adapter?.notifyDataSetChanged()
                // The target is set before the branch, so the smooth scroll below moves to the
                // line just marked.
                smoothScroller!!.targetPosition = currentPosition
                // shownCount is 0 on the first step and right after a trim or clear. In that case
                // the view jumps to the top without animation, currentPosition is reset to 0 and
                // the next step is posted with no delay; the increments below then leave
                // currentPosition at 1 and shownCount at 1.
                if (shownCount == 0) {
                    nextScrollDelay = 0L
                    layoutManager?.scrollToPosition(0)
                    currentPosition = 0
                } else {

                    layoutManager?.startSmoothScroll(smoothScroller)

                }
                // shownCount counts steps since the last reset and triggers the trim once it
                // reaches 50.
                currentPosition++
                shownCount++

            }
            sendScrollMessage(nextScrollDelay)
            return true
        }

    })

    /**
     * Only appends to the list; the new line appears when the handler next refreshes the adapter.
     * Clearing autoScroll marks the feed busy for refreshTargetLayout.
     */
    fun addChatLine(data: ChatLineModel) {
        autoScroll = false
        chatLines.add(data)
    }


    /**
     * Every step uses message code 222, which removeMessages and hasMessages below key on.
     */
    fun sendScrollMessage(delay: Long) {

        handler.sendEmptyMessageDelayed(222, delay)
    }

    /**
     * Returns the view to idle: cancels the pending step and any resume on reattach, empties the
     * list and collapses the sibling. A target view must already be set, because collapseTarget
     * reads it with !!.
     */
    fun stopAutoScroll() {
        autoScroll = true
        resumeScrollOnAttach = false
        handler.removeMessages(222)
        clearChatLines()
        collapseTarget()
    }

    private var resumeScrollOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeScrollOnAttach) {
            resumeScrollOnAttach = false
            sendScrollMessage(0L)
        }
    }

    /**
     * Remembers whether a step was pending so onAttachedToWindow can restart the loop at once;
     * removing the message keeps the handler from updating the view while it is detached.
     */
    override fun onDetachedFromWindow() {
        resumeScrollOnAttach = handler.hasMessages(222)
        handler.removeMessages(222)
        super.onDetachedFromWindow()
    }

    private var context: Context? = context

    init {
        smoothScroller?.setSpeedFactor(1000f)
        addOnScrollListener(_scrollListener)
    }

    /**
     * When idle, the sibling is expanded and the feed cleared; when busy, the sibling is
     * collapsed.
     */
    fun refreshTargetLayout() {
        setTargetExpanded(autoScroll)
    }

    /**
     * Captures the sibling's measured height at bind time. Before layout this is 0, and
     * setTargetExpanded measures again when it sees that.
     */
    fun bindTargetView(targetRecycleview: RecyclerView) {
        targetView = targetRecycleview
        targetHeight = targetRecycleview.measuredHeight
    }

    /**
     * Expanded: the sibling gets a fixed height 35dp taller than its measured height and weight 0,
     * this view slides down 35dp over 500 ms, and the chat lines are cleared. Collapsed: this view
     * snaps back to translation 0 and the sibling returns to weight 1.
     */
    private fun setTargetExpanded(show: Boolean) {
        if (show) {
            targetView?.let { target ->
                if (targetHeight <= 0) {
                    targetHeight = target.measuredHeight
                }
                // The cast requires the sibling's parent to be a LinearLayout.
                val params =  target.layoutParams as LinearLayout.LayoutParams
                    params.height = targetHeight + ViewUtil.dp2px(35f)
                    params.bottomMargin = 0
                    params.weight = 0f
                    target.layoutParams = params

                animate().translationY(ViewUtil.dp2px(35f).toFloat())
                    .setDuration(500)
                animate().start()
                clearChatLines()

            }
        } else {
            animate().translationY(0f).setDuration(0L)
            animate().start();
            collapseTarget();

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun clearChatLines() {
        // Acts only on a non-empty list, so repeated calls skip the adapter refresh. The counters
        // are reset together so the next step after new lines arrive takes the shownCount == 0
        // path.
        if (chatLines.size > 0) {
            chatLines.clear()
            adapter?.notifyDataSetChanged()
            currentPosition = 0
            shownCount = 0
            _scrollListener.resetLastPosition()
        }
    }


    /**
     * Height 0 with weight 1 makes the sibling take the leftover space in the LinearLayout instead
     * of a fixed height, with a 5dp bottom margin.
     */
    private fun collapseTarget() {
        val params =  this.targetView!!.layoutParams as LinearLayout.LayoutParams
        params.bottomMargin = ViewUtil.dp2px(5f)
        params.height = 0
        params.weight = 1f
        targetView!!.layoutParams = params
    }

}
