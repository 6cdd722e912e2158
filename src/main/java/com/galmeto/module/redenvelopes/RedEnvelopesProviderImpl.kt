/*
 * Implements IRedPackProvider by building this module's red-envelope dialogs. The room send and
 * room open dialogs come from their newInstance factories, and the chat open dialog is built
 * directly. Arguments are passed through unchanged, and init does nothing.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.content.Context
import androidx.fragment.app.DialogFragment
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.RedpacketModel
import com.example.basebean.bean.RoomRedpackOpenResult
import com.example.basebean.bean.im.BaseIMMiddleBean
import com.galmeto.base.bridge.IRedPackProvider

class RedEnvelopesProviderImpl : IRedPackProvider{
    override fun getRoomSendDialog(
        auid: String,
        anick: String,
        sendFun: (DialogFragment, RedpacketModel) -> Unit
    ): DialogFragment {
        return RedpackRoomSendDialog.newInstance(auid, anick, sendFun)
    }

    override fun getRoomOpenDialog(code: Int, result: RoomRedpackOpenResult): DialogFragment {
        return RedpackRoomOpenDialog.newInstance(code, result)
    }

    override fun getOpenDialog(
        context: Context,
        msg: BaseIMMiddleBean,
        info: RedEnvelopesInfo,
        changeFun: () -> Unit
    ): Dialog {
       // changeFun is non-null here, so the dialog runs it after each result that changes the
       // message status.
       return RedEnvelopesOpenDialog(context, msg, info, changeFun)
    }

    override fun init(context: Context) {
    }
}
