/*
 * Drives the gold lucky-wheel page, a fragment that puts gold artwork on the shared wheel layout,
 * keeps a count of free-spin points and decides, for the selected tier, whether a spin is free or
 * paid in coins. The points arrive through goldUseLiveData, which is reloaded on resume and after
 * each buyTurnplateLiveData emission. Each update redraws the three tier buttons through
 * refreshSelection. getSpinMode, isCoinEnough and the button highlighting all read the tier from
 * _controller.getStartIndex(), so they follow whichever button is selected. The tier sizes from
 * getTargetAngle (1, 10, 30) match both the free-point thresholds and the coin thresholds.
 */
package com.quararen.game.luckypan.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.example.basebean.bean.MopointsBean
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.view.LuckyPanTextrueView
import com.galmeto.base.helper.UserInfoManager

class GoldPageFragment : AbsLuckyPageFragment<LuckyPanViewModel>() {
    companion object {

        /**
         * Packs the target user id and an order number into the arguments bundle; initView reads
         * back the id under "auid", with 0 as the default.
         */
        fun newInstance(auid: Int, orderNum: Int): GoldPageFragment {
            return GoldPageFragment().apply {
                val arg = Bundle()
                arg.putInt("auid", auid)
                arg.putInt("order_num", orderNum)
                this.arguments = arg
            }
        }
    }

    /**
     * Free-spin points last reported by goldUseLiveData; it is 0 until the first load arrives,
     * which makes every tier paid.
     */
    private var mopointNum = 0
    /**
     * Drawable ids served through the circleRes, winRes and progressRes overrides below; their
     * setters overwrite these fields.
     */
    private var circleDrawableRes = R.drawable.game_webp_win_circle_gold
    private var itemDrawableRes = R.drawable.game_webp_win_item_gold
    private var updateDrawableRes = R.drawable.gold_update;

    /**
     * Returns 1 (free spin) when the points cover the selected tier and 0 otherwise: tier 1 needs
     * at least 1 point, tier 2 at least 10 and tier 3 at least 30. For example, 25 points give 1
     * on tiers 1 and 2 but 0 on tier 3, and any other tier index falls through to 0.
     */
    override fun getSpinMode(): Int {
        if (mopointNum > 0) {
            when (_controller.getStartIndex()) {
                1 -> {
                    if (mopointNum > 0) {
                        return 1
                    }
                }
                2 -> {
                    if (mopointNum >= 10) {
                        return 1
                    }
                }
                3 -> {
                    if (mopointNum >= 30) {
                        return 1
                    }
                }
            }
        }
        return 0
    }

    override var circleRes: Int
        get() = circleDrawableRes
        set(circleRes) {
            this.circleDrawableRes = circleRes
        }

    override var winRes: Int
        get() = itemDrawableRes
        set(winRes) {
            this.itemDrawableRes = winRes
        }

    override var progressRes: Int
        get() = updateDrawableRes
        set(progressRes) {
            this.updateDrawableRes = progressRes
        }

    /**
     * Overwrites the count without redrawing; the buttons match it only after refreshSelection
     * runs.
     */
    fun setMopointNum(num: Int) {
        this.mopointNum = num
    }

    /**
     * Returns the current free-spin point count.
     */
    fun getPrizeAnimation(): Int {
        return this.mopointNum
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Null emissions are ignored; a non-null emission's data is cast to MopointsBean, so it
        // must carry that type or the cast throws.
        viewModel.goldUseLiveData.observe(this) {
            it?.let {
                mopointNum = (it.data as MopointsBean).num
                // Redraws the tier buttons so the free labels and images match the new count.
                refreshSelection()
            }
        }
        // Reload free-spin points after every spin result
        viewModel.buyTurnplateLiveData.observe(this) {
            viewModel.loadMopoints()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the points each time the page resumes, so counts that changed while it was
        // hidden are picked up.
        viewModel.loadMopoints()
    }

    /**
     * Compares the user's coin balance with the selected tier's threshold: 100000 for tier 1 and
     * any unknown index, 1000000 for tier 2 and 3000000 for tier 3, which is 100000 times the
     * count from getTargetAngle. A missing user or coin value counts as 0 and therefore fails.
     */
    override fun isCoinEnough(): Boolean {
        when (_controller.getStartIndex()) {
            1 -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 100000f)) {
                    return false
                }
            }
            2 -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 1000000f)) {
                    return false
                }
            }
            3 -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 3000000f)) {
                    return false
                }
            }
            else -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 100000f)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Reads the target user id, hands the gold coin and nail bitmaps to the wheel view, sets gold
     * artwork on every control and shows the views only this page uses (ivGlodTemp and the energy
     * frame). The free-spin button images are applied later by refreshSelection, once the points
     * load.
     */
    override fun initView(rootView: View) {
        super.initView(rootView)
        arguments?.let { bundle ->
            otherUid = bundle.getInt("auid", 0)
        }
        val coinBitmap = BitmapFactory.decodeResource(context!!.resources, R.drawable.game_turntable_gold_img)
        val nailBitmap =
            BitmapFactory.decodeResource(context!!.resources, R.drawable.game_turntable_gold_nail_img)
        requireView().findViewById<LuckyPanTextrueView>(R.id.vLuckyPanView).setBitmaps(coinBitmap, nailBitmap)

        requireView().findViewById<ImageView>(R.id.ivPanCover).setImageResource(R.drawable.game_turntable_gd_img)
        // All three buttons are reset to normal first, so the switch below leaves only the
        // selected tier active.
        requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_gold_btn_one_normal)
        requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_gold_btn_ten_normal)
        requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_gold_btn_hundred_normal)
        // Highlights the tier the controller has selected; an index outside 1..3 leaves all three
        // normal.
        when (_controller.getStartIndex()) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_gold_btn_one_active)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_gold_btn_ten_active)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_gold_btn_hundred_active)
            }
        }

        requireView().findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.game_turntable_lucky_btn_start)
        requireView().findViewById<ImageView>(R.id.ivGlodTemp).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.flEnergy).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(R.id.ivEnergyProgressBg)
            .setImageResource(R.drawable.game_gold_img_schedule_outside)
        requireView().findViewById<ImageView>(R.id.ivEnergyProgress).setImageResource(R.drawable.game_gold_img_schedule)
        requireView().findViewById<ImageView>(R.id.ivEnergySecondProgress)
            .setImageResource(R.drawable.game_shape_energy_gold)

        requireView().findViewById<ImageView>(R.id.ivPrize).setImageResource(R.drawable.game_gold_icon_sky)
        requireView().findViewById<ImageView>(R.id.ivPrizeAnimal).setImageResource(R.drawable.turntable_gold_img_bright)

    }

    /**
     * Rebuilds the buttons in two passes. The first pass gives each tier the points can pay for
     * the free image and a label with how many times it can run free. The second switches the
     * selected tier to its active image, free or paid. hideLuckyTexts runs first, before only the
     * covered tiers' labels are made visible.
     */
    override fun refreshSelection() {
        hideLuckyTexts()
        requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_gold_btn_one_normal)
        requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_gold_btn_ten_normal)
        requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_gold_btn_hundred_normal)

        // Each label divides the points by the tier size using integer division; with 45 points,
        // tier 1 shows 45, tier 2 shows 4 and tier 3 shows 1.
        if (mopointNum>=30){
            requireView().findViewById<TextView>(R.id.tv_luck_one).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luck_two).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luck_three).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luck_one).setText("免费x${mopointNum}")
            requireView().findViewById<TextView>(R.id.tv_luck_two).setText("免费x${mopointNum/10}")
            requireView().findViewById<TextView>(R.id.tv_luck_three).setText("免费x${mopointNum/30}")
            requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.turntable_gold_free_btn_one_normal)
            requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.turntable_gold_free_btn_ten_normal)
            requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.turntable_gold_free_btn_hundred_normal)
        }else if (mopointNum>=10){
            requireView().findViewById<TextView>(R.id.tv_luck_one).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luck_two).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luck_one).setText("免费x${mopointNum}")
            requireView().findViewById<TextView>(R.id.tv_luck_two).setText("免费x${mopointNum/10}")
            requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.turntable_gold_free_btn_one_normal)
            requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.turntable_gold_free_btn_ten_normal)
        }else if (mopointNum>0){
            requireView().findViewById<TextView>(R.id.tv_luck_one).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_luck_one).setText("免费x${mopointNum}")
            requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.turntable_gold_free_btn_one_normal)
        }

        // Uses the same thresholds as getSpinMode, so the active image shows whether the selected
        // spin will be free.
        when (_controller.getStartIndex()) {
            1 -> {
                if (mopointNum>0){
                    requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.turntable_gold_free_btn_one_active)
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_gold_btn_one_active)
                }
            }
            2 -> {
                if (mopointNum>=10){
                    requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.turntable_gold_free_btn_ten_active)
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_gold_btn_ten_active)
                }
            }
            3 -> {
                if (mopointNum>=30){
                    requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.turntable_gold_free_btn_hundred_active)
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_gold_btn_hundred_active)
                }

            }
        }
    }

    /**
     * Identifies this wheel as type "3"; the lucky page returns "1".
     */
    override fun getPanType(): String {
        return "3"
    }

    override fun setPanType(value: String) {
    }

    /**
     * Maps the tier index to its spin count: 3 to 30, 2 to 10 and anything else to 1. These are
     * the same values as the free-point thresholds.
     */
    override fun getTargetAngle(type: Int): Int {
        return when (type) {
            3 -> 30
            2 -> 10
            else -> 1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
