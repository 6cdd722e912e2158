/*
 * Supplies STRender with its beauty-settings and sticker dialog fragments.
 */
package com.quararen.beautify

import com.quararen.idialog.BaseDialogFragment

interface StDialogAdapter {

    fun createBeautySettingDialog(): BaseDialogFragment

    fun createStickDialog(): BaseDialogFragment
}
