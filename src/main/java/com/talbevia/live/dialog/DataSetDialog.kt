/*
 * Picks a date between 38 and 18 years before today and saves it for the current user. It sends
 * the date through updateUserInfo as the string argument right after the user id. The confirm
 * button dismisses the dialog whether the update succeeds or fails.
 */
package com.talbevia.live.dialog

import android.text.format.DateFormat
import com.talbevia.live.R
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import kotlinx.android.synthetic.main.dialg_datetime.*
import java.text.SimpleDateFormat
import java.util.Calendar

class DataSetDialog(nowTIme: Long = 0L) : BaseDialogFragment() {

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    var nowTime: Long = nowTIme
   override fun init() {
       // 系统 DatePicker, 滚轮样式在布局 dialg_datetime 中设置
       var c = Calendar.getInstance()
       val mYear = c[Calendar.YEAR] // 当前年
       // Calendar.MONTH is zero-based, while the "dd.MM.yyyy" pattern below expects months 1 to
       // 12, hence the +1.
       val mMonth = c[Calendar.MONTH] + 1 // 获取当前月份
       val mDay = c[Calendar.DAY_OF_MONTH] // 获取当前月份的日期号码


       var formatter_2 = SimpleDateFormat("dd.MM.yyyy")
       // Both bounds keep today's day and month. For current year Y, the range runs from Y-38 to
       // Y-18. SimpleDateFormat is lenient by default, so 29.2 in a non-leap year rolls over to 1
       // March.
       val date1 = formatter_2.parse("$mDay.$mMonth.${mYear - 38}")
       var minTime = date1.time
       val date2 = formatter_2.parse("$mDay.$mMonth.${mYear - 18}")
       var maxTime = date2.time
       dateTimePicker.minDate = minTime
       dateTimePicker.maxDate = maxTime
       // The picker starts at the earliest date, and selectedDate starts as that date until the
       // user changes the selection.
       val start = Calendar.getInstance().apply { timeInMillis = minTime }
       dateTimePicker.init(start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH]) { _, y, m, d ->
           val timeInMills = Calendar.getInstance().apply { set(y, m, d) }.timeInMillis
           val s = DateFormat.format("yyyy-MM-dd", timeInMills)
           selectedDate = s.toString()
       }
       selectedDate = DateFormat.format("yyyy-MM-dd", minTime).toString()

       tvSure.setOnClickListener {
           ReposityManager.getInstance().getReposity(UserReposity::class.java).updateUserInfo(UserInfoManager.userId, "", selectedDate, "", "", "", 0, 1).subscribe({
               dismiss()
           }, {
               dismiss()
           })
       }
   }

    /**
     * This holds a yyyy-MM-dd string. It is empty until init assigns it, then tracks each picker
     * change until tvSure sends it.
     */
    var selectedDate = ""

    override fun getViewLayoutId() = R.layout.dialg_datetime

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
