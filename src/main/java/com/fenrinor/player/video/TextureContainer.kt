/*
 * A plain FrameLayout with code and XML constructors; it adds no behaviour of its own.
 */
package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TextureContainer : FrameLayout {

    constructor(
        context: Context
    ) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)
}
