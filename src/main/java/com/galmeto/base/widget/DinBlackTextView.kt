/*
 * A text view whose typeface is set at construction to the DIN black italic font from the app
 * assets.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class DinBlackTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        super.setTypeface(Typeface.createFromAsset(context?.assets, "DIN-BlackItalic.otf"))
    }
}
