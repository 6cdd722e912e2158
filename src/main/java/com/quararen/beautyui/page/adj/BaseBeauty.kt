/*
 * Builds the skin items of a beauty panel: three always, plus a fourth only when
 * BeautifyManager.beautyConfig reports dehighlight enabled. Each item is bound to a beautifyParams
 * slot, and views looked up by id are cached the same way as in the other panels. List position
 * and parameter index differ here, so beautyType, not the position, names the parameter a slider
 * drives.
 */
package com.quararen.beautyui.page.adj

import android.graphics.BitmapFactory
import android.view.View
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

class BaseBeauty : EntityBeauty() {


    /**
     * Created lazily by findView, and emptied rather than discarded in clearViews.
     */
    private var viewCache: HashMap<Int, View?>? = null


    override val beautyItems: ArrayList<BeautyItem> get() {
        return mBeautyItem
    }

    // Progress is the stored parameter scaled to 0..100, type is the parameter index
    private val mBeautyItem by lazy {
        arrayListOf<BeautyItem>().also {
            val unselected = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_whiten_unselected)
            val selected = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_whiten_selected)
            var item = BeautyItem("美白", unselected, selected)
            it.add(item)


            var unselected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_redden_unselected)
            val selected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_redden_selected)
            item = BeautyItem("红润", unselected1, selected1)
            it.add(item)

            unselected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_smooth_unselected)
            val selected2 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_smooth_selected)
            item = BeautyItem("磨皮", unselected1, selected2)
            it.add(item)
            // The fourth item exists only when this returns true.
            if (BeautifyManager.beautyConfig.isDehighlightEnabled()) {
                unselected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_dehighlight_unselected)
                val selected3 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_dehighlight_selected)
                item = BeautyItem("去高光", unselected1, selected3)
                it.add(item)
            }

            // Positions 0, 1 and 2 map to parameter indices 2, 0 and 1, in that order.
            it[0].beautyProgress = (beautifyParams[2] * 100).toInt()
            it[0].beautyType = 2

            it[1].beautyProgress = (beautifyParams[0] * 100).toInt()
            it[1].beautyType = 0

            it[2].beautyProgress = (beautifyParams[1] * 100).toInt()
            it[2].beautyType = 1

            // it[3] exists only if the earlier check added a fourth item, so this guard must give
            // the same answer as that one.
            if (BeautifyManager.beautyConfig.isDehighlightEnabled()) {
                it[3].beautyProgress = (beautifyParams[8] * 100).toInt()
                it[3].beautyType = 8
            }

        }
    }

    override fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!!.get(id)
        if (view == null) {
            // Without an inflated view nothing is looked up or cached, so a call made after the
            // view is created still searches.
            if (getView() == null) {
                return null
            }

            view = getView()!!.findViewById(id)
            viewCache!!.put(id, view)
        }

        return view
    }

    override fun clearViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Clearing after super drops references to views of the destroyed hierarchy, so a recreated
     * view is searched afresh instead of being served stale entries.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
