/*
 * Drives the basic lucky-wheel page, a fragment that puts the lucky artwork on the shared wheel
 * layout and always charges coins: it keeps no free-spin count and getSpinMode returns 0. initView
 * hands the wheel its bitmaps and then calls refreshSelection, which resets all three tier buttons
 * and highlights the one selected by _controller.getStartIndex(). isCoinEnough allows a spin only
 * when the balance reaches 1000 times the tier size from getTargetAngle.
 */
package com.quararen.game.luckypan.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.view.LuckyPanTextrueView
import com.quararen.ut.ViewUtil
import com.galmeto.base.helper.UserInfoManager

class LuckyPageFragment : AbsLuckyPageFragment<LuckyPanViewModel>() {
    companion object {

        /**
         * Stores the target user id and order number as arguments; initView reads back the id,
         * with 0 as the default.
         */
        fun newInstance(auid: Int, orderNum: Int): LuckyPageFragment {
            val fg =  LuckyPageFragment().apply {
                val arg = Bundle()
                arg.putInt("auid", auid)
                arg.putInt("order_num", orderNum)
                this.arguments = arg
            }
            return fg
        }
    }

    /**
     * The thresholds are 1000 for tier 1 and any unknown index, 10000 for tier 2 and 100000 for
     * tier 3, which is 1000 times getTargetAngle(tier) (1, 10, 100). A missing user or coin value
     * is treated as 0 and fails.
     */
    override fun isCoinEnough(): Boolean {
        when (_controller.getStartIndex()) {
            1 -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 1000f)) {
                    return false
                }
            }
            2 -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 10000f)) {
                    return false
                }
            }
            3 -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 100000f)) {
                    return false
                }
            }
            else -> {
                val coins = UserInfoManager.userInfo?.coin?.toFloat() ?: 0f
                if (!(coins >= 1000f)) {
                    return false
                }
            }
        }
        return true
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        arguments?.let { bundle ->
            otherUid = bundle.getInt("auid", 0)
        }
        ViewUtil.dp2px(288F)
        val coinBitmap =
            BitmapFactory.decodeResource(context!!.resources, R.drawable.game_turntable_lucky_img)
        val nailBitmap =
            BitmapFactory.decodeResource(context!!.resources, R.drawable.game_turntable_lucky_nail_img)
        requireView().findViewById<LuckyPanTextrueView>(R.id.vLuckyPanView).setBitmaps(coinBitmap, nailBitmap)

        requireView().findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.game_turntable_lucky_btn_start)
        // Highlights the selected tier as soon as the view is built, since this page has no data
        // load that would trigger a redraw.
        refreshSelection()
        // Hides the view that the gold page shows.
        requireView().findViewById<ImageView>(R.id.ivGlodTemp).visibility = View.GONE
    }

    /**
     * All three buttons go back to normal before the selected one is made active, so switching
     * tiers leaves only one highlighted; an index outside 1..3 leaves none active.
     */
    override fun refreshSelection() {
        requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_lucky_btn_one_normal)
        requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_lucky_btn_ten_normal)
        requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_lucky_btn_hundred_normal)
        when (_controller.getStartIndex()) {
            1 -> {
                requireView().findViewById<ImageView>(R.id.iv_luck_one).setImageResource(R.drawable.game_turntable_lucky_btn_one_active)
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_luck_two).setImageResource(R.drawable.game_turntable_lucky_btn_ten_active)
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.iv_luck_three).setImageResource(R.drawable.game_turntable_lucky_btn_hundred_active)
            }
        }
    }

    /**
     * Wheel type "1", distinct from the gold page's "3".
     */
    override fun getPanType(): String {
        return "1"
    }

    override fun setPanType(value: String) {
    }

    /**
     * Tier 3 is 100 spins here, where the gold page uses 30; tiers 2 and 1 are 10 and 1 on both
     * pages.
     */
    override fun getTargetAngle(type: Int): Int {
        return when (type) {
            3 -> 100
            2 -> 10
            else -> 1
        }
    }

    /**
     * Always 0, because this page has no free spins.
     */
    override fun getSpinMode(): Int {
        return 0
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
