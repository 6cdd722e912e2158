/*
 * Shows the fortify-furnace dialog: it lists the user's fortifiable props across ViewPager pages,
 * lets one be picked, shows its cost in coins or coupons, and sends a fortify request through
 * FortifiedFurnaceViewModel. createViewModelAndObserveLiveData wires four LiveData streams: the
 * prop list rebuilds the pages, the loading flag toggles a spinner, a fortify result opens
 * FortifiedResultDialog and updates stock, and coupon data sets couponCount and the price text.
 * The selection lives in two places. PropAdapter.selectedProp decides what the start button
 * fortifies, while this class's selectedProp drives the icon and price text, so code that clears
 * one also clears the other. Every view lookup goes through requireView(), so these methods only
 * work while the dialog's view exists.
 */
package com.quararen.game.fortified

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.example.basebean.bean.FortifiedProp
import com.example.basebean.bean.MopointsBean
import com.example.basebean.bean.RechargeType
import com.example.basebean.bean.common.CommonParseModel
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.game.R
import com.quararen.game.luckypan.page.subpage.GameRankDialog
import com.quararen.game.luckypan.page.subpage.GameRecordDialog
import com.quararen.game.luckypan.page.subpage.PlayInstructionDialog
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.doubleCheckClick
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.base.widget.LoadingDialog

/**
 * 强化炉弹窗
 */
class FortifiedFurnaceDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in createViewModelAndObserveLiveData. onResume and the result handler call it, so
     * reading it before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FortifiedFurnaceViewModel
    /**
     * Holds one PropFragment per page. It is cleared and refilled on every list update, and its
     * adapters are refreshed when stock or selection changes.
     */
    private val propFragments = ArrayList<PropFragment>()
    /**
     * Sets how many props go on each pager page.
     */
    private val pageSize = 8

    /**
     * Called by the pack buttons right after the dialog is dismissed.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * Follows the item picked through a page's itemSelectListener. Only the price text and icon
     * read it; the start button reads PropAdapter.selectedProp.
     */
    var selectedProp: FortifiedProp? = null
    /**
     * Taken from the "auid" argument in init and passed to intensify and to RechargeHelper.pay.
     */
    var userId = 0
    var orderNum: Int = 0
    /**
     * Number of coupons the user holds, from MopointsBean.num in onMopointsLoaded.
     */
    var couponCount = 0
    /**
     * The start button takes the coupon path only when this is 1 and the checkbox is checked. For
     * example, couponCount 3 with the box unchecked still charges coins.
     */
    val intensifyMode: Int
        get() = if (couponCount > 0) 1 else 0

    companion object {
        /**
         * auid.toInt() throws NumberFormatException for a non-numeric id. The same bundle later
         * reaches ViewModelFactory as well as init.
         */
        fun newInstance(auid: String, orderNum: Int): FortifiedFurnaceDialogFragment {
            return FortifiedFurnaceDialogFragment().apply {
                val data = Bundle()
                data.putInt("auid", auid.toInt())
                data.putInt("order_num", orderNum)
                arguments = data
            }
        }
    }

    /**
     * 创建 ViewModel 并绑定 LiveData 观察
     */
    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        // The ViewModel is scoped to this fragment, and the fragment's arguments bundle is handed
        // to its factory.
        viewModel = ViewModelProviders.of(
            this@FortifiedFurnaceDialogFragment,
            ViewModelFactory(requireActivity().application, arguments)
        ).get(FortifiedFurnaceViewModel::class.java)

        // 观察道具列表数据变化（分页展示）
        viewModel.getIntensifyPotLiveData.observe(this) { list ->
            renderPropPages(list)
        }

        // 观察 loading 状态
        viewModel.showLoadingLiveData.observe(this) { loading ->
            toggleLoading(loading)
        }

        // 观察强化结果
        viewModel.setIntensifyPotLiveData.observe(this) { wraw ->
            onIntensifyResult(wraw)
        }

        // 观察强化券信息
        viewModel.fortifieUseLiveData.observe(this) { common ->
            onMopointsLoaded(common)
        }
    }

    /**
     * 将道具列表分页并渲染到 ViewPager
     */
    private fun renderPropPages(list: List<FortifiedProp>?) {
        // A null list is ignored and the current pages stay on screen.
        list ?: return
        // Pages are rebuilt from scratch, so the shared selection is dropped along with them.
        PropAdapter.selectedProp = null
        propFragments.clear()
        // Rounds up, but keeps one page when the list is empty. For example, 17 props gives 2 + 1
        // = 3 pages, 16 gives 2, and 0 gives 1 empty page.
        val pageCount = list.size / pageSize + if (list.size % pageSize > 0 || list.isEmpty()) 1 else 0
        // Clears the old dots so each rebuild leaves exactly one dot per page.
        requireView().findViewById<LinearLayout>(R.id.llIndication).removeAllViews()

        for (page in 0 until pageCount) {
            val pageList = ArrayList<FortifiedProp>()
            for (i in 0 until pageSize) {
                // Maps a page and slot to a list index. For example, page 2, slot 3 gives 8*2+3 =
                // 19; the loop stops early on the last, partial page.
                val index = pageSize * page + i
                if (index >= list.size) break
                pageList.add(list[index])
            }
            val fragment = PropFragment.newInstance(pageList)
            fragment.itemSelectListener = { prop -> updateSelectedProp(prop) }
            propFragments.add(fragment)

            if (pageCount > 0) {
                // Inflated against llContent only for layout params (attach is false), then added
                // to llIndication. Only the first page's dot starts selected.
                val indicationView = LayoutInflater.from(context)
                    .inflate(R.layout.game_prop_indication,
                        requireView().findViewById<LinearLayout>(R.id.llContent),
                        false)
                requireView().findViewById<LinearLayout>(R.id.llIndication).addView(indicationView)
                if (page == 0) indicationView.isSelected = true
            }
        }

        val vp = requireView().findViewById<ViewPager>(R.id.vpProp)
        vp.adapter = CommonPagerAdapter(propFragments, childFragmentManager)
    }

    /**
     * 切换 loading 状态
     */
    private fun toggleLoading(loading: Boolean?) {
        // A null value counts as "not loading" and cancels the spinner.
        if (loading == true) {
            LoadingDialog.getInstance().showLoadingDialog(activity as Activity?)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    /**
     * 处理强化结果回调
     */
    private fun onIntensifyResult(wraw: FortifiedFurnaceViewModel.IntensifyPotWraw?) {
        // Re-enables the start button that the click handler disabled before sending the request.
        // This runs even when the result is null, so the button never stays locked.
        requireView().findViewById<ImageView>(R.id.ivStartFortified).isClickable = true
        wraw?.let {
            // Refreshes the coin label, since the fortify may have spent coins.
            updateCoinDisplay()
            val prop = it.prop
            val dialog = FortifiedResultDialog.newInstance(it.result)
            dialog.callback = { fortifedResult ->
                if (fortifedResult.isIs_success) {
                    // On success the prop's string count is lowered by one. For example, "1"
                    // becomes 0, so the prop is removed, the selection is cleared and the
                    // shortened list is re-posted, which makes the observer rebuild the pages. "3"
                    // becomes "2", and only the adapters are refreshed. The !! throws if the list
                    // LiveData never held a value.
                    val originNum = prop.num.toInt() - 1
                    prop.num = originNum.toString()
                    if (originNum <= 0) {
                        val oldList = ArrayList(viewModel.getIntensifyPotLiveData.value!!)
                        oldList.remove(prop)
                        updateSelectedProp(null)
                        viewModel.getIntensifyPotLiveData.value = oldList
                    } else {
                        propFragments.forEach { propFragment ->
                            propFragment.adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            dialog.show(childFragmentManager)
        }
        // Reloads coupon data after every result, because a coupon fortify lowers the count.
        viewModel.loadMopoints()
    }

    /**
     * 处理强化券信息加载完成
     */
    private fun onMopointsLoaded(common: CommonParseModel<MopointsBean>?) {
        common?.let {
            // When coupons reach zero the checkbox is unchecked, which fires
            // onCouponCheckChanged's unchecked branch and switches the text to the coin price.
            couponCount = it.data.num
            if (couponCount == 0) {
                requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = false
            }
            refreshPriceText()
        }
    }

    /**
     * 更新我的金币显示（只显示整数部分）
     */
    private fun updateCoinDisplay() {
        // Shows only the integer part: "123.45" becomes "123". A missing userInfo or coin shows
        // "0".
        var coins = UserInfoManager.userInfo?.coin ?: "0"
        if (coins.contains(".")) {
            val split = coins.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            coins = split[0]
        }
        requireView().findViewById<TextView>(R.id.tvMyCoins).text = coins
    }

    override fun getViewLayoutId(): Int = R.layout.game_dialog_fortified

    override fun onStart() {
        super.onStart()
        // Throws if the fragment has no dialog or window. A dimAmount of 0 leaves the screen
        // behind the dialog undimmed.
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropped on any dismiss, so the pack buttons keep it before dismiss() and it can't fire a
        // second time.
        dismissCallback = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads coupon data each time the fragment resumes.
        viewModel.loadMopoints()
    }

    /**
     * 根据选中道具更新图标与费用文本
     */
    private fun updateSelectedProp(prop: FortifiedProp?) {
        // A null prop clears the icon (resource 0) and shows the "no prop selected" text, which
        // refreshPriceText later leaves alone.
        selectedProp = prop
        if (prop == null) {
            requireView().findViewById<ImageView>(R.id.ivSelected).setImageResource(0)
            requireView().findViewById<TextView>(R.id.tvPrice).text = "未选择强化道具"
        } else {
            ImageLoader.with(context).load(prop.img)
                .into(requireView().findViewById<ImageView>(R.id.ivSelected))
            val checked = requireView().findViewById<CheckBox>(R.id.checkbox).isChecked
            // The coupon text needs both a checked box and couponCount > 0. Any other case shows
            // the prop's coin price.
            if (checked) {
                if (couponCount > 0) {
                    requireView().findViewById<TextView>(R.id.tvPrice).text = "本次强化费用：免费（抵用券）x$couponCount"
                } else {
                    requireView().findViewById<TextView>(R.id.tvPrice).text = "本次强化费用：${prop.intensify_price}金币"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvPrice).text = "本次强化费用：${prop.intensify_price}金币"
            }
        }
    }

    /**
     * 刷新强化费用文本
     */
    fun refreshPriceText() {
        // Rewrites the text only when it already shows a price, that is, when a prop is selected.
        // If coupons don't apply and selectedProp is null, the text is left as it is.
        val priceText = requireView().findViewById<TextView>(R.id.tvPrice).text
        if (priceText.contains("本次强化费用")) {
            if (couponCount > 0 && requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                requireView().findViewById<TextView>(R.id.tvPrice).text = "本次强化费用：免费（抵用券）x$couponCount"
            } else {
                selectedProp?.let {
                    requireView().findViewById<TextView>(R.id.tvPrice).text = "本次强化费用：${it.intensify_price}金币"
                }
            }
        }
    }

    override fun init() {
        val savedOrderImGroupId = arrayListOf(EnvironmentConfig.IMSDK_BIGGROUDID)

        // Reads the ids stored by newInstance. Missing keys read as 0.
        arguments?.run {
            userId = getInt("auid")
            orderNum = getInt("order_num")
        }

        // 设置 ViewPager 翻页监听，更新分页指示器
        requireView().findViewById<ViewPager>(R.id.vpProp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val childCount = requireView().findViewById<LinearLayout>(R.id.llIndication).childCount
                // Ignores positions that have no dot, and otherwise marks only the dot for the
                // current page as selected.
                if (childCount > position) {
                    for (i in 0 until childCount) {
                        requireView().findViewById<LinearLayout>(R.id.llIndication).getChildAt(i).isSelected = i == position
                    }
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageScrollStateChanged(state: Int) { }
        })

        // 返回按钮
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackClicked(it) }

        // 开始强化按钮
        requireView().findViewById<ImageView>(R.id.ivStartFortified).doubleCheckClick {
            // Does nothing when no item is selected in the pages.
            PropAdapter.selectedProp?.let {
                val selectedProp = it
                // Coupon path: the button is locked until onIntensifyResult unlocks it, so a
                // second tap can't send another request.
                if (intensifyMode == 1 && requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    requireView().findViewById<ImageView>(R.id.ivStartFortified).isClickable = false
                    viewModel.intensify(selectedProp, userId, 1)
                } else {
                    // Parses the coin string as a Double, with null treated as 0.0. For example, a
                    // price of 100 with "80.5" coins opens the recharge prompt instead of sending
                    // a request.
                    val currentCoins = UserInfoManager.userInfo?.coin?.toDouble() ?: 0.0
                    if (currentCoins < selectedProp.intensify_price) {
                        showRechargeDialog()
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivStartFortified).isClickable = false
                        viewModel.intensify(selectedProp, userId, 0)
                    }
                }
            }
        }

        // 取消选中
        requireView().findViewById<ImageView>(R.id.ivSelected).setOnClickListener { onSelectedIconClicked(it) }

        // 初始化金币显示
        updateCoinDisplay()
        // Must run after the view exists, like every other step in init.
        bindClickListeners()

        // 强化券 checkbox
        requireView().findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            onCouponCheckChanged(buttonView, isChecked)
        }
    }

    private fun onBackClicked(view: View?) {
        dismiss()
    }

    private fun onSelectedIconClicked(view: View?) {
        // Clears both selection holders, then refreshes every page adapter so the highlight
        // disappears.
        if (PropAdapter.selectedProp != null) {
            PropAdapter.selectedProp = null
            updateSelectedProp(null)
            propFragments.forEach { propFragment ->
                propFragment.adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onCouponCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checking the box with no coupons unchecks it again and shows a toast. That uncheck
        // re-enters this listener with false and sets the coin price. The explanation tip appears
        // only while the "isShow" flag in "fortifiedDialog" storage is true, and the flag is
        // cleared before showing it, so the tip is shown at most once. The tip's cancel button
        // unchecks the box.
        if (isChecked) {
            refreshPriceText()
            if (couponCount > 0) {
                if (SpUtil.getInstance("fortifiedDialog").getBoolean("isShow", true)) {
                    SpUtil.getInstance("fortifiedDialog").putBoolean("isShow", false)
                    val tipDialog = CommonTipDialog.TipBuild()
                        .setTittle("")
                        .setContent("勾选后将优先使用强化券进行强化，强化券不足时将使用金币强化")
                        .isNeedCancelBtn(true)
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = false
                            }
                        }).build()
                    tipDialog.show(childFragmentManager)
                }
            } else {
                requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = false
                ToastUtil.show(context, "当前没有强化券")
            }
        } else {
            // Unchecking shows the coin price, but only if a prop is selected.
            selectedProp?.let {
                requireView().findViewById<TextView>(R.id.tvPrice).text = "本次强化费用：${it.intensify_price}金币"
            }
        }
    }

    private fun showRechargeDialog() {
        // Confirming records statistic 92 and starts a recharge with entrance 93.
        val tipDialog: BasePNdialogFragment<Any, Any> = CommonTipDialog.TipBuild()
            .isNeedCancelBtn(true)
            .setContent("金币余额不足，是否前往充值")
            .setPositiveText("去充值")
            .setTittle("")
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    BuryPointHelper.buryStatistic(92)
                    startPayment(93)
                }
            }).build()
            .applyCancelable(true)
        tipDialog.show(childFragmentManager)
    }

    /**
     * 绑定各项控件点击事件
     */
    private fun bindClickListeners() {
        // Each text and icon pair leads to the same action.
        requireView().findViewById<TextView>(R.id.tvMore).setOnClickListener { onMoreTextClicked(it) }
        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener { onMoreIconClicked(it) }
        requireView().findViewById<TextView>(R.id.tvRecord).setOnClickListener { onRecordTextClicked(it) }
        requireView().findViewById<ImageView>(R.id.ivRecord).setOnClickListener { onRecordIconClicked(it) }
        requireView().findViewById<TextView>(R.id.tvRank).setOnClickListener { onRankTextClicked(it) }
        requireView().findViewById<ImageView>(R.id.ivRank).setOnClickListener { onRankIconClicked(it) }
        requireView().findViewById<ImageView>(R.id.ivPack).setOnClickListener { onPackIconClicked(it) }
        requireView().findViewById<TextView>(R.id.tvPack).setOnClickListener { onPackTextClicked(it) }
        requireView().findViewById<TextView>(R.id.tvMyCoins).setOnClickListener { onCoinsClicked(it) }
        requireView().findViewById<TextView>(R.id.tvMyCoinsTip).setOnClickListener { onCoinsTipClicked(it) }
        requireView().findViewById<ImageView>(R.id.ivGoCharge).setOnClickListener { onChargeClicked(it) }
    }

    private fun onMoreTextClicked(view: View?) { showMorePopup() }
    private fun onMoreIconClicked(view: View?) { showMorePopup() }
    private fun onRecordTextClicked(view: View?) {
        val gameRecordDialog = GameRecordDialog()
        gameRecordDialog.show(childFragmentManager)
    }
    private fun onRecordIconClicked(view: View?) {
        val gameRecordDialog = GameRecordDialog()
        gameRecordDialog.show(childFragmentManager)
    }
    private fun onRankTextClicked(view: View?) {
        val gameRankDialog = GameRankDialog()
        gameRankDialog.show(childFragmentManager)
    }
    private fun onRankIconClicked(view: View?) {
        val gameRankDialog = GameRankDialog()
        gameRankDialog.show(childFragmentManager)
    }
    private fun onPackIconClicked(view: View?) {
        // Dismisses first and then runs the callback once. If no callback is set, the dialog just
        // closes.
        val callback = dismissCallback
        dismiss()
        callback?.invoke()
    }
    private fun onPackTextClicked(view: View?) {
        val callback = dismissCallback
        dismiss()
        callback?.invoke()
    }
    private fun onCoinsClicked(view: View?) {
        // All three coin-area taps record statistic 80 and open recharge entrance 81.
        BuryPointHelper.buryStatistic(80)
        startPayment(81)
    }
    private fun onCoinsTipClicked(view: View?) {
        BuryPointHelper.buryStatistic(80)
        startPayment(81)
    }
    private fun onChargeClicked(view: View?) {
        BuryPointHelper.buryStatistic(80)
        startPayment(81)
    }

    /**
     * 启动支付流程
     */
    fun startPayment(rechargeEntrance: Int) {
        // Starts a game-type recharge for this user and order, shown with the child fragment
        // manager.
        RechargeHelper.pay(userId.toString(), orderNum, RechargeType.Game,
            AppConstant.LiveRoomType.inLiveRoom, rechargeEntrance, childFragmentManager)
    }

    /**
     * 显示"更多"弹出菜单
     */
    private fun showMorePopup() {
        val location = IntArray(2)
        requireView().findViewById<View>(R.id.view6).getLocationOnScreen(location)
        val popupView = LayoutInflater.from(context).inflate(R.layout.game_view_popup_more, null)
        // -2 is WRAP_CONTENT for both sides. Focusable plus outside-touchable lets a tap outside
        // close the popup.
        val popupWindow = PopupWindow(popupView, -2, -2)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // Offsets are relative to view6's bottom-left corner: x is screen width minus 99dp, and y
        // moves up 68dp.
        val xOff = ScreenUtil.getScreenWidth() - ViewUtil.dp2px(99f)
        val yOff = -ViewUtil.dp2px(68f)
        popupView.findViewById<TextView>(R.id.tv_explain).setOnClickListener { onExplainClicked(popupWindow, it) }
        popupWindow.showAsDropDown(requireView().findViewById<View>(R.id.view6), xOff, yOff)
    }

    private fun onExplainClicked(popupWindow: PopupWindow, view: View?) {
        // Closes the popup before opening the instructions so the two don't overlap.
        popupWindow.dismiss()
        val playInstructionDialog = PlayInstructionDialog()
        playInstructionDialog.show(childFragmentManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
