/*
 * Builds the two adjustment items of a beauty panel and ties their sliders to beautifyParams slots
 * 6 and 7. Each item pairs an unselected icon with a selected one. Views looked up by id are
 * cached until the fragment's view is destroyed. The item list is built lazily on the first read
 * of beautyItems, so the fragment must be attached by then.
 */
package com.quararen.beautyui.page.adj

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

class AdjustBeauty : EntityBeauty() {

    override val beautyItems: ArrayList<BeautyItem> get() {
        return mBeautyItem
    }

    // Progress is the stored parameter scaled to 0..100, type is the parameter index
    private val mBeautyItem by lazy {
        arrayListOf<BeautyItem>().also {
            var unselected: Bitmap? = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_contrast_unselected)
            var selected: Bitmap? = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_contrast_selected)
            var item = BeautyItem("对比度", unselected, selected)
            it.add(item)
            unselected = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_saturation_unselected)
            selected = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_saturation_selected)
            item = BeautyItem("饱和度", unselected, selected)
            it.add(item)


            // For example, a stored 0.36 gives progress 36; toInt truncates, so 0.355 gives 35.
            it[0].beautyProgress = (beautifyParams[6] * 100).toInt()
            it[0].beautyType = 6

            it[1].beautyProgress = (beautifyParams[7] * 100).toInt()
            it[1].beautyType = 7

        }
    }

    private var viewCache: HashMap<Int, View?>? = null


    override fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A lookup that found nothing is cached as null, which reads as a miss, so the id is
        // searched again on the next call.
        var view: View? = viewCache!!.get(id)
        if (view == null) {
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

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
