/*
 * Lists the medals of one category and keeps a single medal marked as worn. bindMedals filters the
 * medals by category and marks the one in use. A tap on a row's status view asks the view model to
 * wear that medal. The result comes back through onWearLiveData, which is shared with other
 * fragments of the same activity. The observer moves the worn mark, tracked by wornItem.
 */
package com.galmeto.moudule.user.achievement

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.bean.AchievementModel
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AchievementAdapter
import kotlinx.android.synthetic.main.fragment_achievement.*

class AchievementFragment() : SimpleBaseFragment() {
    // The medal currently marked worn here, so that the next wear event can clear its flag.
    var wornItem: AchievementModel.MedalsItemsBean.ItemsBean? = null
    private val itemList = ArrayList<AchievementModel.MedalsItemsBean.ItemsBean>()
    private lateinit var adapter: AchievementAdapter
    private lateinit var achievementViewModel: MyAchievementViewModel
    override fun observeLiveData() {
        // Scoped to the activity, so every fragment there shares the same view model and its
        // events; activity!! throws if the fragment is detached.
        achievementViewModel = ViewModelProviders.of(activity!!).get(MyAchievementViewModel::class.java)
        achievementViewModel.onWearLiveData.observe(this, Observer {
            it?.let { liveBean ->
                if (liveBean.isOnWeared) {
                    if (wornItem != null) {
                        wornItem?.run {
                            isOnWeared = false
                            adapter.notifyDataSetChanged()
                        }
                    }
                    wornItem = null
                } else {
                    if (wornItem != null) {
                        wornItem?.run {
                            isOnWeared = false
                            wornItem = null
                            adapter.notifyDataSetChanged()
                        }
                    }
                    // indexOf uses equals, so an event for a medal from another category only
                    // clears this list's mark.
                    val index = adapter.data.indexOf(liveBean)
                    if (index >= 0) {
                        liveBean.isOnWeared = true
                        wornItem = liveBean
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    // Keeps items whose new_category equals mType and marks as worn the item whose field equals
    // onuse or, when onuse is "vip", onuse plus onuse_vip_level (for example "vip3" at level 3).
    // If several items match, the last one becomes wornItem.
    fun bindMedals(mData: AchievementModel, mType: String) {
        var field: String?
        mData.medalsItems.items.forEach { mItem: AchievementModel.MedalsItemsBean.ItemsBean ->
            if (mItem.new_category.equals(mType)) {
                field = mItem.field
                if (field == mData.onuse) {
                    mItem.isOnWeared = true
                    wornItem = mItem
                } else if (mData.onuse == "vip" && field == mData.onuse + mData.onuse_vip_level) {
                    mItem.isOnWeared = true
                    wornItem = mItem
                }
                itemList.add(mItem)
            }
        }
        // Needs setViewData to have run first, since adapter is lateinit.
        adapter.setNewData(itemList)
        adapter.notifyDataSetChanged()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_achievement
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val manager = LinearLayoutManager(context)
        recycler_view.layoutManager = manager
        adapter = AchievementAdapter()
        recycler_view.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvStatusTip -> {
                    // The position indexes itemList, the same list given to the adapter.
                    achievementViewModel.wearMedal(itemList[position])
                }
            }
        }
    }

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
