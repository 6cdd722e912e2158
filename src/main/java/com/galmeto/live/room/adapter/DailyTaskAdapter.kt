/*
 * Binds daily task rows: the task text and icon, a reward line built from exp and coin amounts, a
 * status button and a percentage progress bar. computeProgress derives the percent from the
 * constructor's watchTime or from the task's complete and target counts, and the status can then
 * override it to 100. Button taps go out through two callback properties the owner sets.
 * onFlagClickListener handles tasks still to do, and onClaimListener handles tasks ready to claim.
 */
package com.galmeto.live.room.adapter

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.DailyTask
import com.quararen.imageloader.ImageLoader
import com.galmeto.live.R

/**
 * watchTime is a val fixed at construction, so time-based progress changes only with a new adapter
 * instance.
 */
class DailyTaskAdapter(val watchTime: Long) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_daily_task, java.util.ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindTask(helper, item as DailyTask.DailyTaskBean)
    }

    protected fun bindTask(helper: BaseViewHolder, item: DailyTask.DailyTaskBean) {
        helper.itemView.findViewById<TextView>(R.id.tvTittle).setText(item.desc)
        ImageLoader.with(mContext).load(item.image).placeholder(R.drawable.default_icon_gift_pic)
            .into(helper.getView<ImageView>(R.id.ivTask))
        // Amounts are compared with the string "0". When both differ, one line shows both, each in
        // a red font tag rendered by Html.fromHtml. Otherwise only the nonzero one is shown, or
        // the text is cleared.
        if (item.addcoin != "0" && item.addexp != "0") {
            helper.setText(
                R.id.tvTaskDesc,
                Html.fromHtml("经验值<font color='#FF4444'>+" + item.addexp + "</font>" + "  金币：<font color='#FF4444'>+" + item.addcoin + "</font>")
            )
        } else {
            if (item.addcoin != "0") {
                helper.setText(
                    R.id.tvTaskDesc,
                    Html.fromHtml("金币<font color='#FF4444'>+" + item.addcoin + "</font>")
                )
            } else if (item.addexp != "0") {
                helper.setText(
                    R.id.tvTaskDesc,
                    Html.fromHtml("经验值<font color='#FF4444'>+" + item.addexp + "</font>")
                )
            } else {
                helper.setText(R.id.tvTaskDesc, "")

            }
        }
        var progress = computeProgress(item)
        // Status picks the button's text, look and action. Statuses 1 and 2 force the bar to 100
        // whatever computeProgress returned, while any other unlisted status decides from the
        // computed progress.
        when (item.status) {
            0 -> {
                helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = true
                helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "去完成"
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setBackgroundResource(R.drawable.shape_fff1f9_r22)
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setTextColor(mContext.resources.getColor(R.color.color_f3455b))
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setOnClickListener {
                        // A null flag makes the tap do nothing; otherwise the flag goes to
                        // onFlagClickListener, if set.
                        if (item.flag != null) {
                            onFlagClickListener?.invoke(item.flag)
                        }
                    }
            }
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setBackgroundResource(R.drawable.shape_f3455b_ffae87_r15)
                helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "领取"
                helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = true
                helper.itemView.findViewById<TextView>(R.id.btnStatus).setTextColor(Color.WHITE)
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setOnClickListener { onClaimListener?.invoke(item) }
                progress = 100

            }
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setBackgroundResource(R.drawable.shape_e8e5e5_r15)
                helper.itemView.findViewById<TextView>(R.id.btnStatus)
                    .setTextColor(mContext.resources.getColor(R.color.color_B5ABAB))
                helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "已领取"
                helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = false
                progress = 100
            }

            else -> {
                // For an unlisted status, only a full 100 enables the button, and its tap goes
                // through onTaskClicked to onClaimListener.
                if (progress != 100) {
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = false
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "未达成"
                } else {
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).text = "领取"
                    helper.itemView.findViewById<TextView>(R.id.btnStatus).isEnabled = true
                    helper.itemView.findViewById<TextView>(R.id.btnStatus)
                        .setOnClickListener { onTaskClicked(item) }
                    progress=100
                }
            }
        }
        helper.itemView.findViewById<ProgressBar>(R.id.pbTaskProgress).progress = progress
        helper.itemView.findViewById<TextView>(R.id.tvTaskProgress).text = progress.toString() + "%"
    }


    private fun onTaskClicked(item: DailyTask.DailyTaskBean) {
        onClaimListener?.invoke(item)
    }

    /**
     * Set by the owner; while null, claim taps have no effect.
     */
    var onClaimListener: ((item: DailyTask.DailyTaskBean) -> Unit)? = null
    var onFlagClickListener: ((flag: String) -> Unit)? = null
    /**
     * Flags "4", "5" and "8" scale watchTime against 600, 1800 and 3600. For example, flag "5"
     * with watchTime 900 gives 900*100/1800 = 50, and any value above the limit gives 100.
     */
    private fun computeProgress(
        item: DailyTask.DailyTaskBean
    ): Int {
        when (item.flag) {
            "4" -> {
                if (watchTime > 10 * 60) return 100 else return (watchTime * 100 / (10 * 60)).toInt()
            }
            "5" -> {
                if (watchTime > 30 * 60) return 100 else return (watchTime * 100 / (30 * 60)).toInt()

            }
            "8" -> {
                if (watchTime > 60 * 60) return 100 else return (watchTime * 100 / (60 * 60)).toInt()

            }
            else -> {
                // With no target and nothing completed, status 1 or lower reads as 0 and any
                // higher status reads as 100.
                if (item.target == 0 && item.complete == 0L) {
                    if (item.status <= 1) return 0 else return 100
                }
                // A zero target with some completion returns 0 instead of dividing by zero.
                if (item.target == 0) return 0;
                // This is truncating Long arithmetic: complete 3 of target 5 gives 60, and
                // complete 7 of target 5 gives 140, which is capped to 100.
                val progress = (item.complete * 100 / item.target)
                if (progress > 100) return 100 else return progress.toInt();
            }
        }
    }
}
