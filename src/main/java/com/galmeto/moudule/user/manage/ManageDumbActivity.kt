/*
 * Manages the mute list of one room: loads its entries, searches them by a numeric user ID, and
 * removes an entry when it is tapped. Every call goes through ManageSetViewModel with group id 1
 * and the "nowords" command type, and also needs roomUid from the route. Each call unwraps roomUid
 * with !!, so a missing extra throws.
 */
package com.galmeto.moudule.user.manage

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.basebean.bean.ManagerModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.utils.Utility
import com.galmeto.moudule.user.R

@Route(path = "/user/admin/dumb")
class ManageDumbActivity : BaseManageSetActivity<ManageSetViewModel>() {

    @JvmField
    @Autowired(name = "roomUid")
    var roomUid: String? = null

    override fun initViews() {
        title = "禁言管理"
        findViewById<TextView>(R.id.tvManageTip).text = getString(R.string.manage_dumb_tip)
        findViewById<TextView>(R.id.tvAddManager).visibility = View.GONE
        findViewById<EditText>(R.id.etSearchUid).setOnEditorActionListener { view, i, keyEvent ->

            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // Only non-empty numeric input is searched: "123" goes to the view model, while ""
                // or "12a" shows a toast instead.
                if (findViewById<EditText>(R.id.etSearchUid).text.toString() != "" && Utility.isNumeric(findViewById<EditText>(R.id.etSearchUid).text.toString())) {
                    viewModel?.searchManagerGroup(
                        roomUid!!,
                        1,
                        "nowords",
                        findViewById<EditText>(R.id.etSearchUid).text.toString()
                    )
                } else {
                    ToastUtil.show(this, "请输入用户ID")
                }
                // Returning true consumes the search action; any other action returns false and
                // keeps its default handling.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun loadData() {
        viewModel?.loadManagerGroupList(
            roomUid!!,
            1,
            "nowords"
        )
    }

    override fun onItemClick(model: ManagerModel) {
        viewModel?.delManagerGroup(
            roomUid!!,
            1,
            "nowords",
            model
        )
    }
}
