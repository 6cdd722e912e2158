/*
 * Shows a paged grid of buyable gifts for one target user, with one indicator dot per page, the
 * coin balance and a send button. initView reads the arguments, sets up a one-row, four-column
 * paging grid and asks the view model for the list for fromType. observeLiveData then fills the
 * adapter, rebuilds the dots and passes the tip text to tipListener. Send checks the selected
 * gift's price against the stored balance, then tourist status, and only then calls buyGrab, and
 * the result goes out through giftListener. Views are found through a cache that is cleared when
 * the view is destroyed.
 */
package com.galmeto.lib_giftview.outroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.basebean.bean.OutGiftWrap
import com.example.basebean.bean.RechargeType
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bridge.IUserProvider
import com.galmeto.base.constants.AppConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.RechargeHelper
import com.galmeto.lib_giftview.GiftViewViewModel
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.widget.PagerGridLayoutManager
import com.galmeto.lib_giftview.widget.PagerGridSnapHelper
import androidx.fragment.app.DialogFragment

class OutRoomGiftFragment : BaseFragment<GiftViewViewModel>() {
    private var fromType: String = "room"
        get() = field
    private var targetUid: String = ""
        get() = field
    private var authid: String = ""


    /**
     * Set by the host before data arrives. While it is null, tip text from the list is dropped.
     */
    private var tipListener: ((String) -> Unit)? = null

    fun getTipListener(): ((String) -> Unit)? {
        return tipListener
    }

    fun setTipListener(tip: ((String) -> Unit)?) {
        tipListener = tip
    }

    override fun requestLayoutId(): Int {
        return R.layout.frament_outroom_gift
    }

    companion object {
        fun newInstance(targetUid: String, from_type: String, authid: String): OutRoomGiftFragment {
            val giftListFrament = OutRoomGiftFragment()
            val bundle = Bundle()
            bundle.putString("targetUid", targetUid)
            bundle.putString("from_type", from_type)
            bundle.putString("authid", authid)
            giftListFrament.arguments = bundle
            return giftListFrament
        }
    }

    /**
     * Receives the purchase result from outGiftLiveData. While it is null, the purchase still
     * happens but nobody is told.
     */
    private var giftListener: ((OutGiftWrap) -> Unit)? = null
    fun getGiftListener(): ((OutGiftWrap) -> Unit)? {
        return giftListener
    }

    fun setGiftListener(gift: ((OutGiftWrap) -> Unit)?) {
        giftListener = gift
    }

    /**
     * Created once per fragment instance, so it outlives view recreation and keeps its selection.
     */
    private val adapterLazy by lazy { OutRoomGiftItemAdapter() }

    fun getAdapter(): OutRoomGiftItemAdapter {
        return adapterLazy
    }

    /**
     * One row by four columns gives four gifts per page. The layout manager and the dot count both
     * use these values.
     */
    private val columnCount = 4
    private val rowCount = 1


    override fun observeLiveData() {

        viewModel.giftLiveData.observe(this, {
            adapterLazy.setNewData(it.grabs as MutableList<Any>)
            // Old dots are removed first, so repeated list emissions do not stack extra dots.
            getCachedView<LinearLayout>(R.id.llIndicator)!!.removeAllViews()
            // Rounds up to whole pages: 10 gifts give 10/4 = 2 with remainder 2, so 3 dots; 8
            // gifts give 2; an empty list gives none.
            var count = it.grabs.size / (columnCount * rowCount)
            if (it.grabs.size % (columnCount * rowCount) > 0) {
                count++
            }
            for (index in 0 until count) {
                val indicatorView = LayoutInflater.from(context).inflate(
                    R.layout.layout_out_gift_indicator,
                    getCachedView(R.id.llIndicator)!!,
                    false
                )
                // The grid starts on page 0. Later changes come through updateIndicator.
                if (index == 0) indicatorView.isSelected = true
                getCachedView<LinearLayout>(R.id.llIndicator)!!.addView(indicatorView)
            }
            tipListener?.invoke(it.tips)
        })


        viewModel.rechargeLiveData.observe(this, {
            // Shows "0" when the result or its coin_ramin is null.
            getCachedView<TextView>(R.id.tvCoin)!!.text = it?.coin_ramin ?: "0"
        })
        viewModel.outGiftLiveData.observe(this, {
            giftListener?.invoke(it!!)
        })
        viewModel.awardAnimLiveData.observe(this, {
            getCachedView<TextView>(R.id.tvCoin)!!.text = it?.remainCoins ?: "0"
            // The remaining coins are written into the stored user info and saved, so the next
            // price check in send uses the new balance.
            UserInfoManager.getUserInfo()!!.coin = it!!.remainCoins
            UserInfoManager.updateUserInfo(UserInfoManager.getUserInfo()!!)
        })
    }

    /**
     * Reloads the balance on every resume, for example after coming back from the recharge flow.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadCoin()
    }

    override fun initView(rootView: View) {
        arguments?.let {
            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authid = it.getString("authid") ?: ""
        }
        getCachedView<RecyclerView>(R.id.recy)!!.layoutManager =
            PagerGridLayoutManager(rowCount, columnCount, 1)
        (getCachedView<RecyclerView>(R.id.recy)!!.layoutManager as PagerGridLayoutManager).setPageListener(
            object : PagerGridLayoutManager.PageListener {
                override fun onPageScrolled(pageIndex: Int) {
                }

                // Only finished page changes move the dot; scroll progress is ignored.
                override fun onPageChanged(pageIndex: Int) {
                    updateIndicator(pageIndex)
                }

            })
        getCachedView<RecyclerView>(R.id.recy)!!.adapter = adapterLazy
        PagerGridSnapHelper().attachToRecyclerView(getCachedView(R.id.recy)!!)
        viewModel.loadOtherGrabList(fromType)

        getCachedView<TextView>(R.id.tvSend)!!.setOnClickListener { itView ->
            val itemInfo = adapterLazy.selectedGrab
            itemInfo?.let {
                // A missing user or coin value counts as 0.0, so any positive price opens the
                // recharge prompt. Example: price 12 against 10 coins opens the prompt and stops
                // here.
                if (it.grab_price.toDouble() > UserInfoManager.getUserInfo()?.coin?.toDouble() ?: 0.0) {
                    CommonTipDialog.TipBuild().isNeedCancelBtn(true)
                        .setContent("金币余额不足，是否前往充值").setPositiveText("去充值")
                        .setTittle("").
                        setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                BuryPointHelper.buryStatistic(68)
                                // The positive button records point 68 and then starts a recharge
                                // for targetUid with the out-of-room type.
                                RechargeHelper.pay(
                                    targetUid,
                                    0,
                                    RechargeType.Game,
                                    AppConstant.LiveRoomType.outLiveRoom,
                                    69,
                                    childFragmentManager
                                )
                            }

                        }).build().applyCancelable(true)
                        .show(childFragmentManager)

                    return@setOnClickListener
                }
                // Checked only after the balance, so a tourist with too few coins sees the
                // recharge prompt, not the bind dialog.
                if ((UserInfoManager.getUserInfo()!!.is_tourist == 1)) {

                    (PRouter.getService("/userCenter/WxChatBindDialog") as IUserProvider).newWxBindDialog()
                        .show(childFragmentManager)
                    return@setOnClickListener
                }


                // Reached only when a gift is selected; with no selection the click does nothing.
                viewModel.buyGrab(fromType, targetUid, it.id, it, authid)
            }

        }
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Looks a view up once through getView, then serves it from the map. A null result is not
     * cached, so it is retried, and before the view exists the result is null. The cast is
     * unchecked, so the caller's type must match the real view.
     */
    fun <T : View> getCachedView(viewId: Int): T? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T?
    }
    /**
     * Deselects every dot, then selects the one at pageIndex; an index past the last dot leaves
     * none selected.
     */
    private fun updateIndicator(pageIndex: Int) {
        val childCount = getCachedView<LinearLayout>(R.id.llIndicator)!!.childCount
        for (i in 0 until childCount) {
            getCachedView<LinearLayout>(R.id.llIndicator)!!.getChildAt(i).isSelected = false
            if (i == pageIndex) getCachedView<LinearLayout>(R.id.llIndicator)!!.getChildAt(i).isSelected =
                true
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }
    // 在Fragment视图销毁时清空View缓存
    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, the map would return views from the destroyed layout after the view is
        // recreated.
        clearCachedViews()
    }

    private fun clearCachedViews() {
        viewCache.clear()
    }
}
