/*
 * Shows the fan-group goals for one anchor, identified by the "auid" argument, and reacts when an
 * item's action button is tapped, according to that goal's status. Loading runs from the fetch
 * listener to viewModel.loadFansGroupTasks. Results come back through fanGroupTaskLiveData and are
 * copied into goalList before being handed to the list helper. A status 2 tap first greys out the
 * row locally and then asks the view model to finish the task; finishTaskLiveData reports the
 * outcome. The host learns the results through resultCallback as (code, value) pairs.
 */
package com.example.module_fangroup.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.meldenix.vm.lazyVm
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.GroupGoalBean
import com.example.basebean.bean.WebTransportModel
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.GroupGoalAdapter
import com.example.module_fangroup.dialog.GoToChargeDialog
import com.example.module_fangroup.dialog.RealLoveDialog
import com.example.module_fangroup.dialog.ToastDialog
import com.example.smart.smartpack.base.fragme.BaseRecycleViewFragment
import com.meldenix.vm.FragmentVmFac
import com.quararen.ut.ViewUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import web.WebDialogFragment

class GroupGoalFragment : BaseRecycleViewFragment<GroupGoalBean>() {
    private val viewModel: FanViewModel by lazyVm()
    private val adapter by lazy {
        GroupGoalAdapter().apply {
            // Only taps on the tv_single button are handled; other child views of a row are
            // ignored.
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_single) {
                    val goalBean = adapter.data[position] as GroupGoalBean
                    // Status 2 updates the row before the server answers: a floating intimacy
                    // label, then a disabled grey button reading "完成". Only goal id 1 is recorded
                    // in goalId, so finishTaskLiveData can tell that goal apart from the others.
                    if(goalBean.status==2){
                        if (goalBean.id == 1) {
                            goalId=goalBean.id
                        }
                        val goalHolder = getRecycleView().findViewHolderForAdapterPosition(position)!!
                        goalHolder.itemView
                            .findViewById<TextView>(R.id.img_intimacy)
                            .apply {
                                visibility = View.VISIBLE
                                // Moves the label up by 28dp converted to pixels and fades it from
                                // its current alpha to 0 over 1000 ms, so it drifts away.
                                animate()
                                    .translationY((-ViewUtil.dp2px(28f)).toFloat())
                                    .alpha(0f)
                                    .setDuration(1000)
                            }
                        goalHolder.itemView
                            .findViewById<TextView>(R.id.tv_single)
                            .isEnabled = false
                        //这里需要改成不可用
                        goalHolder.itemView
                            .findViewById<TextView>(R.id.tv_single)
                            .setBackgroundResource(R.drawable.shape_d8d8d8_r19)
                        goalHolder.itemView
                            .findViewById<TextView>(R.id.tv_single)
                            .setText("完成")
                        goalHolder.itemView
                            .findViewById<TextView>(R.id.tv_single)
                            .setTextColor(Color.WHITE)
                    }
                    // Runs for every status, including 2 after the row update; the goal id is
                    // passed as both taskType and next.
                    handleAction(
                        goalBean.status,
                        goalBean.id,
                        next = goalBean.id
                    )
                }
            }
        }
    }

    /**
     * Created once and reused. Its positive button closes it and opens the fan-group VIP purchase
     * page, with burType 26 and this fragment's auid, on the parent fragment manager.
     */
    private val chargeDialog by lazy {
        GoToChargeDialog().apply {
            setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    dismiss()
                    val transportModel = WebTransportModel()
                    transportModel.url = WebUrlConfig.buyFanGroupVip
                    transportModel.burType = 26
                    transportModel.auid = auid
                    val webDialogFragment = WebDialogFragment.newInstance()
                    webDialogFragment.setTransportModel(transportModel)
                    webDialogFragment.show(parentFragmentManager)
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    dismiss()
                }
            })
        }
    }
    private val layoutManager by lazy {
        LinearLayoutManager(requireContext())
    }

    /**
     * Filled from arguments in onCreate; it stays "" when there are no arguments.
     */
    private var auid: String = ""
    private var userId: String = ""
    private var goalList = arrayListOf<GroupGoalBean>()

    /**
     * -1 means no tracked goal is awaiting a finish result.
     */
    private var goalId: Int = -1

    /**
     * Codes sent from this fragment: (0,-1) goal 1 done, (0,-2) goal 1 not in status 3,
     * (1,taskType) after a status 1 tap, (2,-1) another task finished.
     */
    private var resultCallback: ((Int, Int) -> Unit)? = null

    fun getUserId(): String {
        return userId
    }

    fun setUserId(id: String) {
        this.userId = id
    }

    fun setGoalList(list: ArrayList<GroupGoalBean>) {
        this.goalList = list
    }

    fun getGoalList(): ArrayList<GroupGoalBean> {
        return goalList
    }

    fun setResultCallback(callback: ((Int, Int) -> Unit)?) {
        this.resultCallback = callback
    }

    fun getResultCallback(): ((Int, Int) -> Unit)? {
        return resultCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, toString() on the null result stores the text "null".
        if (arguments != null) {
            auid = arguments?.getString("auid").toString()
        }
    }

    companion object {
        fun newInstance(auid: String): GroupGoalFragment {
            return GroupGoalFragment().apply {
                arguments = Bundle().apply {
                    putString("auid", auid)
                }
            }
        }
    }

    override fun getBaseAdapter(): BaseQuickAdapter<GroupGoalBean, BaseViewHolder> {
        return adapter
    }

    /**
     * Status 0 offers the charge dialog, 1 closes the host dialog and reports the tap, 2 asks the
     * server to finish the goal, and any other status does nothing.
     */
    private fun handleAction(status: Int, taskType: Int, next: Int) {
        when (status) {
            0 -> {
                chargeDialog.avatarUrl = userId
                // Showing is skipped when a fragment already holds the "sureOutt" tag but this
                // dialog instance is not the one added.
                if (childFragmentManager.findFragmentByTag("sureOutt") != null) {
                    if (!chargeDialog.isAdded) return
                }
                chargeDialog.show(childFragmentManager, "sureOutt")
            }

            // Requires the parent fragment to be a RealLoveDialog; otherwise the cast throws. Only
            // task type 3 also shows the toast dialog.
            1 -> {
                (parentFragment as RealLoveDialog).dismiss()
                if (taskType == 3) {
                    if (requireActivity().supportFragmentManager.findFragmentByTag("toastDialog") != null) {
                        if (!toastDialog.isAdded) return
                    }
                    toastDialog.show(requireActivity().supportFragmentManager, "toastDialog")

                    // The toast dialog closes itself after a delay, so nothing else needs to
                    // dismiss it.
                    toastDialog.delayDismiss()
                }
                resultCallback?.invoke(1, taskType)
            }

            2 -> {
                // auid must be numeric because toInt() throws on anything else, including "" or
                // "null".
                viewModel.finishFansGroupTask(UserInfoManager.getUserId(), auid.toInt(), next)
            }

            else -> {

            }
        }
    }

    val toastDialog by lazy { ToastDialog() }

    /**
     * The argument 0 is ignored, because onFetchListener reloads the whole list no matter which
     * page it is given.
     */
    fun fetchGoals() {
        getOnFetchListener().invoke(0)
    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh and paging are both turned off, because the full task list arrives in
        // one response.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans)
            .setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout_fans).setEnableLoadMore(false)
    }

    override fun getRecyclerLayoutManager(): RecyclerView.LayoutManager? = layoutManager

    /**
     * Requires a logged-in user, since the uid is force-unwrapped.
     */
    private val onFetchListener: (Int) -> Unit = {
        viewModel.loadFansGroupTasks(UserInfoManager.getUserInfo()?.uid!!, auid)
    }

    override fun getOnFetchListener(): ((Int) -> Unit) = onFetchListener

    override fun getLayoutId() = R.layout.fragment_goal

    override fun observeLiveData() {
        viewModel.fanGroupTaskLiveData.observe(this) {
            // goalList is cleared on every emission, so each response replaces the previous list
            // rather than adding to it.
            goalList.clear()
            if (it != null) {
                goalList.addAll(it)
                // The empty view appears only when both the new list and the adapter hold no
                // items.
                if (goalList.isEmpty() && adapter.data.size == 0) {
                    showEmptyView()
                } else {
                    hideEmptyView()
                }
                // Only the first item with id 1 is reported; the loop stops there, so later items
                // do not trigger the callback.
                for (item in goalList) {
                    if (item.id == 1) {
                        if (item.status == 3) {
                            resultCallback?.invoke(0, -1)
                        } else {
                            resultCallback?.invoke(0, -2)
                        }
                        break
                    }
                }

                getListHelper().onDataLoaded(goalList, true)
            } else {
                showEmptyView()
                getListHelper().onDataLoaded(goalList, true)
            }
            adapter.setEnableLoadMore(false)
        }
        viewModel.finishTaskLiveData.observe(this) {
            // Compares the server's task_id text with goalId as text; for example, goalId 1
            // matches "1", resets the tracker to -1 and reports (0,-1).
            if (it.task_id == goalId.toString()) {
                goalId =-1
                resultCallback?.invoke(0, -1)
            } else {
                resultCallback?.invoke(2, -1)
            }

            // The server's desctxt message is shown whether or not the finished task was the
            // tracked goal.
            Toast.makeText(
                requireContext(),
                it.desctxt,
                Toast.LENGTH_SHORT
            ).show()

        }
    }
}
