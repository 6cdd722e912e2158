/*
 * Shows a list of TaskBean milestones, each with a name, a progress bar (0–100) and a
 * "done/target" text. One shared progress value is compared against each task's
 * target_min/target_max band, so the same number fills earlier tasks and leaves later ones empty.
 * Counts of 10,000 or more are abbreviated with a W suffix.
 */
package com.galmeto.live.room.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.TaskBean
import com.galmeto.live.R
import kotlinx.android.synthetic.main.item_headtask.view.*

class HeadTaskAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_headtask) {

    // Shared by all rows; views bound before a change keep the old values until they are rebound.
    var progress = 0L

    override fun convert(helper: BaseViewHolder, item: Any) {
        onBindViewHolder(helper,item as TaskBean?)
    }

    protected fun onBindViewHolder(holder: BaseViewHolder?, x: TaskBean?) {
        if (holder != null) {
            x?.run {
                val view=holder.itemView
                view.tvTaskName.text = taskname
                try {
                    // A task flagged complete ("1") shows full regardless of progress.
                    if (complete == "1") {
                        view.tvContent.text =
                            formatCount(target.toLong()) + "/" + formatCount(target.toLong())
                        view.processBar.progress = 100
                    } else {
                        // Below or at the band's start the task shows empty; at or past target_max
                        // it shows full.
                        if (progress <= target_min.toLong()) {
                            view.tvContent.text = "0/" + formatCount(target.toLong())
                            view.processBar.progress = 0
                        } else if (progress >= target_max.toFloat()) {
                            view.processBar.progress = 100
                            view.tvContent.text =
                                formatCount(target.toLong()) + "/" + formatCount(target.toLong())
                        } else {
                            // The fraction is measured from target_min and divided by target, e.g.
                            // progress 1500, target_min 1000, target 2000 gives 0.25, a 25% bar
                            // and the text "500/2000".
                            val v =
                                (progress.toFloat() - target_min.toFloat()) / target.toFloat()
                            view.processBar.progress = (100 * v).toInt()
                            view.tvContent.text =
                                formatCount(progress.minus(target_min.toLong())) + "/" + formatCount(
                                    target.toLong()
                                )
                        }
                    }
                }catch (e :Exception){
                    // 数值格式异常时清空进度显示
                    view.tvContent.text = ""
                    view.processBar.progress = 0
                }
            }
        }
    }

    private fun formatCount(l: Long): String {
        val d = l.toDouble()
        return if (d >= 1e4) {
            // Subtracting 0.05 before rounding to one decimal makes the result roughly round down:
            // 12340 gives 1.184, shown as "1.2W", and 19990 gives 1.949, shown as "1.9W" rather
            // than "2.0W".
            var s = String.format("%.1f",d / 1e4 -0.05)
            // A trailing ".0" is dropped, so 30040 gives "3.0" and then "3W".
            if (s.endsWith(".0")) s.substring(0, s.length - 2) + "W" else "${s}W"
        } else l.toString()
    }
}
