/*
 * Shows the lucky introduction layout with no setup of its own, since initView, initData and
 * setViewData are empty.
 */
package com.quararen.game.luckypan.page.subpage

import android.os.Bundle
import android.view.View
import com.quararen.frame.FinalFragment
import com.quararen.game.R

class FragmentLuckyIntrodu : FinalFragment() {
    private val viewCache = mutableMapOf<Int, View>()
   override fun requestLayoutId(): Int {
      return R.layout.game_fragment_introdu_lucky
   }

   override fun setViewData(savedInstanceState: Bundle?) {
   }

   override fun initView(rootView: View) {
   }

   override fun initData(argments: Bundle?) {
   }

   /**
    * Looks up a view once and keeps it by id. A null result is not cached, and onDestroyView
    * empties the map.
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
