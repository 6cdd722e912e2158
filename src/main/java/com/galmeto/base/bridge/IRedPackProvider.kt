/*
 * Routing-service contract that creates the red-envelope dialogs: opening one from a chat message,
 * and sending one or showing an open result inside a room.
 */
package com.galmeto.base.bridge

import android.app.Dialog
import android.content.Context

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.example.basebean.bean.RedEnvelopesInfo
import com.example.basebean.bean.RedpacketModel
import com.example.basebean.bean.RoomRedpackOpenResult
import com.example.basebean.bean.im.BaseIMMiddleBean

/**
 * Callbacks passed in (changeFun, sendFun) let the caller react to the dialog's actions without
 * depending on the implementing module.
 */
interface IRedPackProvider :IProvider{
	/**开启红包的dialog*/
	fun getOpenDialog(context: Context, msg: BaseIMMiddleBean, info: RedEnvelopesInfo,changeFun: () -> Unit): Dialog

	/**房间内发红包的dialog*/
	fun getRoomSendDialog(auid: String, anick: String, sendFun: (DialogFragment, RedpacketModel) -> Unit): DialogFragment

	/**房间内开启红包的dialog*/
	fun getRoomOpenDialog(code: Int, result: RoomRedpackOpenResult): DialogFragment

}
