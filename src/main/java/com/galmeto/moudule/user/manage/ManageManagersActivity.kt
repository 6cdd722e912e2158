/*
 * Manages the administrators of group 1: loads them, searches them by a numeric user ID, adds the
 * ID typed in the search box as an administrator, and removes one when it is tapped. Unlike the
 * mute screen it needs no room ID; every request uses the current user's ID inside
 * ManageSetViewModel.
 */
package com.galmeto.moudule.user.manage

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.basebean.bean.ManagerModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

@Route(path = "/user/admin/managers")
class ManageManagersActivity : BaseManageSetActivity<ManageSetViewModel>() {

    override fun initViews() {
        title = "设置管理员"
        findViewById<TextView>(R.id.tvManageTip)?.text = getString(R.string.manage_manger_tip)
        findViewById<EditText>(R.id.etSearchUid)?.setOnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // The search sends only non-empty numeric text; anything else shows a toast.
                if (findViewById<EditText>(R.id.etSearchUid).text.toString()  != "" && Utility.isNumeric(findViewById<EditText>(R.id.etSearchUid).text.toString())) {
                    viewModel?.searchGroupAdmins(
                        1,
                        findViewById<EditText>(R.id.etSearchUid).text.toString()
                    )
                } else {
                    ToastUtil.show(this, "请输入用户ID")
                }
                return@setOnEditorActionListener true
            }
            false
        }
        // Add skips the numeric check that search makes. The view model returns early only on
        // empty text, so non-numeric text is still sent.
        findViewById<TextView>(R.id.tvAddManager)?.setOnClickListener {
            viewModel?.addGroupAdmin(
                1,
                findViewById<EditText>(R.id.etSearchUid).text.toString()
            )
        }
    }

    override fun loadData() {
        viewModel?.loadGroupAdmins(
            1
        )
    }

    override fun onItemClick(model: ManagerModel) {
        viewModel?.delGroupAdmin(1, model)
    }


}
