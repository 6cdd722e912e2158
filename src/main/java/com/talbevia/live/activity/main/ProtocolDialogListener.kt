/*
 * Records acceptance of the privacy protocol when the dialog's positive button is clicked. It
 * saves the current privacy update time, clears the in-memory show flag and time, and dismisses
 * the fragment given to the constructor.
 */
package com.talbevia.live.activity.main

import androidx.fragment.app.DialogFragment
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig

class ProtocolDialogListener(private val dialogFragment: DialogFragment) :
    BaseDialogFragment.BaseDialogListener {
    override fun onDialogPositiveClick(dialog2: DialogFragment, any: Any) {

        // The time must be saved before the next line resets it to "0", or "0" would be stored.
        SpUtil.getInstance(SPConstant.Protocol.spName)
            .put(SPConstant.Protocol.KEY_PROTOCAL, EnvironmentConfig.privacysc_update_time)
        EnvironmentConfig.privacyDialogShow = false
        EnvironmentConfig.privacysc_update_time = "0"
        // Dismisses the fragment passed to the constructor, not the dialog2 argument.
        dialogFragment.dismiss()
    }
}
