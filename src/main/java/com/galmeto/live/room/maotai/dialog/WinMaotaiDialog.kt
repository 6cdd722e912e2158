/*
 * A live-room dialog that shows progress toward the next prize draw, the viewer's own odds, the
 * last winner and a scrolling feed of recent grabs. Its view model loads the header and the grab
 * feed, and LiveData observers pass each result into the views. Counts come from the shared
 * MaotaiHelper object, and EventBus messages re-render the counter or reload data while the dialog
 * is resumed. init starts the loads, animations and click wiring, and onDestroyView undoes them.
 * EventBus registration, added in onCreateView and removed in onDestroyView, brackets each view
 * lifetime.
 */
package com.galmeto.live.room.maotai.dialog

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.HttpTsBean
import com.example.basebean.bean.MaotaiHeadBean
import com.example.basebean.bean.MtGrabFlowBean
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.clickNoRepeat
import com.galmeto.base.widget.AutoScrollLayoutManager
import com.galmeto.live.R
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.live.room.maotai.WinMaotaiViewModel
import com.galmeto.live.room.maotai.adapter.MtSendGiftAdapter
import com.galmeto.live.room.view.MtDivideItemDecoration
import java.math.BigDecimal
import kotlinx.android.synthetic.main.dialog_win_maotai.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebActivity
import web.WebDialogFragment

/**
 * auid is handed on unchanged to BuyMaoTaiDialog when the gift-bag icon is tapped.
 */
class WinMaotaiDialog constructor(var auid: String = "") : BaseDialogFragment(),
    View.OnClickListener {
    /**
     * This holds the last percentage from updateProgress, from 0 to 100 of totalNum, and is reused
     * to place the fire animation.
     */
    private var progress = 0f
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(WinMaotaiViewModel::class.java)
    }
    private val adapter: MtSendGiftAdapter by lazy { MtSendGiftAdapter() }

    init {
        // The dialog is made non-cancelable, so it closes only through explicit dismiss calls such
        // as the close icon or an event.
        applyCancelable(false)
    }

    /**
     * This rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 30dp gives
     * 90.5, which becomes 90.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = this.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_win_maotai

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // This guard keeps a recreated view from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // This sets the backdrop dim behind the dialog to 60 percent once the window exists.
        dialog!!.window!!.let {
            val lp = it.attributes
            lp!!.dimAmount = 0.6f  // 半透明
            it.attributes = lp
        }
    }

    /**
     * Both observers are scoped to this fragment, so results that arrive after it is destroyed are
     * not delivered.
     */
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        viewModel.pageHeadInfoLiveData.observe(this) {
            bindHeadData(it)
        }

        viewModel.grabFlowLiveData.observe(this) {
            updateGrabList(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindHeadData(it: MaotaiHeadBean) {
        val typeFace =
            Typeface.createFromAsset(requireContext().assets, "DIN-BlackItalic.otf")
        tv_mt_pre.typeface = typeFace
        tv_mt_pre.text = it.periodical.toString()
        // The remaining count comes from MaotaiHelper rather than from the bean, so the header and
        // the event handler show the same number.
        val surplusNum = MaotaiHelper.totalNum - MaotaiHelper.num
        tv_moutai_num.text = Html.fromHtml(
            "再集<font color='#FFFFFF'>${surplusNum}个</font>干杯礼物送出53°飞天茅台酒一瓶",
            Html.FROM_HTML_MODE_COMPACT
        )
        // The odds are the viewer's award count over totalNum; 3 of 200 gives 0.0150, which is
        // shown as 1.50%.
        val myAward = divide(
            MaotaiHelper.myAward.toFloat(),
            MaotaiHelper.totalNum.toFloat()
        )
        tvProbability.text = "我的提货概率：${String.format("%.2f", myAward * 100)}%"

        updateProgress(MaotaiHelper.num)

        // The winner block is filled only when the header has a last lucky user; otherwise the
        // views keep their layout defaults.
        it.lastLuckyUser?.let {
            ImageLoader.with(context)
                .load(it.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .resize(40, 40)
                .into(iv_luck_pic)
            tv_lucky_name.text = "昵称：${it.nickname}"
            tv_lucky_id.text = "ID：${it.showid}"
            tv_lucky_grabnum.text = "${it.grab_num}"
            tv_lucky_grabnum.typeface = typeFace
        }

        tv_sendgift_rd_num.text = Html.fromHtml(
            "- 已有<font color='#FFFFFF'>${it.totalJoin}人</font>参加 -",
            Html.FROM_HTML_MODE_COMPACT
        )
    }

    private fun updateGrabList(it: List<MtGrabFlowBean>?) {
        rv_grab.visibility = View.VISIBLE
        rl_emptyview.visibility = View.GONE
        adapter.setNewData(it)
        // A null or empty list swaps in the empty-state layout in place of the recycler.
        if (it.isNullOrEmpty()) {
            rl_emptyview.visibility = View.VISIBLE
            rv_grab.visibility = View.GONE
        } else {
            rv_grab.visibility = View.VISIBLE
            rl_emptyview.visibility = View.GONE
            adapter.setNewData(it)
        }
    }


    override fun init() {
        // This shared flag stays true from here until onDestroyView, marking the dialog as on
        // screen.
        EnvironmentConfig.isShowWinMaoTao = true
        viewModel.loadPageHead()
        viewModel.loadGrabFlow(1)

        iv_mt_close.setOnClickListener {
            onCloseClick(it)
        }
        lottie_maotai_head.setAnimation("maotai_head_anim.zip")
        lottie_maotai_head.playAnimation()

        lottieViewFire.setAnimation("maotai_fire.zip")
        lottieViewFire.playAnimation()

        tv_empty.text = "\"干杯\"走起来！！"

        if (EnvironmentConfig.MT_POINT == 1) {
            ivMtPot.visibility = View.VISIBLE
        }

        // The gift-bag entry appears only when reporting is enabled and statusCode is not 1, and
        // only then does it get a click handler.
        if (ConstantCacha.isReportEnabled) {
            if (ConstantCacha.statusCode == 1) {
                iv_mt_giftbag.visibility = View.GONE
            } else {
                iv_mt_giftbag.visibility = View.VISIBLE
                // The dialog closes itself before showing BuyMaoTaiDialog through the parent
                // manager, because its own child manager goes away with it.
                iv_mt_giftbag.clickNoRepeat {
                    dismiss()
                    BuyMaoTaiDialog(1, auid).show(
                        parentFragmentManager,
                        "buyMaoTaiDialog"
                    )
                }
            }
        } else {
            iv_mt_giftbag.visibility = View.GONE
        }

        // The underline flag replaces all other paint flags, so anti-aliasing is set back on
        // afterwards.
        tv_previous_luckyuser.paint.let {
            it.flags = Paint.UNDERLINE_TEXT_FLAG
            it.isAntiAlias = true
        }
        tv_previous_luckyuser.setOnClickListener(this)  //上届名单
        iv_maotai_produce.setOnClickListener(this)      //茅台介绍
        iv_maotai_rule.setOnClickListener(this)         //飞天茅台规则
        iv_moutai_join.setOnClickListener(this)         //想要飞天茅台
        iv_mt_award.setOnClickListener(this)

        setupRecyclerView()
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    /**
     * The auto-scroll manager is set to slow speed and started here; rv_grab.stop() in
     * onDestroyView is its matching call.
     */
    private fun setupRecyclerView() {
        rv_grab.adapter = adapter
        val scrollLayoutManager = AutoScrollLayoutManager(rv_grab.context)
        scrollLayoutManager.setSpeedSlow()
        rv_grab.layoutManager = scrollLayoutManager
        rv_grab.addItemDecoration(MtDivideItemDecoration())
        rv_grab.setHasFixedSize(true)
        rv_grab.start()
    }

    private fun updateProgress(num: Int) {
        // For example, num 50 of totalNum 200 gives 25. With a 1000px bar at density 3.0 the
        // fire's left margin is (1000 − 90) × 0.25 + 18 = 245.5, which becomes 245. The 30dp and
        // 6dp insets keep the fire inside the bar.
        progress = num.toFloat() / MaotaiHelper.totalNum.toFloat() * 100
        pbv_moutai_num.progress = progress.toInt()

        //根据进度条的宽度和进度 计算fire当前推向的位置
        val distance = (pbv_moutai_num.width - dpToPx(30)) * progress * 0.01f + dpToPx(6)
        val fireLayoutParam = lottieViewFire.layoutParams as RelativeLayout.LayoutParams
        fireLayoutParam.leftMargin = distance.toInt()
        // This pins the fire to the parent's left edge, so leftMargin alone sets its position.
        fireLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        lottieViewFire.layoutParams = fireLayoutParam
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Events that arrive while the dialog is not resumed are dropped, not queued.
        if (isResumed) {
            // A grab message redraws only the counter, progress and dot from MaotaiHelper; an
            // award message reloads the data from the view model.
            if (messageEvent.message == "normal_SendMaotaiGrab") {
                tv_moutai_num.text = Html.fromHtml(
                    "再集<font color='#FFFFFF'>${MaotaiHelper.totalNum - MaotaiHelper.num}个</font>干杯礼物送出53°飞天茅台酒一瓶",
                    Html.FROM_HTML_MODE_COMPACT
                )
                updateProgress(MaotaiHelper.num)

                ivMtPot.visibility = if (EnvironmentConfig.MT_POINT == 1) View.VISIBLE else View.GONE
            } else if (messageEvent.message == "normal_MaotaiGrabAward") {
                viewModel.loadPageHead()
                viewModel.loadGrabFlow(1)
            } else if (messageEvent.message == "TASK_OPEN_BACK_GIFT") {
                dismiss()
            }
        }
    }

    /**
     * Each branch opens a web page or dialog, except the join button, which posts a gift-selection
     * event and closes this dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_moutai_join -> {
                EventBus.getDefault().post(MessageEvent("MAOTAI_SELECT_GIFT"))
                dismiss()
            }
            R.id.iv_maotai_produce -> {
                val webTransportModel = WebTransportModel()
                webTransportModel.url = WebUrlConfig.MAOTAI_PRODUCE
                webTransportModel.title = "茅台介绍"
                WebActivity.start(context, webTransportModel)
            }
            R.id.iv_maotai_rule -> {
                val modelaa = WebTransportModel()
                modelaa.url = WebUrlConfig.MAOTAI_EXPLAIN
                val webDialog = WebDialogFragment.newInstance()
                webDialog.setTransportModel(modelaa)
                webDialog.show(childFragmentManager)
            }
            R.id.iv_mt_award -> {
                val modelaa = WebTransportModel()
                modelaa.url = WebUrlConfig.MAOTAI_AWARD
                val webDialog = WebDialogFragment.newInstance()
                // This callback runs the point check once the award web dialog calls it back.
                webDialog.setCallback { observePotVisibility(webDialog) }
                webDialog.setTransportModel(modelaa)
                webDialog.show(childFragmentManager)
            }
            R.id.tv_previous_luckyuser -> {
                val mtLuckyUserDialog = MtLuckyUserDialog()
                mtLuckyUserDialog.show(childFragmentManager)
            }
            else -> {

            }
        }
    }

    /**
     * The result is passed through a callback bound to the web dialog's lifecycle. On success,
     * ivMtPot inside that dialog is shown only when point equals 1, and nothing happens if the
     * dialog has no view.
     */
    private fun observePotVisibility(webDialog: WebDialogFragment) {
        viewModel.loadTsData(
            LifeCircleCallBack<HttpTsBean>(
                webDialog.lifecycle, successCall = { httpTsBean ->
                webDialog.view?.findViewById<ImageView>(R.id.ivMtPot)?.visibility =
                    if (httpTsBean.point == 1) View.VISIBLE else View.GONE
            })
        )
    }

    /**
     * Both floats go through toString, so BigDecimal uses their short decimal form, and the
     * quotient is rounded half-up to 4 decimal places.
     */
    fun divide(value1: Float, value2: Float): Float {
        val b1: BigDecimal = BigDecimal(value1.toString())
        val b2: BigDecimal = BigDecimal(value2.toString())
        return try {
            b1.divide(b2, 4 /*scale*/, BigDecimal.ROUND_HALF_UP).toFloat()
        } catch (e: Exception) {
            // A zero divisor makes BigDecimal throw ArithmeticException, which is caught here, so
            // the odds read 0.00%.
            0f
        }
    }

    /**
     * This reverses init and onCreateView: it stops both animations and the auto-scroll, clears
     * the shared flag and unregisters from EventBus.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lottieViewFire?.apply {
            cancelAnimation()
            clearAnimation()
        }
        lottie_maotai_head?.apply {
            cancelAnimation()
            clearAnimation()
        }
        rv_grab.stop()
        EnvironmentConfig.isShowWinMaoTao = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
