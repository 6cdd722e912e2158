/*
 * Base activity for screens that can open a user by uid. goInRoom asks the view model for that
 * user's home page, and observeLiveData routes the answer. A user who is live leads to an
 * enter-room request, and anyone else opens the user home page. A successful enter-room result
 * opens the viewer live room. A secret room asks for input through a dialog and retries the entry
 * with it, and a block result shows a tip dialog without a cancel button.
 */
package com.galmeto.base

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

abstract class BaseGoInRoomActivity<T> : BaseActivity<BaseGoRoomViewModel>() {
    fun goInRoom(uid: Int) {
        //根据uid 获取直播间信息 判断跳转用户主页还是直播间
        viewModel.getUserHomePage(uid)
    }

    override fun observeLiveData() {

        viewModel.homePageLiveData.observe(this, Observer {
            it?.let {
                // A live user goes to their room, anyone else to the profile route with their uid.
                if (it.isIsLive) {
                    viewModel.startEnterRoom(it.onLiving)
                } else {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid", it.uid),
                    )
                }
            }
        })

        viewModel.entenModelLiveData
            .observe(this, Observer<BaseGoRoomViewModel.EnterRoomWrap?> { entenModel ->
                entenModel?.let {
                    // An empty list is sent, so the live room is given no other rooms.
                    val ROOM_LIST: ArrayList<LiveModel> = ArrayList()

                    PRouter.navigate(
                        this,
                        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", it.liveModel)
                            .withSerializable("entenModel", it.entenModel)
                            .withSerializable("ROOM_LIST", ROOM_LIST), null
                    )
                }
            })



        viewModel.showSecretDialogLiveModel.observe(this, Observer {
            it?.let {
                showSecretDialog(it)
            }
        })

        viewModel.blackDialogLiveData.observe(this, Observer {
            // The emitted value is ignored; any emission shows the dialog.
            showInBlackDialog()
        })
    }

    private fun showInBlackDialog() {
        CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin))
            .setContent(getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
            .show(supportFragmentManager)
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        var supportFragmentManager = supportFragmentManager
        if (supportFragmentManager != null) {
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object :
                BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    // Only a String payload is acted on; it is passed with the same LiveModel to
                    // getEnterRoom.
                    if (any is String) {
                        viewModel.getEnterRoom(liveModel, any
                        )
                    }
                }
            })
            secretDialog.show(supportFragmentManager)
        }
    }


}
