/*
 * Routing-service contract for building the out-of-room gift dialog and fragment for a target
 * user; an implementing module supplies both.
 */
package com.galmeto.base.bridge

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.example.basebean.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * 直播间外送礼物的dialog和fragment
 */
interface IOutGifProvider : IProvider {
	/**
	 * May return null, so callers must check before showing it.
	 */
	fun newOutGiftDialog(targetUid: String, from_type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any>?

	fun newOutRoomGiftFragment(targetUid: String,
							   from_type: String,
							   authid: String,
							   call: ((OutGiftWrap) -> Unit)? = null
	): Fragment

}
