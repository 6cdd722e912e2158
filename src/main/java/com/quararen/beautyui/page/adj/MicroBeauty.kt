/*
 * Builds a face-shape adjustment page as a subclass of EntityBeauty. It creates a lazily built
 * list of BeautyItem entries, each holding a label, an unselected and a selected icon bitmap, and
 * a numeric beautyType key. Each item's progress is the stored fraction for its key scaled by 100,
 * e.g. 0.35 becomes 35. initPage re-reads every item from BeautifyManager.beautifyParams, pushes
 * it to display as a fraction, refreshes the adapter and hides the seek bar. Both the lazy list
 * and initPage rely on context being non-null when they first run.
 */
package com.quararen.beautyui.page.adj

import android.graphics.BitmapFactory
import android.view.View
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * Supplies only its own item list and page setup by overriding beautyItems and initPage; the
 * params, display, adapter, context and view it uses come from EntityBeauty.
 */
class MicroBeauty : EntityBeauty() {

    // Face-shape items; each item's `a` field is the beautify parameter type it controls
    override val beautyItems: ArrayList<BeautyItem> by lazy {
        // Items appear in the order they are added below, which is unrelated to their beautyType
        // values, e.g. the first item uses 16 and the second uses 12; the list ends with 17 items.
        val list = ArrayList<BeautyItem>()

        // Each decodeResource call reads a drawable into a new Bitmap, so building the list
        // decodes 34 bitmaps in one go; context!! throws if the list is first read while context
        // is null.
        val beauty1un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_thin_face_unselected)
        val beauty1se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_thin_face_selected)
        // The constructor takes the label, then the unselected bitmap, then the selected one,
        // matching the un/se variable pairs.
        val beauty1 = BeautyItem("瘦脸型", beauty1un, beauty1se)
        // The number given to `beautyType` selects which beautify parameter this item reads and writes; it
        // must match the key used in the params map, not the list position.
        beauty1.beautyType = 16
        list.add(beauty1)

        val beauty2un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_chin_unselected)
        val beauty2se = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_chin_selected)
        val beauty2 = BeautyItem("下巴", beauty2un, beauty2se)
        beauty2.beautyType = 12
        list.add(beauty2)

        val beauty3un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_forehead_unselected)
        val beauty3se = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_forehead_selected)
        val beauty3 = BeautyItem("额头", beauty3un, beauty3se)
        beauty3.beautyType = 15
        list.add(beauty3)

        val beauty4un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_apple_musle_unselected)
        val beauty4se = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_apple_musle_selected)
        val beauty4 = BeautyItem("苹果肌", beauty4un, beauty4se)
        // Keys are not in ascending order across the list; every key used here must have a numeric
        // entry in both beautifyParams and BeautifyManager.beautifyParams, or the lookup and cast
        // to Number fail.
        beauty4.beautyType = 25
        list.add(beauty4)

        val beauty5un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_nose_unselected)
        val beauty5se = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_thin_nose_selected)
        val beauty5 = BeautyItem("瘦鼻翼", beauty5un, beauty5se)
        beauty5.beautyType = 10
        list.add(beauty5)

        val beauty6un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_long_nose_unselected)
        val beauty6se = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_long_nose_selected)
        val beauty6 = BeautyItem("长鼻", beauty6un, beauty6se)
        beauty6.beautyType = 11
        list.add(beauty6)

        val beauty7un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_profile_rhinoplasty_unselected)
        val beauty7se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_profile_rhinoplasty_selected)
        val beauty7 = BeautyItem("侧脸隆鼻", beauty7un, beauty7se)
        beauty7.beautyType = 20
        list.add(beauty7)

        val beauty8un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_mouth_type_unselected)
        val beauty8se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_mouth_type_selected)
        val beauty8 = BeautyItem("嘴型", beauty8un, beauty8se)
        beauty8.beautyType = 13
        list.add(beauty8)

        val beauty9un = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_philtrum_unselected)
        val beauty9se = BitmapFactory.decodeResource(context!!.resources, R.drawable.beauty_philtrum_selected)
        val beauty9 = BeautyItem("缩人中", beauty9un, beauty9se)
        beauty9.beautyType = 14
        list.add(beauty9)

        val beauty10un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_eye_distance_unselected)
        val beauty10se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_eye_distance_selected)
        val beauty10 = BeautyItem("眼距", beauty10un, beauty10se)
        beauty10.beautyType = 17
        list.add(beauty10)

        val beauty11un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_eye_angle_unselected)
        val beauty11se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_eye_angle_selected)
        val beauty11 = BeautyItem("眼睛角度", beauty11un, beauty11se)
        beauty11.beautyType = 18
        list.add(beauty11)

        val beauty12un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_open_canthus_unselected)
        val beauty12se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_open_canthus_selected)
        val beauty12 = BeautyItem("开眼角", beauty12un, beauty12se)
        beauty12.beautyType = 19
        list.add(beauty12)

        val beauty13un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_bright_eye_unselected)
        val beauty13se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_bright_eye_selected)
        val beauty13 = BeautyItem("亮眼", beauty13un, beauty13se)
        beauty13.beautyType = 21
        list.add(beauty13)

        val beauty14un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_remove_dark_circles_unselected)
        val beauty14se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_remove_dark_circles_selected)
        val beauty14 = BeautyItem("祛黑眼圈", beauty14un, beauty14se)
        beauty14.beautyType = 22
        list.add(beauty14)

        val beauty15un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_remove_nasolabial_folds_unselected)
        val beauty15se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_remove_nasolabial_folds_selected)
        val beauty15 = BeautyItem("祛法令纹", beauty15un, beauty15se)
        beauty15.beautyType = 23
        list.add(beauty15)

        val beauty16un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_white_teeth_unselected)
        val beauty16se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_white_teeth_selected)
        val beauty16 = BeautyItem("白牙", beauty16un, beauty16se)
        beauty16.beautyType = 24
        list.add(beauty16)

        val beauty17un = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_thin_cheekbone_unselected)
        val beauty17se = BitmapFactory.decodeResource(context!!.resources,
            R.drawable.beauty_thin_cheekbone_selected)
        val beauty17 = BeautyItem("瘦颧骨", beauty17un, beauty17se)
        // Last item added; 27 is the highest key used, so the params source has to cover every key
        // up to it.
        beauty17.beautyType = 27
        list.add(beauty17)

        // Runs only once, when the lazy list is first built, so these starting values come from
        // the inherited beautifyParams. The fraction is multiplied by 100 and truncated toward
        // zero, e.g. 0.456 gives 45 and 0 gives 0.
        list.forEach {
            it.beautyProgress = ((beautifyParams[it.beautyType] as Number).toFloat() * 100).toInt()
        }

        // The last expression of the lazy block becomes the cached value, so later reads,
        // including initPage, get and mutate these same BeautyItem objects.
        list
    }

    override fun initPage() {
        // The first read of beautyItems here triggers the lazy build if it has not happened yet,
        // so initPage has the same non-null context requirement as the list.
        beautyItems.forEach {
            // Re-reads from BeautifyManager.beautifyParams rather than beautifyParams, so
            // values changed elsewhere since the list was built are picked up on each page init.
            it.beautyProgress = ((BeautifyManager.beautifyParams[it.beautyType] as Number).toFloat() * 100).toInt()
            // Pushes the value back as a fraction, e.g. 35 -> 0.35f, so the display matches the
            // list; skipped when display returns null.
            display?.setBeautyParam(it.beautyType, it.beautyProgress / 100.0f)
        }
        // Called once after every item's progress has been updated, so the adapter redraws the
        // re-read values in a single pass.
        beautyBaseAdapter.notifyDataSetChanged()
        // view!! throws if initPage runs while view is null. The slider is hidden every time the
        // page is initialised, while the item progress values are still kept up to date above.
        view!!.findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).visibility = View.GONE

    }
}
