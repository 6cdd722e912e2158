/*
 * Configures a silver-themed lucky pan page on top of AbsLuckyPageFragment, supplying silver
 * drawables, coin thresholds and per-selection values. newInstance packs the other user's id and
 * an order number into arguments. initView reads the id back and dresses the shared layout with
 * silver images, and refreshSelection highlights the button for the controller's start index.
 * Views are looked up through a per-id cache that onDestroyView empties.
 */
package com.quararen.game.luckypan.page

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quararen.game.R
import com.quararen.game.luckypan.LuckyPanViewModel
import com.quararen.game.luckypan.view.LuckyPanTextrueView
import com.galmeto.base.helper.UserInfoManager

class SliverPageFragment : AbsLuckyPageFragment<LuckyPanViewModel>() {
   companion object {
      /**
       * This class reads only auid back, in initView, where a missing value becomes 0.
       */
      fun newInstance(otherUid: Int, orderNum: Int): SliverPageFragment {
         val fragment = SliverPageFragment()
         val bundle = Bundle()
         bundle.putInt("auid", otherUid)
         bundle.putInt("order_num", orderNum)
         fragment.arguments = bundle
         return fragment
      }
   }
   override var circleRes = R.drawable.game_webp_win_circle_sliver
   override var winRes =  R.drawable.game_webp_win_item_sliver
   override var progressRes = R.drawable.sliver_update
   /**
    * Compares the user's coin balance with the tier for the current start index: 1,000 for 1,
    * 10,000 for 2, 100,000 for 3 and 1,000 for any other index. A missing user or coin value
    * counts as 0 and gives false, and index 2 with 9,999 coins also gives false.
    */
   override fun isCoinEnough(): Boolean {
      return when (_controller.getStartIndex()) {
         1 -> (UserInfoManager.getUserInfo()?.coin?.toFloat() ?: 0f) >= 1_000
         2 -> (UserInfoManager.getUserInfo()?.coin?.toFloat() ?: 0f) >= 10_000
         3 -> (UserInfoManager.getUserInfo()?.coin?.toFloat() ?: 0f) >= 100_000
         else -> (UserInfoManager.getUserInfo()?.coin?.toFloat() ?: 0f) >= 1_000
      }
   }

   /**
    * Every findCachedView here is unwrapped with !!, so each id must be found in the current view
    * or a NullPointerException follows.
    */
   override fun initView(rootView: View) {
      super.initView(rootView)
      arguments?.let {
         otherUid = it.getInt("auid", 0);
      }
      val panBitmap = BitmapFactory.decodeResource(
         requireContext().resources,
         R.drawable.game_turntable_silver_img
      )
      val btnBitmap = BitmapFactory.decodeResource(
         requireContext().resources,
         R.drawable.game_turntable_silver_nail_img
      )
      findCachedView<LuckyPanTextrueView>(R.id.vLuckyPanView)!!.setBitmaps(panBitmap, btnBitmap)
      findCachedView<ImageView>(R.id.ivStart)!!.setImageResource(R.drawable.game_turntable_silver_btn_start)
      findCachedView<ImageView>(R.id.ivPanCover)!!.setImageResource(R.drawable.game_turntable_sd_img)
      refreshSelection()
      findCachedView<ImageView>(R.id.ivGlodTemp)!!.visibility = View.GONE
      findCachedView<FrameLayout>(R.id.flEnergy)!!.visibility = View.GONE
      findCachedView<ImageView>(R.id.ivEnergyProgressBg)!!.setImageResource(R.drawable.game_silver_img_schedule_outside)
      findCachedView<ImageView>(R.id.ivEnergyProgress)!!.setImageResource(R.drawable.game_silver_img_schedule)
      findCachedView<ImageView>(R.id.ivEnergySecondProgress)!!.setImageResource(R.drawable.game_shape_energy_sliver)
      findCachedView<ImageView>(R.id.ivPrize)!!.setImageResource(R.drawable.game_silver_icon_ferrari)
      findCachedView<ImageView>(R.id.ivPrizeAnimal)!!.setImageResource(R.drawable.turntable_silver_img_bright)
   }

   /**
    * Resets all three buttons to their plain lucky images before switching the selected one to its
    * silver image, so an index outside 1 to 3 leaves none highlighted.
    */
   override fun refreshSelection() {
      findCachedView<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_lucky_btn_one_normal)
      findCachedView<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_lucky_btn_ten_normal)
      findCachedView<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_lucky_btn_hundred_normal)
      when (_controller.getStartIndex()) {
         1 -> findCachedView<ImageView>(R.id.iv_luck_one)!!.setImageResource(R.drawable.game_turntable_silver_btn_one_normal)
         2 -> findCachedView<ImageView>(R.id.iv_luck_two)!!.setImageResource(R.drawable.game_turntable_silver_btn_ten_normal)
         3 -> findCachedView<ImageView>(R.id.iv_luck_three)!!.setImageResource(R.drawable.game_turntable_silver_btn_hundred_normal)
      }
   }

   override fun setPanType(panType: String) {
   }

   override fun getPanType(): String {
      return "2"
   }

   /**
    * Maps selections 1, 2 and 3 to 1, 10 and 100, and any other value to 1.
    */
   override fun getTargetAngle(selection: Int): Int =
      when (selection) {
         1 -> 1
         2 -> 10
         3 -> 100
         else -> 1
      }

   override fun getSpinMode(): Int = 0

   private val viewCache = mutableMapOf<Int, View>()

   /**
    * Returns the cached view for viewId, or else finds it in the fragment's current view and
    * caches it. With no view or no match it returns null and caches nothing, so the next call
    * tries again.
    */
   fun <T : View> findCachedView(viewId: Int): T? {
      val cached = viewCache[viewId] as? T ?: run {
         view?.findViewById<T?>(viewId)?.also { viewCache[viewId] = it }
      }
      return cached
   }

   override fun onDestroyView() {
      super.onDestroyView()
      clearViewCache()
   }

   fun clearViewCache() {
      viewCache.clear()
   }
}
