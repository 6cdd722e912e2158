/*
 * Supplies the beautify module's dialog factory: each call builds a new BeautySettingDialog or
 * StickDialog instance, returned as a BaseDialogFragment.
 */
package com.quararen.beautyui

import com.quararen.beautify.StDialogAdapter
import com.quararen.beautyui.page.BeautySettingDialog
import com.quararen.beautyui.page.StickDialog
import com.quararen.idialog.BaseDialogFragment

class DefaultStDialogAdapter : StDialogAdapter {
    override fun createBeautySettingDialog(): BaseDialogFragment {
        return BeautySettingDialog();
    }

    override fun createStickDialog(): BaseDialogFragment {
        return StickDialog();
    }
}
