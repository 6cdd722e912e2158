/*
 * Implements the IOutGifProvider bridge by building the out-of-room gift UI in two forms: a dialog
 * returned as a BasePNdialogFragment, and a plain Fragment that reports a chosen OutGiftWrap
 * through a callback. Both forms pass targetUid, from_type and authid unchanged to the matching
 * newInstance factory.
 */
package com.galmeto.lib_giftview

import android.content.Context
import androidx.fragment.app.Fragment
import com.example.basebean.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.lib_giftview.outroom.OutRoomGiftDialog
import com.galmeto.lib_giftview.outroom.OutRoomGiftFragment

class OutGiftProviderImpl:IOutGifProvider  {

    /**
     * No setup is done here, and the context is ignored.
     */
    override fun init(context: Context?) {

    }

    override fun newOutGiftDialog(
        targetUid: String,
        from_type: String,
        authid: String
    ): BasePNdialogFragment<OutGiftWrap, Any> {
        return OutRoomGiftDialog.newInstance(targetUid,from_type,authid)
    }

    override fun newOutRoomGiftFragment(
        targetUid: String,
        from_type: String,
        authid: String,
        call: ((OutGiftWrap) -> Unit)?
    ): Fragment {
        val newOutRoomGiftFragment =
            OutRoomGiftFragment.newInstance(targetUid, from_type, authid)
        // The listener is set after newInstance because it is not one of the factory arguments;
        // call may be null.
        newOutRoomGiftFragment.setGiftListener(call)
        return newOutRoomGiftFragment
    }
}
