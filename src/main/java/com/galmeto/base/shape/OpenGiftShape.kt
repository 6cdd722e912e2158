/*
 * Draws one guide overlay step: a circle over the centre of info.d, plus one drawable image placed
 * above and to the left of it. The image is decoded, drawn with a default Paint and recycled on
 * each call.
 */
package com.galmeto.base.shape

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.qw.curtain.lib.HollowInfo
import com.qw.curtain.lib.shape.Shape

/**
 * Draws a circle of radius ViewUtil.dp2px(25f) at the hollow centre, regardless of the hollow's own
 * size.
 */
class OpenGiftShape : Shape {
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo) {
        val centerX = info.d.left.toFloat() + info.d.width() / 2
        val centerY = info.d.top.toFloat() + info.d.height() / 2
        val radius = ViewUtil.dp2px(25f)
        canvas?.apply {
            // The circle is drawn only when paint is non-null, but the image is drawn either way.
            paint?.run {
                drawCircle(centerX, centerY, radius.toFloat(), paint)
            }
            val context=AppCache.getContext()
            val resource = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_one)
            // Measured from the circle's edge, the top-left corner lands at centerX minus 87dp and
            // centerY minus 108dp.
            canvas.drawBitmap(resource, centerX -radius-ViewUtil.dp2px(62f), centerY -radius- ViewUtil.dp2px(83f), Paint())
            resource.recycle()
        }
    }
}
