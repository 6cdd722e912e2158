/*
 * Shows a dismissable, centered recharge dialog whose background depends on the user's gift bag.
 * When the view model is created it requests the gift bag and observes the result. The result both
 * picks the image and is stored for the buy button. Tapping buy opens a web dialog for that gift
 * bag and closes this one.
 */
package com.galmeto.base.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.basebean.bean.UserGiftBagBean
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.R
import com.galmeto.base.comvm.FirstChangeVM
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import web.WebDialogFragment

/**
 * 充值拉起dialog
 */
class GoldChargeDialog : BaseDialogFragment() {

    /**
     * Unlike the tip dialog, this one can be closed by back press or outside touch.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    /**
     * Filled only by the LiveData observer and cleared again if it emits null; until then the buy
     * button does nothing.
     */
    var userGiftBagBean: UserGiftBagBean? = null;
    /**
     * Scoped to this fragment, so the view model lives only as long as the dialog.
     */
    private val firstChangeVM: FirstChangeVM by lazy { ViewModelProviders.of(this)[FirstChangeVM::class.java] }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_gold_charge
    }

    /**
     * Only wires the buy button; the images come from the observer.
     */
    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivBuy).setOnClickListener {
            userGiftBagBean?.apply {
                showPayDialog(this.cid)
            }
        }

    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The request is made before the observer is registered; the LiveData still delivers its
        // latest value when observation starts.
        firstChangeVM.getUserGiftBag()
        firstChangeVM.userGiftBgLiveData.observe(this) {
            userGiftBagBean = it
            if (null != it) {
                // cid 1, 2 and 3 each load their own background with full disk caching; any other
                // cid keeps the layout's default image and the tip text.
                when (it.cid) {
                    1 -> {
                        Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge3).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                            requireView().findViewById<ImageView>(
                                R.id.ivFirstChargeBg
                            )
                        )
                    }
                    2 -> {
                        Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge10)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(
                                requireView().findViewById<ImageView>(
                                    R.id.ivFirstChargeBg
                                )
                            )
                    }
                    3 -> {
                        Glide.with(this@GoldChargeDialog).load(R.drawable.bg_first_charge50).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                            requireView().findViewById<ImageView>(
                                R.id.ivFirstChargeBg
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tvFirstChargeTip).visibility =
                            View.GONE// 第3个专题隐藏掉底部title
                    }
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the web page model from the gift bag's cid and the current user id.
     */
    private fun  showPayDialog(cid: Int) {
        val webTransportModel = WebTransportModel()
        // For cid 2 the URL is WebUrlConfig.GoldCharge followed by "?cid=2".
        webTransportModel.url = WebUrlConfig.GoldCharge+"?cid="+cid
        webTransportModel.uid = UserInfoManager.getUserId().toString()
        val webDialogFragment: WebDialogFragment = WebDialogFragment.newInstance()
        webDialogFragment.setTransportModel(webTransportModel)
        // Shown on the manager that holds this dialog, not on its child manager, so dismissing
        // this dialog next does not remove the web dialog.
        webDialogFragment.show(parentFragmentManager)
        dismiss()

    }
}
