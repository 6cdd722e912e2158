/*
 * Bottom dialog listing contribution points for organizeId. init connects TodayDetailAdapter to
 * rvDetailpaypoint and asks viewModel to load the list, then puts a title row first and shows the
 * result; imgClose dismisses the dialog.
 */
package com.galmeto.module.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.ContributeBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.module.R
import kotlinx.android.synthetic.main.dialog_detailpoint.*

class ToadyDetailPayPointDialog(val organizeId: String) : BaseDialogFragment() {
    // Must be assigned by the caller before init runs; while it is null the ?. call skips loading
    // and the list stays empty.
    var viewModel: GuildDetailsViewModel? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setWindowAnimations(R.style.dialog_bottom_to_top)
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_detailpoint
    }

    override fun init() {
        val adapter = TodayDetailAdapter()
        val list = rvDetailpaypoint
        list.adapter = adapter
        list.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        list.background = RoundedCornerDrawable(ViewUtil.dp2px(15f))
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel?.loadContributionList(organizeId) {
            // The inserted row at index 0 holds the column titles, so it acts as the header;
            // TodayDetailAdapter's position-based shading counts it as row 0.
            it.list.add(0, ContributeBean("用户昵称", "贡献积分", ""))
            adapter.setNewData(it.list as MutableList<ContributeBean?>)
        }
        imgClose.setOnClickListener {
            this.dismiss()
        }
    }

}
