/*
 * Shows a full-height bottom dialog that loads bag details from FirstChangeVM and lets the user
 * pay for the current auid with Alipay or WeChat. The Alipay path runs PayTask.payV2 off the main
 * thread and handles status "9000" itself. WeChat results come back later as a
 * BuyMaoTaiCallBackBean through EventBus to messageCallBack. Both paths set
 * ConstantCacha.statusCode to 1 on success or 0 otherwise, dismiss this dialog, and open
 * BuyMaoTaiSuccessDailog when enterType is 0 or the lazily built againBuyMaoTaiDialog otherwise.
 * The EventBus subscription is opened in onCreate and closed in onDestroyView.
 */
package com.galmeto.base.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BuyMaoTaiCallBackBean
import com.example.basebean.bean.MaoTaiBagInformation
import com.example.basebean.bean.event.MessageEvent
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.galmeto.base.comvm.FirstChangeVM
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.base.pay.PayResult
import com.galmeto.base.utils.ScreenUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购买茅台dialog
 */
class BuyMaoTaiDialog(var enterType: Int? = 0, var auid: String = "") :
    BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_buymaotai
    }

    /**
     * Runs at construction, so cancelability and full-height gravity are set before the base class
     * creates the dialog.
     */
    init{
        applyCancelable(true)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the constructor values after the fragment is recreated; a missing "enterType"
        // key gives null, which the success branches treat like any non-zero value.
        savedInstanceState?.let {
            auid = it.getString("auid", auid)
            enterType = if (it.containsKey("enterType")) it.getInt("enterType") else null
        }
        // Needed so messageCallBack can receive the WeChat result while the dialog is alive.
        registEventBus(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("auid", auid)
        // A null enterType is encoded by leaving the key out, which onCreate turns back into null.
        enterType?.let { outState.putInt("enterType", it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterEventBus(this)
    }

    /**
     * The isRegistered check stops EventBus from throwing on a second registration of the same
     * subscriber.
     */
    fun registEventBus(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    /**
     * Guarded so a repeated call, or a call without a prior registration, does nothing.
     */
    fun unregisterEventBus(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    /**
     * Requires both the dialog and its view to exist, because it dereferences dialog!! and calls
     * requireView().
     */
    override fun init() {
        val window = dialog!!.window
        val lp = window!!.attributes

//动画
        window.setWindowAnimations(R.style.dialogAnimBottom)
        window.attributes = lp
        val firstChangeVM = ViewModelProviders.of(this).get(FirstChangeVM::class.java)
        // The fetch is started before observing; LiveData still delivers its latest value to the
        // observer once it is attached.
        firstChangeVM.getMaoTaiBagInformation()
        firstChangeVM.maoTaiBagInformationLiveData
            .observe(this, Observer<MaoTaiBagInformation> { information ->
                val img1: ImageView = requireView().findViewById(R.id.img1)
                // Each image gets half the screen width less 40dp, so the two fit side by side;
                // with a 1080px screen at density 3 that is (1080 - 120) / 2 = 480px wide and
                // 180px high.
                Glide.with(requireContext()).load(information.vipImageUrl)
                    .override(
                        (ScreenUtils.getScreenWidth(
                            requireContext()
                        ) - ViewUtil.dp2px(40f)) / 2,
                        ViewUtil.dp2px(60f)
                    )
                    .into(img1)
                val img2: ImageView =
                    requireView().findViewById(R.id.img2)
                Glide.with(requireContext()).load(information.ticketImageUrl)
                    .override(
                        (ScreenUtils.getScreenWidth(
                            requireContext()
                        ) - ViewUtil.dp2px(40f)) / 2,
                        ViewUtil.dp2px(60f)
                    )
                    .into(img2)
                val tvTitle: TextView = requireView().findViewById(R.id.tvTitle)
                val tvTitle2: TextView = requireView().findViewById(R.id.tvTitle2)
                val tvInformation: TextView = requireView().findViewById(R.id.tvInformation)
                tvTitle.text = information.title
                tvTitle2.text = information.descTitle
                tvInformation.text =
                    Html.fromHtml(information.desc)
            })
        requireView().findViewById<ImageView>(R.id.imCloseBuy).setOnClickListener {
            this@BuyMaoTaiDialog.dismiss()
        }
        requireView().findViewById<ImageView>(R.id.imgZhiFuBao).setOnClickListener {
            // Checked before requesting an order, so no order is created when Alipay is missing.
            if (!PayBottomDialogFragment.isAliPayInstalled(context)) {
                ToastUtil.show(AppCache.getContext(), "当前手机未安装支付宝！")
                return@setOnClickListener
            }
            // The callback receives the signed order string in mdata, which is passed unchanged to
            // payV2.
            firstChangeVM.aliPay(auid){
                val orderInfo: String = it.mdata
                // 必须异步调用
                val alipay = PayTask(requireActivity())
                // payV2 blocks until the user finishes in Alipay, so it runs on the IO dispatcher
                // inside the fragment's lifecycle scope; true asks the SDK to show its loading
                // view.
                lifecycleScope.launch(Dispatchers.IO) {
                    val result = alipay.payV2(orderInfo, true)
                    val payResult = PayResult(result)
                    val resultStatus = payResult.resultStatus
                    // Only "9000" counts as success; every other status, including cancellation,
                    // records 0.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Dismissing and showing fragments must happen on the main thread, hence
                        // the switch back.
                        withContext(Dispatchers.Main) {
                            this@BuyMaoTaiDialog.dismiss()
                        ConstantCacha.statusCode = 1
                        if (enterType==0) {
                            BuyMaoTaiSuccessDailog().show(
                                parentFragmentManager,
                                "busuccess"
                            )
                        } else {
                            againBuyMaoTaiDialog.show(parentFragmentManager, "s")
                        }
                        }
                    }else{
                        ConstantCacha.statusCode = 0
                    }
                }
            }
        }
        //微信支付
        val api = WXAPIFactory.createWXAPI(context, null) //初始化微信api
        // The app must be registered with the WeChat API before weiPay can use this api instance.
        api.registerApp("YOUR_WECHAT_APP_ID") //注册appid

        requireView().findViewById<ImageView>(R.id.imgWeChat).setOnClickListener {
            // Nothing is shown here; the outcome reaches messageCallBack through EventBus.
            firstChangeVM.weiPay(auid,api)
        }
    }

    /**
     * Built once on first use and reused by both the Alipay and WeChat success paths.
     */
    val againBuyMaoTaiDialog by lazy {
        // The first span covers indices 0 to 4 ("购买成功") in black 18dp; the second runs from index
        // 6, after "！\n", to the end in red 12dp, leaving "！" and the first newline unstyled.
        var strs = SpannableString("购买成功！\n \n 在背包赠送干杯后获得茅台提货券")
        // ClickableSpan is used here only for its updateDrawState styling; onClick does nothing.
        strs.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.BLACK
                ds.textSize = ViewUtil.dp2px(18f).toFloat()
                ds.isUnderlineText = false // 去除超链接的下划线
            }

            override fun onClick(widget: View) {

            }
        }, 0, "购买成功".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        strs.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false // 去除超链接的下划线
                ds.textSize = ViewUtil.dp2px(12f).toFloat()
            }

            override fun onClick(widget: View) {

            }
        }, "购买成功！\n".length, "购买成功！\n \n 在背包赠送干杯后获得茅台提货券".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        CommonDialog3(CommonDialog3.Build("", "确定", "", true, false, strs))
            .apply {
                setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<Any, Any> {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        this@apply.dismiss()
                        // The two cache values are set before posting so that any subscriber
                        // handling the event sees them.
                        ConstantCacha.listMode=1
                        ConstantCacha.pageMode=0
                        EventBus.getDefault().post(MessageEvent("MAOTAI_SELECT_BAG_GIFT"))
                    }

                    override fun onDismiss(dialog: DialogFragment, any: Any) {
                        this@apply.dismiss()

                    }

                })
            }
    }
    /**
     * Main thread mode lets the handler dismiss and show fragments directly; here code 0 means the
     * payment succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageCallBack(messageEvent: BuyMaoTaiCallBackBean){
        if (messageEvent.getCode()==0){
            ConstantCacha.statusCode = 1
            this@BuyMaoTaiDialog.dismiss()
                if (enterType==0) {
                    BuyMaoTaiSuccessDailog().show(
                        parentFragmentManager,
                        "s"
                    )
                } else {
                    againBuyMaoTaiDialog.show(parentFragmentManager, "s")
                }
        }else{
            ConstantCacha.statusCode = 0
        }
    }
}
