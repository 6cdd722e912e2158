/*
 * Lets the user open magic boxes, one at a time or in a batch, by spending keys. newInstance
 * stores the starting box and key counts as a Parcelable, and init reads them back through
 * updateCounts, which caches the counts and sets the labels, the button states and the batch size.
 * Button clicks call the BackPackViewModel's usePropWithCount. Results come back through three
 * LiveData observers: a use result refreshes the counts and may show an award dialog, a backpack
 * list updates the key count, and a purchase error shows a tip dialog. The tip dialog's exchange
 * action opens a web store page, and its callback reloads the backpack, which then arrives through
 * the backpack-list observer.
 */
package com.galmeto.lib_giftview.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.example.basebean.bean.PackPropBean
import com.example.basebean.bean.PackbackPropModel
import com.example.basebean.bean.SelectMagicBoxBean
import com.example.basebean.bean.WebTransportModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.ClickUtil
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.fragment.BackPackViewModel
import kotlinx.android.synthetic.main.dialog_select_magicbox.*
import kotlin.math.min
import web.WebDialogFragment

class SelectMagicBoxDialog : BaseDialogFragment() {
    /**
     * The lazy delegate creates the ViewModel on first use, scoped to this dialog fragment.
     */
    private val _viewModel: BackPackViewModel by lazy {
        ViewModelProviders.of(this).get(BackPackViewModel::class.java)
    }
    private var selectMagicBox: SelectMagicBoxBean? = null
    private var boxCount: Int = 0
    private var keyCount: Int = 0
    /**
     * openCount is the batch size the second button sends. updateCounts rewrites it only when both
     * counts are positive, so otherwise it keeps its last value.
     */
    private var openCount: Int = 0

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_select_magicbox

    override fun init() {
        arguments?.let {
            // Click listeners are attached only when the bean is present, so the later !! reads of
            // selectMagicBox in the click handlers cannot see null.
            selectMagicBox = it.getParcelable<SelectMagicBoxBean>(ARG_SELECT_MAGICBOX)?.apply {
                updateCounts(magicBoxNum, magicKeuNum)
                ivOpenOne.setOnClickListener { onOpenOneClick(this@SelectMagicBoxDialog, it) }
                ivOpenTen.setOnClickListener { onOpenTenClick(this@SelectMagicBoxDialog, it) }
            }
        }
    }

    /**
     * Worked cases: boxes 25 and keys 30 give a batch of 10. Boxes 3 and keys 7 give min = 3, and
     * the label shows that count. Boxes 10 and keys 10 fail the strict > 10 test but still give
     * min = 10. Boxes 1 and keys 5 give 1, so the batch button is hidden because it would repeat
     * the open-one action.
     */
    private fun updateCounts(boxNum: Int, keyNum: Int) {
        boxCount = boxNum
        keyCount = keyNum
        tvBoxAmount.text = "x${boxNum}"
        tvKeyAmount.text = "x${keyNum}"
        // These resets run on every call, so a state that hid or disabled a button earlier does
        // not carry over after the counts change.
        ivOpenTen.isEnabled = true
        ivOpenOne.visibility = View.VISIBLE
        ivOpenTen.visibility = View.VISIBLE
        if (boxNum > 0 && keyNum > 0) {
            if (boxNum > 10 && keyNum > 10) {
                openCount = 10
                ivOpenTen.text = "开10个"
            } else {
                openCount = min(boxNum, keyNum)
                if (openCount == 1) {
                    ivOpenTen.visibility = View.GONE
                }
                ivOpenTen.text = "开$openCount" + "个"
            }

        } else if (boxNum == 0) {
            ivOpenTen.background = resources.getDrawable(R.drawable.box_pop_open_btn_zero)
            ivOpenTen.text = "魔盒不足"
            ivOpenTen.isEnabled = false
            ivOpenOne.visibility = View.GONE
        } else if (keyNum == 0) {
            ivOpenTen.text = "兑换魔法钥匙"
            ivOpenOne.visibility = View.GONE
        }
    }


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        _viewModel.useMagicPropLiveData.observe(this, Observer { onMagicBoxUpdated(this, it) })
        _viewModel.backpackList.observe(this, Observer { onBackpackChanged(this, it) })
        _viewModel.magicKeyNotEnough.observe(this, Observer { onPurchaseError(this, it) })
    }

    /**
     * The lazy delegate means one tip dialog instance is built once and reused for every show.
     */
    private val magicNoEnoughTipDialog: MagicNoEnoughTipDialog by lazy {
        MagicNoEnoughTipDialog().apply {
            onExchange = {
                val activity = this.activity
                if (activity != null) {
                    val modle = WebTransportModel()
                    modle.url = WebUrlConfig.YUANBAOSTORE + "?type=2"
                    modle.title = "元宝商店"
                    modle.setNeedState(false)

                    WebDialogFragment.newInstance().apply {
                        // Reloading the backpack after the store page calls back feeds a new list
                        // into the backpackList observer, which refreshes the key count.
                        setCallback { refreshModel(this@SelectMagicBoxDialog) }
                        setTransportModel(modle)
                        show(activity.supportFragmentManager)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_SELECT_MAGICBOX = "ARG_SELECT_MAGICBOX"

        fun newInstance(bean: SelectMagicBoxBean) = SelectMagicBoxDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_SELECT_MAGICBOX, bean)
            }
        }

        private fun refreshModel(dialog: SelectMagicBoxDialog) {
            dialog._viewModel.loadRucksack()
        }

        private fun onMagicBoxUpdated(dialog: SelectMagicBoxDialog, bean: PackPropBean) {
            // The dialog closes only when both counts reach zero. Otherwise the counts, labels and
            // batch size are recomputed.
            if (bean.magic_box_remain == 0 && bean.magic_key_remain == 0) {
                dialog.dismiss()
            } else {
                dialog.updateCounts(bean.magic_box_remain, bean.magic_key_remain)
            }

            // The award dialog is shown on the parent's fragment manager, not as a child, so it is
            // not tied to this dialog being dismissed just before.
            if (bean.magic_box_award_list != null && bean.magic_box_award_list.size > 0) {
                MagicBoxAwardDialog().apply {
                    val awardList = bean.magic_box_award_list
                    setMagicAwardList(awardList)
                    show(dialog.parentFragmentManager)
                }

            }
        }

        /**
         * Only entries whose pid equals "131" change the key count, and the cached boxCount is
         * kept. A list with several matches applies each in turn, so the last one wins.
         */
        private fun onBackpackChanged(dialog: SelectMagicBoxDialog, list: List<PackbackPropModel>) {
            list.forEach {
                if (it.pid == "131") {
                    dialog.updateCounts(dialog.boxCount, it.num)
                }
            }
        }

        /**
         * Only a RenovaceException with code 123 opens the tip dialog. Every other error is
         * ignored here.
         */
        private fun onPurchaseError(dialog: SelectMagicBoxDialog, it: Throwable) {
            if (it is RenovaceException) {
                if (it.code == 123) {
                    dialog.magicNoEnoughTipDialog.show(dialog.childFragmentManager)
                }
            }
        }

        private fun onOpenOneClick(dialog: SelectMagicBoxDialog, it: View?) {
            // A request is sent only when isFastClick returns true. Otherwise the click does
            // nothing.
            if (ClickUtil.isFastClick()) {
                dialog._viewModel.usePropWithCount(
                        dialog.selectMagicBox!!.liverId,
                        dialog.selectMagicBox!!.prid,
                        1)
            }
        }

        private fun onOpenTenClick(dialog: SelectMagicBoxDialog, it: View?) {
            if (ClickUtil.isFastClick()) {
                // This relies on keyCount cached by updateCounts, so a zero key count opens the
                // tip dialog without calling the ViewModel.
                if (dialog.keyCount == 0) {
                    dialog.magicNoEnoughTipDialog.show(dialog.childFragmentManager)
                } else {
                    dialog._viewModel.usePropWithCount(
                            dialog.selectMagicBox!!.liverId,
                            dialog.selectMagicBox!!.prid,
                            dialog.openCount)
                }
            }
        }
    }
}
