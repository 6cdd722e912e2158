/*
 * Screen for changing the password with the account id, the old password and a new password. One
 * TextWatcher on all three fields keeps btnOk enabled only while every field rule holds. Tapping
 * btnOk hands the three texts to ModifyPwdViewModel.changePassword. When finishLiveData emits,
 * ModifyPwdByPhoneActivity is finished through ActivityManager, and then this screen closes.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_modify_orignal_pwd.*

/**
 * 修改密码
 */
class ModifyOriginalPwdActivity : BaseActivity<ModifyPwdViewModel>() {
    override fun observeLiveData() {
        viewModel.finishLiveData.observe(this, Observer {
            ActivityManager.getInstance().finishActivity(ModifyPwdByPhoneActivity::class.java)
            finish()
        })
    }


    override fun requestLayoutId(): Int = R.layout.activity_modify_orignal_pwd

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("修改密码")
        // btnOk starts disabled. The watchers are added before the uid prefill, so the setText
        // call below runs the check, and an empty form stays disabled.
        btnOk.isEnabled = false
        etUid.addTextChangedListener(textWatcher)
        etOldPassword.addTextChangedListener(textWatcher)
        etNewPassword.addTextChangedListener(textWatcher)

        val uid = UserInfoManager.getUserInfo()?.uid
        if (uid != null && uid.length >= 1)
            etUid.setText(uid)

        btnOk.setOnClickListener {
            viewModel.changePassword(
                etUid.text.toString(), etOldPassword.text.toString(), etNewPassword.text.toString()
            )
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val isUidOK = etUid.text.isNotEmpty()
            val isOldPwdOK = etOldPassword.text.isNotEmpty()
            // The new password needs 8 or more characters. With 7 characters btnOk stays disabled;
            // with 8 it is enabled.
            val isNewPwdOK = etNewPassword.text.length > 7
            btnOk.isEnabled = isUidOK && isOldPwdOK && isNewPwdOK
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


}
