/*
 * Shows the fan groups the current user has joined, with pull-to-refresh. Each row can open the
 * owner's room, a group chat, a membership purchase web dialog, or a two-step leave flow.
 * FanViewModel LiveData feeds updateList, which fills FanAdapter and toggles the empty view.
 * Leaving a group shares state across callbacks: the more icon records the row's auid in keyword
 * and its index in removePosition. GoOutOneDialog then opens SureOutGroupDialog, whose confirm
 * calls goOutFanGroup, and the result observer removes that row. The list loads on each pull and
 * from onResume while needRefresh is set.
 */
package com.example.module_fangroup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.FanData
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.im.IMConversationType
import com.example.module_fangroup.adapter.FanAdapter
import com.example.module_fangroup.dialog.FanLoadingDialog
import com.example.module_fangroup.dialog.GoOutOneDialog
import com.example.module_fangroup.dialog.SureOutGroupDialog
import com.example.module_fangroup.util.ClickUtil
import com.meldenix.vm.LoadingObserverView
import com.meldenix.vm.lazyVm
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseGoInRoomActivity
import com.galmeto.base.BaseGoRoomViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.activity_fangroup.*
import web.WebDialogFragment

class FanGroupActivity : BaseGoInRoomActivity<BaseGoRoomViewModel>(), LoadingObserverView {

    private val fanViewModel: FanViewModel by lazyVm()
    /**
     * The auid of the row picked for leaving; it is set by the more icon and cleared to an empty
     * string after the leave confirm.
     */
    var keyword = "0"
    /**
     * Starts true so the first onResume loads the list, and is reset to false as soon as it is
     * used.
     */
    var needRefresh = true
    /**
     * Index of the row to drop once the leave result arrives; -1 means no removal is pending.
     */
    var removePosition = -1

    val adapter: FanAdapter by lazy {
        FanAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.img_more -> {
                        // Returns early when a fragment tagged "goOutOneDialog" is already
                        // registered but this dialog instance is not added.
                        if (supportFragmentManager.findFragmentByTag(
                                    "goOutOneDialog"
                            ) != null
                            && !goOutOneDialog.isAdded
                        ) {
                            return@setOnItemChildClickListener
                        }
                        goOutOneDialog.show(supportFragmentManager, "goOutOneDialog")
                        // Saved together with the position so the later confirm and removal act on
                        // this same row.
                        keyword = (adapter.data[position] as FanModelBean).auid
                        removePosition = position
                    }
                    R.id.con_item -> {
                        // The row's auid is parsed to Int, which goInRoom takes as its room
                        // argument.
                        goInRoom((adapter.data[position] as FanModelBean).auid.toInt())
                    }
                    R.id.con_chatRoom -> {//聊天
                        // Further taps are ignored whenever ClickUtil.isClickAllowed returns
                        // false.
                        if (!ClickUtil.isClickAllowed()) return@setOnItemChildClickListener
                        val item = adapter.data[position] as FanModelBean
                        // Opens the group conversation using the row's groupID as peer, and also
                        // passes the owner's auid and nickname.
                        val postcard =
                                ARouter.getInstance().build("/message/fanoOficial").withSerializable(
                                        "conv_type",
                                        IMConversationType.Group
                                ).withString("conv_peer", item.groupID).withString(
                                        "auid",
                                        item.auid
                                ).withString(
                                        "auidname",
                                        item.nickname
                                )
                        PRouter.navigate(this@FanGroupActivity, postcard)
                    }
                    R.id.img_buy -> {
                        // Marks the list for reload on the next onResume after the purchase page.
                        needRefresh = true;
                        val item = adapter.data[position] as FanModelBean
                        val transportModel = WebTransportModel()
                        transportModel.url = WebUrlConfig.buyFanGroupVip
                        transportModel.auid = item.auid
                        WebDialogFragment.newInstance().apply {
                            setTransportModel(transportModel)
                        }.show(supportFragmentManager)
                    }
                }
            }
        }
    }


    private val goOutOneDialog: GoOutOneDialog by lazy {
        GoOutOneDialog().apply {
            setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // Shows the confirm dialog when no "sureOut" fragment exists or when
                    // outDialogFragment reports isAdded.
                    if (supportFragmentManager.findFragmentByTag("sureOut") == null
                        || outDialogFragment.isAdded
                    ) {
                        outDialogFragment.show(supportFragmentManager, "sureOut")
                    }
                }
            })
        }
    }

    private val outDialogFragment: SureOutGroupDialog by lazy {
        SureOutGroupDialog("是否退出真爱团").apply {
            setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // The leave request is sent only when user info and its uid are non-null;
                    // keyword is cleared either way.
                    UserInfoManager.getUserInfo()?.run {
                        uid?.let { fanViewModel.goOutFanGroup(it, keyword) }
                    }
                    keyword = ""
                    dismiss()
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    dismiss()
                }

            })
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_fangroup
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("加入的真爱团")
        initViews()
        initData()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // The list result fills the adapter, an error only ends the refresh animation, and a leave
        // result removes the saved row.
        fanViewModel.homeFansListLiveData.observe(this) { updateList(it) }
        fanViewModel.homeFansListErrorLiveData.observe(this) { onRefreshDone(it) }
        fanViewModel.getGoOutGroupLiveData.observe(this) { onItemRemoved(it) }
    }

    /**
     * Removes the row at removePosition, shows the empty view if no rows remain, resets the index
     * to -1 and sets FanData.isFans to false.
     */
    private fun onItemRemoved(it: Any?) {
        adapter.data.removeAt(removePosition)
        adapter.notifyItemRemoved(removePosition)
        if (adapter.data.isEmpty()) {
            llNoData.visibility = View.VISIBLE
        }
        removePosition = -1
        FanData.isFans = false
    }

    private fun onRefreshDone(it: Any?) {
        // An error ends the refresh animation but leaves the current rows as they are.
        smart.finishRefresh()
    }

    /**
     * Stops the refresh animation and shows the empty view only for an empty list, then replaces
     * the adapter data.
     */
    private fun updateList(it: List<FanModelBean>) {
        smart.finishRefresh()
        if (it.isEmpty()) {
            llNoData.visibility = View.VISIBLE
        } else {
            llNoData.visibility = View.GONE
        }
        adapter.setNewData(it)
    }

    private fun initViews() {
        recycleview_fansmodel.adapter = adapter
        recycleview_fansmodel.layoutManager = LinearLayoutManager(this)
        smart.setRefreshHeader(ClassicsHeader(this))
        // Only pull-to-refresh is enabled, so each load replaces the whole list.
        smart.setEnableLoadMore(false)
        smart.setOnRefreshListener { refreshLayout ->
            loadFans()
        }
    }

    private fun initData() {
    }

    override fun isToolBarEnable(): Boolean {
        return true
    }

    private fun loadFans() {
        // Nothing is requested when no user info is available.
        UserInfoManager.getUserInfo()?.run {
            fanViewModel.loadHomeFansGroups(uid)
        }
    }

    /**
     * Maps the loading state to showing or dismissing FanLoadingDialog.
     */
    override fun showLoading(visible: Boolean) {
        if (visible) {
            FanLoadingDialog.show(this)
        } else {
            FanLoadingDialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before loading, so each set of needRefresh causes only one reload.
        if (needRefresh) {
            needRefresh = false
            loadFans()
        }
    }

}
