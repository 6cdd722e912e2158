/*
 * Shows a fixed, centered dialog that the user cannot cancel, and routes the user into a live room
 * from it. Tapping tvSend calls GoRoomViewModel.getSuitRoom. Each non-null LiveModel that then
 * arrives on liveRoomListLiveData is passed to EnterRoomVm.startEnterRoom. When entenModelLiveData
 * emits, the dialog builds an ARouter postcard for the viewer room screen, opens it through
 * PRouter, and dismisses itself. The close icon only dismisses.
 */
package com.galmeto.base.dialog

import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.prouter.PRouter
import com.galmeto.base.R
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.vm.GoRoomViewModel
import java.io.Serializable

class BuyMaoTaiSuccessDailog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_buymaotaisuccess
    }

    override fun init() {
        // Both view models are scoped to this dialog by ViewModelProviders.of(this), so they live
        // and are cleared with it rather than with the host activity.
        val vm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        val model = ViewModelProviders.of(this).get(GoRoomViewModel::class.java)
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSend).setOnClickListener {
            model.getSuitRoom()
        }
        val liveRoomListLiveData = model.liveRoomListLiveData
        // Null emissions are ignored, so only a real room starts the enter flow.
        liveRoomListLiveData.observe(this, Observer<LiveModel?> { liveModel->
            if (liveModel != null) {
                vm.startEnterRoom(liveModel)
            }
        })

        vm.entenModelLiveData.observe(this, Observer {
            it?.let {
                // The list sent under ROOM_LIST is always empty here.
                var list = mutableListOf<LiveModel>()
                var postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel as Parcelable?)
                    .withSerializable("entenModel", it.entenModel as Serializable?)
                    .withSerializable("ROOM_LIST", list as Serializable)
                PRouter.navigate(context, postcard, null)
                // The dialog is dismissed only after navigation is requested, and only for a
                // non-null emission.
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
