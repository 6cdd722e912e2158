/*
 * Shows the list of entry effects, with a fans switch in a header row, and handles taps to preview
 * an effect or to wear it. The host calls setData, which stores mode and wornId and marks each
 * item's isWear. A tap on the status button then sends a wear request through the view model. When
 * a reply says the effect is worn, the fragment stores its id in wornId, recomputes every row
 * through refreshWearState and calls onWearSuccess. The host can later call setSwitchChecked,
 * refreshWearState or resetWear, which read the same wornId and entryItems.
 */
package com.galmeto.moudule.user.achievement

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.basebean.bean.AchievementModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.ext.asToast
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AchievementEnterAdapter
import com.galmeto.moudule.user.dialog.NobleEnterDialog
import kotlinx.android.synthetic.main.fragment_achievement_enter.*
import kotlinx.android.synthetic.main.item_header_achievement_enter.view.*

class AchievementEnterFragment : BaseFragment<MyAchievementViewModel>() {
    private var mode = 0
    private val adapter: AchievementEnterAdapter by lazy { AchievementEnterAdapter() }
    // Id of the worn effect, compared with each item's id.toInt(); 0 means none is worn, so every
    // row gets isWear false.
    private var wornId = 0
    // The list handed to the adapter; refreshWearState and resetWear change its items in place and
    // then notify the adapter.
    private val entryItems = ArrayList<AchievementModel.EntryEffectItem>()
    override fun requestLayoutId(): Int {
        return R.layout.fragment_achievement_enter
    }

    var onWearSuccess: (() -> Unit)? = null
    var onSwitchChanged: ((Boolean) -> Unit)? = null

    // Inflated once, with recycler_view as parent for layout params only (attachToRoot false);
    // setData adds it to the adapter as the header.
    private val headerView by lazy {
        LayoutInflater.from(context).inflate(R.layout.item_header_achievement_enter,
                recycler_view, false)
    }

    override fun initView(rootView: View?) {
        recycler_view?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AchievementEnterFragment.adapter
        }
        adapter.setOnItemChildClickListener { _, view, p ->
            val entryEffectItem = adapter.data[p]
            when (view.id) {
                R.id.iv_achi_enter -> {
                    // The preview dialog opens only when the item has an mp4.
                    if (entryEffectItem.mp4 != null) {
                        val dialog = NobleEnterDialog.newInstance(entryEffectItem.effects_name, entryEffectItem.mp4)
                        dialog.show(childFragmentManager)
                    }
                }
                R.id.tv_achienter_status -> {
                    if (mode == 0) {
                        // mode picks the request: 0 uses wearEffect, 1 uses wearVipEffect; any
                        // other value makes the tap do nothing.
                        viewModel.wearEffect(entryEffectItem, LifeCircleCall(this, {
                            // A reply with isWear false resets wornId and changes only this
                            // button; other rows keep their state.
                            if (!it.isWear) {
                                wornId = 0
                                (view as TextView).isSelected = true
                                view.text = "佩戴"
                                view.setTextColor(Color.parseColor("#191919"))
                            } else {
                                // The worn id comes from the reply. refreshWearState then
                                // recomputes isWear for every row from it, so the row worn before
                                // is cleared, and only after that does the host hear of the
                                // success.
                                wornId = it.id.toInt()
                                (view as TextView).setBackgroundResource(R.drawable.shape_ebc491_15rad)
                                view.text = "取下"
                                view.setTextColor(Color.parseColor("#FD9A9A"))
                                "佩戴成功".asToast(view.context)
                                refreshWearState()
                                onWearSuccess?.invoke()
                            }
                        }))
                    } else if (mode == 1) {
                        // Same handling as the mode 0 branch, but the request goes through
                        // wearVipEffect.
                        viewModel.wearVipEffect(entryEffectItem, LifeCircleCall(this, {
                            if (!it.isWear) {
                                wornId = 0
                                (view as TextView).isSelected = true
                                view.text = "佩戴"
                                view.setTextColor(Color.parseColor("#191919"))
                            } else {
                                wornId = it.id.toInt()
                                (view as TextView).setBackgroundResource(R.drawable.shape_ebc491_15rad)
                                view.text = "取下"
                                view.setTextColor(Color.parseColor("#FD9A9A"))
                                "佩戴成功".asToast(context)
                                refreshWearState()
                                onWearSuccess?.invoke()
                            }
                        }))
                    }
                }
            }
        }
    }

    // mode and wornId must be stored before the loop below, because the loop reads this.wornId.
    // Example: wornId 5 with item ids 3 and 5 gives isWear false and true; wornId 0 gives false
    // for both.
    fun setData(mList: List<AchievementModel.EntryEffectItem>, wornId: Int, switchState: Int, mode: Int) {
        this.mode = mode
        this.wornId = wornId
        // The guard stops a repeat call from adding a second copy of the header.
        if (adapter.headerLayout == null) {
            adapter.addHeaderView(headerView)
        }
        headerView.sb_switchfan.isChecked = switchState == 1
        // A toggle sends 1 (on) or 0 (off) to switchFans and then passes the new state to
        // onSwitchChanged.
        headerView.sb_switchfan.setOnCheckedChangeListener { _, isChecked ->
            viewModel.switchFans(if (isChecked) 1 else 0)
            onSwitchChanged?.invoke(isChecked)
        }
        // The adapter keeps entryItems, not mList, so the list is cleared and refilled; the item
        // objects are shared with the caller's list and changed in place.
        entryItems.clear()
        // map is used only for its side effect; the list it returns is thrown away.
        mList.map {
            if (this.wornId != 0) {
                it.isWear = this.wornId == it.id.toInt()
            } else {
                it.isWear = false
            }
        }
        entryItems.addAll(mList)
        adapter.setNewData(entryItems)
    }

    fun refreshWearState() {
        entryItems.map {
            it.isWear = if (this.wornId != 0) this.wornId == it.id.toInt() else false
        }
        adapter.notifyDataSetChanged()
    }

    // If setData has not run yet, this inflates headerView, but the view is not attached until
    // setData adds it.
    fun setSwitchChecked(b: Boolean) {
        headerView?.let { it.sb_switchfan.isChecked = b }
    }

    // With wornId at 0, the loop marks every row as not worn.
    fun resetWear() {
        wornId = 0
        entryItems.map {
            it.isWear = if (this.wornId != 0) this.wornId == it.id.toInt() else false
        }
        adapter.notifyDataSetChanged()
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
