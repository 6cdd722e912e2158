/*
 * A dialog shown when a live stream ends: it lists recommended anchors in a two-column grid and
 * lets the user pick one, exit, or go back. init sets up the list and starts one repository
 * request whose result fills the adapter. Which request runs depends on whether this is an audit
 * channel with popups enabled. Each subscription's dispose is queued in pendingDisposals and run
 * in onDestroyView. The user's choices reach the host through the optional callback.
 */
package com.galmeto.live.view

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LiveModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity

class LiverEndDialog : BaseDialogFragment() {
    lateinit var adapter: RecommendAdapter
    /**
     * Cleanup actions waiting to run; onDestroyView runs them and then clears the list.
     */
    private val pendingDisposals = mutableListOf<() -> Unit>()
    override fun getViewLayoutId(): Int {
        return R.layout.liver_end_dialog
    }

    override fun init() {
        adapter = RecommendAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcvRecommendAnchor).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rcvRecommendAnchor).adapter = adapter
        if (ChannelUtil.isAuditChannel() && ConstantCacha.isShowPopup) {// 审核渠道下推荐列表按标签获取
            // These subscriptions have no error handler; they are disposed together with the
            // view.
            val d = ReposityManager.getInstance().getReposity(LiveReposity::class.java)
                .rwLiveList(UserInfoManager.getUserId().toString(), "tag").subscribe { list: List<LiveModel> ->
                    adapter.setNewData(
                        list
                    )
                }
            // Queuing dispose here means a response that arrives after the view is destroyed no
            // longer reaches the adapter.
            pendingDisposals.add { d.dispose() }
        } else {
            // Otherwise recommendations are looked up by the current room id held in
            // ViewerLiveRoomActivity.roomId.
            val d = ReposityManager.getInstance()
                .getReposity(LiveReposity::class.java)
                .getTjAnchorList(ViewerLiveRoomActivity.roomId).subscribe {
                    adapter.setNewData(it)
                }
            pendingDisposals.add { d.dispose() }
        }

        // Any item click dismisses the dialog; the callback hears about it first, but only if it
        // is set and the item is a LiveModel.
        adapter.setOnItemClickListener { adapter, view, position ->
            val any = adapter.data[position]
            if (callback != null && any is LiveModel) {
                callback!!.onLiveSelected(any)
            }
            this@LiverEndDialog.dismiss()
        }
        // Exit only tells the callback and leaves the dialog open; the host decides what happens
        // next.
        requireView().findViewById<TextView>(R.id.tvExit).setOnClickListener {
            callback?.onExitClicked()
        }
        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every queued dispose runs, and then the list is cleared so a recreated view starts
        // empty.
        pendingDisposals.forEach { it() }
        pendingDisposals.clear()

    }


    interface OnCallback {
        fun onExitClicked()
        fun onLiveSelected(liveModel: LiveModel)
    }


    /**
     * Set by the host; while it is null, item clicks only dismiss the dialog and exit does
     * nothing.
     */
    var callback: OnCallback? = null
}
