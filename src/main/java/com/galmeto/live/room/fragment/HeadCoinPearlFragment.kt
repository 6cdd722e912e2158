/*
 * Shows a list of tasks whose rows read a shared progress value from a HeadTaskAdapter. The list
 * sits in an InterceptEventRecycleview, so its rows get no touches. showTaskList loads the tasks,
 * and updateCoinNum later changes only the progress and redraws the rows. The adapter is created
 * together with the fragment, so both methods can be called before the view exists.
 */
package com.galmeto.live.room.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.example.basebean.bean.ShellList
import com.galmeto.base.BaseFragment
import com.galmeto.live.R
import com.galmeto.live.room.adapter.HeadTaskAdapter
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel

class HeadCoinPearlFragment() :
    BaseFragment<DailyTasksNewViewModel>() {

    /**
     * A fragment built with the no-argument constructor has no "type" argument, so the getter
     * falls back to 0.
     */
    constructor(type: Int) : this() {
        arguments = Bundle().apply { putInt("type", type) }
    }

    // Kept in the arguments so the type survives the system recreating the fragment.
    val type: Int
        get() = arguments?.getInt("type") ?: 0

    override fun requestLayoutId(): Int {
        return R.layout.fragment_headcoinpearl
    }

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View?) {
        requireView().findViewById<InterceptEventRecycleview>(R.id.rvTask).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<InterceptEventRecycleview>(R.id.rvTask).adapter = adapter
        (requireView().findViewById<InterceptEventRecycleview>(R.id.rvTask).itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    var adapter = HeadTaskAdapter()

    fun showTaskList(mList: ShellList) {
        // The progress is set before the new data, so the rows are first bound with the matching
        // value.
        adapter.progress = mList.num
        adapter.setNewData(mList.list)
    }

    // Type 1 takes the progress from the double value, type 0 from the coin number text.
    fun updateCoinNum(d: Double, coinNum: String) {
        if (type == 1) {
            // toLong truncates, so 12.9 becomes 12.
            adapter.progress = d.toLong()
        }
        if (type == 0 && !TextUtils.isEmpty(coinNum)) {
            // Text that is not a whole number, such as "1.5", makes toLong throw a
            // NumberFormatException.
            adapter.progress = coinNum.toLong()
        }
        // This rebinds every row without replacing the data, even when the progress was not
        // changed. An empty list gives a range of zero rows.
        adapter.notifyItemRangeChanged(0, adapter.data.size)
    }

    override fun observeLiveData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
