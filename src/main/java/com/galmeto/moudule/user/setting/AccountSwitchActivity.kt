/*
 * Shows the user's linked accounts in a list where a tap on a non-current row switches to it and a
 * long press deletes it, each after a confirmation dialog, while a footer row adds another
 * account. Every resume calls loadAccountRelation, and the list response fills the adapter and
 * stores the footer flags and message. A confirmed switch shows a loading dialog and calls
 * switchAccount. A non-null reply is stored in loginModel and starts an IM login, which
 * imLoginCallback finishes. That callback is registered in initView and unregistered in onDestroy.
 */
package com.galmeto.moudule.user.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.AccountSwitchBean
import com.example.basebean.bean.LoginModel
import com.fenrinor.addiction.AddicationActivity
import com.im.libim.iminterface.IMTIMCallBack
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.im.IMManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.AccountAdapter
import kotlinx.android.synthetic.main.activity_account_switch.*

class AccountSwitchActivity : BaseActivity<SettingViewModel>() {


    // Both values come from the latest list response and are read only by the footer click:
    // canBinding 0 blocks adding an account, and toAuth 1 then also opens the auth screen.
    var canBinding:Int = 0
    var toAuth:Int = 0
    // Used as the footer toast text until the first list response replaces it with the server's
    // message.
    var loadingMessage:String = "正在获取数据，请稍后"

    var adapter = AccountAdapter()
    // Set when the switch reply arrives and read later in imLoginCallback.onSuccess; while it is
    // null, the switch dispatch there is skipped.
    var loginModel: LoginModel? = null

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("账号管理")
    }

    override fun observeLiveData() {

        viewModel.AccountLiveData.observe(this, Observer {

            // A null response leaves the current rows, message and flags as they were.
            if (it != null) {
                adapter.setNewData(it.list)
                loadingMessage = it.msg
                canBinding = it.canBinding
                toAuth = it.toAuth
            }

        })

        viewModel.dellLiveData.observe(this, Observer {


            // After a successful delete, the list is reloaded so the removed row disappears.
            if (it) {
                viewModel.loadAccountRelation()
            }

        })

        viewModel.switchAccountLiveData.observe(this, Observer {

            // Local user info is switched before the IM login starts, and the outcome of that
            // login arrives in imLoginCallback.
            if (it != null) {
                loginModel = it
                UserInfoManager.onLogSwitch(it)
                IMManager.getInstance().login()
            } else {
                // No IM login starts on this path, so the loading dialog opened on confirm must be
                // closed here.
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the list after returning from the login or auth
        // screens that the footer opens.
        viewModel.loadAccountRelation()
    }

    override fun requestLayoutId(): Int = R.layout.activity_account_switch

    override fun initView(contentView: View) {
        super.initView(contentView)
        rcvAccount.layoutManager = LinearLayoutManager(this)
        rcvAccount.adapter = adapter

        // Registered with true here and removed with false in onDestroy, so the callback lives as
        // long as the activity.
        IMManager.getInstance().registerCallBack(imLoginCallback, true)

        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_account_foot, rcvAccount, false)
        // The footer is not an adapter data row, so it gets its own click listener further down.
        adapter.setFooterView(view)


        adapter.setOnItemClickListener { adapter, view, position ->

            var itemData = adapter.data[position] as AccountSwitchBean. ListBean
            // Tapping the current account does nothing, because there is nothing to switch to.
            if (itemData.is_current != 1) {


                if (Utility.checkFastDoubleClick()) {

                    var dialog = CommonTipDialog.TipBuild()
                        .setContent("确定切换账号？")
                        .setPositiveText("确定")
                        .isNeedCancelBtn(true)
                        .setListener(object :BaseDialogFragment.BaseDialogListener{
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    // This loading dialog stays open until either a null switch
                                    // reply or one of the IM callbacks closes it.
                                    LoadingDialog.getInstance().showSysLoadingDialog(activityContext,"切换中...")
                                    ConstantCacha.connectionState = 0
                                viewModel.switchAccount(itemData.id)
                            }

                        })
                        .build()
                    dialog.show(supportFM)
                }
            }

        }

        adapter.setOnItemLongClickListener (object :BaseQuickAdapter.OnItemLongClickListener{
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {

                var itemData = adapter.data[position] as AccountSwitchBean. ListBean
                // The current account cannot be deleted. Returning true below consumes the long
                // press even for that row, so no tap follows it.
                if (itemData.is_current != 1){


                    var dialog = CommonTipDialog.TipBuild()
                        .setContent("是否删除账号？")
                        .setPositiveText("确定")
                        .isNeedCancelBtn(true)
                        .setListener(object :BaseDialogFragment.BaseDialogListener{
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                viewModel.deleteAccountRelation(itemData.id)
                            }

                        })
                        .build()
                    dialog.show(supportFM)
                }




                return true
            }


        })

        // footer: add another account, or explain why that is not possible yet
        view.setOnClickListener {
            // Example: canBinding 0 with toAuth 1 starts the auth activity with source 2 and also
            // shows the toast, while toAuth 0 only shows the toast.
            if (canBinding == 0){
                if (toAuth == 1){

                  var intent =   Intent(ActivityManager.getInstance().currentActivity(), AddicationActivity::class.java)
                    intent.putExtra("source", 2)
                    startActivity(intent)
                }
                ToastUtil.show(this,loadingMessage)
            }else{

                // Adding is allowed, so the login route opens with type 1 and an empty tip.
                var postcard = ARouter.getInstance().build("/login/login")
                    .withString("tip","")
                    .withInt("type",1)

                PRouter.navigate(ActivityManager.getInstance().currentActivity(),postcard)
            }

        }


    }



    private val imLoginCallback = object : IMTIMCallBack {

        override fun onSuccess() {
            // The logout request is fired without waiting for its result. The switch is then
            // dispatched and the socket closed, and user info and the list are reloaded so the new
            // current account is marked.
            ReposityManager.getInstance().getReposity(ConfigReposity::class.java).logout(1).subscribe()
            loginModel?.let {
                UserStatusMonitor.disPatchSwitch(it)
            }
            SocketIOUtilsNew.getInstance().closeSocket()
            Log.i("zjcc", "========="+UserInfoManager.getUserId())
            viewModel.loadUserInfo()
            viewModel.loadAccountRelation()
            LoadingDialog.getInstance().cancelLoadingDialog()
            ToastUtil.show(this@AccountSwitchActivity,"切换成功")
        }


        // IM login failed: reset cached state and go back to the login page
        override fun onError(code: Int, desc: String) {
            LoadingDialog.getInstance().cancelLoadingDialog()
            ToastUtil.show(AppCache.getContext(), "切换失败+\n" + desc)
            ConstantCacha.retryCount = 0
            ConstantCacha.lastIndex = -1
            ConstantCacha.isLoggedIn = false
            ConstantCacha.sortType = 1
            // The login page is opened first, and EnvironmentConfig.onLogout(1) runs after that.
            PRouter.navigate(this@AccountSwitchActivity, "/login/login")
            EnvironmentConfig.onLogout(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops later IM results from reaching a destroyed activity.
        IMManager.getInstance().registerCallBack(imLoginCallback, false)
    }



}
