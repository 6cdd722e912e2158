/*
 * Shows the user's wallet balances and opens web pages for the tapped wallet entry.
 * MyWalletActivity asks MyWalletViewModel to load the wallet during setup and again on every
 * resume. It observes walletLiveData to fill the balance texts and to show or hide ivExchange,
 * clScore's click handling and clPearl. Each clickable view uses this activity as its listener.
 * onClick fills a WebTransportModel with a url and title for the tapped view, then opens
 * CommonWebActivity, WebActivity or a WebDialogFragment.
 */
package com.galmeto.moudule.user.wallet

import android.os.Bundle
import android.view.View
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_wallet.*
import web.CommonWebActivity
import web.WebActivity
import web.WebDialogFragment

class MyWalletActivity : BaseActivity<MyWalletViewModel>(),
    View.OnClickListener {

    override fun requestLayoutId(): Int = R.layout.activity_my_wallet

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的钱包")
        // The wallet is loaded here and again in onResume, so balances refresh after the user
        // returns from the web pages that onClick starts.
        viewModel.loadWallet()
        clCoin.setOnClickListener(this)//金币
        clPearl.setOnClickListener(this)//珍珠
        tvMyPointDetails.setOnClickListener(this)
        imgTreasureofProps.setOnClickListener(this)//道具宝库
        ivTreasureofProps.setOnClickListener(this)//充值
    }

    override fun observeLiveData() {
        viewModel.walletLiveData.observe(this) {

            // A null value is skipped, so the views keep whatever the previous update wrote.
            it?.let {
                tvGoldCoinNum.text = it.getCoin_remain()
                tvZhenzhuNum.text = it.getShell_remain()
                tvPointsNum.text = it.getZhuli_remain()

                tvDiamondNum.text = it.getDiamond_remain()

                ivExchange.visibility = if (it.getIsShowShop() == 1) View.VISIBLE else View.GONE
                tvMyPassingPoints.text = it.getTongyong_remain()//通用积分
                // Only the value 1 shows the exchange entry; any other value, 0 included, hides it
                // and detaches clScore.
                if (it.getIsShowShop() == 1) {
                    ivExchange.visibility = View.VISIBLE
                    // clScore only gets a listener when the shop flag is 1; a later 0 clears it.
                    clScore.setOnClickListener(this)//通用积分兑换
                } else {
                    ivExchange.visibility = View.GONE
                    clScore.setOnClickListener(null)
                    // setOnClickListener makes a view clickable even when given null, so
                    // clickability is switched off afterwards to stop clScore from reacting to
                    // touches.
                    clScore.isClickable = false
                }
                // The view is hidden only when user_type equals the string "1"; any other value,
                // null included, leaves it visible.
                clPearl.visibility = if (it.getUser_type() == "1") View.GONE else View.VISIBLE
            }


        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadWallet()
    }

    /**
     * The tapped view is matched by reference against each wired view, and a view that matches
     * none opens nothing. The model created at the top is used only by the clCoin and
     * tvMyPointDetails branches; the other branches build their own.
     */
    override fun onClick(v: View?) {
        val webTransportModel = WebTransportModel()

        if (v == clCoin) {
            BuryPointHelper.buryStatistic(53)
            webTransportModel.url = WebUrlConfig.PAY_PAL + "?type=4"
            webTransportModel.burType = 99//额外埋点
            webTransportModel.title = getString(com.galmeto.moudule.user.R.string.title_recharge)
            CommonWebActivity.start(this@MyWalletActivity, webTransportModel)
        } else if (v == clScore) {//通用积分兑换
            val webTransportModel = WebTransportModel()
            webTransportModel.url = WebUrlConfig.WEB_MALL
            webTransportModel.title = "商城"
            WebActivity.start(this, webTransportModel)

        } else if (v == tvMyPointDetails) {
            webTransportModel.url = WebUrlConfig.userdiamond
            webTransportModel.title = getString(R.string.str_my_integral)
            // The dialog gets the points balance as currently shown in tvPointsNum, which is the
            // text from the last wallet update.
            webTransportModel.diamond = tvPointsNum.text.toString()
            val dialogFragment: WebDialogFragment = WebDialogFragment.newInstance()
            dialogFragment.setTransportModel(webTransportModel)
            // Shown as a dialog over this activity, so closing it does not trigger onResume or a
            // reload.
            dialogFragment.show(supportFragmentManager)

        } else if (v == clPearl) {
            val webTransportModel = WebTransportModel()
            webTransportModel.title = "兑换金币"
            webTransportModel.url = WebUrlConfig.CASH_OUT
            WebActivity.start(this, webTransportModel)
        } else if (v == imgTreasureofProps) {//道具宝库
            val webTransportModel = WebTransportModel()
            webTransportModel.title = "道具宝库"
            webTransportModel.url = WebUrlConfig.TreasureOfProps
            webTransportModel.liveRoomType = 1
            WebActivity.start(this, webTransportModel)
            return
        } else if (v == ivTreasureofProps) {//充值
            val webTransportModel = WebTransportModel()
            webTransportModel.title = "充值"
            webTransportModel.url = WebUrlConfig.PONITPAY
            WebActivity.start(this, webTransportModel)
            return
        }
    }
}
