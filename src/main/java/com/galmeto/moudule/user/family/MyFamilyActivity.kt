/*
 * Shows either a join form or the joined family's name, chosen once by whether the cached user
 * info has a non-empty family name. Typing in the code field enables the OK button only while the
 * field has text, and pressing it hands that text to FamilyViewModel.joinFamily.
 */
package com.galmeto.moudule.user.family

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R

class MyFamilyActivity : BaseActivity<FamilyViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_family_actvity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的家族")
        val familyName = UserInfoManager.getUserInfo()?.familyname
        var isjoined = false
        // TextUtils.isEmpty treats null and "" alike, so missing user info and a blank family name
        // both show the join form.
        if (!TextUtils.isEmpty(familyName)) {
            isjoined = true
        }
        findViewById<ConstraintLayout>(R.id.clToJoin).visibility =
            if (isjoined) View.GONE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clJoined).visibility =
            if (isjoined) View.VISIBLE else View.GONE

        // A non-null but empty name is still written to tvJoined, though its container is hidden
        // in that case.
        familyName?.let {
            findViewById<TextView>(R.id.tvJoined).setText(familyName)
        }

        findViewById<EditText>(R.id.etJoinCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The button's state is updated on each edit, so clearing the field disables it
                // again; before the first edit it keeps whatever state it already had.
                findViewById<Button>(R.id.btOK).isEnabled = s.length > 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        findViewById<Button>(R.id.btOK).setOnClickListener { onJoinClick(it) }
    }

    private fun onJoinClick(view: View) {
        val code = findViewById<EditText>(R.id.etJoinCode).text.toString()
        viewModel.joinFamily(code)
    }

    override fun observeLiveData() {

    }
}
