package com.galmeto.module.chat

import android.view.View
import com.example.basebean.bean.im.msg.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.MsgViewHolderFactory

class ChatAdapter : BaseMsgMultiTypeAdapter<IMMessage<*>>(mutableListOf()) {
    /**
     * 5 * 60 * 1000 = 300,000 ms, the minimum gap between two time tips.
     */
    private val showTimeGapMillis = 5 * 60 * 1000L // Show time tip every N milliseconds

    private val holderToViewType = hashMapOf<Class<out MsgViewHolderBase<*>>, Int>()

    // Event listener for ViewHolder callback
    var eventListener: ViewHolderEventListener? = null
    var conversationId: String? = null

    private var latestMessage: IMMessage<*>? = null
    private val messageUniqueIds = hashSetOf<String>() // Ids of messages that show a time tip


    init {
        // Register all different type ViewHolder base on Adapter
        val holders = MsgViewHolderFactory.getAllViewHolderClasses()
        // View types start at 1, so a class maps to its index plus one.
        holders.forEachIndexed { index, it ->
            registerViewHolder(index + 1, R.layout.chat_message_item, it)
            holderToViewType[it] = index + 1
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // Ui acts according to the ViewType of RecyclerView, return by business to which ViewHolder to use
        getItem(position).let {
            val viewHolder = MsgViewHolderFactory.getViewHolderClass(it)
            // Every class the factory returns must have been registered in init, or this lookup
            // throws.
            return holderToViewType[viewHolder]!!
        }
    }

    fun getLastItemPosition(): Int {
        // Counts header rows, so the result is an adapter position, not an index into mData.
        return headerLayoutCount + mData.size - 1
    }

    fun clearMessages() {
        mData.clear()
    }

    fun getMessageKey(message: IMMessage<*>): Boolean {
        return messageUniqueIds.contains(message.baseIMMessageBean.getMessageUniqueId())
    }

    fun removeMessage(message: IMMessage<*>, insertTimeTip: Boolean) {
        // Find original message
        var revokePosition = data.size
        for ((index, value) in data.withIndex()) {
            if (value.isTheSame(message)) {
                revokePosition = index
                break
            }
        }

        // dataSize equal to data.size means no match was found, so nothing is removed.
        if (revokePosition < dataSize) {
            // Remove the message if it was found
            remove(revokePosition)

            // Should update time tip if it necessary
            if (insertTimeTip) {
                updateLatestAfterRemove(message, revokePosition)
            }
        }
    }

    fun addMessages(items: List<IMMessage<*>>, tail: Boolean, insertTimeTip: Boolean) {
        // Appending at the tail restarts from no reference, so the first item always gets a tip.
        // Other inserts compare against latestMessage.
        var currentReference = if (tail) null else latestMessage
        for (item in items) {

            // Whether or not to display the time tip, update the latestMessage when display
            currentReference = if (shouldShowTime(item, currentReference)) item else currentReference
        }

        if (insertTimeTip) {
            latestMessage = currentReference
        }
    }

    /**
     * Determining if the current message should display a timestamp.
     *
     * @param f Messages to be evaluated.
     * @param message Reference message to compare timestamps with the current message.
     * @return True if the timestamp should be displayed, otherwise false.
     */
    private fun shouldShowTime(f: IMMessage<*>, message: IMMessage<*>?): Boolean {
        if (isTimeTipMessage(f)) {
            markUniqueId(f, false)
            return false
        }

        if (message == null) {
            // Always show time tip for the first message
            markUniqueId(f, true)
            return true
        }

        // Timestamps are in seconds and are scaled to ms. Two messages 200 s apart give 200,000
        // ms, below 300,000, so no tip is shown.
        return when (val timeGapMillis = (f.baseIMMessageBean.timestamp * 1000 -
                message.baseIMMessageBean.timestamp * 1000)) {
            // An identical timestamp still shows a tip and also moves latestMessage.
            0L -> {
                markUniqueId(f, true)
                latestMessage = f
                true
            }
            in Long.MIN_VALUE until showTimeGapMillis -> {
                markUniqueId(f, false)
                false
            }
            else -> {
                markUniqueId(f, true)
                true
            }
        }
    }

    private fun markUniqueId(message: IMMessage<*>, add: Boolean) {
        if (add) {
            messageUniqueIds.add(message.baseIMMessageBean.getMessageUniqueId())
        } else {
            messageUniqueIds.remove(message.baseIMMessageBean.getMessageUniqueId())
        }
    }

    private fun updateLatestAfterRemove(message: IMMessage<*>, position: Int) {
        if (!getMessageKey(message)) {
            return
        }

        markUniqueId(message, false)
        if (dataSize > 0) {
            // When the removed row was last, the neighbour is the row before it. Otherwise it is
            // the row that shifted into its place.
            val neighber = if (position == dataSize) getItem(position - 1)!! else getItem(position)!!

            if (isTimeTipMessage(neighber)) {
                markUniqueId(neighber, false)

                if (latestMessage?.isTheSame(message) == true) {
                    latestMessage = null
                    // Scans backwards for the newest message that still has a tip, to rebuild the
                    // reference.
                    var recyclerPosition = dataSize - 1
                    while (recyclerPosition >= 0) {
                        val temp = getItem(recyclerPosition)!!
                        if (getMessageKey(temp)) {
                            latestMessage = temp
                            break
                        }
                        recyclerPosition--
                    }
                }
            } else {
                // Attempting to pin the current message as a reference point.
                markUniqueId(neighber, true)
                // The neighbour inherits the removed tip and becomes the reference when none
                // remains.
                if (latestMessage == null || latestMessage?.isTheSame(message) == true) {
                    latestMessage = neighber
                }
            }
        } else {
            latestMessage = null
        }
    }

    private fun isTimeTipMessage(message: IMMessage<*>): Boolean {
        return false
    }

    interface ViewHolderEventListener {

        fun onScrollToPosition(callback: (Int) -> Unit)

        fun onMessageItemClick(message: IMMessage<*>)

        fun onItemLongClick(view: View, holder: MsgViewHolderBase<*>, position: IMMessage<*>) : Boolean

        /** 拒绝公会邀请时选择理由（是否不再接收），结果交给 callback */
        fun chooseRefuseReason(callback: (Int) -> Unit)
    }
}
