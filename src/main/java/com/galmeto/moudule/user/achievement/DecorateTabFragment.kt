/*
 * Shows one category of decorations in a four-column grid. newInstance packs the type, category id
 * and tab label into arguments, and initData reads them back. initView builds the grid, sets the
 * label and asks MyAchievementViewModel to load medals or effects for that category. Loaded data
 * either fills the adapter or, when empty, swaps the list for an empty view. A tapped item is
 * marked selected and published through a DecorateViewModel scoped to the host activity.
 */
package com.galmeto.moudule.user.achievement

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.MedalCenterBean
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.DecorateCenterAdapter
import com.galmeto.moudule.user.selectcity.adapter.decoration.GridItemDecoration

class DecorateTabFragment : BaseFragment<MyAchievementViewModel>() {

    companion object {
        const val TYPE_AVATAR = 0
        const val TYPE_ENTER_ANIM = 1

        /**
         * Arguments survive fragment recreation; the keys here must match the ones read in
         * initData.
         */
        fun newInstance(decorateType: Int, cateId: String, cateTab: String) =
            DecorateTabFragment().apply {
                arguments = Bundle().apply {
                    putString("cateId", cateId)
                    putInt("decorateType", decorateType)
                    putString("cateTab", cateTab)
                }
            }
    }

    override fun requestLayoutId(): Int = R.layout.fragment_decorate_tab

    private var decorateType: Int = TYPE_AVATAR

    private var tabIndex: Int = 0

    /**
     * Scoped to requireActivity(), so every fragment of the same activity shares one
     * DecorateViewModel; the lazy delay keeps requireActivity() from running before the fragment
     * is attached.
     */
    private val decorateViewModelLazy = lazy {
        ViewModelProviders.of(requireActivity()).get(DecorateViewModel::class.java)
    }
    private val decorateViewModel: DecorateViewModel by decorateViewModelLazy

    private var cateId = "0"

    private var cateTab = ""

    /**
     * Missing keys fall back to TYPE_AVATAR, "0" and an empty label, matching the field defaults.
     */
    override fun initData(argments: Bundle?) {
        arguments?.let {
            decorateType = it.getInt("decorateType", TYPE_AVATAR)
            cateId = it.getString("cateId", "0")
            cateTab = it.getString("cateTab", "")
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    private val tabAdapterLazy = lazy { DecorateCenterAdapter().apply { setHasStableIds(true) } }
    private val tabAdapter: DecorateCenterAdapter by tabAdapterLazy

    /**
     * Position last refreshed as selected; -1 means no item has been tapped yet.
     */
    var selectedPosition = -1

    override fun initView(rootView: View) {

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvDecorateList)
        recyclerView.layoutManager =
            GridLayoutManager(mContext, 4)
        recyclerView.addItemDecoration(
            GridItemDecoration(
                4,
                ViewUtil.dp2px(11F)
            )
        )
        recyclerView.adapter = tabAdapter
        recyclerView.setHasFixedSize(true)
        tabAdapter.setOnItemClickListener(::onTabItemClick)
        requireView().findViewById<TextView>(R.id.tvTabType).text = cateTab


        // Relies on decorateType and cateId already read from arguments; any other type loads
        // nothing and the grid stays empty.
        when (decorateType) {
            TYPE_AVATAR -> viewModel.loadMedalCenter(cateId)
            TYPE_ENTER_ANIM -> viewModel.loadEffectCenter(cateId)
        }
    }


    private fun onTabItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ((requireView().findViewById<RecyclerView>(R.id.rvDecorateList)
            .itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false

        // forEach returns Unit, so the let block simply runs next; only the tapped item ends up
        // selected.
        tabAdapter.data.forEach {
            it.setSelected(false)
        }.let {
            tabAdapter.getItem(position)?.run {
                setSelected(true)
                decorateViewModel.selectDressUp(this)
            }
        }

        // Only the old and new rows are rebound. For example, with selectedPosition 2 and a tap on
        // 5, rows 2 and 5 refresh and selectedPosition becomes 5.
        if (selectedPosition != -1) {
            tabAdapter.notifyItemChanged(selectedPosition)
        }
        selectedPosition = position
        tabAdapter.notifyItemChanged(position)
    }

    override fun observeLiveData() {
        // loadMedalCenter and loadEffectCenter both post into medalCenterLiveData, so this observer
        // shows medals and effects alike.
        viewModel.medalCenterLiveData.observe(this) {
            onMedalCenterLoaded(it)
        }
    }

    /**
     * A null bean is ignored.
     */
    private fun onMedalCenterLoaded(bean: MedalCenterBean?) {
        bean?.let {
            if (it.datalist.isEmpty()) {
                //无数据占位页
                requireView().findViewById<LinearLayout>(R.id.llRvList).visibility = View.GONE
                requireView().findViewById<CommonEmptyView>(R.id.emptyView).setErrorType(2)
                requireView().findViewById<CommonEmptyView>(R.id.emptyView).visibility = View.VISIBLE
            } else{
                tabAdapter.setNewData(it.datalist)}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
