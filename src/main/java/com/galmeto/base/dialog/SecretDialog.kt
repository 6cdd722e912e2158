/*
 * Collects a room password in a centered, cancelable dialog and passes it to mDefaultListener. The
 * text watcher adds a space after each typed character and removes a character together with its
 * space on delete, so the field shows spaced input. Confirm strips the spaces and accepts only 6
 * to 8 characters; otherwise it shows a toast and stays open.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_room_secret.*

/**
 * 设置或者输入房间密码弹窗
 */
class SecretDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_room_secret


    override fun init() {

        btnConfirm.setOnClickListener {
            // Removes the display spaces, so "1 2 3 4 5 6 " becomes "123456", length 6, which
            // passes the check below.
            val secret = secret_pwd.text.toString().replace(" ", "")

            var mlength = secret.length
            if (mlength < 9 && mlength > 5) {
                mDefaultListener?.onDialogPositiveClick(this, secret)
                dismiss()
            } else {
                context?.let { it1 -> Toast.makeText(it1, R.string.secret_pwd_4, Toast.LENGTH_SHORT).show() }

            }
        }

        btnCancel.setOnClickListener {
            // 关闭弹窗
            dismiss()
        }


        secret_pwd.isCursorVisible = false

        secret_pwd.addTextChangedListener(object : TextWatcher {
            // The text before each change, used to rebuild the field when a character is deleted.
            private var sb = ""


            override fun afterTextChanged(s: Editable?) {
                // Puts the cursor back at the end after the setText calls in onTextChanged.
                secret_pwd.setSelection(secret_pwd.text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                sb = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var mLength = sb.toString().length
                // A count of 0 means a deletion: cutting two characters from the old text drops
                // the last character and its space, so "1 2 " becomes "1 ".
                if (count == 0) {

                    if (mLength > 1) {
                        secret_pwd.setText(sb.substring(0, mLength - 2))
                    } else if (mLength == 1) {
                        secret_pwd.setText("")
                    }
                }

                // A single typed character gets a trailing space, so "1" becomes "1 ".
                if (count == 1) {
                    secret_pwd.setText("$s ")
                }
            }

        })

    }

    override fun createViewModelAndObserveLiveData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
