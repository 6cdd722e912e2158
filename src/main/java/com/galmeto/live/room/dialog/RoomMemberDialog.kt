/*
 * Shows a paged list of one live room's members in an undimmed dialog and reports which member the
 * user taps. init reads the `liverId` that newInstance stored in the arguments, connects the
 * RecyclerView to a SmartRefreshHelper and starts the first refresh. Each page request goes from
 * loadPage to RoomFragmentViewModel, and the roomMembers LiveData brings the answer back to
 * handleMembersResult. The view model must therefore exist before init triggers that first
 * refresh.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.MamberModel
import com.example.basebean.bean.common.CommonListResult
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.RoomFragmentViewModel
import com.galmeto.live.room.adapter.ItemOnlineUserAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RoomMemberDialog : BaseDialogFragment() {
    /**
     * Built on first use. A tap first dismisses the dialog and then hands the tapped user's id to
     * onUserSelected, if one is set.
     */
    private val adapter: ItemOnlineUserAdapter by lazy {
        ItemOnlineUserAdapter().apply {
            onUserClickListener = {
                dismiss()
                onUserSelected?.invoke(it)
            }
        }
    }
    private lateinit var smartRefreshHelper: SmartRefreshHelper<Any>
    /**
     * Stays empty when the arguments hold no liverId, and is then sent unchanged with every page
     * request.
     */
    private var liverId: String = ""

    private lateinit var viewModel: RoomFragmentViewModel

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel = ViewModelProviders.of(this, ViewModelFactory(activity!!.application, arguments))
            .get(RoomFragmentViewModel::class.java)
            .apply {
                // The dialog is the lifecycle owner here, so results stop arriving once the dialog
                // is destroyed.
                roomMembers.observe(this@RoomMemberDialog, Observer {
                    this@RoomMemberDialog.handleMembersResult(it)
                })
            }
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.apply {
            val params: WindowManager.LayoutParams = attributes
            // A dim amount of 0 leaves the room behind the dialog undarkened.
            params.dimAmount = 0f
            attributes = params
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_room_menber

    override fun init() {
        arguments?.let {
            liverId = it.getString("liverId", "")
        }

        val view = requireView()
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@RoomMemberDialog.context)
            adapter = this@RoomMemberDialog.adapter
        }

        val refreshLayout = view.findViewById(R.id.refreshView) as SmartRefreshLayout
        val emptyView = view.findViewById(R.id.emptyView) as CommonEmptyView
        smartRefreshHelper = SmartRefreshHelper<Any>(
            adapter,
            recyclerView,
            refreshLayout,
            emptyView,
            10,
            0,
            true
        ) { loadPage(it) }

        smartRefreshHelper.refresh()
    }

    /**
     * Shifts the helper's page index up by one, so page 0 is requested as "1" and page 1 as "2".
     */
    private fun loadPage(page: Int) {
        viewModel.getRoomMembersPage(liverId, (page + 1).toString())
    }

    var onUserSelected: ((userId: String) -> Unit)? = null

    companion object {
        fun newInstance(liverId: String): RoomMemberDialog =
            RoomMemberDialog().apply {
                arguments = Bundle().apply {
                    putString("liverId", liverId)
                }
            }

        private fun RoomMemberDialog.handleMembersResult(it: CommonListResult<MamberModel>?) {
            val helper = smartRefreshHelper
            // A missing result or missing data counts as a failed fetch. Otherwise the page is
            // handed over, and more pages are expected unless npi reads "-1".
            if (it?.data == null) {
                helper.onFetchDataError()
            } else {
                helper.onFetchDataFinish(it.data, it.npi.toString() != "-1")
            }
        }
    }
}
