/*
 * Draws one guide overlay step: a rounded rectangle that matches info.d exactly, with 6dp corners,
 * then two drawable images placed against its edges. Each bitmap is decoded, drawn with a default
 * Paint and recycled within the call.
 */
package com.galmeto.base.shape

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.quararen.ut.AppCache
import com.quararen.ut.ViewUtil
import com.galmeto.base.R
import com.qw.curtain.lib.HollowInfo
import com.qw.curtain.lib.shape.Shape

class ChoseMaoTaiShape : Shape {
    override fun drawShape(canvas: Canvas?, paint: Paint?, info: HollowInfo) {
        val centerX = info.d.left.toFloat() + info.d.width() / 2
        val centerY = info.d.top.toFloat() + info.d.height() / 2
        canvas?.apply {
            // paint!! throws if paint is null, and this happens before any image is drawn.
            drawRoundRect(RectF(info.d.left.toFloat(), info.d.top.toFloat(),
                info.d.right.toFloat(), info.d.bottom.toFloat()), ViewUtil.dp2px(6f).toFloat(),ViewUtil.dp2px(6f).toFloat(),paint!!)
            val context=AppCache.getContext()
            val resource = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_hand_two)
            // centerX plus width/2 lands on info.d's right edge, so the hand starts just right of
            // the box, 15dp above its centre.
            canvas.drawBitmap(resource, centerX + info.d.width() / 2, centerY -ViewUtil.dp2px(15f), Paint())
            resource.recycle()
            val resource2 = BitmapFactory.decodeResource(context.resources, R.drawable.live_guide_moutai_img_three)
            canvas.drawBitmap(resource2, centerX - info.d.width() / 2, centerY - info.d.height() / 2- ViewUtil.dp2px(47f), Paint())
            resource2.recycle()

        }
    }
}
