/*
 * Runs the safe-box screen, which has one pane for depositing coins and one for withdrawing them
 * with a password; two tab icons switch between the panes. Button clicks pass the typed text to
 * WealthViewModel, and three LiveData streams drive the UI. The box state fills in the balance and
 * the stored phone number, while the deposit and withdrawal results each show a tip dialog. Every
 * onResume reloads the box, and a positive click on a success dialog reloads it again, so the
 * balance shown follows each change. If the loaded state reports no box, the screen closes and
 * opens the password setup flow instead.
 */
package com.galmeto.moudule.user.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.WealthBoxBean
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_wealth_box_main.*

@Route(path = "/userCenter/WealthBoxMainActivity")
class WealthBoxMainActivity : BaseActivity<WealthViewModel>() {
    // Phone number from the most recently loaded box. It stays empty until wealthLiveData first
    // delivers a box, and it is handed to the forgot-password screen.
    var cellphone = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_wealth_box_main
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // The deposit pane is the starting pane, so its tab starts selected.
        ivSave.isSelected = true

        // Each tab click sets the selection of both icons and the visibility of both panes, so
        // exactly one pane shows at a time.
        ivSave.setOnClickListener { v ->
            ivSave.isSelected = true
            ivGetOut.isSelected = false
            save_coin.visibility = View.VISIBLE
            getCoin.visibility = View.GONE
            tvTitle.setText("财富保险箱")
        }

        ivGetOut.setOnClickListener { v ->
            ivSave.isSelected = false
            ivGetOut.isSelected = true
            save_coin.visibility = View.GONE
            getCoin.visibility = View.VISIBLE
            tvTitle.setText("取出金币")
        }

        etSave.addTextChangedListener(saveWatcher)
        // Both withdrawal fields share one watcher, because the withdraw button depends on both
        // being filled.
        etOutCoin.addTextChangedListener(outWatcher)
        etOutPwd.addTextChangedListener(outWatcher)

        //保存金币
        btnSave.setOnClickListener { v ->
            val coinAmount = etSave.text.toString()
            // The amount is passed as raw text; any parsing or range check is left to the view
            // model.
            viewModel.saveCoin(coinAmount)
        }

        //取出金币
        btnOut.setOnClickListener { v ->
            val pwd = etOutPwd.text.toString()
            val getOutCoin = etOutCoin.text.toString()
            viewModel.takeoutCoin(getOutCoin, pwd)
        }
        //关闭
        ivClose.setOnClickListener { v -> finish() }
        //忘记密码
        tvForgetPwd.setOnClickListener {v->
            val postcard = ARouter.getInstance()
                .build("/userCenter/WealthModifyPwdActivity")
                .withString("cellphone", cellphone)
            PRouter.navigate(this, postcard)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloading here, rather than once in setViewData, also refreshes the box after returning
        // from the password or forgot-password screens.
        viewModel.loadMyWealthBox()

    }

    override fun observeLiveData() {
        viewModel.wealthLiveData.observe(this, Observer { wealthBoxBean: WealthBoxBean? ->
            if (wealthBoxBean!!.isHasBox) {
                cellphone = wealthBoxBean.cellphone
                rlRoot.visibility = View.VISIBLE
                tvWealthCoin.text = wealthBoxBean.coin_box.toString()
                tvCanSave.text = "可存入的金币：" + wealthBoxBean.coin_remain
            } else {
                finish()
                PRouter.navigate(this, "/userCenter/WealthBoxPasswordActivity")
            }
        })

        viewModel.saveLiveData.observe(this, Observer {str ->
            if (TextUtils.isEmpty(str)) {
                CommonTipDialog.TipBuild()
                    .setTittle("提示")
                    .setContent("存入保险箱成功")
                    .isNeedCancelBtn(false)
                    .setListener(dialogListener)
                    .build().show(supportFM)

                // Clearing the field fires saveWatcher, which disables the save button again.
                etSave.setText("")
            }else{
                CommonTipDialog.TipBuild()
                    .setTittle("提示")
                    .setContent(str!!)
                    .isNeedCancelBtn(false)
                    .build().show(supportFM)
            }
        })

        viewModel.outLiveData.observe(this, Observer { str ->
            if (TextUtils.isEmpty(str)) {

                CommonTipDialog.TipBuild()
                    .setTittle("提示")
                    .setContent("金币已经成功取出")
                    .setListener(dialogListener)
                    .isNeedCancelBtn(false)
                    .build().show(supportFM)

                // Clearing both fields fires outWatcher, which disables the withdraw button until
                // both are refilled.
                etOutCoin.setText("")
                etOutPwd.setText("")
            }else{
                CommonTipDialog.TipBuild()
                    .setTittle("提示")
                    .setContent(str!!)
                    .isNeedCancelBtn(false)
                    .build().show(supportFM)
            }
        })
    }



    // Only the two success dialogs carry this listener; the error dialogs are built without one.
    private val dialogListener = (object : BaseDialogFragment.BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
            super.onDialogPositiveClick(dialog, any)
            // reload the box after a successful save or withdrawal
            viewModel.loadMyWealthBox()
        }

    })



    private val saveWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val etOutCoinStr = etSave.getText().toString()
            // Any non-empty text enables saving, so "0" counts as filled.
            btnSave.isEnabled = !TextUtils.isEmpty(etOutCoinStr)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private val outWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val pwd = etOutPwd.getText().toString()
            val etOutCoinStr = etOutCoin.getText().toString()
            // Withdrawal needs both a non-empty password and a non-empty amount; clearing either
            // one disables the button.
            if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(etOutCoinStr)) {
                btnOut.isEnabled = true
            } else {
                btnOut.isEnabled = false
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
}
