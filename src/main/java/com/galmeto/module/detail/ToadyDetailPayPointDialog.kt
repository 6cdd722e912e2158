package com.galmeto.module.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.ContributeBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.module.R
import kotlinx.android.synthetic.main.dialog_detailpoint.*

class ToadyDetailPayPointDialog() : BaseDialogFragment() {

    // Kept in the arguments, so a dialog recreated by the system has it too.
    constructor(organizeId: String) : this() {
        arguments = Bundle().apply { putString("organizeId", organizeId) }
    }

    val organizeId: String get() = requireArguments().getString("organizeId", "")

    // The caller assigns it before init; a dialog recreated by the system takes it from the guild
    // page that shows it, its parent fragment.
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
        if (viewModel == null) viewModel = ViewModelProvider(requireParentFragment()).get(GuildDetailsViewModel::class.java)
        val adapter = TodayDetailAdapter()
        val list = rvDetailpaypoint
        list.adapter = adapter
        // Software layering is set so the rounded-corner background draws on this view.
        list.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        list.background = RoundedCornerDrawable(ViewUtil.dp2px(15f))
        list.layoutManager = LinearLayoutManager(requireContext())
        viewModel?.loadContributionList(organizeId) {
            // A header row is inserted at index 0 of the loaded list, which changes that list in
            // place. The adapter then shows this row as a plain first item.
            it.list.add(0, ContributeBean("用户昵称", "贡献积分", ""))
            adapter.setNewData(it.list as MutableList<ContributeBean?>)
        }
        imgClose.setOnClickListener {
            this.dismiss()
        }
    }

}
