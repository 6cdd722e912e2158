/*
 * Shows a large society-level badge. Construction inflates view_guide_big into the view itself,
 * and setDate then writes the name and picks one of five cover drawables by level.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.R

class BigGuildView : FrameLayout {

    /**
     * Both shorter constructors chain to the three-argument one, so the layout is inflated exactly
     * once whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs,defStyleAttr) {
        initViewView()
    }

    constructor(context: Context) : this(context, null)

    private fun initViewView(){
        LayoutInflater.from(context).inflate(R.layout.view_guide_big,this,true)
    }
    fun setDate(level: Int,name: String){
        findViewById<TextView>(R.id.tvGuideName).text = name
        // Only levels 1 to 5 map to an image. Any other level leaves the cover as it was, either
        // the layout's default or the image from an earlier call.
        when(level){
            1 -> findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_1)
            2 -> findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_2)
            3 -> findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_3)
            4 -> findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_4)
            5 -> findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_society_big_5)
        }
    }
}
