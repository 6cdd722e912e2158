/*
 * Shows a full-height side panel that lists party entries and turns a tap on an entry into a
 * follow-up screen. Callers pass the list through setPartyData, which fills a lazily created
 * AllPartyAdapter. init later attaches that adapter to the RecyclerView and adds a blurred
 * background. The adapter's child-click listener picks the action from the entry's title or its
 * otherFlag. It opens a web activity, a web dialog or another dialog, then closes this panel.
 * dismissCallback is forwarded only from one of those web dialogs, not when this panel itself
 * closes.
 */
package com.galmeto.live.room.dialog

import android.content.res.Resources
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.service.recharge.RechargeService
import com.galmeto.base.utils.GlideBlurformation
import com.galmeto.live.R
import com.galmeto.live.room.adapter.AllPartyAdapter
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog
import com.galmeto.live.room.util.ClickUtil
import web.WebActivity
import web.WebDialogFragment

class HotPartyDialog : BaseDialogFragment() {
    /**
     * Lazy, so setPartyData can fill the adapter before init attaches it to the RecyclerView; the
     * first access from either creates it.
     */
    val allPartyAdapter by lazy { createAdapter() }
    /**
     * Invoked only when the web dialog opened by one title branch is dismissed; closing this panel
     * does not call it.
     */
    var dismissCallback: (() -> Unit)? = null

    init {
        // Back press or an outside tap closes the panel; with a dim amount of zero, the content
        // behind it is not darkened.
        applyCancelable(true)
        applyGravityStyle(GravityEnum.HeightFullScreen)
        setAnimationStyle(com.galmeto.base.R.style.dialogAnimRight)
        applyDimAmount(0.0f)
    }

    override fun getViewLayoutId()=R.layout.dialog_hotparty

    override fun init() {
        view?.findViewById<RecyclerView>(R.id.rvAllParty)?.apply {
            layoutManager = LinearLayoutManager(this@HotPartyDialog.context)
            this.adapter = allPartyAdapter
        }
        // Loads a plain drawable through a blur transformation with radius 20 to get a frosted
        // background behind the list.
        Glide.with(this).load(R.drawable.shape_e6000000).apply(RequestOptions.bitmapTransform(GlideBlurformation(context, 20))).into(requireView().findViewById<ImageView>(R.id.imgBg))
        // Both the close icon and the root container dismiss the panel.
        requireView().findViewById<ImageView>(R.id.imgSelect).setOnClickListener {
            this@HotPartyDialog.dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.con).setOnClickListener {
            this@HotPartyDialog.dismiss()
        }
    }
    private fun createAdapter(): AllPartyAdapter {
        return AllPartyAdapter().apply {
            // Each entry is dispatched by its title; the dialog closes after any click
            setOnItemChildClickListener { adapter, view, position ->
                val bannerModel = data[position] as BannerModel
                // Each title check is a separate if, and the otherFlag check below is independent,
                // so one entry can match a title branch and the "other" branch in the same click.
                if(bannerModel.getTitle()=="首充"){
                    BuryPointHelper.buryStatistic(88)
                    // Built as a recharge page: isRecharge and RechargeType.MainPageIcon mark it,
                    // and RechargeService.recharge is called with that type before the web
                    // activity starts.
                    var modelWeb = WebTransportModel()
                    modelWeb.url = bannerModel.getHref()
                    modelWeb.title = bannerModel.getTitle()
                    modelWeb.auid =
                        bannerModel.getFlag()
                    modelWeb.isRecharge = true
                    modelWeb.rechargeType = RechargeType.MainPageIcon
                    modelWeb.burType = 89
                    RechargeService.recharge(modelWeb.rechargeType.type)
                    requireContext()?.let { web.WebActivity.start(it, modelWeb) }
                }
                if(bannerModel.getTitle()=="茅台"){
                    // The Maotai dialog opens only when ClickUtil.isValidClick returns true, so
                    // rapid repeated taps do not stack dialogs.
                    if(ClickUtil.isValidClick()) {
                        val mTaiDialog =
                            WinMaotaiDialog(bannerModel.getFlag()).apply {
                            }
                        // Follow-up dialogs go on parentFragmentManager rather than this
                        // fragment's child manager, so dismissing this panel at the end of the
                        // click does not tear them down.
                        mTaiDialog?.show(parentFragmentManager)
                    }
                }
                if(bannerModel.getTitle()=="成长基金"){
                    BuryPointHelper.buryStatistic(29)
                    var modelWeb = WebTransportModel()
                    modelWeb.url = bannerModel.getHref()
                    modelWeb.title = bannerModel.getTitle()
                    modelWeb.auid =
                        bannerModel.getFlag()
                    modelWeb.burType = 30
                    requireContext()?.let { web.WebActivity.start(it, modelWeb) }
                }
                if(bannerModel.getTitle()=="一元比心"){
                    YiyuanDialog().apply {
                    }.showForLiver(bannerModel.getFlag(),parentFragmentManager)
                }
                if(bannerModel.getTitle()=="每日抽奖"){
                    BuryPointHelper.buryStatistic(19)
                    var modelWeb = WebTransportModel()
                    modelWeb.url = bannerModel.getHref()
                    modelWeb.burType = 19
                    modelWeb.auid =
                        bannerModel.getFlag()
                    val webDialogFragment =  web.WebDialogFragment.newInstance().apply {
                        setTransportModel(modelWeb)
                    }
                    webDialogFragment.show(parentFragmentManager)
                }
                if(bannerModel.getTitle()=="金秋星卡"){
                    var modelWeb = WebTransportModel()
                    modelWeb.url = bannerModel.getHref()
                    modelWeb.auid =
                        bannerModel.getFlag()
                    // setTrans(true) and clearing ConstantCacha.isAutoPlay are set before the web
                    // dialog shows, and its dismiss is forwarded to dismissCallback.
                    modelWeb.setTrans(true)
                    ConstantCacha.isAutoPlay=false
                    val webDialogFragment =  web.WebDialogFragment.newInstance().apply {
                        setCallback(object : WebDialogFragment.Callback {
                            override fun dismiss() {
                                this@HotPartyDialog.dismissCallback?.invoke()
                            }
                        })
                        setTransportModel(modelWeb)
                    }
                    webDialogFragment.show(parentFragmentManager)
                }
                if(bannerModel.getTitle()=="魔盒"){
                    var modelWeb = WebTransportModel()
                    modelWeb.url = bannerModel.getHref()
                    modelWeb.auid =
                        bannerModel.getFlag()
                    modelWeb.setTrans(true)
                    val webDialogFragment =  web.WebDialogFragment.newInstance().apply {
                        setTransportModel(modelWeb)
                    }
                    webDialogFragment.show(parentFragmentManager)
                }
                // Generic entries open only when onclick is "1": open_type 1 starts a WebActivity
                // and any other value shows a WebDialogFragment. For example, onclick "1" with
                // open_type 2 gives a dialog, while onclick "0" opens nothing, but the panel still
                // closes.
                if(bannerModel.otherFlag=="other"){
                    var modelWeb = WebTransportModel()
                    modelWeb.url = bannerModel.getHref()
                    modelWeb.auid = bannerModel.getFlag()
                    modelWeb.title = bannerModel.getTitle()
                    if(bannerModel.onclick=="1"){
                        if(bannerModel.open_type==1){
                            web.WebActivity.start(context, modelWeb)
                        }else{
                            val webDialogFragment =  web.WebDialogFragment.newInstance().apply {
                                setTransportModel(modelWeb)
                            }
                            webDialogFragment.show(parentFragmentManager)
                        }
                    }
                }
                dismiss()
            }
        }
    }

    fun setPartyData(data: List<BannerModel>) {
        // setNewData replaces the whole list rather than appending to it.
        allPartyAdapter.setNewData(data)
    }
    fun dpToPx(dp: Float): Int {
        // Converts with the system display density and adds 0.5 before truncating, so positive
        // values round to nearest: 10 dp at density 2.5 gives 25.5, which becomes 25.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
