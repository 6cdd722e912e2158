/*
 * Shows a dialog for publishing a race in a live room and sends the chosen settings to the view
 * model. `init` asks the view model for the race options for the current room. When they arrive,
 * the `raceLiveData` observer fills the labels and builds three dropdown menus: reward type, gift
 * limit and number limit. Picking a reward type refills the gift menu from `grabsByType`.
 * Publishing checks the coin amount, asks for confirmation and calls `announceLuck` with the
 * selected ids, and any emission of `resultLiveData` closes the dialog.
 */
package com.galmeto.live.room.dialog

import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.example.basebean.bean.ItemBean
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.viewModel.RaceDialogViewModel

class PublishRaceDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }
    var rewardPup: ItemPup? = null
    var giftLimitPup: ItemPup? = null
    var numberLimitPup: ItemPup? = null
    /**
     * This is lateinit and is only assigned in `createViewModelAndObserveLiveData`, so that method
     * must run before `init`, which calls the view model straight away.
     */
    private lateinit var viewModel: RaceDialogViewModel
    var callback: (() -> Unit)? = null

    override fun createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(RaceDialogViewModel::class.java)
        viewModel.resultLiveData.observe(this, {
            dismiss()
        })
        viewModel.raceLiveData.observe(this, {
            // Each new response rebuilds the map from scratch, so types from an earlier response
            // cannot stay behind.
            grabsByType.clear()
            // Reads index 0 of list, grabs and num_limit if present, and shows empty text otherwise.
            val firstName = it.list.getOrNull(0)?.name ?: ""
            view!!.findViewById<TextView>(R.id.tvReward).text = firstName
            // A name containing 不限 gets the generic tip; any other name is shown highlighted in
            // white inside the tip sentence.
            if (firstName.contains("不限")) {
                view!!.findViewById<TextView>(R.id.tvTip6).text = "活动时间内符合条件的用户"
            } else {
                view!!.findViewById<TextView>(R.id.tvTip6).text =
                        Html.fromHtml("活动时间内,符合条件并第一位获得<font color='#FFFFFF'>${firstName}</font>的用户.")

            }
            // Resets the amount to 10000, the lowest value `isInputValid` accepts.
            view!!.findViewById<EditText>(R.id.etRewardCoin).setText("10000")
            view!!.findViewById<TextView>(R.id.tvGiftLimit).text = it.list.getOrNull(0)?.grabs?.getOrNull(0)?.grab_name ?: ""
            view!!.findViewById<TextView>(R.id.tvNumLimit).text = it.num_limit.getOrNull(0)?.num ?: ""
            view!!.findViewById<TextView>(R.id.tvTip7).text = it.content

            val rewardList = mutableListOf<ItemBean>()

            // One pass builds the reward menu entries and the gifts for each type; if two items
            // share a `type_id`, the later one replaces the earlier gift list.
            it.list.forEach { item ->
                rewardList.add(ItemBean(item.type_id, item.name))

                val grabList = mutableListOf<ItemBean>()
                item.grabs.forEach { itemBean ->
                    grabList.add(ItemBean(itemBean.id.toInt(), itemBean.grab_name))
                }
                grabsByType[item.type_id] = grabList
            }

            // Popups are created once and reused on later responses, sized to the width of the
            // reward row at that moment; only their menu contents are replaced.
            if (rewardPup == null) {
                rewardPup = ItemPup(context, view!!.findViewById<LinearLayout>(R.id.llReward).width)
            }
            rewardPup!!.populateMenu(rewardList)
            rewardPup!!.setOnClickPupCallback { itemBean ->
                view!!.findViewById<TextView>(R.id.tvReward).text = itemBean.name
                // Assumes giftLimitPup already exists; a type without gifts shows empty text.
                giftLimitPup!!.populateMenu(grabsByType[itemBean.id])
                view!!.findViewById<TextView>(R.id.tvGiftLimit).text = grabsByType[itemBean.id]?.getOrNull(0)?.name ?: ""
                if (itemBean.name.contains("不限")) {
                    view!!.findViewById<TextView>(R.id.tvTip6).text = "活动时间内符合条件的用户"
                } else {
                    view!!.findViewById<TextView>(R.id.tvTip6).text =
                            Html.fromHtml("活动时间内,符合条件并第一位获得<font color='#FFFFFF'>${itemBean.name}</font>的用户.")
                }
            }

            // Number-limit entries keep the server id as the key and the `num` text as the label
            // shown.
            val numList = mutableListOf<ItemBean>()
            it.num_limit.forEach { itemBean ->
                numList.add(ItemBean(itemBean.id, itemBean.num))
            }
            if (numberLimitPup == null) {
                numberLimitPup = ItemPup(context, view!!.findViewById<LinearLayout>(R.id.llReward).width)
            }
            numberLimitPup!!.populateMenu(numList)
            numberLimitPup!!.setOnClickPupCallback { itemBean ->
                view!!.findViewById<TextView>(R.id.tvNumLimit).text = itemBean.name
            }

            // The gift menu is only built when the response has at least one race type.
            if (it.list.size != 0) {
                val grabList = mutableListOf<ItemBean>()
                it.list[0].grabs.forEach { itemBean ->
                    grabList.add(ItemBean(itemBean.id.toInt(), itemBean.grab_name))
                }
                if (giftLimitPup == null) {
                    giftLimitPup = ItemPup(context, view!!.findViewById<LinearLayout>(R.id.llReward).width)
                }
                giftLimitPup!!.populateMenu(grabList)
                giftLimitPup!!.setOnClickPupCallback { itemBean ->
                    view!!.findViewById<TextView>(R.id.tvGiftLimit).text = itemBean.name
                }
            }

        })
    }

    /**
     * Filled by the `raceLiveData` observer and read by the reward menu's click callback to refill
     * the gift menu.
     */
    val grabsByType = hashMapOf<Int, List<ItemBean>>() // key 为type_id(0),value为不同类型下不同礼物

    override fun onStart() {
        super.onStart()
        // Setting `dimAmount` to 0 stops the screen behind the dialog from darkening. The window
        // only exists once `super.onStart()` has shown the dialog.
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
    }

    override fun getViewLayoutId() = R.layout.publish_race_dialog

    override fun init() {
        // The response arrives through `raceLiveData`, which builds the popups.
        viewModel.requestLuckView(ViewerLiveRoomActivity.roomId)
        // Safe calls mean taps made before the options have loaded do nothing. Each popup drops
        // down under its own row, shifted 10 pixels down.
        view!!.findViewById<LinearLayout>(R.id.llReward).setOnClickListener {
            rewardPup?.showAsDropDown(view!!.findViewById<LinearLayout>(R.id.llReward), 0, 10)
        }
        view!!.findViewById<LinearLayout>(R.id.llNumberLimit).setOnClickListener {
            numberLimitPup?.showAsDropDown(view!!.findViewById<LinearLayout>(R.id.llNumberLimit), 0, 10)
        }
        view!!.findViewById<LinearLayout>(R.id.llGiftLimit).setOnClickListener {
            giftLimitPup?.showAsDropDown(view!!.findViewById<LinearLayout>(R.id.llGiftLimit), 0, 10)
        }
        view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
            if (isInputValid()) {
                // Settings cannot be changed after publishing, so the request is sent only from
                // the confirm button of this second dialog.
                val commonTipDialog = CommonTipDialog.newInstance("", "请确认活动信息，发布后不能更改", true, "确定")
                commonTipDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

                        // If any menu was never created or has no selected item, the confirmation
                        // ends without sending anything.
                        if (rewardPup?.selectedItem == null || giftLimitPup?.selectedItem == null || numberLimitPup?.selectedItem == null) return
                        // Sends the room id, the selected reward type id, the raw coin text, the
                        // gift id and the number-limit id, all as strings.
                        viewModel.announceLuck(ViewerLiveRoomActivity.roomId,
                                rewardPup!!.selectedItem.id.toString(),
                                view!!.findViewById<EditText>(R.id.etRewardCoin).text.toString(),
                                giftLimitPup!!.selectedItem.id.toString(),
                                numberLimitPup!!.selectedItem.id.toString())
                    }
                })
                commonTipDialog.show(parentFragmentManager)
            }
        }

        view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("race_ani.zip")
        view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
    }

    /**
     * Accepts amounts from 10000 to 10000000 inclusive. For example, "9999" is rejected as too
     * low, "10000" passes and "10000001" is rejected as too high. Each failure shows its own
     * toast.
     */
    fun isInputValid(): Boolean {
        val etRewardCoin = view!!.findViewById<EditText>(R.id.etRewardCoin)
        if (TextUtils.isEmpty(etRewardCoin.text)) {
            ToastUtil.show(context, "奖励不能为空")
            return false
        }
        if (etRewardCoin.text.toString().toLong() < 10000) {
            ToastUtil.show(context, "奖励最低为10000金币")
            return false
        }
        if (etRewardCoin.text.toString().toLong() > 10000000) {
            ToastUtil.show(context, "奖励最高为10000000金币")
            return false
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
