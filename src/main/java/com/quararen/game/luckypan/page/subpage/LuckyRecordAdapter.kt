/*
 * Binds each LuckyRecord to a game_item_record row, showing its content and its init_time as a
 * formatted date.
 */
package com.quararen.game.luckypan.page.subpage

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.LuckyRecord
import com.quararen.game.R
import java.text.SimpleDateFormat
import java.util.Date

class LuckyRecordAdapter : BaseQuickAdapter<LuckyRecord, BaseViewHolder>(
    R.layout.game_item_record,
    ArrayList()
) {

    override fun convert(helper: BaseViewHolder, item: LuckyRecord) {
        bindRecord(helper, item)
    }

    protected fun bindRecord(helper: BaseViewHolder, item: LuckyRecord) {
        helper.itemView.findViewById<TextView>(R.id.tvRecord).text = item.content
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // init_time is taken as seconds and scaled to milliseconds for Date, so 1,700 becomes
        // 1,700,000. The pattern formats it in the device's default time zone.
        val recordTime = item.init_time.toLong() * 1000
        val date: String = simpleDateFormat.format(Date(recordTime))
        helper.itemView.findViewById<TextView>(R.id.tvRecordTime).text = date
    }
}
