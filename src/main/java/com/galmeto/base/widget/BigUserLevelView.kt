/*
 * Shows a large user-level badge whose cover image is picked by level band, with the level number
 * drawn over it in a condensed DIN font. Construction inflates view_user_leve_big and applies the
 * font. setLevel sets the text and image, and onMeasure rescales the text to the measured width on
 * each layout pass.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.galmeto.base.R
import com.galmeto.base.utils.ScreenUtils

class BigUserLevelView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs,defStyleAttr) {
        initViewView()
    }

    constructor(context: Context) : this(context, null)

    private fun initViewView(){
        LayoutInflater.from(context).inflate(R.layout.view_user_leve_big,this,true)


        // The typeface is loaded from the app assets again on every construction of this view.
        val mTypeface = Typeface.createFromAsset(context.assets, "DINCond-Bold.otf")
        findViewById<TextView>(R.id.tvLevel).setTypeface(mTypeface)

    }
    fun setLevel(level: String){
        findViewById<TextView>(R.id.tvLevel).text = level
        // The number is made visible first so that a view reused after showing level 105 or higher
        // shows its number again for lower levels.
        findViewById<TextView>(R.id.tvLevel).visibility = View.VISIBLE
        // level must be a plain integer string, since toInt throws NumberFormatException for text
        // such as "12a".
        val intlevel = level.toInt()
        // Bands are tested from the top down and the first match wins. 101 to 104 and 105-plus
        // each get their own image with the number hidden. 90–100, 60–89 and 30–59 show the
        // number, and anything below 30, including zero and negatives, gets the first image. For
        // example, 75 fails every test down to >= 60 and gets stage_big_3.
        if(intlevel >= 105){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_9)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
        } else if(intlevel >= 104){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_8)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
        } else if(intlevel >= 103){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_7)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
        } else if(intlevel >= 102){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_6)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
        } else if(intlevel >= 101){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_5)
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
        } else if(intlevel >= 90){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_4)
        }else if(intlevel >= 60){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_3)
        }else if(intlevel >= 30){
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_2)
        }else {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_big_1)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This step is skipped while the view has no parent.
        if (parent != null){
            val measureWidth = MeasureSpec.getSize(widthMeasureSpec)

            // Text size scales from a base of 20 at an 84 dp wide badge, so a 126 dp wide badge
            // gets 126 / 84 * 20 = 30.
            findViewById<TextView>(R.id.tvLevel).textSize = ScreenUtils.px2dip(context,measureWidth) / 84f * 20
        }
    }

}
