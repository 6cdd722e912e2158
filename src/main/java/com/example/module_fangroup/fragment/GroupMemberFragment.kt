/*
 * Shows a paged list of fan-group members for the id passed in as "auid", and lets the user open
 * the group chat or a charge prompt. The base list fragment calls the fetch listener with a page
 * index, the view model loads that page, and its live data updates the header texts, the empty
 * view and the list helper. Head taps in the adapter go to headClickListener with the member's
 * uid. A tap on the con_fg area does something only when the parent fragment is a RealLoveDialog:
 * fans open the group conversation, and other users see the charge dialog.
 */
package com.example.module_fangroup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.FanData
import com.example.basebean.bean.FanMemberBean
import com.example.basebean.bean.Mem
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.im.IMConversationType
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.MemberGroupAdapter
import com.example.module_fangroup.dialog.GoToChargeDialog
import com.example.module_fangroup.dialog.RealLoveDialog
import com.example.smart.smartpack.base.fragme.BaseRecycleViewFragment
import com.meldenix.vm.lazyVm
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import web.WebDialogFragment

class GroupMemberFragment : BaseRecycleViewFragment<Mem>() {
    private val viewModel by lazyVm<FanViewModel>()
    private val emptyDataView by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.layout_emptydata, null)
    }
    /**
     * Built once and reused. A positive click dismisses it and opens a WebDialogFragment at the
     * fan-group VIP purchase URL, carrying auid. That web dialog is shown on the charge dialog's
     * parent fragment manager. The dismiss callback only dismisses.
     */
    private val chargeDialog by lazy {
        var gotoChargeDialog = GoToChargeDialog()
        gotoChargeDialog.mDefaultListener = object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                gotoChargeDialog.dismiss()
                var vipbean = WebTransportModel()
                vipbean.url = WebUrlConfig.buyFanGroupVip
                vipbean.auid = auid
                var tg = WebDialogFragment.newInstance()
                tg.setTransportModel(vipbean)
                tg.show(gotoChargeDialog.parentFragmentManager)
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
                gotoChargeDialog.dismiss()
            }

        }
        gotoChargeDialog
    }
    private val memberAdapter by lazy {
        MemberGroupAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.img_head -> {
                        // The position indexes the adapter's current data. If no headClickListener
                        // is set, the tap does nothing.
                        headClickListener?.invoke(getBaseAdapter().data[position].uid)
                    }
                }
            }
        }
    }
    private val linearLayoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    // Loads the next page of members; pages are 1-based, 10 per page
    private val fetchListener: (Int) -> Unit = {
        viewModel.loadFansMembers(
            UserInfoManager.getUserId(),
            auid.toInt(),
            (it + 1).toString(),
            "10"
        )
    }

    override val emptyView: View get() {
        return emptyDataView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group
    }

    /**
     * Holds the last non-null bean from the live data. Until the first load arrives it stays null,
     * so a fan's tap on con_fg does nothing.
     */
    var groupBean: FanMemberBean? = null
    override fun getBaseAdapter(): BaseQuickAdapter<Mem, BaseViewHolder> {
        return memberAdapter
    }

    override fun getRecyclerLayoutManager(): RecyclerView.LayoutManager {
        return linearLayoutManager
    }

    var headClickListener: ((String) -> Unit)? = null

    override fun getOnFetchListener(): (Int) -> Unit {
        return fetchListener
    }

    override fun initView() {
        super.initView()
        (view?.findViewById<ConstraintLayout>(R.id.con_fg) as ConstraintLayout).setOnClickListener { view ->
            parentFragment?.let {
                if (it is RealLoveDialog) {
                    // FanData.isFans decides the branch: fans go to the group conversation, and
                    // everyone else gets the charge prompt.
                    if (FanData.isFans){
                        groupBean?.let {
                            ARouter.getInstance().build("/message/fanoOficial")
                                .withSerializable("conv_type", IMConversationType.Group)
                                .withString("conv_peer", groupBean!!.groupId)
                                .withString("auid", auid)
                                .withString("auidname", groupBean!!.groupName)
                                .also { PRouter.navigate(requireContext(), it) }
                        }
                    }else{
                        // selectedUid is set from outside this class. It defaults to an empty
                        // string.
                        chargeDialog.avatarUrl = selectedUid
                        // The tag check and the isAdded check both stop the single lazy dialog
                        // instance from being shown again while it is still attached. Fragment
                        // transactions only take effect later, so one check alone can miss a
                        // second fast tap.
                        if (childFragmentManager.findFragmentByTag("gotoChargeDialog") == null && chargeDialog.isAdded == false) {
                            chargeDialog.show(childFragmentManager, "gotoChargeDialog")
                        }
                    }
                }
            }
        }
    }

    override fun observeLiveData() {
        viewModel.fansMemberLiveData.observe(this, Observer {
            // groupBean is replaced only by non-null results, so a null emission keeps the
            // previous group for navigation.
            it?.let { groupBean = it }
            (view?.findViewById<TextView>(R.id.tv_whoRoom) as TextView).text = "   ${it.groupName}"
            (view?.findViewById<TextView>(R.id.tv_allNum) as TextView).text = "在线${it.groupNum}人"
            (view?.findViewById<TextView>(R.id.tv_memberNum) as TextView).text = "成员列表（${it.memNum}）"
            it?.let {
                // The empty view appears only when this page has no members and the list already
                // holds no rows. An empty later page therefore keeps the rows loaded earlier.
                if (it.memList.isEmpty() && getBaseAdapter().data.size == 0) {
                    showEmptyView()
                } else {
                    hideEmptyView()
                }
                getListHelper().onDataLoaded(it.memList, true)
            } ?: let {
                showEmptyView()
                getListHelper().onDataLoaded(memberList, true)
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    var memberList = ArrayList<Mem>()
    /**
     * Read in onCreate from the arguments. A missing argument becomes the text "null", which toInt
     * in fetchListener cannot parse.
     */
    private var auid = ""
    var selectedUid = ""

    companion object {
        /**
         * Stores item under "auid", which onCreate reads back.
         */
        fun newInstance(item: String): GroupMemberFragment {
            return GroupMemberFragment().apply {
                arguments = Bundle().apply {
                    putString("auid", item)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            auid = it.getString("auid").toString()
        }
    }

}
