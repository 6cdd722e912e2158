/*
 * Lists official messages. Each OfficialMsgBean row shows its title and a send time, and the
 * content view is registered as a child click target. The detail button and its divider line
 * appear only when the item has a new_jump or href value. Views are cached per holder by id.
 * formatTime multiplies init_time by 1000 to get milliseconds and returns a today, yesterday or
 * full-date label.
 */
package com.galmeto.module.chat.office

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.OfficialMsgBean
import com.galmeto.module.chat.R
import java.text.SimpleDateFormat
import java.util.Calendar

class OfficialMessageAdapter: BaseQuickAdapter<OfficialMsgBean, OfficialMessageAdapter.OfficialViewHolder>(R.layout.chat_official_message_item, mutableListOf()) {

    override fun convert(holder: OfficialViewHolder?, item: OfficialMsgBean?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: OfficialViewHolder?, item: OfficialMsgBean?) {
        holder?.bind(item)
    }

    inner class OfficialViewHolder(val containerView: View?) :
        BaseViewHolder(containerView) {

        val viewCache:MutableMap<Int, View> = mutableMapOf()

        fun bind(item: OfficialMsgBean?) {
            item ?: return

            (findViewCached(R.id.contentTv) as TextView).text = item.title
            (findViewCached(R.id.timeTv) as TextView).text = formatTime(item.init_time * 1000)

            // TextUtils.isEmpty treats null and empty alike, so the button is hidden only when
            // both fields are null or empty.
            if (TextUtils.isEmpty(item.new_jump) && TextUtils.isEmpty(item.href)) {
                (findViewCached(R.id.detailBtn) as TextView).visibility = View.GONE
                findViewCached(R.id.viewLine)!!.visibility = View.GONE
            } else {
                (findViewCached(R.id.detailBtn) as TextView).visibility = View.VISIBLE
                findViewCached(R.id.viewLine)!!.visibility = View.VISIBLE
            }

            addOnClickListener(R.id.contentView)
        }

        fun clearCache() {
            viewCache.clear()
        }

        fun findViewCached(id: Int): View? {
            var view = viewCache[id]
            if (view == null) {
                view = containerView?.findViewById(id) ?: return null
                viewCache[id] = view
            }
            return view
        }

        // ------其他私有方法 ------ //
        private fun formatTime(timestamp: Long): String {
            val curCal = Calendar.getInstance()
            curCal.setTimeInMillis(timestamp)
            val cal = Calendar.getInstance()
            val year1 = curCal.get(Calendar.YEAR)
            val day1 = curCal.get(Calendar.DAY_OF_YEAR)
            val year2 = cal.get(Calendar.YEAR)
            val day2 = cal.get(Calendar.DAY_OF_YEAR)
            curCal.clear()
            cal.clear()
            // Stays -1 when the years differ, so a message from another year gets the full date.
            // Within the same year it is today's day-of-year minus the message's day-of-year.
            var dayOffset = -1
            //同一年
            if (year2 - year1 == 0) {
                dayOffset = day2 - day1
            }
            val format: String
            // For a message on day 40, viewing on day 40 gives 0 and the today label, and day 41
            // gives 1 and the yesterday label. An offset of 2 or more, or any negative offset,
            // falls to the full date form.
            when (dayOffset) {
                -1 -> format = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timestamp)
                0 -> format = SimpleDateFormat("今天 HH:mm").format(timestamp)
                1 -> format = SimpleDateFormat("昨天 HH:mm").format(timestamp)
                else -> format = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timestamp)
            }
            return format
        }
        // ------其他私有方法 ------ //
    }
}
