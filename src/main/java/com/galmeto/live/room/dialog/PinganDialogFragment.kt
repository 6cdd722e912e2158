/*
 * Shows a dialog where the viewer picks one gift from a horizontal list and applies a protective
 * prop to it. init reads the two arguments, asks GiftReposity for the candidate list through
 * chooseSafetyGrab and fills the adapter; a failed request shows a toast and dismisses the dialog.
 * Tapping an item records the selection in both the adapter and selectedIndex. The use button
 * checks the selection and opens a confirmation dialog; on confirm it calls useprop, marks the
 * item used and appends an entry to EnvironmentConfig.SAFETY_LIST.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.GrabPinganBean
import com.example.basebean.bean.RoomUserInfoBean
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.gift.GiftReposity
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.adapter.SafeGiftAdapter
import kotlinx.android.synthetic.main.pingan_dialog.*

class PinganDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Packs both ids into the arguments Bundle; init later reads "pid" back into safetyType
         * and "prid" into propId.
         */
        fun newInstance(
            pid: String,
            prid: String
        ): PinganDialogFragment {

            val dialog = PinganDialogFragment()
            val args = Bundle()
            args.putString("prid", prid)
            args.putString("pid", pid)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.pingan_dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // A zero dimAmount leaves the room behind the dialog undimmed; the double-bang calls
        // assume the dialog and its window already exist when onStart runs.
        dialog!!.window!!.let {
            val lp = it.attributes
            lp.dimAmount = 0f
            it.attributes = lp
        }
    }

    var giftAdapter: SafeGiftAdapter = SafeGiftAdapter()
    var propId: String = ""
    var safetyType: String = ""

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

    }

    override fun onResume() {
        super.onResume()
    }


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
    }

    override fun init() {
        arguments?.let {
            // A missing key falls back to an empty string, and with an empty safetyType the label
            // switch in onUseClick adds no suffix.
            propId = it.getString("prid", "")
            safetyType = it.getString("pid", "")
        }

        // giftAdapter is created with the fragment, so showSafetyList can fill it even though the
        // request starts before the adapter is attached to rcvGift.
        ReposityManager.getInstance().getReposity(GiftReposity::class.java)
            .chooseSafetyGrab(safetyType)
            .subscribe({
                showSafetyList(it)
            }, {
                onUseError(it)
            })

        rcvGift.adapter = giftAdapter
        val gridLayoutManager= LinearLayoutManager(context)
        // Despite its variable name, this manager lays the items out in a single horizontal row.
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rcvGift.setLayoutManager(gridLayoutManager)

        giftAdapter.setOnItemClickListener { adapter, view, position ->
            onGiftItemClick(adapter, view, position)
        }

        tvUse.setOnClickListener {
            onUseClick(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    var selectedIndex = 0

    private fun showSafetyList(it: CommonParseModel<GrabPinganBean>) {
        // The root container is made visible only once data arrives, so nothing is shown while the
        // request is pending.
        clroot?.visibility=View.VISIBLE
        giftAdapter.setNewData(it.data.list)
        tvSel?.text=it.data.words
    }

    private fun onUseError(it: Throwable) {
        ToastUtil.show(context, it.message)
        // Any failure of the list request shows the error message and then closes the dialog.
        dismiss()
    }

    private fun onGiftItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        giftAdapter.selectPosition(position)
        // selectedIndex is kept so the same position can be re-selected after a successful use,
        // which refreshes that item.
        selectedIndex = position
    }

    private fun onUseClick(it: View) {
        if (giftAdapter.getSelectedItem() != null) {
            val qotteryBean: GrabPinganBean.List =
                giftAdapter.getSelectedItem()!!
            // A gift already flagged is_used == 1 is rejected before the confirmation opens, so a
            // prop is never stacked on the same gift.
            if (qotteryBean.is_used == 1) {
                ToastUtil.show(AppCache.getContext(), "平安福不能叠加使用")
                return
            }
        } else {
            ToastUtil.show(context, "请选择要使用平安符的礼物")
            return
        }
        var safety = "平安符"
        // Values 96 to 99 each append their own tier suffix to the label; any other value leaves
        // the base label unchanged.
        when (safetyType) {
            "96" -> safety += "（天禧）"
            "97" -> safety += "（天禄）"
            "98" -> safety += "（天福）"
            "99" -> safety += "（天宝）"
        }
        val title = "消耗" + safety + "X1"
        val qotteryBean: GrabPinganBean.List =
            giftAdapter.getSelectedItem()!!
        val htmlResult: Spanned =
            Html.fromHtml("使用后24小时内对<font color='#F3455B'>\"" + qotteryBean.grab_name + "\"</font>生效")
        val confirmTipDialog = CommonTipDialog.newInstance("$title", htmlResult,true, "确认")
            .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                // The button stays disabled while the request runs to block repeat submissions;
                // both the success and the error handler enable it again.
                tvUse.setEnabled(false)
                var giftId = ""
                if (giftAdapter.getSelectedItem() != null) {
                    val qotteryBean: GrabPinganBean.List =
                        giftAdapter.getSelectedItem()!!
                    giftId = qotteryBean.id
                }
                // sentBean holds the item selected at confirm time, so the success handler updates
                // that item even if the selection changes during the request.
                val sentBean = giftAdapter.getSelectedItem()
                ReposityManager.getInstance().getReposity(GiftReposity::class.java)
                    .useprop(UserInfoManager.getUserId(), ViewerLiveRoomActivity.roomId, propId.toInt(), giftId)
                    .subscribe({
                        tvUse?.setEnabled(true)
                        val qotteryBean: GrabPinganBean.List =
                            sentBean!!
                        // The item is flagged locally, then selectPosition redraws it, so a later
                        // use on this gift hits the is_used check.
                        qotteryBean.is_used = 1
                        giftAdapter.selectPosition(selectedIndex)
                        //修改房间用户信息，在一定时间
                        val safetyListBean: RoomUserInfoBean.SafetyListBean =
                            RoomUserInfoBean.SafetyListBean()
                        val usedBean: GrabPinganBean.List =
                            sentBean!!
                        // The new entry records the chosen gift id, a notWin of 0 and the expiry
                        // time from the response, and it is appended only when the shared list
                        // exists.
                        safetyListBean.choose = usedBean.id
                        safetyListBean.notWin = 0
                        safetyListBean.expireTime = it.safty_expire_time
                        if (EnvironmentConfig.SAFETY_LIST != null) EnvironmentConfig.SAFETY_LIST.add(
                            safetyListBean
                        )
                    }, {
                        tvUse?.setEnabled(true)
                        ToastUtil.show(AppCache.getContext(), it.message)
                    })
            }
        })
        confirmTipDialog.show(childFragmentManager)
    }
}
