/*
 * Shows a user level as a badge image, with the level number drawn over it. Construction inflates
 * the layout and gives the number the DINCond-Bold.otf asset font. setLevel parses the level text,
 * sets the number's end margin from its length, and then picks the badge image by testing level
 * thresholds from highest to lowest. Levels of 101 and above get their own stage image and hide
 * the number, while lower levels show the number over a tier image.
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

import com.quararen.ut.ViewUtil
import com.galmeto.base.R

/**
 * 房间用户等级控件
 */
class SmallUserLevelView : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(
            context,
            attributeSet,
            0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
            context,
            attributeSet,
            defStyle
    ) {
        initViewView()
    }

    /**
     * 初始化 view
     */
    private fun initViewView() {
        LayoutInflater.from(context).inflate(R.layout.view_user_leve, this, true)
        var typeface: Typeface =
                Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf")
        // The asset font is loaded again for every instance that is built.
        findViewById<TextView>(R.id.tvLevel).setTypeface(typeface)
    }

    /**
     * level must be decimal integer text. Otherwise Integer.valueOf throws NumberFormatException
     * before any view is changed.
     */
    fun setLevel(level: String) {
        val intValue = Integer.valueOf(level).toInt()
        var lp =
                (findViewById<TextView>(R.id.tvLevel).getLayoutParams() as FrameLayout.LayoutParams);
        // The margin depends on character count, not on value: "100" gets 2dp, "95" gets 5dp and
        // "7" gets 8dp.
        if (level.length > 2) {
            lp.setMarginEnd(ViewUtil.dp2px(2f))
        } else if (level.length > 1) {
            lp.setMarginEnd(ViewUtil.dp2px(5f))
        } else {
            lp.setMarginEnd(ViewUtil.dp2px(8f))
        }
        findViewById<TextView>(R.id.tvLevel).setLayoutParams(lp)
        findViewById<TextView>(R.id.tvLevel).setText(level)
        // The number is set visible before the threshold checks, so a reused view shows it again
        // after a level of 101 or above had hidden it.
        findViewById<TextView>(R.id.tvLevel).setVisibility(View.VISIBLE)
        // Checks run from highest to lowest and each one returns, so a value stops at the first
        // threshold it meets. For example, 103 fails the 105 and 104 checks and ends at the 103
        // check with stage 7.
        if (intValue >= 105) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_9)
            findViewById<TextView>(R.id.tvLevel).setVisibility(View.GONE)
            return;
        }
        if (intValue >= 104) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_8)
            findViewById<TextView>(R.id.tvLevel).setVisibility(View.GONE)
            return;
        }
        if (intValue >= 103) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_7)
            findViewById<TextView>(R.id.tvLevel).setVisibility(View.GONE)
            return;
        }
        if (intValue >= 102) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_6)
            findViewById<TextView>(R.id.tvLevel).setVisibility(View.GONE)
            return;
        }
        if (intValue >= 101) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_5)
            findViewById<TextView>(R.id.tvLevel).setVisibility(View.GONE)
            return;
        }
        // From here on the number stays visible. For example, 95 gets the 90 tier image.
        if (intValue >= 90) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_90)
            return;
        }
        if (intValue >= 60) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_60)
            return;
        }
        if (intValue >= 30) {
            findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_30)
            return;
        }
        // Levels below 30, including zero and negative values, get the stage 1 image.
        findViewById<ImageView>(R.id.ivCover).setImageResource(R.drawable.flag_icon_level_stage_small_1);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

}
