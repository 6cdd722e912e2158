/*
 * Draws one guide overlay step: a fixed-size rounded rectangle anchored at the centre of info.d,
 * plus two drawable images offset from that centre. Each bitmap is decoded per call, drawn with a
 * default Paint and recycled.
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

class ChoseBagShape : Shape {
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo) {
        val centerX = info.d.left.toFloat() + info.d.width() / 2
        val centerY = info.d.top.toFloat() + info.d.height() / 2
        canvas?.apply {
            paint?.run {
                // The box ignores info.d's size: it is 40dp wide and runs from 14dp above the
                // centre to 30dp below it.
                drawRoundRect(centerX-ViewUtil.dp2px(20f),centerY-ViewUtil.dp2px(14f),centerX+ViewUtil.dp2px(20f),centerY+ViewUtil.dp2px(30f),ViewUtil.dp2px(6f).toFloat(),ViewUtil.dp2px(6f).toFloat(),paint)
            }
            val context=AppCache.getContext()
            val resource = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_hand_one)
            canvas.drawBitmap(resource, centerX-ViewUtil.dp2px(70f), centerY, Paint())
            resource.recycle()
            val resource2 = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_two)
            // The net offsets put the image's top-left corner at centerX minus 79dp and centerY
            // minus 67dp.
            canvas.drawBitmap(resource2, centerX+ViewUtil.dp2px(21f)-ViewUtil.dp2px(100f), centerY - ViewUtil.dp2px(20f)- ViewUtil.dp2px(47f), Paint())
            resource2.recycle()
        }
    }
}
