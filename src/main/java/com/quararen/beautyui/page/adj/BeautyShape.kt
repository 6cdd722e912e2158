/*
 * Builds the four face-shape items of a beauty panel, each with unselected and selected icons. The
 * items are tied to beautifyParams slots 4, 3, 5 and 9 through beautyType. Views looked up by id
 * are cached until the fragment's view is destroyed. The list is created once, on the first read
 * of beautyItems, and later reads return that same list.
 */
package com.quararen.beautyui.page.adj

import android.graphics.BitmapFactory
import android.view.View
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

class BeautyShape : EntityBeauty() {
    private var viewCache: HashMap<Int, View?>? = null

    override val beautyItems: ArrayList<BeautyItem> get() {
        return mBeautyItem
    }

    // Progress is the stored parameter scaled to 0..100, type is the parameter index
    private val mBeautyItem by lazy {
        arrayListOf<BeautyItem>().also {
            val unselected = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_shrink_face_unselected)
            val selected = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_shrink_face_selected)
            var item = BeautyItem("瘦脸", unselected, selected)
            it.add(item)

            var unselected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_enlargeeye_unselected)
            val selected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_enlargeeye_selected)
            item = BeautyItem("大眼", unselected1, selected1)
            it.add(item)

            unselected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_small_face_unselected)
            val selected2 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_small_face_selected)
            item = BeautyItem("小脸", unselected1, selected2)
            it.add(item)

            unselected1 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_narrow_face_unselected)
            val selected3 = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_narrow_face_selected)
            item = BeautyItem("窄脸", unselected1, selected3)
            it.add(item)


            // A stored 0.5 becomes progress 50; a value above 1 would give more than 100, since
            // nothing here clamps it.
            it[0].beautyProgress = (beautifyParams[4] * 100).toInt()
            it[0].beautyType = 4

            it[1].beautyProgress = (beautifyParams[3] * 100).toInt()
            it[1].beautyType = 3

            it[2].beautyProgress = (beautifyParams[5] * 100).toInt()
            it[2].beautyType = 5

            // The last item reads slot 9, so slot numbers do not follow list order.
            it[3].beautyProgress = (beautifyParams[9] * 100).toInt()
            it[3].beautyType = 9
        }
    }

    override fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!!.get(id)
        if (view == null) {
            if (getView() == null) {
                return null
            }

            view = getView()!!.findViewById(id)
            // Stores the result even when it is null; a null entry reads as a miss, so
            // findViewById runs again next time.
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
