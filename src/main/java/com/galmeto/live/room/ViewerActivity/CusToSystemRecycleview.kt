package com.galmeto.live.room.ViewerActivity

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class CusToSystemRecycleview : RecyclerView {

    var suppressScroll = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    //While the flag is set, a single smooth scroll to position 0 is skipped
    override fun smoothScrollToPosition(position: Int) {
        if (suppressScroll && position == 0) {
            suppressScroll = false
            return
        }

        suppressScroll = false

        super.smoothScrollToPosition(position)
    }
}
