/*
 * Shows a family name on a badge whose background and text colour come from a style attribute read
 * once at construction. setText sets the name and marks the label selected when the text is wider
 * than the label.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.galmeto.base.R

class FamilyIconView : FrameLayout {

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors used by code and by
     * XML inflation.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_family_icon,this,true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FamilyIconView)
        // Style 0, which is also the default when the attribute is absent, gives white text on
        // bg_family_icon. Any other value gives bg_family_icon_two with dark gold text.
        val style = typedArray?.getInt(R.styleable.FamilyIconView_style,0)?:0

        if (style == 0) {
            findViewById<LinearLayout>(R.id.ll_root).setBackgroundResource(R.drawable.bg_family_icon)
            findViewById<TextView>(R.id.tvName).setTextColor(resources.getColor(R.color.white))
        } else {
            findViewById<LinearLayout>(R.id.ll_root).setBackgroundResource(R.drawable.bg_family_icon_two)
            findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#B9710A"))
        }

        typedArray.recycle()
    }

    fun setText(title: String) {
        findViewById<TextView>(R.id.tvName).text = title
        // width is 0 before the first layout pass, so a name set that early counts as wider than
        // the label whenever it measures above zero.
        if(findViewById<TextView>(R.id.tvName).paint.measureText(findViewById<TextView>(R.id.tvName).text.toString()) > findViewById<TextView>(R.id.tvName).width) {
            findViewById<TextView>(R.id.tvName).isSelected = true
        }
    }

}
