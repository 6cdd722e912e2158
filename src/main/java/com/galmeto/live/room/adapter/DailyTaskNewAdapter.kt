/*
 * Renders task-center rows, one row per DailyTask.DailyTaskBean, and turns button taps into
 * callbacks for the host screen. Each bind fills the title and icon first. It then builds the
 * reward subtitle: a points-based layout when adapterType is 1, and an experience/coin layout
 * otherwise. Last, it sets the status button from item.status. The host must assign starCardMode
 * and the two listener properties before rows are bound or tapped, since binding and click
 * handlers read them at that moment.
 */
package com.galmeto.live.room.adapter

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.DailyTask
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.ViewUtil
import com.galmeto.base.widget.MailMarqueeTextView
import com.galmeto.live.R
import kotlinx.android.synthetic.main.item_task_center_layout.view.*

class DailyTaskNewAdapter(adapterType: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_task_center_layout, arrayListOf<Any>()) {

    // Fixed per instance; 1 selects the points-style subtitle and progress counter, any other
    // value selects the experience/coin subtitle.
    val adapterType =  adapterType

    // Called with the whole task when a status-1 row's button is tapped and the task is not
    // limited.
    var onTaskClickListener :((task:DailyTask.DailyTaskBean)->Unit)?= null

    // Read only in the adapterType 1 branch; 0 adds the orange star-card promotion to the
    // subtitle, any other value shows a plain note instead.
    var starCardMode = 0

    // Called for status-0 rows; receives the task's flag, grab fields, prop id and task type, and
    // is skipped when flag is null.
    var onGrabListener :((flag:String , grabId:Int , grabType:String, propId:Int , taskType:String)->Unit)?= null

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item must be a DailyTask.DailyTaskBean; any other type throws ClassCastException
        // here.
        onBindViewHolder(helper,item as DailyTask.DailyTaskBean)
    }

    protected fun onBindViewHolder(holder: BaseViewHolder?, item: DailyTask.DailyTaskBean) {
        if (holder != null) {
            val tvTitle= holder.itemView.findViewById<MailMarqueeTextView>(R.id.tv_task_item_title)
            val tvSubTitle= holder.itemView.findViewById<TextView>(R.id.tv_task_item_subtitle)
            val tvStatus= holder.itemView.findViewById<TextView>(R.id.tv_task_item_status)
            val tvCompute =  holder.itemView.findViewById<TextView>(R.id.tv_task_item_compute)
            tvTitle.setText(item.desc)
            ImageLoader.with(mContext).load(item.image).placeholder(R.drawable.default_icon_gift_pic)
                .into(holder.getView(R.id.iv_task_item_icon))
            if (adapterType == 1) {
                // The counter appears only for a positive target; complete is truncated with
                // toInt, so 2.7 of 5 shows "(2/5)".
                if (item.target > 0){
                    tvCompute.visibility = View.VISIBLE
                    tvCompute.text = "(" + item.complete.toInt() + "/" + item.target + ")"
                }else{
                    tvCompute.visibility = View.GONE
                }
                // Type "1" shows baseAmount in the subtitle, hides the extra points label and
                // allows the title 135dp; type "2" shows canGetAmount, keeps the label and narrows
                // the title to 115dp to make room for it.
                if (item.type == "1"){
                    var basePointFrontTxt = "";
                    if (starCardMode == 0){
                        basePointFrontTxt = "<font color='#FF6800'>(购星卡享2倍积分)</font>";
                    }else{
                        basePointFrontTxt = "(完成可获2倍积分)";
                    }
                    tvSubTitle.setText(Html.fromHtml("积分<font color='#FF4444'>+${item.baseAmount}</font> ${basePointFrontTxt}"))
                    holder.itemView.tv_task_item_jifen.visibility = View.GONE
                    tvTitle.setMaxWidth(ViewUtil.dp2px(135f))
                }
                else if (item.type == "2"){
                    var pointFrontTxt = "";
                    if (starCardMode == 0){
                        pointFrontTxt = "<font color='#FF6800'>(购星卡享2倍积分)</font>";
                    }else{
                        pointFrontTxt = "(完成可获2倍积分)";
                    }
                    tvSubTitle.setText(Html.fromHtml("积分<font color='#FF4444'>+${item.canGetAmount}</font> ${pointFrontTxt}"))
                    // The separate points label is shown only when baseAmount is non-zero, e.g.
                    // baseAmount 10 shows "+10" plus the points suffix.
                    holder.itemView.tv_task_item_jifen.setVisibility(
                        if (item.baseAmount != 0) View.VISIBLE else View.GONE
                    )
                    holder.itemView.tv_task_item_jifen.setText("+${item.baseAmount}积分")
                    tvTitle.setMaxWidth(ViewUtil.dp2px(115f))
                }
            } else {
                // addcoin and addexp are compared as strings against "0", so the four branches
                // cover every combination of zero and non-zero rewards; both zero clears the
                // subtitle.
                when {
                    item.addcoin == "0" && item.addexp == "0" -> {
                        holder.setText(R.id.tv_task_item_subtitle, "")
                    }
                    item.addcoin == "0" && item.addexp != "0" -> {
                        if (item.flag == "recharge") {
                            // The extra token count is appended only for recharge tasks with a
                            // non-zero zhishengling; all other experience-only tasks show
                            // experience alone.
                            if (item.zhishengling == 0) {
                                holder.setText(R.id.tv_task_item_subtitle, Html.fromHtml("经验值<font color='#FF4444'>+${item.addexp}</font>"))
                            } else {
                                holder.setText(R.id.tv_task_item_subtitle, Html.fromHtml("经验值<font color='#FF4444'>+${item.addexp}</font> 直升令<font color='#FF4444'>*${item.zhishengling}</font>"))
                            }
                        } else {
                            holder.setText(R.id.tv_task_item_subtitle, Html.fromHtml("经验值<font color='#FF4444'>+${item.addexp}</font>"))
                        }
                    }
                    item.addcoin != "0" && item.addexp != "0" -> {
                        holder.setText(R.id.tv_task_item_subtitle, Html.fromHtml("经验值<font color='#FF4444'>+${item.addexp}</font>  金币<font color='#FF4444'>+${item.addcoin}</font>"))
                    }
                    item.addcoin != "0" && item.addexp == "0" -> {
                        holder.setText(R.id.tv_task_item_subtitle, Html.fromHtml("金币<font color='#FF4444'>+${item.addcoin}</font>"))
                    }
                }
            }
            // Status 0 means not yet done, 1 means reward ready to claim, 2 means already claimed;
            // other values leave the button as it was.
            when(item.status){
                0->{
                    tvStatus.setEnabled(true)
                    // A "watch" task gets the in-progress label with a light background and accent
                    // text; a null, empty or other taskType gets the go-do label on the gradient
                    // background.
                    tvStatus.setText(if(item.taskType.isNullOrEmpty()) "去完成" else if (item.taskType == "watch") "进行中" else "去完成")
                    tvStatus.setBackgroundResource(if(item.taskType.isNullOrEmpty()) R.drawable.shape_f3455b_ffae87_r15 else if (item.taskType == "watch") R.drawable.shape_fff1f9_r22 else R.drawable.shape_f3455b_ffae87_r15)
                    tvStatus.setTextColor(if(item.taskType.isNullOrEmpty()) Color.parseColor("#FFFFFF") else if (item.taskType == "watch") mContext.resources.getColor(R.color.color_f3455b) else Color.parseColor("#FFFFFF"))
                    tvStatus.setOnClickListener {
                       // A limited task (isLimit 1) only shows limitDesc in a toast and fires no
                       // callback.
                       if(item.isLimit == 1){
                           Toast.makeText(mContext, item.limitDesc, Toast.LENGTH_SHORT).show()
                       }else{
                           item.flag?.let {flag->
                               onGrabListener?.invoke( flag, item.grabId, item.grabType, item.propId, item.taskType)
                           }
                       }
                    }
                }
                1->{
                    tvStatus.setText("领取")
                    tvStatus.setBackgroundResource(R.drawable.shape_f3455b_ffae87_r15)
                    tvStatus.setEnabled(true)
                    tvStatus.setTextColor(Color.WHITE)
                    tvStatus.setOnClickListener {
                        if(item.isLimit == 1){
                            Toast.makeText(mContext, item.limitDesc, Toast.LENGTH_SHORT).show()
                        }else{
                            onTaskClickListener?.invoke(item)
                        }
                    }
                }
                2->{
                    tvStatus.setText("已领取")
                    tvStatus.setBackgroundResource(R.drawable.shape_e8e5e5_r15)
                    tvStatus.setTextColor(mContext.resources.getColor(R.color.color_B5ABAB))
                    // Disabling the button blocks clicks, so a click listener left from an earlier
                    // bind of this recycled view does not fire.
                    tvStatus.setEnabled(false)
                }
            }
        }
    }
}
