/*
 * A centered, non-cancelable prompt saying the user lacks magic keys and pointing them to the
 * shop. The exchange button runs the caller-supplied onExchange and then closes, while the close
 * view only dismisses.
 */
package com.galmeto.lib_giftview.dialog

import android.text.Html
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.lib_giftview.R
import kotlinx.android.synthetic.main.dialog_magic_notenough.*

class MagicNoEnoughTipDialog : BaseDialogFragment() {
   // Optional; when it is null, the exchange button just dismisses the dialog.
   var onExchange: (() -> Unit)? = null

   init {
      applyCancelable(false)
      applyGravityStyle(GravityEnum.Center)
   }

   override fun getViewLayoutId(): Int = R.layout.dialog_magic_notenough

   override fun init() {
      // Html.fromHtml renders the font tag, so the shop name appears in red (#F3455B) within the
      // tip.
      tv_exchange_tip.text = Html.fromHtml("请前往<font color='#F3455B'>\"元宝商店\"</font>获取魔法钥匙")
      v_exchange_close.setOnClickListener { dismiss() }
      tv_exchange_key.setOnClickListener {
         onExchange?.invoke()
         dismiss()
      }
   }
}
