/*
 * Shows a fan group's name and level as two labels in the inflated view_fanin layout. All
 * constructors route to the three-argument one that inflates it.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.galmeto.base.R

class FanGroupLevelView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int) : super(context, attrs,defStyleAttr) {
        initViewView()
    }

    constructor(context: Context) : this(context, null)

    private fun initViewView(){
        LayoutInflater.from(context).inflate(R.layout.view_fanin,this,true)
    }
    /**
     * The name comes first and the level second, and both are written as given.
     */
    fun setLevel(fansName : String, fanLevel: String){
        findViewById<TextView>(R.id.tv_fanlevel).text=fanLevel
        findViewById<TextView>(R.id.tv_groupname).text=fansName

    }

}
