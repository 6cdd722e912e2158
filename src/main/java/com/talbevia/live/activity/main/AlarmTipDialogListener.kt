/*
 * Handles the two buttons of a tip dialog: both set isShowAlarm to true in the protocolConfig
 * preferences, and the positive button then also calls NotificationsUtil.openPush with the
 * activity.
 */
package com.talbevia.live.activity.main

import androidx.fragment.app.DialogFragment
import com.quararen.ut.SpUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.utils.NotificationsUtil

class AlarmTipDialogListener(private val activity: MainActivity) :
    BaseDialogFragment.BaseDialogListener {
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
        SpUtil.getInstance("protocolConfig").put("isShowAlarm", true)
        NotificationsUtil.openPush(activity)
    }

    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
        SpUtil.getInstance("protocolConfig").put("isShowAlarm", true)
    }
}
