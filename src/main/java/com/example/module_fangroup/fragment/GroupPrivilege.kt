/*
 * Shows the fan group privileges for one auid in a two-column grid. newInstance stores auid in the
 * arguments and onCreate reads it back. initData asks FanViewModel to load the privilege page for
 * the current user and that auid. Each list the observed LiveData delivers replaces the adapter's
 * contents, and the nested decoration adds only top spacing to each cell.
 */
package com.example.module_fangroup.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import com.meldenix.vm.lazyVm
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.PrivilegeBean
import com.example.module_fangroup.FanGroupViewModel
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.R
import com.example.module_fangroup.adapter.PriviligeAdapter
import com.meldenix.vm.FragmentVmFac
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.UserInfoManager

/**
 * 粉丝团特权
 */
class GroupPrivilege : BaseFragment<FanGroupViewModel>() {


    companion object {
        /**
         * Passing auid through the arguments Bundle rather than a constructor lets onCreate read
         * it again when the system recreates the fragment.
         */
        fun newInstance(auid: String): GroupPrivilege {
            val agrs: Bundle = Bundle().apply {
                this.putString("auid", auid)
            }
            val fragment = GroupPrivilege()
            fragment.arguments = agrs
            return fragment
        }

    }

    /**
     * Obtained through lazyVm, separate from the FanGroupViewModel type argument of BaseFragment;
     * every load and observation in this fragment goes through this one.
     */
    private val fanViewModel: FanViewModel by lazyVm()
    private val adapter by lazy { PriviligeAdapter() }

    /**
     * Empty until onCreate copies it from the arguments; initData parses it with toInt, so by then
     * it must hold a decimal integer or the parse throws.
     */
    private var auid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { it ->
            auid = it.getString("auid").toString()

        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_provilege
    }

    override fun initView(rootView: View) {

        // Two spans per row, so positions 0 and 1 make up the first row that GridLayoutDirection
        // spaces differently.
        requireView().findViewById<RecyclerView>(R.id.provilege_recycleview).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.provilege_recycleview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.provilege_recycleview).addItemDecoration(GridLayoutDirection())
    }


    override fun initData(argments: Bundle?) {
        fanViewModel.loadFansGroupPrivilegePage(UserInfoManager.getUserId(), auid.toInt())
    }

    override fun observeLiveData() {
        // The fragment itself is the lifecycle owner, and each emitted list replaces the whole
        // adapter contents rather than appending.
        fanViewModel.fansGroupPrivilegePageLiveData.observe(this) {
            updateAdapterData(it)
        }
    }

    private fun updateAdapterData(list: List<PrivilegeBean>) {
        adapter.setNewData(list as MutableList<PrivilegeBean>?)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }


    class GridLayoutDirection : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // viewLayoutPosition is the item's position at layout time; in the two-column grid,
            // positions 0 and 1 are the top row, so position 2 begins row two and gets the 15f top
            // offset. Only the top side is set; left, right and bottom stay 0.
            val params = view.layoutParams as RecyclerView.LayoutParams
            // 第一行两个条目的顶部间距较小
            if (params.viewLayoutPosition <= 1) {
                outRect.set(0, ViewUtil.dp2px(10f), 0, 0)
            } else {
                outRect.set(0, ViewUtil.dp2px(15f), 0, 0)
            }
        }
    }

}
