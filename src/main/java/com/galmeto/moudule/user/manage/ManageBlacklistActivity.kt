/*
 * Blacklist version of the manage screen for the room given by roomUid. It hides the add button,
 * searches by numeric user ID from the keyboard's search action, and removes an entry when a row's
 * child view is tapped.
 */
package com.galmeto.moudule.user.manage

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.example.basebean.bean.ManagerModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

import kotlinx.android.synthetic.main.activity_setting_manage.*

/**
 * 黑名单管理页
 */
class ManageBlacklistActivity : BaseManageSetActivity<ManageSetViewModel>() {

    // Injected from the "roomUid" route extra, and every request below needs it to be non-null.
    @JvmField
    var roomUid: String? = null

    override fun initViews() {
        setTitle("黑名单管理")
        findViewById<TextView>(R.id.tvManageTip).text = getString(R.string.manage_blacklist_tip)
        findViewById<TextView>(R.id.tvAddManager).visibility = View.GONE
        findViewById<EditText>(R.id.etSearchUid).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only non-empty numeric input is searched; anything else shows a prompt toast.
                // Returning true marks the search action as handled, while other actions return
                // false.
                if (etSearchUid.text.toString() != "" && Utility.isNumeric(etSearchUid.text.toString())) {
                    viewModel.searchManagerGroup(roomUid!!, 1, "blacklist", etSearchUid.text.toString())
                } else {
                    ToastUtil.show(this, "请输入用户ID")
                }
                true
            } else {
                false
            }
        }
    }

    override fun loadData() {
        viewModel.loadManagerGroupList(roomUid!!, 1, "blacklist")
    }

    // The row disappears only once the view model posts delModelLiveData, which the base class
    // then removes from the adapter.
    override fun onItemClick(model: ManagerModel) {
        viewModel.delManagerGroup(roomUid!!, 1, "blacklist", model)
    }
}
